/*
 * Shows a one-entry list of gold-usage record types, and a tap opens GoldUseList with the server
 * URL for that type passed as the "url" extra.
 */
package cn.pritetia.taohua.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.R;

public class GoldUse extends AppCompatActivity {

    ListView listView = null;
    /**
     * Each entry here must match a case label in onItemClick for its URL to be passed on.
     */
    String[] dataList = {"AI特效金币记录"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_use);

        listView = findViewById(R.id.listView);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dataList);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(GoldUse.this, GoldUseList.class);
        String item = dataList[position];
        // An entry with no matching case still starts GoldUseList, but without a "url" extra.
        switch (item) {
            case "AI特效金币记录":
                intent.putExtra("url", "https://api.example/effectGoldList.html");
                break;

        }
        startActivity(intent);

    }

}
