/*
 * Shows a searchable, paged, single-column list of authors fetched from a web endpoint, and opens
 * an author's home page when a row is tapped. Every load goes through loadNoteList, whose style
 * argument picks the mode: 0 restarts from page one, 1 is a pull-to-refresh and 2 appends the next
 * page on load-more. The fields page and authorList and the refresh layout's no-more-data flag are
 * shared by these calls, and only a full page of 20 results advances page. Focusing the search box
 * hides the result area and shows the cancel button, while Enter or cancel shows the results again
 * and reloads.
 */
package cn.pritetia.taohua.TXCreator.Author;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.BaseRecyclerAdapter;
import cn.pritetia.taohua.Adapter.TXAuthorAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.TXAuthor;
import cn.pritetia.taohua.decoration.CreatorTXSpaceDecoration;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AuthorListActivity extends AppCompatActivity {

    // UI
    RefreshLayout refreshLayout;
    LinearLayout infoLL;
    RecyclerView authorRV;
    TextView emptyTV, textView, cancelTV;
    EditText searchET;
    RelativeLayout resultRL;
    CreatorTXSpaceDecoration creatorTXSpaceDecoration;

    // data
    List<TXAuthor> authorList;
    TXAuthorAdapter authorAdapter;
    /**
     * Next page number to request. It starts at 1, is reset to 1 before styles 0 and 1, and grows
     * by one only after a response returns at least 20 items.
     */
    int page = 1;
    private static String TAG = "AuthorListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_list);
        setupUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page one every time the activity comes back to the foreground, so returning
        // from an author's page refreshes the list with the current search text.
        loadNoteList(0);
    }

    void setupUI() {
        infoLL = findViewById(R.id.ll_info);
        resultRL = findViewById(R.id.rl_result);
        ImageView backIV = findViewById(R.id.iv_back);
        backIV.setOnClickListener(v -> {
            onBackPressed();
        });
        cancelTV = findViewById(R.id.tv_cancel);
        // Cancel clears the text before reloading, so the request is made with an empty key. It
        // then hides itself and drops focus, which makes the focus listener hide the soft
        // keyboard.
        cancelTV.setOnClickListener(v -> {
            displayResult();
            searchET.setText("");
            loadNoteList(0);
            cancelTV.setVisibility(View.INVISIBLE);
            searchET.clearFocus();
        });
        searchET = findViewById(R.id.et_search);
        searchET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 当前事件为按键,并是松开按键
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Acting only on ACTION_UP means one Enter press triggers a single load
                    // instead of one for the key-down and one for the key-up.
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_ENTER:
                        {
                            // Clearing focus first fires the focus listener, which hides the
                            // keyboard, before the result area is shown and page one is fetched
                            // for the typed key.
                            searchET.clearFocus();
                            displayResult();
                            loadNoteList(0);
                            break;
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still applies
                // its own handling of the key.
                return false;
            }
        });
        searchET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes are the only switch into the search state (cancel visible, results
                // hidden). The cancel button is hidden again only by its own click.
                if(hasFocus){
                    Log.e(TAG, "onFocusChange true");
                    // 显示取消按钮
                    cancelTV.setVisibility(View.VISIBLE);
                    // 隐藏结果展示区
                    displayInfo();
                }else{
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // 作者列表
        emptyTV = findViewById(R.id.tv_empty);
        authorList = new ArrayList<>();
        authorRV = findViewById(R.id.rv_author);
        // A grid with a span count of 1 lays the authors out as a single-column list.
        GridLayoutManager manager = new GridLayoutManager(AuthorListActivity.this, 1);
        authorRV.setLayoutManager(manager);

        authorAdapter = new TXAuthorAdapter(AuthorListActivity.this, authorList);
        authorAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(AuthorListActivity.this, AuthorHomeActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes the field authorList, which is always the list last given
                // to the adapter.
                bundle.putSerializable("txAuthor", authorList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        authorRV.setAdapter(authorAdapter);
        textView = findViewById(R.id.tv_refresh);
        // 下拉刷新 上啦加载
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // The refresh listener resets page and the no-more-data flag itself, because loadNoteList
        // performs that reset only for style 0.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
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
     * Requests one page of authors for the current search text and page. On code 200 it updates
     * the list on the UI thread, where styles 0 and 1 replace the list and style 2 appends to it.
     * Any other code ends the pending refresh or load-more as failed and shows an alert that
     * closes after one second.
     */
    void loadNoteList(int style) {
        // 重新加载时从第一页开始
        if (style == 0) {
            page = 1;
            refreshLayout.resetNoMoreData();
        }
        String key = null;
        try {
            // Encodes the search text as UTF-8 so that spaces and non-ASCII characters survive in
            // the query string. UTF-8 is always supported, so the catch only turns the checked
            // exception into an unchecked one.
            key = URLEncoder.encode(searchET.getText().toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        String url = "https://api.example/authorlist.html?";
        if (key != null) {
            url = "https://api.example/authorlist.html?key=" + key + "&&page=" + page;
        }
        Log.e(TAG, url);
        HttpUtils.requestUrl(AuthorListActivity.this, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject returnData) {
                Integer code = returnData.getInteger("code");
                JSONArray data = returnData.getJSONArray("data");
                if (code == 200){
                    System.out.println("获取数据成功");
                    // The items are converted to TXAuthor objects before posting to the UI thread,
                    // so only the list swap and the view updates run there.
                    List<TXAuthor> pageAuthors = data.toJavaList(TXAuthor.class);
                    runOnUiThread(()->{
                        // 下拉刷新
                        if (style == 1){
                            System.out.println("下拉刷新成功");
                            refreshLayout.finishRefresh();
                            // finishRefresh传入false表示刷新失败
                            textView.setVisibility(View.VISIBLE);
                            // 1s 之后消失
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
                            // A page shorter than 20 is treated as the last one. For example, 20
                            // items move page from 1 to 2 for the next load-more, while 7 items
                            // leave page at 1 and mark that there is no more data.
                            if (pageAuthors.size() < 20){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page += 1;
                            }
                            // Refresh replaces the list reference instead of clearing the old
                            // list, so later load-more appends go into this new list.
                            authorList = pageAuthors;
                        } else if (style == 2){
                            // 上拉加载
                            refreshLayout.finishLoadMore();
                            if (pageAuthors.size() < 20){
                                authorList.addAll(pageAuthors);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                authorList.addAll(pageAuthors);
                                page += 1;
                            }
                        } else {
                            if (pageAuthors.size() < 20){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page += 1;
                            }
                            authorList = pageAuthors;
                        }
                        // The empty label is checked against the whole list, so an empty load-more
                        // page does not show it when earlier pages had items.
                        if (authorList.size() == 0){
                            emptyTV.setVisibility(View.VISIBLE);
                        }else {
                            emptyTV.setVisibility(View.INVISIBLE);
                        }
                        authorAdapter.setData(authorList);
                        authorRV.invalidate();
                    });
                } else {
                    runOnUiThread(()->{
                        Log.e(TAG, "code != 200");
                        // Only the gesture that started the load is ended as failed. Style 0 has
                        // no indicator to finish.
                        if (style == 1) {
                            refreshLayout.finishRefresh(false);
                        } else if (style == 2) {
                            refreshLayout.finishLoadMore(false);
                        }
                        AlertUtils.alertAutoClose(AuthorListActivity.this, "网络连接失败或者是程序出错，请检查网络设置或者联系客服", 1000);
                    });
                }
            }
        });
    }
    void displayInfo(){
        // INVISIBLE hides the result area but keeps its layout space.
        resultRL.setVisibility(View.INVISIBLE);
    }
    void displayResult(){
        resultRL.setVisibility(View.VISIBLE);
    }
}
