/*
 * Shows CreatorTX items as RecyclerView cards with a cover image, name, price in gold, author and
 * usage count. hasIconList tells onBind that adapter positions run one ahead of data indices. Each
 * bind sizes the cover to half the screen width minus a 25 dp margin at a 3:4 ratio, and shows
 * counts of 10000 or more in units of ten thousand. When a sub-view listener is set, the cover,
 * author and photo views each report the tapped view to it, with the data index stored as the
 * view's tag.
 */
package cn.pritetia.taohua.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.CreatorTX;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.utils.DensityUtils;
import cn.pritetia.taohua.utils.GlideRoundImage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CreatorTXAdapter extends BaseRecyclerAdapter {
    protected List<CreatorTX> data;
    protected Context mContext;
    private static String TAG="CreatorTXAdapter_noIconList";
    /**
     * When true, adapter position 1 maps to data index 0.
     */
    protected boolean hasIconList;
    protected OnSubViewClickListener onSubViewClickListener;
    @Override
    public void setOnSubViewClickListener(OnSubViewClickListener onSubViewClickListener) {
        this.onSubViewClickListener=onSubViewClickListener;
    }

    public CreatorTXAdapter(Context mContext, List<CreatorTX> data, boolean hasList) {
        this.mContext = mContext;
        this.data = data;
        hasIconList=hasList;
    }
    /**
     * Codes passed to the sub-view listener; this adapter sends VIEW_IMAGE, VIEW_AUTHOR and
     * VIEW_PHOTO.
     */
    public static int VIEW_IMAGE=101,VIEW_NAME=102,VIEW_AUTHOR=103,VIEW_PRICE=104,VIEW_PHOTO=105;
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.creator_tx_item,parent,false);
        return new ViewHolder(rootView);
    }
    class ViewHolder extends BaseViewHolder{
        private ImageView mImageIV;
        private TextView mNameTV,mAuthorTV,mPriceTV,mPhotoTV,mCountTV;

        private LinearLayout mLayoutIcon;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            mImageIV=(ImageView) itemView.findViewById(R.id.iv_image);
            mNameTV=(TextView) itemView.findViewById(R.id.tv_name);
            mPriceTV=(TextView) itemView.findViewById(R.id.tv_price);
            mAuthorTV=(TextView) itemView.findViewById(R.id.tv_author);
            mPhotoTV=(TextView) itemView.findViewById(R.id.tv_photo);
            mCountTV=(TextView) itemView.findViewById(R.id.tv_count);
        }

        @Override
        protected void onBind(int _position) {
            int position;
            // Example: with hasIconList true, adapter position 3 reads data.get(2).
            if (hasIconList){
                position=_position-1;
            }else {
                position=_position;
            }
            CreatorTX creatorTX=data.get(position);
            RequestOptions options=new RequestOptions()
                    .transform(new GlideRoundImage(mContext,5));
            Glide.with(mContext)
                    .load(creatorTX.getIcon())
                    .apply(options)
                    .into(mImageIV);
            // The width is (screen width minus 25 dp in pixels) divided by 2, and the height is
            // 4/3 of that, both in integer math. A 1080 px screen with a 75 px margin gives width
            // 502 and height 669. mContext is cast to Activity, so the adapter must be built with
            // an Activity.
            int marge=DensityUtils.dpToPx(mContext,25);
            ViewGroup.LayoutParams lp=mImageIV.getLayoutParams();
            lp.width=(Constants.getScreenWidth((Activity) mContext)-marge)/2;
            lp.height=lp.width*4/3;
            mImageIV.setLayoutParams(lp);
            mNameTV.setText(creatorTX.getName());
            String priceStr=creatorTX.getPrice()+"金币";
            mPriceTV.setText(priceStr);
            mAuthorTV.setText(creatorTX.getAuthorName());
            String countStr;
            // Counts under 10000 are shown as they are. From 10000 up they are shown in 万 (ten
            // thousand) with one truncated decimal: 123456 gives "使用量 12.3万", while 10999 gives
            // "使用量 1万" because its thousands digit is 0 and no decimal is added.
            if (creatorTX.getCount()<10000){
                countStr="使用量 "+creatorTX.getCount();
            }else {
                int wan=creatorTX.getCount()/10000;
                int qian=creatorTX.getCount()%10000/1000;
                countStr="使用量 "+wan;
                if (qian!=0){
                    countStr+="."+qian;
                }
                countStr+="万";
            }
            mCountTV.setText(countStr);
            // Click handlers are attached only if the listener is already set at bind time, so
            // setting it later affects only rows bound after that.
            if (onSubViewClickListener!=null){
                mImageIV.setOnClickListener(v -> {
                    // The clicked view's tag carries the data index, already shifted when
                    // hasIconList is true, so the receiver can read it with getTag to find the
                    // item.
                    v.setTag(position);
                    onSubViewClickListener.onSubViewClick(v,VIEW_IMAGE);
                });
                mAuthorTV.setOnClickListener(v -> {
                    v.setTag(position);
                    onSubViewClickListener.onSubViewClick(v,VIEW_AUTHOR);
                });
                mPhotoTV.setOnClickListener(v -> {
                    v.setTag(position);
                    onSubViewClickListener.onSubViewClick(v,VIEW_PHOTO);
                });
            }
        }
    }

    /**
     * Keeps the passed list reference and rebinds every visible card through notifyDataSetChanged.
     */
    public void setData(List<CreatorTX> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
