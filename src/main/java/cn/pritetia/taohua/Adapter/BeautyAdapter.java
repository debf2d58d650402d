/*
 * Shows beauty options in a RecyclerView, each row with a name and a Glide-loaded icon from a
 * BeautyIcon. The selected entry's name is tinted orange and the others dark grey.
 * onBindViewHolder sets this colour after the base class's onBindViewHolder has run, so the tint
 * is recomputed on every rebind. setData replaces the list and redraws all rows.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.BeautyIcon;

import com.bumptech.glide.Glide;

import java.util.List;

public class BeautyAdapter extends BaseRecyclerAdapter {
    private List<BeautyIcon> data;
    private Context context;
    private OnBeautySelectedListener mBeautySelectedListener;
    private LayoutInflater inflater;
    public void addOnBeautySelectedListener(OnBeautySelectedListener beautySelectedListener){
        this.mBeautySelectedListener=beautySelectedListener;
    }

    public BeautyAdapter(Context context, List<BeautyIcon> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Finds the name view again from itemView rather than through the holder type, so this
        // works for any holder whose layout contains item_name.
        TextView textView=holder.itemView.findViewById(R.id.item_name);
        // Both branches set a colour, so a recycled row that showed a selected item is reset to
        // grey when it shows an unselected one.
        if (data.get(position).isSelected()){
            textView.setTextColor(context.getResources().getColor(R.color.orange));
        }else {
            textView.setTextColor(context.getResources().getColor(R.color.dark_grey));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_item,parent,false);
        return new ViewHolder(rootView);
    }
    public void setData(List<BeautyIcon> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    public class ViewHolder extends BaseViewHolder {
        public TextView textView;
        public ImageView imageView;
        public ViewHolder(View view) {
            super(view);
        }

        @Override
        protected void findViewById(View itemView) {
            textView=itemView.findViewById(R.id.item_name);
            imageView=itemView.findViewById(R.id.item_image);
        }

        @Override
        protected void onBind(int position) {
            Log.e(TAG,data.get(position).getName());
            textView.setText(data.get(position).getName());
            // Glide binds the load to the ImageView, so a recycled row's pending image is replaced
            // by this item's icon.
            Glide.with(context).load(data.get(position).getIcon()).into(imageView);
        }
    }
    /**
     * Callback that receives an item position and a string for a chosen beauty option.
     */
    public interface OnBeautySelectedListener{
        void onBeautySelected(int position,String str);
    }
}
