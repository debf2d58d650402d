/*
 * Binds a list of TXAuthor entries to a RecyclerView with one row layout, each row showing the
 * author's name and effect count after fixed Chinese labels. setData swaps in a new list and
 * redraws every row.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.TXAuthor;

import java.util.List;

public class TXAuthorAdapter extends BaseRecyclerAdapter {
    protected Context mContext;
    protected List<TXAuthor> data;

    public TXAuthorAdapter(Context mContext, List<TXAuthor> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params and the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_author_item, parent, false);
        ViewHolder viewHolder = new TXAuthorAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the given list reference and calls notifyDataSetChanged, so every visible row rebinds
     * from the new list.
     */
    public void setData(List<TXAuthor> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder {
        private TextView mNameTV;
        private TextView mCountTV;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View view) {
            mNameTV = view.findViewById(R.id.tv_name);
            mCountTV = view.findViewById(R.id.tv_num);
        }

        @Override
        protected void onBind(int position) {
            // The position indexes straight into data, which must be the same list whose size
            // getItemCount reported.
            TXAuthor txAuthor = data.get(position);
            mNameTV.setText("创作者: " + txAuthor.getName());
            mCountTV.setText("特效数: " + txAuthor.getNote_num());
        }
    }
}
