/*
 * Shows a paged list of gold-usage records fetched from a URL passed in the launching intent, with
 * pull-to-refresh and load-more gestures. onStart reads the saved token and, when both token and
 * URL are present, rewinds paging and calls loadData with type 0; the refresh listener passes type
 * 1 and the load-more listener type 2. loadData builds the request from the shared page counter
 * and parses the JSON reply off the main thread. On the UI thread it then replaces or extends
 * datalist, advances page and hands the list to the adapter. A page of fewer than 20 items marks
 * the end of data, and an empty result shows an overlay label built by setEmpty.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.GoldUseAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.GoldUseInfo;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.Constants;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GoldUseList extends AppCompatActivity {


    /**
     * Pull-to-refresh container; its refresh and load-more callbacks drive loadData, and the
     * response handler closes them with finishRefresh or finishLoadMore.
     */
    RefreshLayout refreshLayout = null;
    /**
     * Rows handed to the adapter: replaced by a new list on an initial load or a refresh, appended
     * to on load-more.
     */
    List<GoldUseInfo> datalist = new ArrayList<>();
    RecyclerView recyclerView = null;
    GoldUseAdapter adapter = null;
    /**
     * Next page to request, starting at 1. It is incremented only after a full page of 20 items
     * arrives, so a short page leaves it unchanged and also ends load-more.
     */
    int page = 1;
    /**
     * Taken from the intent extra "url"; while it is null, onStart loads nothing.
     */
    String url = null;
    /**
     * Label shown for about one second after a successful pull-to-refresh.
     */
    TextView textView = null;
    SharedPreferences settings = null;
    String token = null;
    /**
     * Overlay label created lazily by setEmpty; it stays null until the first empty result.
     */
    TextView emptyView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_use_list);
        setupUI();
        System.out.println("=========LOAD");
    }


    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("======START");
        // The token is re-read each time the activity becomes visible, defaulting to an empty
        // string so that a missing entry skips loading.
        settings = getSharedPreferences("SETTING_Infos", 0);
        token = settings.getString("token","");
        if(token!=null && !token.equals("")){
            url = getIntent().getStringExtra("url");
            if(url !=null){
                // Clearing the end-of-data flag and rewinding page on every start means returning
                // to the screen reloads from page 1 instead of continuing where load-more stopped.
                refreshLayout.resetNoMoreData();
                page = 1;
                loadData(url,0);
            }
        }

    }

    /**
     * Wires the refresh layout, list and adapter; it runs in onCreate, before onStart and the
     * callbacks use refreshLayout, adapter and textView.
     */
    private void setupUI(){
        //刷新效果
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh clears the end-of-data flag and rewinds to page 1, so its result
                // replaces the list.
                refreshLayout.resetNoMoreData();
                page = 1;
                loadData(url,1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current page, which was already advanced after the last full
                // page arrived.
                loadData(url,2);
            }
        });
        recyclerView = findViewById(R.id.goldUseRV);
        adapter = new GoldUseAdapter(GoldUseList.this,datalist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GoldUseList.this);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
        textView = findViewById(R.id.refreshTV);
    }


    /**
     * type names the caller: 0 for the start-up load, 1 for pull-to-refresh and 2 for load-more.
     * It decides which indicator is closed and whether results replace or extend datalist.
     */
    private void loadData(String url,int type){
        System.out.println("加载数据");
        System.out.println("======================="+page);
        new Thread(()->{
            // page is read when the worker thread runs, not when loadData is called. Example: with
            // page at 3, the query carries the token and page=3.
            String requestURL = url+"?token="+token+"&page="+ page;
            System.out.println(url+"?page="+page);
            OkHttpClient client = new OkHttpClient();
            Request getRequest = new Request.Builder().url(requestURL).get().build();
            Call call = client.newCall(getRequest);
            // enqueue runs the callback on an OkHttp background thread, so every view change below
            // goes through runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    System.out.println(e.toString());
                    showLoadError(type);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                    if(response.code()!=200){
                        AlertUtils.alertError(GoldUseList.this);
                        response.close();
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(response.body().string());
                    System.out.println(jsonObject);
                    Integer code = jsonObject.getInteger("code");
                    JSONArray array = jsonObject.getJSONArray("data");
                    // code is the application status inside the JSON body, separate from the HTTP
                    // status checked above.
                    if(code==200){
                        System.out.println("获取数据成功");
                        List<GoldUseInfo> list = array.toJavaList(GoldUseInfo.class);
                        runOnUiThread(()->{
                            // Pull-to-refresh: close the indicator, flash the refresh label, then
                            // apply the same size rules as the start-up load.
                            if(type==1){//下拉刷新
                                System.out.println("下拉刷新成功");
                                refreshLayout.finishRefresh();
                                textView.setVisibility(View.VISIBLE);
                                // The timer fires once after 1000 ms, cancels itself and hides the
                                // label again on the UI thread.
                                java.util.Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        runOnUiThread(()->{
                                            textView.setVisibility(View.GONE);
                                        });
                                    }
                                },1000);
                                // Example: 20 items raise page to 2 and keep load-more open; 7
                                // items mark no more data; 0 items show the empty label.
                                if(list.size()==0){
                                    setEmpty();
                                }else if(list.size()<20){
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }else{
                                    ++page;
                                }
                                datalist = list;
                            }else if(type==2){
                                refreshLayout.finishLoadMore();
                                if (list.size() == 0) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else if (list.size() < 20) {
                                    datalist.addAll(list);
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    datalist.addAll(list);
                                    ++page;
                                }
                            }else{
                                // Start-up load (type 0) follows the refresh rules but has no
                                // indicator or label to close.
                                if(list.size()==0){
                                    setEmpty();
                                }else if(list.size()<20){
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }else{
                                    ++page;
                                }
                                datalist = list;
                            }
                            // Only hiding happens here; the empty branches above show the label,
                            // so a later non-empty result clears an earlier empty state.
                            if(emptyView!=null && !datalist.isEmpty()){
                                emptyView.setVisibility(View.GONE);
                            }
                            // The adapter gets datalist, which may be a new list object after a
                            // refresh or the start-up load.
                            adapter.setData(datalist);
                            recyclerView.invalidate();
                        });


                    }else{
                        System.out.println("获取金币类型数据失败");
                        showLoadError(type);
                    }


                }
            });
        }).start();
    }

    /**
     * Closes whichever indicator the caller opened, passing false as the success flag, then shows
     * a generic alert. Type 0 gets only the alert.
     */
    private void showLoadError(int type){
        runOnUiThread(()->{
            if(type==1){
                refreshLayout.finishRefresh(false);
            }else if(type==2){
                refreshLayout.finishLoadMore(false);
            }
            AlertUtils.alertError(GoldUseList.this);
        });
    }

    /**
     * Lays a screen-sized, centred label over the activity content. The label is added once and
     * shown again on later runs.
     */
    private void setEmpty(){
        if(emptyView!=null){
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        TextView textView = new TextView(GoldUseList.this);
        textView.setText("暂无使用记录");
        textView.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
        // Screen width and height make the label cover the whole content area.
        Integer width = Constants.getScreenWidth(GoldUseList.this);
        Integer height = Constants.getScreenHeight(GoldUseList.this);
        addContentView(textView,new ViewGroup.LayoutParams(width,height));
        emptyView = textView;
    }





}
