/*
 * Feeds a grid with either image items or video items. The choice is made once by which
 * constructor is used and is kept in type. getCount, getItem and getView branch on type to read
 * the matching list. getView sizes each thumbnail, loads it with Glide and, if a listener was set,
 * reports clicks with the type and position. The clicked view's tag, VIEW_IMAGE or VIEW_SELECT,
 * tells which part was pressed.
 */
package cn.pritetia.taohua.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.DeImage;
import cn.pritetia.taohua.data.DeVideo;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.utils.DensityUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class DeWaterMarkingAdapter extends BaseAdapter {
    private final Context context;
    private List<DeImage> images = new ArrayList<>();
    private List<DeVideo> videos = new ArrayList<>();
    private final int layout_id;
    private final Activity activity;
    /**
     * 0 selects images and 1 selects videos; every branch below treats any value other than 0 as
     * videos.
     */
    private int type;

    public static int VIEW_IMAGE = 101;
    public static int VIEW_SELECT = 102;

    /**
     * Both constructors take a List, and the generic types erase to the same List. They can only
     * coexist because their parameter order differs: images come last here, while videos are
     * second in the other constructor.
     */
    public DeWaterMarkingAdapter(Context context, int layout_id, Activity activity, List<DeImage> images) {
        this.context = context;
        this.images = images;
        this.layout_id = layout_id;
        this.activity = activity;
        this.type = 0;
    }

    public DeWaterMarkingAdapter(Context context, List<DeVideo> videos, int layout_id, Activity activity) {
        this.context = context;
        this.videos = videos;
        this.layout_id = layout_id;
        this.activity = activity;
        this.type = 1;
    }


    /**
     * Must be set before getView builds a cell; cells built earlier get no click handlers.
     */
    OnSubViewClickListener onSubViewClickListener;

    public interface OnSubViewClickListener{
        void onSubViewClick(View view, int type, int position);
    }

    public void setOnSubViewClickListener(OnSubViewClickListener onSubViewClickListener) {
        this.onSubViewClickListener = onSubViewClickListener;
    }

    @Override
    public int getCount() {
        if (type == 0) {
            return images.size();
        } else {
            return videos.size();
        }
    }

    @Override
    public Object getItem(int i) {
        if (type == 0) {
            return images.get(i);
        } else {
            return videos.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A new view is inflated on every call; the recycled view passed in is not reused.
        view = LayoutInflater.from(context).inflate(layout_id, null);

        ImageView iv_image = view.findViewById(R.id.iv_image);
        ImageView iv_play = view.findViewById(R.id.iv_play);
        ImageView iv_check = view.findViewById(R.id.iv_check);

        //设置数据
        ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
        int padding = DensityUtils.dpToPx(context, 30);
        // Two columns. On a 1080px screen where 30dp is 90px, the width is (1080 - 90) / 2 = 495
        // and the height is 495 / 0.75 = 660, a 3:4 portrait cell.
        layoutParams.width = (Constants.getScreenWidth(activity) - padding)/2;
        layoutParams.height = (int) (layoutParams.width / 0.75);

        iv_image.setLayoutParams(layoutParams);

        // Fixed tags let one callback tell the thumbnail from the check mark, since in video mode
        // both report the same type and position.
        iv_image.setTag(VIEW_IMAGE);
        iv_check.setTag(VIEW_SELECT);

        if (type == 0){
            DeImage deImage = images.get(position);
            Glide.with(context).load(deImage.getUrl()).into(iv_image);
            // INVISIBLE hides the play icon for images but keeps its space in the layout.
            iv_play.setVisibility(View.INVISIBLE);
            if (onSubViewClickListener != null) {
                iv_check.setOnClickListener(v -> {
                    onSubViewClickListener.onSubViewClick(v, 0, position);
                });
            }
        } else {
            DeVideo deVideo = videos.get(position);
            Glide.with(context).load(deVideo.getCover()).into(iv_image);
            if (onSubViewClickListener != null) {
                iv_check.setOnClickListener(v -> {
                    onSubViewClickListener.onSubViewClick(v, 1, position);
                });
                iv_image.setOnClickListener(v -> {
                    onSubViewClickListener.onSubViewClick(v, 1, position);
                });
            }
        }


        return view;
    }
}
