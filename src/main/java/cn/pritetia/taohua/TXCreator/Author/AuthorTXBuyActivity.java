/*
 * Shows the author's list of records, fetched page by page from the server, in a one-column grid
 * with pull-to-refresh and load-more. loadNoteList is the single loader. onStart and the refresh
 * listener reset page to 1 before calling it, while load-more keeps the current page. Its style
 * argument (0 first load, 1 refresh, 2 load more) decides whether results replace or extend
 * texiaoList and which refresh-layout animation is finished. A response with fewer than 20 items
 * marks the end of the data, and a full page advances page so the next load-more asks for the
 * following one.
 */
package cn.pritetia.taohua.TXCreator.Author;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.AuthorTXBuyAdapter;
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

public class AuthorTXBuyActivity extends BasicActivity {

    TextView emptyTV;
    List<TXGold> texiaoList;
    AuthorTXBuyAdapter creatorTXAdapter;
    RecyclerView texiaoRV;
    TextView textView;
    RefreshLayout refreshLayout;

    /**
     * Next page number to request. It only moves forward after a response with 20 or more items,
     * so a short page leaves it unchanged.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_txbuy);
        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every return to the screen. Style 0 replaces the list instead of appending,
        // so it starts again from the first page.
        refreshLayout.resetNoMoreData();
        page = 1;
        loadNoteList(0);
    }

    void setupUI() {

        emptyTV = findViewById(R.id.tv_empty);

        texiaoList = new ArrayList<>();

        texiaoRV = findViewById(R.id.rv_texiao);

        // A span count of 1 makes the grid lay the items out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        texiaoRV.setLayoutManager(gridLayoutManager);
        // The adapter starts with the same empty list. Later results reach it through setData,
        // because texiaoList may be swapped for a new list object.
        creatorTXAdapter = new AuthorTXBuyAdapter(this, texiaoList);
        texiaoRV.setAdapter(creatorTXAdapter);

        /**
         * 下拉刷新
         */
        textView = findViewById(R.id.tv_refresh);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the no-more-data flag lets load-more work again after an earlier short
                // page ended the list.
                refreshLayout.resetNoMoreData();
                page = 1;
                loadNoteList(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNoteList(2);
            }
        });
    }

    /**
     * Requests the current page, then merges the result into texiaoList on the UI thread according
     * to style. Example with 45 items on the server: the first load gets 20 and page becomes 2; a
     * load-more gets 20 and page becomes 3; the next load-more gets 5, which are appended, and
     * further loading is shut off.
     */
    void loadNoteList(int style) {
        HttpUtils.requestUrl(this, "https://api.example/notegoldauthorlist.html" + "?token=" + token + "&page=" + page, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                JSONArray ordersJSON = jsonObject.getJSONArray("data");
                if (code == 200) {
                    System.out.println("获取数据成功");

                    // Parsing happens on the callback's thread. Only the view and list updates are
                    // posted to the UI thread below.
                    List<TXGold> texiaoGoldlist = ordersJSON.toJavaList(TXGold.class);

                    runOnUiThread(() -> {

                        if (style == 1) {
                            System.out.println("下拉刷新成功");
                            refreshLayout.finishRefresh();

                            textView.setVisibility(View.VISIBLE);
                            // Shows the refresh notice for one second. The task hides it through
                            // runOnUiThread because a TimerTask runs on the timer's own thread,
                            // then cancels the timer so that thread ends.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(() -> textView.setVisibility(View.GONE));
                                    timer.cancel();
                                }
                            }, 1000);
                            if (texiaoGoldlist.size() < 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page++;
                            }
                            // A refresh replaces the list instead of appending, so afterwards it
                            // holds only the first page.
                            texiaoList = texiaoGoldlist;
                        } else if (style == 2) {
                            refreshLayout.finishLoadMore();

                            if (texiaoGoldlist.size() < 20) {
                                texiaoList.addAll(texiaoGoldlist);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                texiaoList.addAll(texiaoGoldlist);
                                page++;
                            }
                        } else {

                            if (texiaoGoldlist.size() < 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page++;
                            }
                            texiaoList = texiaoGoldlist;
                        }

                        // An empty result on a refresh or first load shows the empty notice.
                        // INVISIBLE keeps the notice's space in the layout.
                        if (texiaoList.size() == 0) {
                            emptyTV.setVisibility(View.VISIBLE);
                        } else {
                            emptyTV.setVisibility(View.INVISIBLE);
                        }
                        creatorTXAdapter.setData(texiaoList);
                        texiaoRV.invalidate();

                    });

                } else {
                    runOnUiThread(() -> {
                        Log.e(TAG, "code != 200");
                        // Style 0 started no refresh or load-more animation, so only the other two
                        // styles need finishing, and they are marked as failed.
                        if (style == 1) {
                            refreshLayout.finishRefresh(false);
                        } else if (style == 2) {
                            refreshLayout.finishLoadMore(false);
                        }
                        AlertUtils.alertAutoClose(AuthorTXBuyActivity.this, "网络连接失败或者是程序出错，请检查网络设置或者联系客服", 1000);
                    });

                }

            }
        });
    }

}
