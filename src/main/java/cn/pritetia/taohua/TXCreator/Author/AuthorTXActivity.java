/*
 * Shows the effects listed for the current token in a two-column grid, paged from a web endpoint,
 * and routes taps on an item's buttons to the camera, photo-pick, upload or edit screens.
 * loadNoteList handles the first load (style 0), pull-to-refresh (1) and load-more (2). These
 * calls share page, texiaoList and the refresh layout's no-more-data flag, and only a full page of
 * 20 items advances page. After each successful load, the spacing decoration is given the new item
 * count. onSubViewClick stores the tapped effect in texiao before dispatching, and the photo-pick
 * callback set up in onCreate later reads that field.
 */
package cn.pritetia.taohua.TXCreator.Author;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.BaseRecyclerAdapter;
import cn.pritetia.taohua.Adapter.CreatorTXAdapter3;
import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.TXCreator.TXCameraActivity;
import cn.pritetia.taohua.TXCreator.TXImageActivity;
import cn.pritetia.taohua.data.CreatorTX;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AuthorTXActivity extends BasicActivity {

    // UI
    RefreshLayout refreshLayout;
    RecyclerView texiaoRV;
    TextView emptyTV, textView;
    CreatorTXSpaceDecoration creatorTXSpaceDecoration;

    // data
    List<CreatorTX> texiaoList;
    CreatorTXAdapter3 creatorTXAdapter;
    int page = 1;

    // 当前点击的特效
    CreatorTX texiao;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authortx);
        // The picker callback is set up in onCreate, before setupUI and before any click can call
        // PickPhotoUtils.goPhoto. A picked image opens TXImageActivity with the stored effect and
        // the image URI as a string.
        PickPhotoUtils.initLauncher(this, new PickPhotoUtils.OnDidPickPhoto() {
            @Override
            public void onPickSuccess(Uri uri) {
                Intent intent = new Intent(AuthorTXActivity.this, TXImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("texiao", texiao);
                bundle.putString("image_uri", uri.toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the camera, upload or edit screens reloads page
        // one.
        loadNoteList(0);
    }

    void setupUI() {
        // 图片列表初始化
        emptyTV = findViewById(R.id.tv_empty);
        texiaoList = new ArrayList<>();
        texiaoRV = findViewById(R.id.rv_texiao);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // The spacing is given in dp and converted to pixels for the current screen density.
        int leftHorizontalSpace = DensityUtils.dpToPx(this, 2.5f);
        int rightHorizontalSpace = DensityUtils.dpToPx(this, 15f);
        // The decoration starts with a size of 0 because the list is still empty. loadNoteList
        // updates it after every successful load.
        creatorTXSpaceDecoration = new CreatorTXSpaceDecoration(leftHorizontalSpace, rightHorizontalSpace,
                texiaoList.size(),2, false);
        texiaoRV.addItemDecoration(creatorTXSpaceDecoration);
        texiaoRV.setLayoutManager(manager);

        creatorTXAdapter = new CreatorTXAdapter3(this, texiaoList);
        creatorTXAdapter.setOnSubViewClickListener(new BaseRecyclerAdapter.OnSubViewClickListener() {
            @Override
            public void onSubViewClick(View view, int subViewID) {
                // Forwards to the activity's own onSubViewClick, which reads the item position
                // from the clicked view's tag.
                AuthorTXActivity.this.onSubViewClick(view, subViewID);
            }
        });
        texiaoRV.setAdapter(creatorTXAdapter);

        textView = findViewById(R.id.tv_refresh);
        // 下拉刷新 上啦加载
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh listener resets page and the no-more-data flag itself, because
                // loadNoteList performs that reset only for style 0.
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
     * Requests one page of the token's effects. On code 200 it updates the grid on the UI thread,
     * where styles 0 and 1 replace the list and style 2 appends to it. Any other code ends the
     * pending refresh or load-more as failed and shows an alert that closes after one second.
     */
    void loadNoteList(int style) {
        // 重新加载时从第一页开始
        if (style == 0) {
            page = 1;
            refreshLayout.resetNoMoreData();
        }
        HttpUtils.requestUrl(AuthorTXActivity.this,
                "https://api.example/noteauthormylist.html?" + "token=" + token + "&page=" + page,
                new HttpUtils.RequestSuccessListener() {
                    @Override
                    public void requestSuccess(JSONObject returnData) {
                        Integer code = returnData.getInteger("code");
                        JSONArray data = returnData.getJSONArray("data");

                        if (code == 200){
                            System.out.println("获取数据成功");
                            // The items are converted to CreatorTX objects before posting to the
                            // UI thread, so only the list swap and the view updates run there.
                            List<CreatorTX> texiaoList1 = data.toJavaList(CreatorTX.class);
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
                                    // Fewer than 20 items marks the last page. For example, 20
                                    // items move page from 1 to 2 for the next load-more, while 12
                                    // items leave page unchanged and disable further loading.
                                    if (texiaoList1.size() < 20){
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    } else {
                                        page += 1;
                                    }
                                    // Replaces the reference instead of clearing the old list.
                                    // Later appends and onSubViewClick lookups then use this new
                                    // list.
                                    texiaoList = texiaoList1;
                                } else if (style == 2){
                                    // 上拉加载
                                    refreshLayout.finishLoadMore();
                                    if (texiaoList1.size() < 20){
                                        texiaoList.addAll(texiaoList1);
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    } else {
                                        texiaoList.addAll(texiaoList1);
                                        page += 1;
                                    }
                                } else {
                                    if (texiaoList1.size() < 20){
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    } else {
                                        page += 1;
                                    }
                                    texiaoList = texiaoList1;
                                }
                                // The empty label is checked against the whole list, so an empty
                                // load-more page does not show it when earlier pages had items.
                                if (texiaoList.size() == 0){
                                    emptyTV.setVisibility(View.VISIBLE);
                                }else {
                                    emptyTV.setVisibility(View.INVISIBLE);
                                }
                                creatorTXAdapter.setData(texiaoList);
                                texiaoRV.invalidate();
                                // The decoration keeps its own item count, so it gets the new size
                                // and the decorations are invalidated to recompute offsets.
                                // Otherwise the spacing would be computed from the count before
                                // this load.
                                creatorTXSpaceDecoration.setSize(texiaoList.size());
                                texiaoRV.invalidateItemDecorations();
                            });
                        } else {
                            runOnUiThread(()->{
                                Log.e(TAG, "code != 200");
                                // Only the gesture that started the load is ended as failed. Style
                                // 0 has no indicator to finish.
                                if (style == 1){
                                    refreshLayout.finishRefresh(false);
                                } else if (style == 2){
                                    refreshLayout.finishLoadMore(false);
                                }
                                AlertUtils.alertAutoClose(AuthorTXActivity.this, "网络连接失败或者是程序出错，请检查网络设置或者联系客服", 1000);
                            });
                        }
                    }
                });
    }

    void onSubViewClick(View view, int subViewID){
        // The tag is read as the item's Integer position in texiaoList. The item is stored in
        // texiao before dispatch, so every branch, including the later photo callback, uses the
        // same effect.
        Integer tag = (Integer) view.getTag();
        texiao = texiaoList.get(tag);
        Intent intent = null;
        if (subViewID == CreatorTXAdapter3.VIEW_IMAGE){
            // 跳转到拍照页面
            intent = new Intent(this, TXCameraActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("texiao", texiao);
            intent.putExtras(bundle);
        } else if(subViewID == CreatorTXAdapter3.VIEW_PHOTO){
            // No intent is built here. The picked image is handled by the callback set up in
            // onCreate.
            PickPhotoUtils.goPhoto();
        } else if (subViewID == CreatorTXAdapter3.VIEW_UPLOAD){
            intent = new Intent(this, AuthorUploadShowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("texiao", texiao);
            intent.putExtras(bundle);
        } else if (subViewID == CreatorTXAdapter3.VIEW_EDIT){
            intent = new Intent(this, AuthorTXEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("texiao", texiao);
            intent.putExtras(bundle);
        }
        // The photo branch and any unmatched subViewID leave intent null, so nothing is started.
        if (null != intent){
            startActivity(intent);
        }
    }
}
