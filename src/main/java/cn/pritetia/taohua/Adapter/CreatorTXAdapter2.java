/*
 * Shows creator effect items in a grid with one extra header row at position 0, which holds a
 * nested grid of index icons. getItemCount adds one slot for the header. getItemViewType and
 * onCreateViewHolder give position 0 the header layout and every later position the item layout.
 * The span lookup installed in onAttachedToRecyclerView lets the header take two spans. The header
 * reads iconList, hasIconList and the child click listener only when it binds, so those setters
 * must run before the header is bound, or the list must be refreshed afterwards.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.CreatorTX;
import cn.pritetia.taohua.data.IndexIcon;

import java.util.List;

public class CreatorTXAdapter2 extends CreatorTXAdapter {

    //列表项类型：索引图标头部、特效项
    private static int HOLDER_ICON = 0;
    private static int HOLDER_TEXIAO = 1;

    private List<IndexIcon> iconList;
    private boolean hasIconList = true;

    private OnChildRecyclerItemClickListener onChildRecyclerItemClickListener;

    private static String TAG = "CreatorTXAdapter_hasIconList";

    public void setOnChildRecyclerItemClickListener(OnChildRecyclerItemClickListener onChildRecyclerItemClickListener) {
        this.onChildRecyclerItemClickListener = onChildRecyclerItemClickListener;
    }

    public CreatorTXAdapter2(Context context, List<CreatorTX> data) {
        super(context, data, true);
    }

    @Override
    public int getItemCount() { //多加一项头部布局, 0：特效索引图标table, 1、开始摆放特效列表
        // One more than the parent's count: with three effects the list has four positions, and
        // position 0 is the header.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return HOLDER_ICON;
        } else {
            return HOLDER_TEXIAO;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HOLDER_ICON) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.creator_tx_header, parent, false);
            return new HeaderViewHolder(view);
        } else { //HOLDER_TEXIAO
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.creator_tx_item, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView must already have its layout manager when this adapter is attached, and
        // the cast requires a GridLayoutManager. With no manager set, only an error is logged and
        // the header gets no wider span.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position 0, the header, spans two columns; every effect item takes one.
                    if (position == 0){
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        } else {
            Log.e(TAG, "onAttachedToRecyclerView GridLayoutManager is null");
        }
    }

    /**
     * Stored only; the header reads it the next time it binds.
     */
    public void setIconList(List<IndexIcon> iconList) {
        this.iconList = iconList;
    }

    /**
     * Takes effect only when the header is next bound; nothing is refreshed here.
     */
    public void setHasIconList(boolean hasIconList) {
        this.hasIconList = hasIconList;
    }

    class HeaderViewHolder extends BaseViewHolder{

        RecyclerView mIconRV; //图标索引

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View itemView) {
            mIconRV = itemView.findViewById(R.id.rv_icon);
        }

        @Override
        protected void onBind(int position) {
            if (!hasIconList) { //隐藏IconListView
                ViewGroup.LayoutParams layoutParams = mIconRV.getLayoutParams();
                // A height of 0 collapses the icon grid while the header row itself stays in the
                // list.
                layoutParams.height = 0;
                mIconRV.setLayoutParams(layoutParams);
            } else { //绑定数据
                // A new four-column manager and icon adapter are built on every bind, so each bind
                // shows the current iconList. The child click listener is handed to each new icon
                // adapter, so it must be set before the header binds.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
                mIconRV.setLayoutManager(gridLayoutManager);
                IndexIconAdapter iconAdapter = new IndexIconAdapter(mContext, iconList, 0);
                mIconRV.setAdapter(iconAdapter);
                iconAdapter.setOnChildRecyclerItemClickListener(onChildRecyclerItemClickListener);
            }
        }
    }
}
