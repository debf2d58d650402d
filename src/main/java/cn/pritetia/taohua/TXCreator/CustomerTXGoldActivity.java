/*
 * Shows a paged list of TXGold records fetched from a remote endpoint in a single-column
 * RecyclerView, with pull-to-refresh and load-more handled by a smart refresh layout. Every load
 * goes through loadNoteList. It builds a URL from the inherited token and the shared page counter,
 * parses the JSON data array, and on the UI thread either replaces or extends texiaoList before
 * passing it to the adapter. The page counter is the state shared across loads. onStart and
 * pull-to-refresh reset it to 1, and it advances only after a response returns a full page of 20
 * items.
 */
package cn.pritetia.taohua.TXCreator;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.CustomerTXGoldAdapter;
import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.TXGold;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONArray;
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

public class CustomerTXGoldActivity extends BasicActivity {

    RecyclerView texiaoRV;
    RefreshLayout refreshLayout;
    List<TXGold> texiaoList;
    CustomerTXGoldAdapter creatorTXAdapter;
    TextView emptyTV, textView;
    /**
     * Next page number to request. It starts at 1 and is incremented only after a full page of 20
     * items arrives, so a short page leaves it pointing at the same page.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_txgold);
        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, from the first page.
        page = 1;
        // Clears a no-more-data state left by an earlier short page, so load-more works again
        // after the reset.
        refreshLayout.resetNoMoreData();
        loadNoteList(0);
    }

    void setupUI() {
        emptyTV = findViewById(R.id.tv_empty);
        texiaoList = new ArrayList<>();
        texiaoRV = findViewById(R.id.rv_texiao);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        texiaoRV.setLayoutManager(gridLayoutManager);
        // The adapter starts with the empty list; later loads pass whichever list is current
        // through setData.
        creatorTXAdapter = new CustomerTXGoldAdapter(this, texiaoList);
        texiaoRV.setAdapter(creatorTXAdapter);
        textView = findViewById(R.id.tv_refresh);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The reset comes first so the footer can load again when a refresh follows a list
                // that was already exhausted.
                refreshLayout.resetNoMoreData();
                page = 1;
                loadNoteList(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNoteList(2);
            }
        });
    }

    // style: 0 = initial load, 1 = pull to refresh, 2 = load more
    void loadNoteList(int style) {
        // The page value is read when the URL is built, so a page++ from a response that has not
        // yet arrived does not change this request.
        String url = "https://api.example/notegoldlist.html?token=" + token + "&page=" + page;
        HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (code == 200) {
                    System.out.println("获取数据成功");
                    // Converts each element of the data array into a TXGold. With 20 as the page
                    // size, a returned list shorter than 20 marks the last page.
                    List<TXGold> list = jsonArray.toJavaList(TXGold.class);
                    runOnUiThread(()->{
                        if (style == 1) {
                            System.out.println("下拉刷新成功");
                            refreshLayout.finishRefresh();
                            textView.setVisibility(View.VISIBLE);
                            // A one-shot Timer hides the refresh notice after 1000 ms. The task
                            // cancels its own timer and posts the hide back to the UI thread
                            // because a TimerTask runs on the timer's background thread.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    runOnUiThread(()->{
                                        textView.setVisibility(View.GONE);
                                    });
                                }
                            }, 1000);
                            if (list.size() < 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page++;
                            }
                            // Refresh replaces the list reference instead of appending, so page 1
                            // becomes the whole list, and later load-more calls append to this new
                            // list.
                            texiaoList = list;
                        } else if (style == 2) {
                            refreshLayout.finishLoadMore();
                            // Example: with page at 3, a response of 12 items is appended, page
                            // stays 3 and the footer shows no more data; a response of 20 items is
                            // appended and page becomes 4.
                            if (list.size() < 20) {
                                texiaoList.addAll(list);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                texiaoList.addAll(list);
                                page++;
                            }
                        } else {
                            // The initial load from onStart follows the refresh rules without the
                            // header and notice handling.
                            if (list.size() < 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page++;
                            }
                            texiaoList = list;
                        }
                        // The empty notice depends on the merged list, so an empty first page
                        // shows it while an empty load-more page keeps earlier items visible.
                        if (texiaoList.size() == 0) {
                            emptyTV.setVisibility(View.VISIBLE);
                        } else {
                            emptyTV.setVisibility(View.INVISIBLE);
                        }
                        creatorTXAdapter.setData(texiaoList);
                        texiaoRV.invalidate();
                    });
                } else {
                    runOnUiThread(()->{
                        Log.e(TAG, "code != 200");
                        // Only the refresh and load-more indicators are closed as failed; the
                        // initial load starts no indicator here.
                        if (style == 1) {
                            refreshLayout.finishRefresh(false);
                        } else if (style == 2) {
                            refreshLayout.finishLoadMore(false);
                        }
                        AlertUtils.alertAutoClose(CustomerTXGoldActivity.this, "网络连接失败或者是程序出错，请检查网络设置或者联系客服", 1000);
                    });
                }
            }
        });
    }
}
