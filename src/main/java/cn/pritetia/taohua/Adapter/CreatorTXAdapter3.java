/*
 * Lists the author's own effects as cards, one per item of the inherited data list, using a single
 * card layout for every position. Each bind loads the cover with rounded corners and sizes it to
 * about half the screen width at a 3:4 ratio. It fills in the name, price, author, a shortened
 * usage count and a visibility status. Clicks on the cover, author, photo, upload and edit views
 * go to the inherited sub-view listener with a view code, and the clicked view is tagged with its
 * position so the receiver can find the item.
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

public class CreatorTXAdapter3 extends CreatorTXAdapter{

    /**
     * Click codes for the upload and edit views, sent alongside the inherited VIEW_IMAGE,
     * VIEW_AUTHOR and VIEW_PHOTO codes.
     */
    public static int VIEW_UPLOAD = 106;
    public static int VIEW_EDIT = 107;

    public CreatorTXAdapter3(Context context, List<CreatorTX> data) {
        super(context, data, false);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every position uses the same author card layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.creator_tx_author, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder{

        private TextView mUploadTV; //上传
        private ImageView mImageIV; //封面图
        private TextView mNameTV; //特效名称
        private TextView mPriceTV; //特效金币
        private TextView mAuthorTV; //作者
        private TextView mPhotoTV; //自动试玩
        private TextView mCountTV; //使用数量
        private TextView mDelTV; //显示隐藏
        private TextView mEditTV; //编辑

        private LinearLayout mLayoutIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            mImageIV = itemView.findViewById(R.id.iv_image);
            mNameTV = itemView.findViewById(R.id.tv_name);
            mPriceTV = itemView.findViewById(R.id.tv_price);
            mAuthorTV = itemView.findViewById(R.id.tv_author);
            mPhotoTV = itemView.findViewById(R.id.tv_photo);
            mCountTV = itemView.findViewById(R.id.tv_count);
            mDelTV = itemView.findViewById(R.id.tv_del);
            mUploadTV = itemView.findViewById(R.id.tv_upload);
            mEditTV = itemView.findViewById(R.id.tv_edit);
        }

        @Override
        protected void onBind(int position) {
            CreatorTX creatorTX = data.get(position);
            // The cover is drawn through the GlideRoundImage transform built with the value 5.
            RequestOptions options = new RequestOptions().transform(new GlideRoundImage(mContext, 5));
            Glide.with(mContext).load(creatorTX.getIcon()).apply(options).into(mImageIV);
            int padding = DensityUtils.dpToPx(mContext, 25);
            ViewGroup.LayoutParams layoutParams = mImageIV.getLayoutParams();
            // mContext must be an Activity for this cast. Width is half of the screen minus the
            // 25dp padding. On a 1080px screen where 25dp is 75px, (1080 - 75) / 2 = 502, and the
            // height is 502 * 4 / 3 = 669 in integer math.
            layoutParams.width = (Constants.getScreenWidth((Activity) mContext) - padding)/2;
            layoutParams.height = layoutParams.width * 4 / 3;
            mImageIV.setLayoutParams(layoutParams);
            mNameTV.setText(creatorTX.getName());
            String price = creatorTX.getPrice() + "金币";
            mPriceTV.setText(price);
            mAuthorTV.setText(creatorTX.getAuthorName());

            //使用人数处理，不小于10000，显示X.X万
            if (creatorTX.getCount() < 10000) {
                mCountTV.setText("使用量 " + creatorTX.getCount());
            } else {
                // yu1 is the count of whole ten-thousands and yu2 the thousands digit, truncated.
                // 12345 gives 1 and 2, shown as 1.2万. 10500 gives 1 and 0, so the decimal part is
                // dropped and the text is 1万.
                int yu1 = creatorTX.getCount() / 10000;
                int yu2 = (creatorTX.getCount() % 10000) / 1000; //保留千数
                String yu2Str = "万";
                if (yu2 != 0) {
                    yu2Str = "." + yu2 + "万";
                }
                mCountTV.setText("使用量 " + yu1 + yu2Str);
            }

            String delStr = "状态: ";
            // 1 and 2 are the only recognised status codes; any other value, including 0, shows as
            // unknown.
            if (creatorTX.getDel() == 1) {
                delStr += "显示";
            } else if (creatorTX.getDel() == 2) {
                delStr += "隐藏";
            } else {
                delStr += "未知";
            }
            mDelTV.setText(delStr);

            // Handlers are attached only if the sub-view listener was set before this bind;
            // setting it later does not affect cards that are already bound.
            if (onSubViewClickListener != null) {
                mImageIV.setOnClickListener(view -> {
                    // The position captured at bind time is stored on the clicked view as its tag
                    // just before the callback, so the receiver reads it with getTag.
                    view.setTag(position);
                    onSubViewClickListener.onSubViewClick(view, VIEW_IMAGE);
                });

                mAuthorTV.setOnClickListener(view -> {
                    view.setTag(position);
                    onSubViewClickListener.onSubViewClick(view, VIEW_AUTHOR);
                });

                mPhotoTV.setOnClickListener(view -> {
                    view.setTag(position);
                    onSubViewClickListener.onSubViewClick(view, VIEW_PHOTO);
                });

                mUploadTV.setOnClickListener(view -> {
                    view.setTag(position);
                    onSubViewClickListener.onSubViewClick(view, VIEW_UPLOAD);
                });

                mEditTV.setOnClickListener(view -> {
                    view.setTag(position);
                    onSubViewClickListener.onSubViewClick(view, VIEW_EDIT);
                });
            }
        }
    }
}
