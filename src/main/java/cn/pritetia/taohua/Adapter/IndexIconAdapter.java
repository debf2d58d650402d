/*
 * Shows one grid of IndexIcon cells; IconListAdapter uses it for each group row. Each cell loads
 * its image through Glide with 50-pixel rounded corners and sets its name. If a colour resource
 * was set, the name also gets that colour. The adapter is the click listener for every cell's item
 * view. onClick reads a cell position from the clicked view's tag and reports it, together with
 * mPosition, to OnChildRecyclerItemClickListener. mPosition is set by the constructor and changed
 * with setPosition when the owning row is rebound.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.IndexIcon;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 图标列表适配器
 */
public class IndexIconAdapter extends BaseRecyclerAdapter {

    private static String TAG = "IndexIconAdapter";
    private OnChildRecyclerItemClickListener onChildRecyclerItemClickListener;
    private Context mContext;
    /**
     * May be a list owned and refilled in place by the caller, as IconListAdapter does, so its
     * current contents are what the grid binds.
     */
    private List<IndexIcon> data;
    private int mLlWidth;
    private int mLlHeight;
    /**
     * Index of the owning group in the outer list, passed as the first argument of onItemClick.
     */
    private int mPosition;
    private int mTextColor;

    public void setOnChildRecyclerItemClickListener(OnChildRecyclerItemClickListener onChildRecyclerItemClickListener) {
        this.onChildRecyclerItemClickListener = onChildRecyclerItemClickListener;
    }

    public IndexIconAdapter(Context context, List<IndexIcon> data, int position) {
        mContext = context;
        this.data = data;
        mPosition = position;
    }

    @Override
    public void onClick(View view) {
        // Views with no tag are ignored. With tag 5 and mPosition 2, the listener gets
        // onItemClick(2, 5).
        if (view.getTag() != null) {
            int position = (int) view.getTag();
            System.out.println("点击点击点击===================");
            onChildRecyclerItemClickListener.onItemClick(mPosition,position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_icon_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The base implementation runs first. The click listener is attached only when one is
        // already set, so cells bound before setOnChildRecyclerItemClickListener have no click
        // handler until they are rebound.
        super.onBindViewHolder(holder, position);
        if (onChildRecyclerItemClickListener!=null){
            holder.itemView.setOnClickListener(this);
        }
    }

    public void setData(List<IndexIcon> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Colour resource for the icon names. Without it the layout's colour is kept.
     */
    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /**
     * Called when the outer holder is reused for another group, so later clicks report the new
     * group index.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public int getItemCount() {
        // The count is the size of the list passed in, so refilling that list in place changes
        // what the grid shows on its next refresh.
        return data.size();
    }

    class ViewHolder extends BaseViewHolder {

        private LinearLayout mLayoutIcon;
        private ImageView mImageIV;
        private TextView mNameTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View view) {
            mLayoutIcon = (LinearLayout) view.findViewById(R.id.layout_icon);
            mImageIV = view.findViewById(R.id.item_image);
            mNameTV  = view.findViewById(R.id.item_name);
        }

        @Override
        protected void onBind(int position) {
            // The position is stored as a tag on layout_icon on every bind, so a recycled cell
            // holds its current index.
            mLayoutIcon.setTag(position);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(50));
            Glide.with(mContext).
                    load(data.get(position).getImage()).
                    apply(options).
                    into(mImageIV);

            mNameTV.setText(data.get(position).getName());
            // getColor takes a resource id, so mTextColor must be an R.color id, not a packed ARGB
            // value.
            if (mTextColor != 0) {
                mNameTV.setTextColor(mContext.getResources().getColor(mTextColor));
            }
        }
    }
}
