package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter for one row layout, where convert fills a QuickViewHolder from its item.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickViewHolder> {
    private final Context mContext;
    private List<T> mData;
    private final int mLayoutId;

    public QuickAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mData = data;
        mLayoutId = layoutId;
    }

    protected abstract void convert(Context context, QuickViewHolder holder, T item, int position);

    /**
     * Shows list instead of the current data. The list itself is kept, so passing the list the
     * adapter already holds just redraws it.
     */
    public void replaceAll(List<T> list) {
        mData = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QuickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new QuickViewHolder(view, mLayoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull QuickViewHolder holder, int position) {
        convert(mContext, holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
