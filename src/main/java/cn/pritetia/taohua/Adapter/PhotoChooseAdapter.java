/*
 * Shows TexiaoListType entries as photo_choose_item rows. Each row shows the entry's name, in
 * orange when its isSelected flag is set and in white otherwise. ViewHolder.onBind sets the name.
 * The adapter's onBindViewHolder sets the colour after calling the base implementation. Selection
 * is stored in the list items, so a caller changes isSelected and then calls setData or a notify
 * method to recolour the rows.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.photo.data.TexiaoListType;

import java.util.List;

/**
 * 用于图片编辑 --> 文字消息适配器：显示类型
 */

public class PhotoChooseAdapter extends BaseRecyclerAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Read by position in both binding paths; its size is the item count.
     */
    private List<TexiaoListType> data;

    public PhotoChooseAdapter(Context context, List<TexiaoListType> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The colour is set on every bind, in both branches, because a recycled row would
        // otherwise keep the colour of the entry it showed before.
        TextView textView = holder.itemView.findViewById(R.id.textView);//选中时变色

        // An entry with isSelected true is drawn orange; every other entry is drawn white.
        if(data.get(position).isSelected){
            textView.setTextColor(context.getResources().getColor(R.color.orange));
        }else {
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_choose_item, parent,false);
        return new ViewHolder(itemView);
    }

    public void setData(List<TexiaoListType> data) {
        this.data = data;
        // Rebinds every row, so both names and selection colours follow the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends BaseViewHolder {

        public TextView textView;//类型名称

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View view) {
            textView = view.findViewById(R.id.textView);
        }

        @Override
        protected void onBind(int position) {
            textView.setText(data.get(position).name);
        }
    }
}
