/*
 * Shows a paged list of past purchases fetched from a remote endpoint, with pull-to-refresh and
 * load-more. onStart and the two refresh listeners all call loadData with a mode: 0 for the
 * initial load, 1 for pull refresh and 2 for load more. On code 200, loadData updates datalist and
 * page on the UI thread and hands the list to the adapter. page advances only when a full page of
 * 20 rows arrives, and a shorter page marks the end. An empty first page shows a full-screen
 * message that setEmpty builds on demand.
 */
package cn.pritetia.taohua.customer;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.QuickAdapter;
import cn.pritetia.taohua.Adapter.QuickViewHolder;
import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.HisMango;
import cn.pritetia.taohua.data.RequestDataArray;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HistoryMangoActivity extends BasicActivity {

    RefreshLayout refreshLayout=null;
    /**
     * 1-based page to request next. It is reset to 1 on start and on pull refresh, and is
     * incremented after each full page.
     */
    int page=1;

    //提示
    private TextView textView;
    private List<HisMango>datalist=new ArrayList<>();
    private RecyclerView hisMangoRV =null;
    private QuickAdapter<HisMango> hisMangoAdapter=null;
    private TextView emptyTV=null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_mango);
        setupUI();
    }

    @Override
    protected void onStart(){
        super.onStart();
        if(!token.equals("")){
            // Clears any earlier no-more-data state so load-more works again after the list is
            // restarted from page 1.
            refreshLayout.resetNoMoreData();
            page=1;
            loadData(0);
        }
    }

    private void setupUI(){
        //下拉刷新
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.resetNoMoreData();
                page=1;
                loadData(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Reuses the current page, which was already advanced after the last full page.
                loadData(2);
            }
        });
        //提示
        textView = (TextView)findViewById(R.id.textView);

        // Until the first successful load replaces datalist, the list shows one row bound from a
        // blank HisMango.
        datalist.add(new HisMango());
        hisMangoAdapter =new QuickAdapter<HisMango>(this,datalist,R.layout.his_berry_list_item){
            @Override
            protected void convert(Context mContext, QuickViewHolder holder, HisMango item, int position) {
                holder.setText(R.id.berryTV,item.getMtid());
                // Whole prices drop the decimal part: 12.5 shows "¥ 12.5", while 12.0 shows "¥
                // 12".
                float price=item.getPrice();
                int price_int=(int)price;
                if ((price-price_int)!=0){
                    holder.setText(R.id.priceTV,"¥ "+price);
                }else {
                    holder.setText(R.id.priceTV,"¥ "+price_int);
                }
                // For an mpid other than 2 or 3, payment stays null, which setText ignores.
                String payment=null;
                if (item.getMpid()==2){
                    payment="支付宝支付";
                }
                if (item.getMpid()==3){
                    payment="微信支付";
                }
                holder.setText(R.id.payTV,payment);
                holder.setText(R.id.addtimeTV,item.getAddtime());
                holder.setText(R.id.berryEndTV,item.getMangoEnd());
            }
        };

        hisMangoRV =(RecyclerView)findViewById(R.id.rv_history);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        hisMangoRV.setLayoutManager(linearLayoutManager);

        hisMangoRV.setAdapter(hisMangoAdapter);

        //刷新

        textView = (TextView)findViewById(R.id.refreshTV);


    }

    void loadData(int type){
        //加载数据
        HttpUtils.requestUrl(this, "https://api.shop.example/mangolist.html?token="+token+"&page="+page, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                RequestDataArray data=response.toJavaObject(RequestDataArray.class);
                // Only code 200 changes the list. Any other code leaves the list as it is and only
                // ends the refresh indicators.
                if (data.getCode()==200){
                    // Decodes the data array into HisMango rows. It is done before switching
                    // threads so that the UI block only applies the result.
                    List<HisMango> temp = data.getData().toJavaList(HisMango.class);
                    HistoryMangoActivity.this.runOnUiThread(()->{
                        if(type==1){
                            System.out.println("下拉刷新成功");
                            refreshLayout.finishRefresh();
                            // textView here is the refreshTV view, because setupUI assigns that
                            // one last.
                            textView.setVisibility(View.VISIBLE);
                            // The Timer runs on its own thread, so the hide is posted back with
                            // runOnUiThread. cancel ends the timer after its single run 1000 ms
                            // later.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    HistoryMangoActivity.this.runOnUiThread(() -> textView.setVisibility(View.GONE));
                                }
                            }, 1000);
                            // With 20 rows, page goes from 1 to 2 for the next load-more. With 7
                            // rows, the footer shows no more data and page stays at 1. An empty
                            // result shows the empty message.
                            if (temp.size()==0){
                                setEmpty();
                            }else{
                                if(temp.size()<20){
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }else{
                                    page++;
                                }
                            }
                            // Refresh replaces the list reference. Later load-more calls append to
                            // this same list object.
                            datalist=temp;
                        }else if(type==2){
                            refreshLayout.finishLoadMore();
                            // An empty page ends paging and leaves the list as it was.
                            if (temp.size()==0){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }else{
                                if(temp.size()<20){
                                    datalist.addAll(temp);
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }else{
                                    datalist.addAll(temp);
                                    page++;
                                }
                            }
                        }else{
                            // The initial load follows the refresh rules, but has no refresh
                            // indicator or hint to handle.
                            if (temp.size()==0){
                                setEmpty();
                            }else{
                                if(temp.size()<20){
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }else{
                                    page++;
                                }
                            }
                            datalist=temp;
                        }

                        // Every successful mode hands the whole datalist to the adapter, so
                        // appended pages are included.
                        hisMangoAdapter.replaceAll(datalist);
                        hisMangoRV.invalidate();
                        // emptyTV exists only after setEmpty has run once. It is hidden again as
                        // soon as rows are present.
                        if(emptyTV!=null && datalist.size()>0){
                            emptyTV.setVisibility(View.GONE);
                        }
                    });
                }else{
                    HistoryMangoActivity.this.runOnUiThread(()->{
                        // A failed response finishes the active indicator with a failure flag.
                        // Mode 0 has no indicator to finish.
                        if(type==1){
                            refreshLayout.finishRefresh(false);
                        }else if(type==2){
                            refreshLayout.finishLoadMore(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the message view on the first call only, and later calls just show it again. It is
     * added with addContentView at full screen width and height, so it lies over the existing
     * content.
     */
    private void setEmpty(){
        if(emptyTV!=null){
            emptyTV.setVisibility(View.VISIBLE);
            return;
        }
        TextView tv = new TextView(this);
        emptyTV=tv;
        tv.setText("暂无购买记录");
        tv.setGravity(Gravity.CENTER);
        Integer width=Constants.getScreenWidth(this);
        Integer height=Constants.getScreenHeight(this);
        addContentView(tv, new ViewGroup.LayoutParams(width,height));
    }

}
