/*
 * Shows the user's RedInfo history in a RecyclerView, loading it once per start through HttpUtils.
 * It extends BasicActivity and uses the token field from there, and onStart skips loading when
 * that token is empty. On code 200 the data array becomes RedInfo objects, handed to the adapter
 * while an empty-state label is toggled. Other codes show the server's msg, and a failed request
 * shows a generic alert.
 */
package cn.pritetia.taohua.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.HisRedAdapter;
import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.RedInfo;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HistoryRedActivity extends BasicActivity {


    private List<RedInfo> redInfoList = new ArrayList<>();
    private RecyclerView hisRedRV = null;
    private HisRedAdapter hisRedAdapter = null;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_red);
        setupUI();

    }





    @Override
    protected void onStart() {
        super.onStart();
        // token comes from BasicActivity; equals is called on it directly, so it must be non-null
        // by the time onStart runs.
        if(this.token .equals("")){
            return;
        }
        loadHisRedList();
    }

    private void setupUI(){
        textView = findViewById(R.id.textView);
        hisRedAdapter = new HisRedAdapter(HistoryRedActivity.this,redInfoList);
        // The list view is looked up by the id hisBerryRV inside activity_history_red.
        hisRedRV = findViewById(R.id.hisBerryRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        hisRedRV.setLayoutManager(linearLayoutManager);
        hisRedRV.setAdapter(hisRedAdapter);
    }


    private void loadHisRedList(){
        // The token goes in the query string, and the whole list arrives in one response.
        String url = "https://app.backend.example/redlist.html?token="+token;
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                String msg= jsonObject.getString("msg");
                if(code==200){
                    JSONArray array = jsonObject.getJSONArray("data");
                    // Each successful response replaces the list; the adapter receives it through
                    // setDataList.
                    redInfoList = array.toJavaList(RedInfo.class);
                    runOnUiThread(()->{
                        // An empty list shows the layout label, and any non-empty list hides it.
                        if(redInfoList.size()==0){
                            textView.setVisibility(View.VISIBLE);
                        }else{
                            textView.setVisibility(View.GONE);
                        }
                        hisRedAdapter.setDataList(redInfoList);
                        hisRedRV.invalidate();
                    });
                }else{
                    // A non-200 code shows the server's msg text.
                    AlertUtils.alertError(HistoryRedActivity.this,msg);
                }

            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(HistoryRedActivity.this);
            }
        });
    }


}
