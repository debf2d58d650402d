/*
 * Shows the author's cash-out history as a paged single-column list. onStart resets paging and
 * loads page 1, pull-to-refresh reloads page 1, and pull-up appends the next page, all through
 * loadNoteList. Its style argument (0 initial, 1 refresh, 2 load more) decides whether results
 * replace or extend cashHistoryList and which refresh-layout state is closed. The page field is
 * shared by all three paths and on success advances only when a full page comes back.
 */
package cn.pritetia.taohua.TXCreator.Author;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.AuthorCashHisAdapter;
import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.ACashHistory;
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

public class AuthorCashHisActivity extends BasicActivity {

    List<ACashHistory> cashHistoryList;
    RecyclerView cashHisRV;
    AuthorCashHisAdapter cashHisAdapter;
    TextView textView;
    TextView emptyTV;
    RefreshLayout refreshLayout;
    /**
     * Next page number to request. It is reset to 1 before any replacing load and incremented only
     * after a response of 20 or more items.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_cash_his);

        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the list is reloaded from the first page
        refreshLayout.resetNoMoreData();
        page = 1;
        loadNoteList(0);
    }

    void setupUI() {
        emptyTV = findViewById(R.id.tv_empty);
        cashHistoryList = new ArrayList<>();
        cashHisRV = findViewById(R.id.rv_texiao);
        // A GridLayoutManager with one span gives a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        cashHisRV.setLayoutManager(gridLayoutManager);
        cashHisAdapter = new AuthorCashHisAdapter(this, cashHistoryList);
        cashHisRV.setAdapter(cashHisAdapter);
        textView = findViewById(R.id.tv_refresh);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the no-more-data flag first lets pull-up load again after an earlier
                // short page ended the list.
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

    /**
     * The request uses the page value at call time, so callers set page before calling; style only
     * changes how the response is applied.
     */
    void loadNoteList(int style) {
        HttpUtils.requestUrl(this,"https://api.server.example/cashlist.html?token=" + token + "&page=" + page, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                // data is read before code is checked, but it is converted to ACashHistory objects
                // only when code is 200.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (code == 200) {
                    System.out.println("获取数据成功");
                    List<ACashHistory> list = jsonArray.toJavaList(ACashHistory.class);
                    runOnUiThread(() -> {
                        if (style == 1) {
                            System.out.println("下拉刷新成功");
                            refreshLayout.finishRefresh();
                            textView.setVisibility(View.VISIBLE);
                            // After a pull refresh, tv_refresh shows for one second. The Timer
                            // task then hides it on the UI thread and cancels its own Timer so the
                            // background thread ends.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(() -> {
                                        textView.setVisibility(View.GONE);
                                    });
                                    timer.cancel();
                                }
                            }, 1000);
                            // Fewer than 20 items is taken as the last page. For example, page 1
                            // returns 20 and page becomes 2; a load more then returns 7, which are
                            // appended for 27 rows, no-more-data is set, and page stays 2.
                            if (list.size() < 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page += 1;
                            }
                            cashHistoryList = list;
                        } else if (style == 2) {
                            refreshLayout.finishLoadMore();
                            if (list.size() < 20) {
                                cashHistoryList.addAll(list);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                cashHistoryList.addAll(list);
                                page += 1;
                            }
                        } else {
                            if (list.size() < 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page += 1;
                            }
                            cashHistoryList = list;
                        }
                        // INVISIBLE rather than GONE keeps the empty label's space in the layout.
                        if (cashHistoryList.size() == 0)
                            emptyTV.setVisibility(View.VISIBLE);
                        else emptyTV.setVisibility(View.INVISIBLE);
                        // The adapter is handed the list again because styles 0 and 1 replace the
                        // cashHistoryList reference rather than changing the list the adapter was
                        // built with.
                        cashHisAdapter.setData(cashHistoryList);
                        cashHisRV.invalidate();
                    });
                    return;
                }
                // On a non-200 code, an open refresh or load-more animation is closed as failed.
                // An initial load (style 0) has none open, so it only shows the alert.
                runOnUiThread(() -> {
                    Log.e(TAG, "code != 200");
                    if (style == 1) {
                        refreshLayout.finishRefresh(false);
                    } else if (style == 2) {
                        refreshLayout.finishLoadMore(false);
                    }
                    AlertUtils.alertAutoClose(AuthorCashHisActivity.this, "网络连接失败或者是程序出错，请检查网络设置或者联系客服", 1000);
                });
            }
        });
    }
}
