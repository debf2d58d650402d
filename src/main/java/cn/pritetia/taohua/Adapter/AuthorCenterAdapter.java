/*
 * Builds a sectioned RecyclerView whose position 0 is a header with the customer's nickname and
 * account. Every later position is a titled group whose icons sit in a nested four-column grid.
 * getItemViewType picks the header layout for position 0 and onCreateViewHolder inflates the
 * matching layout. Each group row reads data at its position minus one, which is why getItemCount
 * adds one. Taps on nested icons go to the child-item listener, and a tap on the copy text goes to
 * the sub-view listener with VIEW_COPY_TV.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.CustomerDetail;
import cn.pritetia.taohua.data.IconList;
import cn.pritetia.taohua.data.IndexIcon;

import java.util.ArrayList;
import java.util.List;

public class AuthorCenterAdapter extends BaseRecyclerAdapter {
    private final Context mContext;
    private List<IconList> data;
    private final static String TAG="IconListAdapter";
    public static final String SETTING_INFOS="SETTING_Infos";
    private OnChildRecyclerItemClickListener onChildRecyclerItemClickListener;
    private OnSubViewClickListener onSubViewClickListener;
    /**
     * View type 0 marks the header and 1 marks group rows; the 10x values are codes handed to the
     * sub-view listener.
     */
    public static int VIEW_HEADER=0,
            VIEW_OTHER=1,
            VIEW_LOGIN_TV=101,VIEW_COPY_TV=102;
    /**
     * This listener is passed to each group's nested IndexIconAdapter on every bind, so a later
     * change reaches a row only when that row is rebound.
     */
    public void setOnChildRecyclerItemClickListener(OnChildRecyclerItemClickListener onChildRecyclerItemClickListener){
        this.onChildRecyclerItemClickListener=onChildRecyclerItemClickListener;
    }
    @Override
    public void setOnSubViewClickListener(OnSubViewClickListener onSubViewClickListener) {
        this.onSubViewClickListener=onSubViewClickListener;
    }
    private CustomerDetail customerDetail;

    /**
     * Only the header shows customerDetail, so only position 0 is refreshed.
     */
    public void setCustomerDetail(CustomerDetail customerDetail) {
        this.customerDetail = customerDetail;
        notifyItemChanged(0);
    }

    /**
     * Swaps the list without a notify call, so rows show the new groups only after the caller
     * notifies or they are rebound.
     */
    public void setData(List<IconList> data) {
        this.data = data;
    }

    public AuthorCenterAdapter(Context mContext, List<IconList> data, CustomerDetail customerDetail) {
        this.mContext = mContext;
        this.data = data;
        this.customerDetail=customerDetail;
    }
    /**
     * Example: with three groups, positions 0 to 3 exist; 0 is the header, and 1, 2 and 3 map to
     * data indices 0, 1 and 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position==0)
            return VIEW_HEADER;
        return VIEW_OTHER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType==VIEW_HEADER){
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.author_center_header,viewGroup,false);
            return new AuthorCenterAdapter.HeaderViewHolder(rootView);
        }else {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_icon_lists,viewGroup,false);
            return new ViewHolder(rootView);
        }
    }
    class HeaderViewHolder extends BaseViewHolder{
        TextView mNameTV,mAccountTV,mCopyTV;
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            mNameTV=itemView.findViewById(R.id.tv_name);
            mAccountTV=itemView.findViewById(R.id.tv_account);
            mCopyTV=itemView.findViewById(R.id.tv_copy);
        }

        @Override
        protected void onBind(int position) {
            // A null detail leaves the name and account text unchanged, so the header can bind
            // before the detail arrives.
            if (customerDetail!=null){
                mNameTV.setText("昵称: "+customerDetail.getName());
                mAccountTV.setText("账号: "+customerDetail.getAccount());
            }
            // The holder does no copying itself; the tap is passed on with the VIEW_COPY_TV code
            // for the listener to handle.
            mCopyTV.setOnClickListener(v -> {
                onSubViewClickListener.onSubViewClick(v,VIEW_COPY_TV);
            });

        }
    }
    class ViewHolder extends BaseViewHolder{
        private IndexIconAdapter mAdapter;
        private TextView mTitleTV;
        private RecyclerView mIconsRV;

        /**
         * This list is handed to the nested adapter once, when that adapter is created, and later
         * binds refill this same list object.
         */
        private final List<IndexIcon> iconList=new ArrayList<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }
        @Override
        protected void findViewById(View itemView) {
            mTitleTV=itemView.findViewById(R.id.group_title);
            mIconsRV=itemView.findViewById(R.id.icon_rv);
        }

        @Override
        protected void onBind(final int group_position) {
            mTitleTV.setText(data.get(group_position-1).getTitle());
            // Clearing before adding makes a recycled holder drop the icons of the group it showed
            // before.
            iconList.clear();
            iconList.addAll(data.get(group_position-1).getIcons());
            // The first bind creates the nested adapter and its four-column GridLayoutManager.
            // Later binds reuse that adapter, update its group index and attach it again, so the
            // grid redraws from the refilled list.
            if (mAdapter==null){
                mAdapter=new IndexIconAdapter(mContext,iconList,group_position-1);
                GridLayoutManager layoutManager=new GridLayoutManager(mContext,4);
                mIconsRV.setLayoutManager(layoutManager);
                mIconsRV.setAdapter(mAdapter);
                mAdapter.setOnChildRecyclerItemClickListener(onChildRecyclerItemClickListener);
            }else{
                mAdapter.setPosition(group_position-1);
                mIconsRV.setAdapter(mAdapter);
                mAdapter.setOnChildRecyclerItemClickListener(onChildRecyclerItemClickListener);
            }

        }
    }
    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty group list still yields one row.
        return data.size()+1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the data changes.
        return position;
    }

}
