/*
 * Supplies PreCartoon tiles to an AdapterView, each with a drawable image, a title and a price
 * label. The gold amount is one value for the whole adapter, not per item. The Activity is used
 * only to read the screen width that sizes each square image.
 */
package cn.pritetia.taohua.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.PreCartoon;
import cn.pritetia.taohua.utils.Constants;

import java.util.List;

public class CartoonAdapter extends BaseAdapter {

    private final Context context;
    private final List<PreCartoon> data;
    private final int layout_id;
    private final Activity activity;
    /**
     * This single amount labels every non-original item.
     */
    private final Integer gold;
    public CartoonAdapter(Context context, List<PreCartoon> data, int layout_id,Integer gold,Activity activity){
        this.context=context;
        this.data=data;
        this.layout_id=layout_id;
        this.activity=activity;
        this.gold=gold;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreCartoon po=data.get(position);
        Integer image=po.getImage();
        String imgTitle=po.getImgTitle();
        String goldStr="";
        // Items of type "original" get an empty label. Any other type shows "免费" (free) when gold
        // is 0, otherwise the amount, so gold 5 gives "5 金币". getType must return non-null here.
        if (!po.getType().equals("original")){
            if (gold==0){
                goldStr="免费";
            }else {
                goldStr=gold+" 金币";
            }
        }
        View view= LayoutInflater.from(context).inflate(layout_id,null);
        ImageView cartoon_img=view.findViewById(R.id.cartoon_img);
        TextView cartoon_title=view.findViewById(R.id.cartoon_title);
        TextView cartoon_gold=view.findViewById(R.id.cartoon_gold);
        // image holds a drawable resource id, set directly without an image loader.
        cartoon_img.setImageResource(image);
        cartoon_title.setText(imgTitle);
        ViewGroup.LayoutParams lp=cartoon_img.getLayoutParams();
        // The width is half of the screen width minus 100, so a 1080 px screen gives 490 px. The
        // height is set equal to the width to make the image square.
        lp.width=(Constants.getScreenWidth(activity)-100)/2;
        lp.height=lp.width;
        cartoon_img.setLayoutParams(lp);
        cartoon_title.setText(imgTitle);
        cartoon_gold.setText(goldStr);
        return view;
    }
}
