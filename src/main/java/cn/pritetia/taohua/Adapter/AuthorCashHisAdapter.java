/*
 * Shows an author's cash history as a RecyclerView list, with one author_cash_his_item row per
 * ACashHistory entry. onCreateViewHolder inflates the row, and onBind reads the entry at the same
 * position from data, so the list and getItemCount always stay in step. setData swaps in a whole
 * new list and redraws every row.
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
import cn.pritetia.taohua.data.ACashHistory;

import java.util.List;

public class AuthorCashHisAdapter extends BaseRecyclerAdapter {

    protected List<ACashHistory> data;
    protected Context mContext;
    protected OnSubViewClickListener onSubViewClickListener;
    @Override
    public void setOnSubViewClickListener(OnSubViewClickListener onSubViewClickListener) {
        this.onSubViewClickListener=onSubViewClickListener;
    }

    public AuthorCashHisAdapter(Context mContext, List<ACashHistory> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_cash_his_item,parent,false);
        return new AuthorCashHisAdapter.ViewHolder(rootView);
    }
    class ViewHolder extends BaseViewHolder{
        private ImageView mImageIV;
        private TextView mNumTV,mCashNewTV,mStateTV,mTimeTV;
        private LinearLayout mLayoutIcon;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            mNumTV=(TextView) itemView.findViewById(R.id.tv_num);
            mCashNewTV=(TextView) itemView.findViewById(R.id.tv_cash_new);
            mStateTV=(TextView) itemView.findViewById(R.id.tv_state);
            mTimeTV=(TextView) itemView.findViewById(R.id.tv_addtime);
        }

        @Override
        protected void onBind(int position) {
            // The adapter position is the data index directly, since there is no header row.
            ACashHistory aCashHistory =data.get(position);
            // Appending "" makes a String, so setText takes the text overload instead of the int
            // overload, which treats its argument as a string resource ID.
            mNumTV.setText(aCashHistory.getNum()+"");
            mCashNewTV.setText(aCashHistory.getCashNew()+"");
            mStateTV.setText(aCashHistory.getType());
            mTimeTV.setText(aCashHistory.getAddtime());
        }
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Keeps the passed list itself rather than a copy, then notifyDataSetChanged rebinds all
     * visible rows.
     */
    public void setData(List<ACashHistory> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
