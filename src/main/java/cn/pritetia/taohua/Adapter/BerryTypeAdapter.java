/*
 * Supplies BerryType rows to an AdapterView, inflating whatever layout id the caller passes in.
 * getView builds each row from the item at that position. The background comes from its selected
 * flag, and the name, price and remark text come from its fields.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.BerryType;

import java.util.List;

public class BerryTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<BerryType> data;
    private final int layout_id;
    public BerryTypeAdapter(Context context, List<BerryType> data,int layout_id){
        this.context=context;
        this.data=data;
        this.layout_id=layout_id;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BerryType getItem(int position) {
        // Returns the typed BerryType, so callers need no cast.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BerryType po=data.get(position);
        int price=po.getPrice();
        String sname=po.getSname();
        String remark=po.getRemark();
        // Each call inflates a new row from layout_id and ignores convertView, so no state carries
        // over from an earlier row.
        View view= LayoutInflater.from(context).inflate(layout_id,null);
        // Selected items get gold_type_selected and all others get gold_type_unselected. Both
        // branches set a background.
        if (po.getSelected()){
            view.setBackgroundResource(R.drawable.gold_type_selected);
        }else {
            view.setBackgroundResource(R.drawable.gold_type_unselected);
        }
        TextView snameTV=view.findViewById(R.id.snameTV);
        TextView priceTV=view.findViewById(R.id.priceTV);
        TextView desTV=view.findViewById(R.id.desTV);
        snameTV.setText(sname);
        // The int price follows a yuan sign, so 30 is shown as "¥ 30".
        priceTV.setText("¥ "+price);
        desTV.setText(remark);
        return view;
    }
}
