/*
 * Shows the user's gold purchase history in a grid, fetched in one request each time the screen
 * starts. onStart reads the saved token and calls loadHisGoldList, which issues an OkHttp GET from
 * a new thread and parses the JSON body. On code 200 it maps data to GoldInfo and, on the UI
 * thread, shows, hides or creates a full-screen empty label. It then builds a fresh
 * HisGoldListAdapter over the new list and sets it on the grid. An HTTP status other than 200 or a
 * failed call raises a generic alert, while a code other than 200 in the body is only logged.
 */
package cn.pritetia.taohua.customer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.Adapter.HisGoldListAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.GoldInfo;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.views.MyGridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HistoryGoldList extends AppCompatActivity {

    SharedPreferences settings = null;
    String account=null;
    String token = null;

    private List<GoldInfo> datalist  = new ArrayList<>();
    private HisGoldListAdapter hisGoldAdapter = null;
    private MyGridView goldListGV = null;
    /**
     * Overlay label created the first time an empty list arrives and reused on later loads.
     */
    private TextView emptyLabel = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_gold_list);
        goldListGV = findViewById(R.id.hisGoldListGV);
    }


    @Override
    protected void onStart() {
        super.onStart();
        settings = getSharedPreferences("SETTING_Infos", 0);
        // getString falls back to an empty string when no token is stored.
        token = settings.getString("token","");
        if(token!=null){
            loadHisGoldList();
        }
    }






    private void loadHisGoldList(){
        new Thread(()->{
            String requestURL = "https://app.backend.example/goldList.html?token="+token;
            OkHttpClient client = new OkHttpClient();
            Request getRequest = new Request.Builder().url(requestURL).get().build();
            Call call = client.newCall(getRequest);
            // The callback runs on an OkHttp background thread, so the grid and label are changed
            // only inside runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    System.out.println(e.toString());
                    runOnUiThread(()-> AlertUtils.alertError(HistoryGoldList.this));
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                    if(response.code()!=200){
                        response.close();
                        AlertUtils.alertError(HistoryGoldList.this);
                        return;
                    }
                    // The body is read once and parsed as a single JSON object holding code and
                    // data.
                    JSONObject jsonObject = JSON.parseObject(response.body().string());
                    System.out.println(jsonObject);
                    Integer code = jsonObject.getInteger("code");
                    JSONArray array = jsonObject.getJSONArray("data");
                    if(code==200){
                        System.out.println("获取数据成功");
                        // datalist is replaced, not appended to, so each start shows only the
                        // latest response.
                        datalist = array.toJavaList(GoldInfo.class);
                        for(GoldInfo info: datalist){
                            System.out.println(info.toString());
                        }
                        runOnUiThread(()->{
                            // Empty with a label shows it, non-empty with a label hides it, and
                            // empty without a label creates one; non-empty without a label needs
                            // nothing.
                            if(datalist.isEmpty() && emptyLabel!=null){
                                emptyLabel.setVisibility(View.VISIBLE);
                            }else if(!datalist.isEmpty() && emptyLabel!=null){
                                emptyLabel.setVisibility(View.GONE);
                            }else if(datalist.isEmpty()){
                                TextView textView = new TextView(HistoryGoldList.this);
                                emptyLabel = textView;
                                textView.setText("暂无购买记录");
                                textView.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
                                Integer width = Constants.getScreenWidth(HistoryGoldList.this);
                                Integer height = Constants.getScreenHeight(HistoryGoldList.this);
                                // addContentView lays the label over the existing layout, sized to
                                // the screen width and height reported by Constants.
                                addContentView(textView,new ViewGroup.LayoutParams(width,height));
                            }
                            // A new adapter is built for every response, so the grid always
                            // reflects the current datalist.
                            hisGoldAdapter = new HisGoldListAdapter(HistoryGoldList.this,datalist,R.layout.his_gold_list_item);
                            goldListGV.setAdapter(hisGoldAdapter);
                        });

                    }else{
                        // Only logged; no alert is shown and the grid keeps its previous content.
                        System.out.println("获取金币类型数据失败");
                    }


                }
            });
        }).start();
    }

}
