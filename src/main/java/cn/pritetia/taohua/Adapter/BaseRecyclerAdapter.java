package cn.pritetia.taohua.Adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the RecyclerView adapters whose holders find their views once and bind by position.
 * With an OnRecyclerViewItemClickListener set, a tap on a row reports the row's current adapter
 * position, which stays right when rows above it are removed or inserted without a new bind.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder>
        implements View.OnClickListener {
    protected static final String TAG = "BaseRecyclerAdapter";

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    /**
     * which tells the tapped part of a row; each adapter defines its own codes.
     */
    public interface OnSubViewClickListener {
        void onSubViewClick(View view, int which);
    }

    public interface OnChildRecyclerItemClickListener {
        void onItemClick(int groupPosition, int position);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Adapters with parts that can be tapped keep the listener themselves.
     */
    public void setOnSubViewClickListener(OnSubViewClickListener onSubViewClickListener) {
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.onBind(position);
        if (onRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
        if (onRecyclerViewItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onRecyclerViewItemClickListener.onItemClick(position);
        }
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Calls findViewById, so subclasses only pass the item view up.
         */
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            findViewById(itemView);
        }

        protected abstract void findViewById(View itemView);

        protected abstract void onBind(int position);
    }
}
