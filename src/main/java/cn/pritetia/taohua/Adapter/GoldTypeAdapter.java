/*
 * Builds one view per gold package from a fixed list, showing the gold amount and the price. The
 * background marks whether the package is selected. Each getView call inflates a fresh view from
 * layout_id and reads the item at that index.
 */
package cn.pritetia.taohua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.GoldType;

import java.util.List;

public class GoldTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<GoldType>data;
    private final int layout_id;

    public GoldTypeAdapter(Context context, List<GoldType>data, int layout_id) {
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GoldType goldtype = data.get(i);

        // Both values are held as Float, so the text uses Float.toString: a gold of 100 shows as
        // 100.0金币 and a price of 6 shows as ¥ 6.0.
        Float gold = goldtype.getGold();
        Float price = goldtype.getPrice();


        // The recycled view argument is overwritten, and the background is chosen anew on each
        // call. A change to an item's selected flag therefore shows once the list is redrawn.
        view = LayoutInflater.from(context).inflate(layout_id, null);

        //设置数据
        if (goldtype.getSelected()) {
            view.setBackgroundResource(R.drawable.gold_type_selected);
        } else {
            view.setBackgroundResource(R.drawable.gold_type_unselected);
        }

        TextView goldNumTV = view.findViewById(R.id.goldNumTV);
        ImageView taobiIV = view.findViewById(R.id.taobiIV);
        TextView priceTV = view.findViewById(R.id.priceTV);

        goldNumTV.setText(gold + "金币");
        priceTV.setText("¥ " + price);


        return view;
    }
}
