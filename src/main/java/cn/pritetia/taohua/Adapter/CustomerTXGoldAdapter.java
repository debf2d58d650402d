/*
 * Binds a list of gold-usage records to rows showing an icon, name, author, gold amount and time.
 * Each row's views are looked up once in findViewById and filled in onBind from the record at that
 * position. setData swaps the whole list and redraws every row.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.TXGold;
import cn.pritetia.taohua.utils.GlideRoundImage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/*
    金币使用详情 Adapter
 */
public class CustomerTXGoldAdapter extends BaseRecyclerAdapter {
    protected Context mContext;
    protected List<TXGold> data;
    protected OnSubViewClickListener onSubViewClickListener;


    public CustomerTXGoldAdapter(Context context, List<TXGold> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public void setOnSubViewClickListener(OnSubViewClickListener onSubViewClickListener) {
        this.onSubViewClickListener = onSubViewClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_txgold_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // data must be non-null; the constructor and setData keep whatever list reference they are
        // given.
        return data.size();
    }

    public void setData(List<TXGold> data) {
        // The list reference is replaced rather than copied, and notifyDataSetChanged rebinds all
        // rows instead of animating single changes.
        this.data = data;
        notifyDataSetChanged();
    }


    class ViewHolder extends BaseViewHolder {
        private ImageView mImageIV; //栏目图标部分
        private TextView mNameTV;
        private TextView mIDTV;
        private TextView mCashTV;
        private TextView mTimeTV;
        private LinearLayout mLayoutIcon;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            mImageIV = itemView.findViewById(R.id.iv_icon);
            mNameTV = itemView.findViewById(R.id.tv_name);
            // The author name goes into the view with id tv_author, which is held in the field
            // mIDTV.
            mIDTV = itemView.findViewById(R.id.tv_author);
            mCashTV = itemView.findViewById(R.id.tv_gold);
            mTimeTV = itemView.findViewById(R.id.tv_addtime);
        }

        @Override
        protected void onBind(int position) {
            TXGold txGold = data.get(position);
            //绑定数据
            RequestOptions options = new RequestOptions().transform(new GlideRoundImage(mContext, 5));
            Glide.with(mContext).load(txGold.getIcon()).apply(options).into(mImageIV);
            mNameTV.setText(txGold.getName());
            // Concatenating with an empty string hands setText a String. If a getter returns an
            // int, setText(int) would instead look it up as a string resource id.
            mIDTV.setText(txGold.getAuthorName() + "");
            mCashTV.setText(txGold.getGoldNew() + "");
            mTimeTV.setText(txGold.getAddtime());
        }
    }

}
