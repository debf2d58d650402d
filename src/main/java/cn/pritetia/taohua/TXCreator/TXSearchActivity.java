/*
 * Searches effects by keyword and shows the matches in a two-column grid with pull-to-refresh and
 * load-more paging. Pressing Enter in the search field shows the results panel, resets paging and
 * loads page 1; focusing the field again hides the results. Tapping a result opens the camera
 * screen, the author's home page, or a photo picker whose chosen image is sent with the tapped
 * effect to TXImageActivity. loadNoteList shares the page counter across all three load paths and
 * keeps the list, adapter and spacing decoration in step.
 */
package cn.pritetia.taohua.TXCreator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.CreatorTXAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.TXCreator.Author.AuthorHomeActivity;
import cn.pritetia.taohua.data.CreatorTX;
import cn.pritetia.taohua.data.TXAuthor;
import cn.pritetia.taohua.decoration.CreatorTXSpaceDecoration;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.DensityUtils;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.PickPhotoUtils;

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

public class TXSearchActivity extends AppCompatActivity {
    private static String TAG = "TXSearchActivity";
    LinearLayout infoLL;
    RelativeLayout resultRL;
    EditText searchET;
    TextView emptyTV;
    /**
     * Holds the effect remembered by a VIEW_PHOTO tap so the photo-pick callback can pass it on;
     * it is set only in texiaoListClick.
     */
    CreatorTX texiao;
    List<CreatorTX> texiaoList;
    RecyclerView texiaoRV;
    CreatorTXAdapter creatorTXAdapter;
    CreatorTXSpaceDecoration creatorTXSpaceDecoration;
    TextView textView;
    RefreshLayout refreshLayout;
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txsearch);

        // The pick launcher is set up here in onCreate, before setupUI wires the taps that call
        // PickPhotoUtils.goPhoto. The callback reads the texiao field instead of capturing an
        // effect.
        PickPhotoUtils.initLauncher(this, new PickPhotoUtils.OnDidPickPhoto() {
            @Override
            public void onPickSuccess(Uri uri) {
                Intent intent = new Intent(TXSearchActivity.this, TXImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("texiao", texiao);
                bundle.putString("image_uri", uri.toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        setupUI();
    }

    void setupUI() {
        infoLL = findViewById(R.id.ll_info);
        resultRL = findViewById(R.id.rl_result);
        TextView cancelTV = findViewById(R.id.tv_cancel);
        cancelTV.setOnClickListener(view -> {
            onBackPressed();
        });
        searchET = findViewById(R.id.et_search);
        searchET.requestFocus();
        searchET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the release of Enter triggers a search, so one press-and-release does not
                // search twice.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP &&
                        keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    searchET.clearFocus();
                    displayResult();
                    // a new search starts from the first page
                    refreshLayout.resetNoMoreData();
                    page = 1;
                    loadNoteList(0);
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it as usual.
                return false;
            }
        });
        searchET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Gaining focus hides the results panel. Losing focus does nothing here, because
                // the Enter handler shows the results itself after clearFocus.
                if (focus) {
                    Log.e(TAG, "onFocusChange true");
                    displayInfo();
                }
            }
        });
        emptyTV = findViewById(R.id.tv_empty);
        texiaoList = new ArrayList<>();
        texiaoRV = findViewById(R.id.rv_texiao);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        int interval = DensityUtils.dpToPx(this, 2.5f);
        int padding = DensityUtils.dpToPx(this, 15);
        // The decoration is built with the list's current size (0 here), 2 columns, 2.5dp between
        // items and 15dp of edge padding converted to pixels. loadNoteList updates its size after
        // each load.
        creatorTXSpaceDecoration = new CreatorTXSpaceDecoration(interval, padding, texiaoList.size(), 2, false);
        texiaoRV.addItemDecoration(creatorTXSpaceDecoration);
        texiaoRV.setLayoutManager(gridLayoutManager);
        creatorTXAdapter = new CreatorTXAdapter(this, texiaoList, false);
        // Taps on adapter sub-views are routed to texiaoListClick with the tapped view and a type
        // code.
        creatorTXAdapter.setOnSubViewClickListener(this::texiaoListClick);
        texiaoRV.setAdapter(creatorTXAdapter);
        textView = findViewById(R.id.tv_refresh);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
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
     * The search text is read at call time, so pull-to-refresh and load-more repeat whatever the
     * field holds now. It is URL-encoded as UTF-8, so "a b" is sent as key=a+b, followed by the
     * current page. style 0 is the Enter search, 1 is pull-to-refresh and 2 is load more.
     */
    void loadNoteList(int style) {
        String key = null;
        try {
            key = URLEncoder.encode(searchET.getText().toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch only wraps the
            // checked exception.
            throw new RuntimeException(e);
        }
        String url = "https://api.server.example/notesearchlist.html?";
        if (key != null) {
            url = "https://api.server.example/notesearchlist.html?key=" + key + "&page=" + page;
        }
        Log.e(TAG, url);
        HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (code == 200) {
                    System.out.println("获取数据成功");
                    List<CreatorTX> list = jsonArray.toJavaList(CreatorTX.class);
                    runOnUiThread(() -> {
                        if (style == 1) {
                            System.out.println("下拉刷新成功");
                            refreshLayout.finishRefresh();
                            textView.setVisibility(View.VISIBLE);
                            // The refreshed label shows for one second and is then hidden on the
                            // UI thread by a one-shot Timer that cancels itself.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    runOnUiThread(() -> {
                                        textView.setVisibility(View.GONE);
                                    });
                                }
                            }, 1000);
                            // A page under 20 items ends paging, and 20 or more advances page. For
                            // example, 45 matches load as 20 (page moves to 2), then 20 (page
                            // moves to 3), then 5 with no-more-data set.
                            if (list.size() < 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page += 1;
                            }
                            texiaoList = list;
                        } else if (style == 2) {
                            refreshLayout.finishLoadMore();
                            if (list.size() < 20) {
                                texiaoList.addAll(list);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                texiaoList.addAll(list);
                                page += 1;
                            }
                        } else {
                            if (list.size() < 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page += 1;
                            }
                            // Styles 0 and 1 replace the list reference, so the adapter and
                            // decoration below must be given the new list and its size.
                            texiaoList = list;
                        }
                        if (texiaoList.size() == 0)
                            emptyTV.setVisibility(View.VISIBLE);
                        else emptyTV.setVisibility(View.INVISIBLE);
                        creatorTXAdapter.setData(texiaoList);
                        texiaoRV.invalidate();
                        // The decoration gets the new item count, and invalidateItemDecorations
                        // makes the grid recompute its offsets with it.
                        creatorTXSpaceDecoration.setSize(texiaoList.size());
                        texiaoRV.invalidateItemDecorations();
                    });
                    return;
                }
                runOnUiThread(() -> {
                    Log.e(TAG, "code != 200");
                    // Failure closes any open refresh or load-more animation as unsuccessful. page
                    // is left unchanged, so a retry requests the same page.
                    if (style == 1) {
                        refreshLayout.finishRefresh(false);
                    } else if (style == 2) {
                        refreshLayout.finishLoadMore(false);
                    }
                    AlertUtils.alertAutoClose(TXSearchActivity.this, "网络连接失败或者是程序出错，请检查网络设置或者联系客服", 1000);
                });
            }
        });
    }

    void displayInfo() {
        resultRL.setVisibility(View.INVISIBLE);
    }

    void displayResult() {
        resultRL.setVisibility(View.VISIBLE);
    }

    private void texiaoListClick(View view, int type) {
        Bundle bundle = new Bundle();
        // The view tag holds the item's position in texiaoList and is cast straight to int.
        int position = (int) view.getTag();
        CreatorTX texiao = texiaoList.get(position);
        Intent intent = null;
        if (type == CreatorTXAdapter.VIEW_IMAGE) {
            intent = new Intent(this, TXCameraActivity.class);
            bundle.putSerializable("texiao", texiao);

        } else if (type == CreatorTXAdapter.VIEW_AUTHOR) {
            intent = new Intent(this, AuthorHomeActivity.class);
            // The author screen is given a new TXAuthor that carries only the effect's cid.
            TXAuthor txAuthor = new TXAuthor();
            txAuthor.setCid(texiao.getCid());
            bundle.putSerializable("txAuthor", txAuthor);

        } else if (type == CreatorTXAdapter.VIEW_PHOTO) {
            // A photo tap creates no intent. It stores the effect for the pick callback set up in
            // onCreate and opens the picker, so the null-intent log below also runs on this path.
            this.texiao = texiao;
            PickPhotoUtils.goPhoto();
        }

        if (intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Log.e(TAG, "texiaoListClick intent is null");
        }
    }
}
