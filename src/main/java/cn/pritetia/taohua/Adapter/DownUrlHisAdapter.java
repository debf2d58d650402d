/*
 * Shows a history of download links, one text row per entry with a copy button. A click on the
 * copy button goes to the sub-view listener with VIEW_COPY. The clicked view carries the row
 * position as its tag, so the receiver can look up the link.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.DownUrlHisInfo;

import java.util.List;

public class DownUrlHisAdapter extends BaseRecyclerAdapter {
    protected Context mContext;
    protected List<DownUrlHisInfo> data;
    protected OnSubViewClickListener onSubViewClickListener;
    /**
     * The only click code this adapter sends.
     */
    public static int VIEW_COPY = 101;
    private static  String TAG = "DownUrlHisAdapter";


    public DownUrlHisAdapter(Context context, List<DownUrlHisInfo> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public void setOnSubViewClickListener(OnSubViewClickListener onSubViewClickListener) {
        this.onSubViewClickListener = onSubViewClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.down_url_his_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // data must be non-null; an empty list gives an empty history.
        return data.size();
    }

    public void setData(List<DownUrlHisInfo> data) {
        // Replaces the list reference and rebinds every row.
        this.data = data;
        notifyDataSetChanged();
    }


    class ViewHolder extends BaseViewHolder {
        private TextView mTextTV;
        private TextView mCopyTV;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            mTextTV = itemView.findViewById(R.id.tv_text);
            mCopyTV = itemView.findViewById(R.id.tv_copy);
        }

        @Override
        protected void onBind(int position) {
            DownUrlHisInfo downUrlHisInfo = data.get(position);
            //绑定数据
            mTextTV.setText(downUrlHisInfo.getDownurl());
            // No handler is attached if the listener was not set before this row was bound.
            if (onSubViewClickListener != null) {
                mCopyTV.setOnClickListener(view -> {
                    // The position from bind time is put on the view as its tag just before the
                    // callback.
                    view.setTag(position);
                    onSubViewClickListener.onSubViewClick(view, VIEW_COPY);
                });
            }
        }
    }
}
