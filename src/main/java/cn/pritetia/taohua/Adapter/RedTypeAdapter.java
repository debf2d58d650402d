/*
 * Feeds a list of RedType options to an AdapterView, inflating the caller-supplied layout for each
 * row and filling its name, price and remark text views. The row background reflects whether each
 * option is marked selected.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.RedType;

import java.util.List;

public class RedTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<RedType> data;
    /**
     * Layout resource inflated for each row; it must contain the views snameTV, priceTV and desTV.
     */
    private final int layout_id;

    public RedTypeAdapter(Context context, List<RedType> data, int layout_id) {
        this.context = context;
        this.data = data;
        this.layout_id = layout_id;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RedType getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedType redType = data.get(position);
        int price = redType.getPrice();
        String sname = redType.getSname();
        String remark = redType.getRemark();
        View view = LayoutInflater.from(context)
                .inflate(layout_id, null);
        // getView reads the selected flag on every call, so changing selection means updating the
        // flags on the RedType objects and redrawing the list.
        if (redType.getSelected()) {
            view.setBackgroundResource(R.drawable.gold_type_selected);
        } else {
            view.setBackgroundResource(R.drawable.gold_type_unselected);
        }
        TextView snameTV = view.findViewById(R.id.snameTV);
        TextView priceTV = view.findViewById(R.id.priceTV);
        TextView desTV = view.findViewById(R.id.desTV);
        snameTV.setText(sname);
        // The int price follows a yuan sign and a space, so 30 shows as "¥ 30".
        priceTV.setText("¥ " + price);
        desTV.setText(remark);
        return view;
    }
    
}
