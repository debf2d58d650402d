/*
 * Shows one author's effects in a two-column grid with pull-to-refresh and load-more paging. The
 * author arrives as the serialized "txAuthor" extra, and its cid keys both the detail request and
 * the list request. onResume refreshes the title from the author detail and restarts paging at
 * page 1. The list loader uses the shared page counter, texiaoList and the refresh layout: a page
 * of fewer than 20 items marks the end, and a full page advances the counter. Tapping an item's
 * image opens the camera screen for that item. Tapping its photo view stores the item in texiao
 * and opens the picker, whose callback passes that item and the picked image to TXImageActivity.
 */
package cn.pritetia.taohua.TXCreator.Author;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.CreatorTXAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.TXCreator.TXCameraActivity;
import cn.pritetia.taohua.TXCreator.TXImageActivity;
import cn.pritetia.taohua.data.CreatorTX;
import cn.pritetia.taohua.data.TXAuthor;
import cn.pritetia.taohua.decoration.CreatorTXSpaceDecoration;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.Constants;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AuthorHomeActivity extends AppCompatActivity {


    private static String TAG = "TXSearchActivity";

    LinearLayout navLL;
    RelativeLayout resultRL;
    TextView emptyTV;

    RecyclerView texiaoRV;
    TextView textView;
    TextView titleTV;

    CreatorTXAdapter creatorTXAdapter;
    List<CreatorTX> texiaoList;
    RefreshLayout refreshLayout;
    CreatorTXSpaceDecoration creatorTXSpaceDecoration;

    /**
     * Next page number to request. It starts at 1 and only advances after a full page of 20 items
     * arrives.
     */
    int page = 1;
    TXAuthor txAuthor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_home);
        Intent intent = getIntent();
        if (intent != null) {
            // txAuthor supplies the cid for every request, so the later loads depend on this
            // extra.
            txAuthor = (TXAuthor) intent.getExtras().getSerializable("txAuthor");
        }
        // The picker callback is registered here in onCreate, so it is in place before any tap
        // calls PickPhotoUtils.goPhoto.
        PickPhotoUtils.initLauncher(this, new PickPhotoUtils.OnDidPickPhoto() {
            @Override
            public void onPickSuccess(Uri uri) {
                Intent intent = new Intent(AuthorHomeActivity.this, TXImageActivity.class);
                Bundle bundle = new Bundle();

                // texiao is the item saved by texiaoListClick just before the picker opened.
                bundle.putSerializable("texiao", texiao);
                bundle.putString("image_uri", uri.toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        setupUI();

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadTXAuthor();
        // Paging is reset before the initial load so that returning to the screen replaces the
        // list with page 1 rather than appending.
        refreshLayout.resetNoMoreData();
        page = 1;
        loadAuthorTexiao(0);
    }

    void setupUI(){
        ImageView backIV = findViewById(R.id.iv_back);
        backIV.setOnClickListener(view -> {
            onBackPressed();
        });

        navLL = (LinearLayout)findViewById(R.id.ll_nav);
        resultRL = (RelativeLayout)findViewById(R.id.rl_result);
        titleTV = (TextView)findViewById(R.id.tv_title);

        emptyTV = (TextView) findViewById(R.id.tv_empty);
        texiaoList = new ArrayList<>();
        texiaoRV = (RecyclerView) findViewById(R.id.rv_texiao);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(AuthorHomeActivity.this, 2);

        // The decoration gets 2.5dp edge padding and 15dp spacing, converted to pixels for the
        // current density.
        int paddingRV = DensityUtils.dpToPx(AuthorHomeActivity.this, 2.5f);
        int spaceRV = DensityUtils.dpToPx(AuthorHomeActivity.this, 15);

        // The item count passed here is 0 at this point; setSize updates it after each load so the
        // offsets match the real row count for 2 columns.
        creatorTXSpaceDecoration = new CreatorTXSpaceDecoration(paddingRV, spaceRV, texiaoList.size(), 2, false);
        texiaoRV.addItemDecoration(creatorTXSpaceDecoration);

        texiaoRV.setLayoutManager(gridLayoutManager);
        creatorTXAdapter = new CreatorTXAdapter(this, texiaoList, false);
        creatorTXAdapter.setOnSubViewClickListener(this::texiaoListClick);

        texiaoRV.setAdapter(creatorTXAdapter);

        // 刷新控件
        textView = (TextView) findViewById(R.id.tv_refresh);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.resetNoMoreData();
                page = 1;
                loadAuthorTexiao(1);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadAuthorTexiao(2);
            }
        });

        // post delays this until after layout, when navLL has a real window position and height.
        this.navLL.post(() -> {
            int[] location = new int[2];
            navLL.getLocationInWindow(location);
            int barHeight = navLL.getHeight();
            int margin = DensityUtils.dpToPx(AuthorHomeActivity.this, 10);
            // Worked example: screen height 2000px, nav top at 100px, nav height 150px and a 10dp
            // margin of 30px at 3x density give 2000 - (100 + 150 + 30) = 1720px for the result
            // area.
            int resultHeight = Constants.getScreenHeight(AuthorHomeActivity.this) - (location[1] + barHeight + margin );
            ViewGroup.LayoutParams constraintLayout = this.resultRL.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(constraintLayout);
            // The new params anchor the result area below the nav bar, and the width leaves 20dp
            // less than the screen width.
            layoutParams.topToBottom = R.id.ll_nav;

            layoutParams.width = Constants.getScreenWidth(AuthorHomeActivity.this) - DensityUtils.dpToPx(AuthorHomeActivity.this, 20);
            layoutParams.height = resultHeight;
            resultRL.setLayoutParams(layoutParams);
        });


    }

    void loadTXAuthor(){
        HttpUtils.requestUrl(AuthorHomeActivity.this, "https://creator.example/authordetail.html?cid="+txAuthor.getCid(), new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject result) {
                // Only code 200 replaces txAuthor with the server copy. The title becomes the
                // author name followed by "的特效".
                if (result.getInteger("code") == 200) {
                    txAuthor = result.getObject("data", TXAuthor.class);
                    runOnUiThread(()->{
                        titleTV.setText(txAuthor.getName() + "的特效");
                    });
                }
            }
        });
    }


    // action: 0 initial load, 1 pull-to-refresh, 2 load more
    void loadAuthorTexiao(int action) {
        // The request uses the current value of page, so each caller must set page before calling.
        HttpUtils.requestUrl(AuthorHomeActivity.this, "https://creator.example/noteauthorlist.html?cid=" + txAuthor.getCid() + "&page=" + page, new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject result) {
                Integer code = result.getInteger("code");
                // data is read before code is checked, but it is only converted on the 200 branch.
                JSONArray jsonArray = result.getJSONArray("data");
                if (code == 200) {
                    System.out.println("获取数据成功");
                    List<CreatorTX> list = jsonArray.toJavaList(CreatorTX.class);
                    runOnUiThread(() -> {
                        if (action == 1) {
                            System.out.println("下拉刷新成功");
                            refreshLayout.finishRefresh();
                            textView.setVisibility(View.VISIBLE);
                            // The refresh hint stays visible for 1000 ms. The TimerTask runs on
                            // the timer's own thread, so it cancels the timer after its single run
                            // and posts the hide back to the UI thread.
                            Timer timer = new Timer();
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    runOnUiThread(() -> {
                                        textView.setVisibility(View.GONE);
                                    });
                                }
                            };
                            timer.schedule(timerTask, 1000);
                            // Worked example: a refresh returning 12 items marks no more data and
                            // leaves page at 1. A refresh returning 20 items moves page to 2, so
                            // the next load-more asks for page 2.
                            if (list.size() < 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page += 1;
                            }
                            // The list reference is replaced, not filled. The adapter and
                            // decoration get the new list through setData and setSize below.
                            texiaoList = list;
                        } else if (action == 2) {
                            refreshLayout.finishLoadMore();
                            if (list.size() < 20) {
                                // Load-more appends to the current list. It only stops further
                                // loads when the page is short; a full page moves page forward.
                                texiaoList.addAll(list);
                                refreshLayout.finishLoadMoreWithNoMoreData();

                            } else {
                                texiaoList.addAll(list);
                                page += 1;
                            }
                        } else {
                            // The initial load uses the same paging rule as a refresh, but without
                            // the refresh indicator or the timed hint.
                            if (list.size() < 20) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                page += 1;
                            }
                            texiaoList = list;
                        }

                        // INVISIBLE keeps the empty label's space in the layout while it is
                        // hidden.
                        if (texiaoList.size() == 0) {
                            emptyTV.setVisibility(View.VISIBLE);
                        } else {
                            emptyTV.setVisibility(View.INVISIBLE);
                        }
                        creatorTXAdapter.setData(texiaoList);
                        texiaoRV.invalidate();
                        // The decoration caches the item count, so it is updated and item offsets
                        // are recomputed after each data change.
                        creatorTXSpaceDecoration.setSize(texiaoList.size());
                        texiaoRV.invalidateItemDecorations();
                    });

                } else {
                    // On failure, the indicator for the action that started the load is finished
                    // with a failure flag; the initial load has no indicator. page is unchanged,
                    // so a retry asks for the same page.
                    runOnUiThread(() -> {
                        Log.e(TAG, "code != 200");
                        if (action == 1) {
                            refreshLayout.finishRefresh(false);
                        } else if (action == 2) {
                            refreshLayout.finishLoadMore(false);
                        }
                        AlertUtils.alertAutoClose(AuthorHomeActivity.this, "网络连接失败或者是程序出错，请检查网络设置或者联系客服", 1000);

                    });

                }
            }
        });

    }

    /**
     * Holds the item chosen for the photo flow from the tap until the picker callback runs.
     */
    CreatorTX texiao;

    private void texiaoListClick(View view, int action){
        Intent intent = null;
        Bundle bundle = new Bundle();
        // The item index is read from the tapped view's tag, so the adapter must store the
        // position there as an int.
        int position = (int) view.getTag();
        CreatorTX intentTexiao = texiaoList.get(position);
        // action is a view code from the adapter: VIEW_IMAGE opens the camera screen directly.
        // VIEW_PHOTO starts the picker and leaves intent null, so the error log below also runs on
        // that path.
        if(action ==  CreatorTXAdapter.VIEW_IMAGE){
            intent = new Intent(AuthorHomeActivity.this, TXCameraActivity.class);
            bundle.putSerializable("texiao", intentTexiao);
        } else if(action == CreatorTXAdapter.VIEW_PHOTO){
            texiao = intentTexiao;
            PickPhotoUtils.goPhoto();
        }
        if(intent != null) {
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Log.e(TAG, "texiaoListClick intent is null");
        }
    }
}
