/*
 * Shows a list of BerryInfo records in a RecyclerView, one his_berry_list_item row per record.
 * onCreateViewHolder inflates a row and wraps it in the inner ViewHolder. That holder's
 * findViewById override looks up the five text views, and its onBind override fills them from
 * dataList at the bound position. setDataList replaces the whole list and calls
 * notifyDataSetChanged, so every visible row is rebound from the new list.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.BerryInfo;

import java.util.List;

public class HisBerryAdapter extends BaseRecyclerAdapter {
    private Context context ;
    /**
     * Read directly by ViewHolder.onBind. Its size is the row count, so it must not be null while
     * the list is shown.
     */
    private List<BerryInfo> dataList;

    public HisBerryAdapter(Context context, List<BerryInfo> dataList) {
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

    public void setDataList(List<BerryInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so an id names a different record after setDataList swaps the
        // list.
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
            // The berryTV view is kept in goldTV and shows the record's btid.
            goldTV   = (TextView) view.findViewById(R.id.berryTV);
            priceTV         = (TextView) view.findViewById(R.id.priceTV);
            payTV        = (TextView) view.findViewById(R.id.payTV);
            addtimeTV    = (TextView) view.findViewById(R.id.addtimeTV);
            berryEndTV     = (TextView) view.findViewById(R.id.berryEndTV);
        }

        @Override
        protected void onBind(int position) {
            BerryInfo data = dataList.get(position);

            String btid = data.getBtid();
            goldTV.setText(btid);

            // Whole prices print without a fraction. For 12.0 the int cast gives 12 and the
            // difference is 0, so the row shows "¥ 12". For 12.5 the difference is 0.5, so the
            // float itself is printed as "¥ 12.5".
            float price0 = data.getPrice();
            int price = (int) price0;
            float a = price0 - price;
            if(a!=0){
                priceTV.setText("¥ "+price0);
            }else {
                priceTV.setText("¥ "+price);
            }
            // Only bpid 2 and 3 have a label. Any other value leaves pay_type null, and TextView
            // shows null text as empty.
            String pay_type = null;
            if(data.getBpid()==2){
                pay_type = "支付宝支付";
            }
            if(data.getBpid()==3){
                pay_type = "微信支付";
            }

            payTV.setText(pay_type);

            String addtime = data.getAddtime();
            addtimeTV.setText(addtime);

            String berryEnd = data.getBerryEnd();
            berryEndTV.setText(berryEnd);
        }
    }
}
