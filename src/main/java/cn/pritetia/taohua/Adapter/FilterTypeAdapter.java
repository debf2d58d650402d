/*
 * Binds a list of FilterType items to a RecyclerView as one text row each, colouring the row's
 * title by the item's selected flag. The adapter holds the list and a Context. setData swaps in a
 * new list and redraws every row. The inner holder reads its item from the adapter's current list
 * each time it binds.
 */
package cn.pritetia.taohua.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.FilterType;

import java.util.List;

public class FilterTypeAdapter extends BaseRecyclerAdapter {

    protected List<FilterType> data;
    /**
     * Must be an Activity, because onBind casts it to Activity to read colour resources.
     */
    protected Context mContext;

    public FilterTypeAdapter(Context context,List<FilterType> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.text_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The list reference is stored as given. notifyDataSetChanged then rebinds every visible row
     * from it.
     */
    public void setData(List<FilterType> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder {
        private TextView mNameTV;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            mNameTV = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        protected void onBind(int position) {
            FilterType item = data.get(position);
            mNameTV.setText(item.getName());
            // Both branches set a colour because RecyclerView reuses holders. A row that was
            // selected earlier would otherwise keep the selected colour after being reused for an
            // unselected item.
            if (item.isSelected()){
                mNameTV.setTextColor(((Activity)mContext).getResources().getColor(R.color.selected_filter_type));
            }else {
                mNameTV.setTextColor(((Activity)mContext).getResources().getColor(R.color.normal_filter_type));
            }

        }
    }
}
