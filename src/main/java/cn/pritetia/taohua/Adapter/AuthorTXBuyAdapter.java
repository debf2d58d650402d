/*
 * Lists TXGold records in a RecyclerView, one author_tx_buy_item row per entry. onBind loads the
 * entry's icon with Glide through a GlideRoundImage transformation and fills in the name, id, cash
 * amount and add time. setData replaces the list and redraws every row. No row sets a click
 * handler, so the stored sub-view listener is not called from this adapter.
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

public class AuthorTXBuyAdapter extends BaseRecyclerAdapter {
    protected List<TXGold> data;
    protected Context mContext;
    protected OnSubViewClickListener onSubViewClickListener;
    @Override
    public void setOnSubViewClickListener(OnSubViewClickListener onSubViewClickListener) {
        this.onSubViewClickListener=onSubViewClickListener;
    }

    public AuthorTXBuyAdapter(Context mContext, List<TXGold> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_tx_buy_item,parent,false);
        return new ViewHolder(rootView);
    }
    class ViewHolder extends BaseViewHolder{
        private ImageView mImageIV;
        private TextView mNameTV,mIDTV,mCashTV,mTimeTV;
        private LinearLayout mLayoutIcon;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            // The icon, name, id, cash and time views are looked up once per holder and reused on
            // every bind.
            mImageIV=(ImageView) itemView.findViewById(R.id.iv_icon);
            mNameTV=(TextView) itemView.findViewById(R.id.tv_name);
            mIDTV=(TextView) itemView.findViewById(R.id.tv_id);
            mCashTV=(TextView) itemView.findViewById(R.id.tv_cash);
            mTimeTV=(TextView) itemView.findViewById(R.id.tv_addtime);
        }

        @Override
        protected void onBind(int position) {
            // The adapter position is the data index directly, with no header offset.
            TXGold txGold=data.get(position);
            // A new RequestOptions is built on each bind. Glide.with(mContext) ties the request to
            // that context's lifecycle, and into() on a recycled ImageView replaces any load still
            // pending for it.
            RequestOptions options=new RequestOptions()
                    .transform(new GlideRoundImage(mContext,5));
            Glide.with(mContext)
                    .load(txGold.getIcon())
                    .apply(options)
                    .into(mImageIV);
            mNameTV.setText(txGold.getName());
            // Appending "" yields a String, so setText shows the value as text instead of treating
            // an int as a resource ID.
            mIDTV.setText(txGold.getCid()+"");
            mCashTV.setText(txGold.getCashNew()+"");
            mTimeTV.setText(txGold.getAddtime());
        }
    }

    /**
     * Keeps the passed list reference and rebinds all visible rows through notifyDataSetChanged.
     */
    public void setData(List<TXGold> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
