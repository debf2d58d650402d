/*
 * Builds ListView rows for recharge history, one row per GoldInfo, from the layout id given to the
 * constructor. getView inflates a new row on every call rather than reusing the view it is handed.
 * It then fills the coin count, price, payment type, add time and remark. Counts and prices are
 * printed as integers when they have no fractional part.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.GoldInfo;

import java.util.List;

/**
 * 用于充值历史
 */

public class HisGoldListAdapter extends BaseAdapter {

    private final List<GoldInfo> data;
    private final Context context;
    /**
     * Row layout; it must contain goldTV, priceTV, payTV, addtimeTV and statusTV, because getView
     * sets text on each of them.
     */
    private final int layout_id;

    public HisGoldListAdapter(Context context, List<GoldInfo> data, int layout_id) {
        this.context = context;
        this.data = data;
        this.layout_id = layout_id;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GoldInfo goldInfo = data.get(i);
        // The incoming view argument is overwritten, so every call inflates a fresh row with no
        // parent.
        view = LayoutInflater.from(context).inflate(layout_id, null);
        TextView goldTV = (TextView) view.findViewById(R.id.goldTV);
        TextView priceTV = (TextView) view.findViewById(R.id.priceTV);
        TextView payTV = (TextView) view.findViewById(R.id.payTV);
        TextView addtimeTV = (TextView) view.findViewById(R.id.addtimeTV);
        TextView statusTV = (TextView) view.findViewById(R.id.statusTV);

        // Same whole-number rule as the price: 30.0 is shown as "30个金币", while 30.5 stays
        // "30.5个金币".
        float goldx = goldInfo.getNum();
        int goldy = (int) goldx;
        float goldcha = goldx - goldy;
        if(goldcha!=0){
            goldTV.setText(goldx + "个金币");
        }else {
            goldTV.setText(goldy + "个金币");
        }

        // For 9.0 the difference is 0, so the row shows "¥ 9"; for 9.9 it shows "¥ 9.9".
        float pricex = goldInfo.getPrice();
        int pricey = (int) pricex;
        float pricecha = pricex - pricey;
            if(pricecha!=0){
                priceTV.setText("¥ "+pricex);
            }else {
                priceTV.setText("¥ "+pricey);
        }
        // Only gpid 2 and 3 map to a label; any other value leaves the pay text empty.
        String pay_type = null;

        if(goldInfo.getGpid()==2){
             pay_type = "支付宝支付";
        }
        if(goldInfo.getGpid()==3){
            pay_type = "微信支付";
        }

        payTV.setText(pay_type);
        addtimeTV.setText(goldInfo.getAddtime());
        statusTV.setText(goldInfo.getRemark());
        return view;
    }
}
