/*
 * Shows RedInfo records in a RecyclerView, reusing the his_berry_list_item row layout and its view
 * ids. The inner ViewHolder looks up the five text views in its findViewById override and fills
 * them from dataList in onBind. setDataList swaps the list and calls notifyDataSetChanged so all
 * rows rebind.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.RedInfo;

import java.util.List;

public class HisRedAdapter extends BaseRecyclerAdapter {
    private Context context ;
    /**
     * Read directly by ViewHolder.onBind. Its size is the row count, so it must stay non-null.
     */
    private List<RedInfo> dataList;

    public HisRedAdapter(Context context, List<RedInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.his_berry_list_item, parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setDataList(List<RedInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they do not stay with a record when the list changes.
        return position;
    }

    public class ViewHolder extends BaseViewHolder {

        private TextView goldTV;
        private TextView priceTV;
        private TextView payTV;
        private TextView addtimeTV;
        private TextView berryEndTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void findViewById(View view) {
            // The row layout is shared with the berry list, so the rtid goes into the view with id
            // berryTV.
            goldTV   = (TextView) view.findViewById(R.id.berryTV);
            priceTV         = (TextView) view.findViewById(R.id.priceTV);
            payTV        = (TextView) view.findViewById(R.id.payTV);
            addtimeTV    = (TextView) view.findViewById(R.id.addtimeTV);
            berryEndTV     = (TextView) view.findViewById(R.id.berryEndTV);
        }

        @Override
        protected void onBind(int position) {
            RedInfo data = dataList.get(position);

            String rtid = data.getRtid();
            goldTV.setText(rtid);

            // 20.0 prints as "¥ 20" because the cast leaves no difference; 20.5 prints as "¥
            // 20.5".
            float price0 = data.getPrice();
            int price = (int) price0;
            float a = price0 - price;
            if(a!=0){
                priceTV.setText("¥ "+price0);
            }else {
                priceTV.setText("¥ "+price);
            }
            // Only rpid 2 and 3 get a payment label; any other value leaves pay_type null and the
            // view empty.
            String pay_type = null;
            if(data.getRpid()==2){
                pay_type = "支付宝支付";
            }
            if(data.getRpid()==3){
                pay_type = "微信支付";
            }

            payTV.setText(pay_type);

            String addtime = data.getAddtime();
            addtimeTV.setText(addtime);

            // getRedEnd fills the view with id berryEndTV, which comes from the shared row layout.
            String berryEnd = data.getRedEnd();
            berryEndTV.setText(berryEnd);
        }
    }
}
