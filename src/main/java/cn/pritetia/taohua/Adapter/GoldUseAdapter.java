/*
 * Shows gold usage records in a RecyclerView as rows of name, gold amount and time. Each
 * ViewHolder looks up its three TextViews once when it is created, and onBindViewHolder only sets
 * their text from the record at the given position. setData replaces the list and redraws all
 * rows.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.GoldUseInfo;

import java.util.List;

public class GoldUseAdapter extends RecyclerView.Adapter<GoldUseAdapter.ViewHolder> {

    private final Context context;
    private LayoutInflater inflater;
    private List<GoldUseInfo> data;

    public GoldUseAdapter(Context context, List<GoldUseInfo> data){
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView adds it to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gold_use_item, parent, false);
        return new ViewHolder(view);
    }

    //重置data，并更新
    public void setData(List<GoldUseInfo> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nameTV.setText(data.get(position).getName());
        // The gold value is followed by 个金币 as its unit.
        holder.goldTV.setText(data.get(position).getGold() + "个金币");
        holder.addtimeTV.setText(data.get(position).getAddtime());
    }

    @Override
    public int getItemCount() {
        // data must be non-null; pass an empty list rather than null.
        return data.size();
    }


    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTV;
        public TextView goldTV;
        public TextView addtimeTV;
        public ViewHolder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.nameTV);
            goldTV = itemView.findViewById(R.id.goldTV);
            addtimeTV = itemView.findViewById(R.id.addtimeTV);
        }
    }
}
