/*
 * Shows IndexIcon entries as index_icon_item cells. For each cell, Glide loads the entry's image
 * with rounded corners and the entry's name is set as text. The bound position is stored as the
 * tag of the cell's layout_icon view. setData replaces the list and calls notifyDataSetChanged.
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
public class IconAdapter extends BaseRecyclerAdapter {

    private static String TAG = "IconAdapter";
    private Context mContext;
    /**
     * Indexed by adapter position in onBind; its size is the item count, so it must not be null.
     */
    private List<IndexIcon> data;
    private int mLlWidth;
    private int mLlHeight;

    public IconAdapter(Context context, List<IndexIcon> data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_icon_item, parent,false);
        return new ViewHolder(itemView);
    }

    public void setData(List<IndexIcon> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Stores a width and height in the adapter's fields.
     */
    public void setLlSize(int llWidth, int llHeight) {
        this.mLlWidth = llWidth;
        this.mLlHeight = llHeight;
    }

    class ViewHolder extends BaseViewHolder{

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
            // The tag is rewritten on every bind, so a recycled cell always carries its current
            // position.
            mLayoutIcon.setTag(position);
            // RoundedCorners(50) rounds the loaded bitmap with a 50-pixel radius before it is
            // shown.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(50));
            // Glide ties the request to mContext. A new load into the same ImageView on rebind
            // replaces that view's earlier request, so a recycled cell does not show an old image.
            Glide.with(mContext).
                    load(data.get(position).getImage()).
                    apply(options).
                    into(mImageIV);

            mNameTV.setText(data.get(position).getName());
        }
    }

}
