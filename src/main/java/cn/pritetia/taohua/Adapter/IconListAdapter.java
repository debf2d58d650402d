/*
 * Builds the home page list. Position 0 is a header, and each later position is one IconList
 * group: a title above a nested four-column grid of its icons. Positions are offset by one, so row
 * p binds data.get(p-1) and the item count is data.size()+1. The header reads the token and
 * account from shared preferences on each bind, then shows either the welcome group or the login
 * group. Taps on the header's login and copy views go to onSubViewClickListener. Taps on grid
 * icons go through each group's IndexIconAdapter, which passes the group index and the icon index
 * to onChildRecyclerItemClickListener.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.IconList;
import cn.pritetia.taohua.data.IndexIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含TITLE的图标列表，用于首页
 */
public class IconListAdapter extends BaseRecyclerAdapter {

    private static final String TAG = "IconListAdapter";
    /**
     * VIEW_HEADER and VIEW_OTHER are view types. VIEW_LOGIN_TV and VIEW_COPY_TV are not; they are
     * the ids passed to onSubViewClick to say which header view was tapped.
     */
    public static int VIEW_HEADER = 0;
    public static int VIEW_OTHER  = 1;
    public static int VIEW_LOGIN_TV = 101;
    public static int VIEW_COPY_TV = 102;
    /**
     * Name of the shared preferences file from which the header reads "token" and "account".
     */
    public static final String SETTING_INFOS = "SETTING_Infos";
    /**
     * Handed to every group's nested adapter when the group is bound, so it should be set before
     * the rows are laid out.
     */
    private OnChildRecyclerItemClickListener onChildRecyclerItemClickListener;
    /**
     * The header's click lambdas call this with no null check, so it must be set before the header
     * can be tapped.
     */
    private OnSubViewClickListener onSubViewClickListener;
    private final Context mContext;
    private List<IconList> data;

    public void setOnChildRecyclerItemClickListener(OnChildRecyclerItemClickListener onChildRecyclerItemClickListener) {
        this.onChildRecyclerItemClickListener = onChildRecyclerItemClickListener;
    }

    @Override
    public void setOnSubViewClickListener(OnSubViewClickListener onSubViewClickListener) {
        this.onSubViewClickListener = onSubViewClickListener;
    }

    public IconListAdapter(Context context, List<IconList> data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header; every other position is a group row.
        if (position == 0) {
            return VIEW_HEADER;
        }
        return VIEW_OTHER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_header, parent, false);
            return new HeaderViewHolder(view);
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_icon_lists, parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header. With 3 groups the list has 4 rows, and positions 1 to 3
        // map to data indices 0 to 2.
        return data.size()+1;
    }

    public void setData(List<IconList> data) {
        // Unlike the other adapters' setters this does not notify, so the caller must call a
        // notify method afterwards for rows to change.
        this.data = data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends BaseViewHolder{

        /**
         * Shared with this holder's nested adapter. It is cleared and refilled in place on each
         * bind, so the nested adapter sees the new group's icons without being recreated.
         */
        private final List<IndexIcon> iconList = new ArrayList<>();
        private TextView mTitleTV;
        private RecyclerView mIconsRV;
        private IndexIconAdapter mAdapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View view) {
            mTitleTV = (TextView) view.findViewById(R.id.group_title);
            mIconsRV = (RecyclerView) view.findViewById(R.id.icon_rv);
        }

        @Override
        protected void onBind(int position) {
            // Row position p shows group p-1 because row 0 is the header.
            mTitleTV.setText(data.get(position-1).getTitle());

            iconList.clear();
            iconList.addAll(data.get(position-1).getIcons());
            // The nested adapter, grid manager and listener are created once per holder. A
            // recycled holder only updates the group index and sets the same adapter again, which
            // refreshes the grid from the refilled iconList.
            if (mAdapter==null){
                mAdapter = new IndexIconAdapter(mContext,iconList,position-1);

                // Four icons per grid row.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext,4);
                mIconsRV.setLayoutManager(layoutManager);
                mIconsRV.setAdapter(mAdapter);

                mAdapter.setOnChildRecyclerItemClickListener(onChildRecyclerItemClickListener);

            }else {

                // The group index must follow each rebind so icon clicks report the group now
                // shown, not the one the holder first showed.
                mAdapter.setPosition(position-1);
                mIconsRV.setAdapter(mAdapter);
                mAdapter.setOnChildRecyclerItemClickListener(onChildRecyclerItemClickListener);
            }
        }
    }


    class HeaderViewHolder extends BaseViewHolder {

        LinearLayout mWelGroup;
        TextView mWelTV;
        TextView mLoginTV;
        TextView mCopyTV;
        LinearLayout mLoginGroup;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View view) {
            mWelTV         = (TextView) view.findViewById(R.id.wel_text);
            mLoginTV       = (TextView) view.findViewById(R.id.login_tv);
            mCopyTV        = (TextView) view.findViewById(R.id.copy_tv);
            mLoginGroup    = (LinearLayout) view.findViewById(R.id.login_group);
            mWelGroup      = (LinearLayout) view.findViewById(R.id.wel_group);
        }

        @Override
        protected void onBind(int position) {

            // Mode 0 is Context.MODE_PRIVATE. The preferences are read on every header bind, so
            // rebinding the header after login or logout switches which group is visible.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(SETTING_INFOS, 0);

            String token = sharedPreferences.getString("token", "");
            String account = sharedPreferences.getString("account", "");
            // A non-empty token counts as logged in. The welcome string is formatted with the
            // account and shown, and the login group is hidden; otherwise the reverse.
            if(!token.equals("")){
                String welText = mContext.getResources().getString(R.string.welcome_account);
                String format = String.format(welText, account);
                mWelTV.setText(format);

                mWelGroup.setVisibility(View.VISIBLE);
                mLoginGroup.setVisibility(View.GONE);
            }else {
                mLoginGroup.setVisibility(View.VISIBLE);
                mWelGroup.setVisibility(View.GONE);
            }

            // Listeners are set again on each bind; the constant passed tells the host which
            // header view was tapped.
            mLoginTV.setOnClickListener(view ->{
                onSubViewClickListener.onSubViewClick(view,VIEW_LOGIN_TV);
            });

            mCopyTV.setOnClickListener(view ->{
                onSubViewClickListener.onSubViewClick(view,VIEW_COPY_TV);
            });

        }
    }

    public interface OnRecyclerViewChildItemClickListener{

    }
}
