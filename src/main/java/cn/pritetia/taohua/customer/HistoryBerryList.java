/*
 * Loads the user's berry history in a single request each time the screen becomes visible and
 * shows it in a RecyclerView, with a layout label for the empty case. onStart reads the saved
 * token and skips loading when it is missing or empty. loadHisBerryList asks HttpUtils for the
 * JSON; on code 200 it converts data to BerryInfo objects and passes them to the adapter on the UI
 * thread. Any other code shows the server's msg, and a failed request shows a generic error.
 */
package cn.pritetia.taohua.customer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.HisBerryAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.BerryInfo;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HistoryBerryList extends AppCompatActivity {

    SharedPreferences settings = null;
    String account=null;
    String token = null;

    /**
     * Replaced by each successful response, and the new list is passed to the adapter through
     * setDataList.
     */
    private List<BerryInfo> berryInfoList = new ArrayList<>();
    private RecyclerView hisBerryRV = null;
    private HisBerryAdapter hisBerryAdapter = null;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_berry_list);
        setupUI();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The token is re-read on every onStart, so the list reloads whenever the screen returns.
        settings = getSharedPreferences("SETTING_Infos", 0);
        token  = settings.getString("token","");
        if(token==null || token.equals("")){
            return;
        }
        loadHisBerryList();
    }

    private void setupUI(){
        textView = findViewById(R.id.textView);
        hisBerryAdapter = new HisBerryAdapter(HistoryBerryList.this,berryInfoList);
        hisBerryRV = findViewById(R.id.hisBerryRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        hisBerryRV.setLayoutManager(linearLayoutManager);
        hisBerryRV.setAdapter(hisBerryAdapter);
    }


    private void loadHisBerryList(){
        // The token travels in the query string; there is no paging, so the whole history comes in
        // one response.
        String url = "https://app.backend.example/berryList.html?token="+token;
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                String msg= jsonObject.getString("msg");
                if(code==200){
                    JSONArray array = jsonObject.getJSONArray("data");
                    berryInfoList = array.toJavaList(BerryInfo.class);
                    // runOnUiThread posts the view updates to the main thread, whichever thread
                    // HttpUtils calls back on.
                    runOnUiThread(()->{
                        // The empty-state label is switched on or off here.
                        if(berryInfoList.size()==0){
                            textView.setVisibility(View.VISIBLE);
                        }else{
                            textView.setVisibility(View.GONE);
                        }
                        hisBerryAdapter.setDataList(berryInfoList);
                        hisBerryRV.invalidate();
                    });
                }else{
                    // A non-200 code shows the msg text sent by the server instead of the generic
                    // alert.
                    AlertUtils.alertError(HistoryBerryList.this,msg);
                }

            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(HistoryBerryList.this);
            }
        });
    }


}
