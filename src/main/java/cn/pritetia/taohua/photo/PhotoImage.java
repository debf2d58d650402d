/*
 * Shows a picture chosen elsewhere, passed as the "image_uri" extra, with face effects drawn over
 * it, and lets the user pick, favourite and save effects. onCreate decodes the picture and builds
 * the screen, and setupStaticImageModePipeline creates the FaceMesh detector and the
 * GLSurfaceView. The picture is then sent to the detector, whose result listener hands the
 * landmarks and bitmap to ImageResultRenderer for drawing. Effect lists, sticker images,
 * favourites, membership and the photo check come from HTTP requests whose callbacks update shared
 * fields. infoAfterTexiaoChanged turns the current selectTexiao index into renderer, scroll, star
 * and label updates. Saving asks the renderer for a frame, and its callback writes the frame to
 * the album.
 */
package cn.pritetia.taohua.photo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.PhotoChooseAdapter;
import cn.pritetia.taohua.Adapter.PhotoTexiaoAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.Berry;
import cn.pritetia.taohua.customer.Login;
import cn.pritetia.taohua.decoration.TexiaoDecoration;
import cn.pritetia.taohua.photo.data.DynamicStickerNormalData;
import cn.pritetia.taohua.photo.data.Texiao;
import cn.pritetia.taohua.photo.data.TexiaoListType;
import cn.pritetia.taohua.photo.facemesh.FaceMesh;
import cn.pritetia.taohua.photo.facemesh.FaceMeshOptions;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.BitmapUtils;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.SaveUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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

public class PhotoImage extends AppCompatActivity {

    private static String TAG = "PhotoImageActivity";
    /**
     * Only IMAGE is ever assigned, by setupStaticImageModePipeline; onResume just prints the
     * value.
     */
    private InputSource inputSource = InputSource.UNKNOWN;

    // 特效列表
    private List<Texiao> texiaoList = new ArrayList<>();
    // 收藏列表
    private List<Texiao> favTexiaoList = new ArrayList<>();
    /**
     * Every assignment of texiaoList puts a blank Texiao at index 0, which stands for "no effect",
     * so selectTexiao 0 always means no effect.
     */
    private RecyclerView texiaoRV = null;
    private PhotoTexiaoAdapter texiaoAdapter = null;
    // 选中的特效
    private int selectTexiao = 0;
    // 素材列表
    private List<DynamicStickerNormalData> stickerNormalDataList = new ArrayList<>();
    private ImageView starBtn;
    private TextView nameTV;
    private LinearLayout vipLLayout;

    // 是否有面膜
    boolean hasMianmo = false;

    // 列表类型选择
    private List<TexiaoListType> chooseList = new ArrayList<>();
    private RecyclerView chooseRV = null;
    private PhotoChooseAdapter chooseAdapter = null;
    /**
     * Holds the server list type, not the tab position: 0 is favourites, tab positions 1 and 2 map
     * to types 2 and 1, and higher positions map to themselves. It starts at 2 to match the
     * preselected second tab.
     */
    private int selectListType = 2;

    // 屏幕宽度
    private Integer screenWidth;

    /**
     * Used by infoAfterTexiaoChanged to scroll the chosen effect into place after a tap or a
     * fling.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Added in onResume and removed in onPause, so swipes only change the selection while the
     * screen is in the foreground.
     */
    private RecyclerView.OnScrollListener scrollListener;

    // 账号信息
    private String token = null;
    private String account = null;
    /**
     * Set by loadBerryInfo: a "berry" value of 1 clears it, 2 sets it, and any other value leaves
     * it unchanged. savePhotoBerry reads it to decide whether paid effects may be saved.
     */
    private boolean isBerry = false;

    // 照片OpenGL
    private FrameLayout frameLayout;
    private FaceMesh facemesh;
    private GLSurfaceView glSurfaceView;
    private ImageResultRenderer renderer;

    /**
     * The decoded picture. It is passed to the detector and the renderer, and its size drives
     * calculateGLSurfaceViewSize.
     */
    private Bitmap mBitmap;

    // 照片检查结果
    private boolean faceCheck = false;
    /**
     * faceCheck stays false until reqPhotoCheck gets a code-200 reply, so savePhotoCheck refuses
     * effect saves until then. The message stays null until that reply arrives.
     */
    private String faceCheckMsg; // 检查未通过的提示

    /**
     * Holds the display density. onCreate turns the 72 dp item size into pixels with it, and the
     * screen width into dp: density 3 gives 216 px items, and a 1080 px screen gives a targetWidth
     * of 360.
     */
    private float screenScale = 1;
    private float texiaoImgWidth = 72; // dp
    private float texiaoImgHeight = 72;
    private float targetWidth = 0;

    /**
     * setupUICheck must run before facemesh.send, because the detector is only created inside
     * setupStaticImageModePipeline, which setupUICheck calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_image);


        // 像素密度
        float density = getResources().getDisplayMetrics().density;
        screenScale = density;

        texiaoImgWidth *= screenScale;
        texiaoImgHeight *= screenScale;

        // 屏幕宽度
        screenWidth = Constants.getScreenWidth(this);
        targetWidth = screenWidth / screenScale;


        // 添加RecView滑动监听
        scrollListener = new RecyclerView.OnScrollListener() {
            // Sums every horizontal dx of one drag or fling. It is turned into a whole number of
            // item steps when scrolling stops, and then reset.
            private int offsetSum = 0;
            private int state = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                System.out.println("列表滚动状态: "+ newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. With 216 px items, an offset of 500
                // gives 2 steps with 68 px left over, which is under half an item, so it stays at
                // 2. An offset of 560 leaves 128 px, so it becomes 3. An offset of -560 truncates
                // to -2 with -128 left over, so it becomes -3.
                if (newState == 0) {
                    System.out.println("偏移量: " + offsetSum);
                    int offsetTimes = offsetSum / (int)texiaoImgWidth;
                    int diff = offsetSum - (int) texiaoImgWidth * offsetTimes;
                    // 余量超过一半时, 多偏移一个
                    if (Math.abs(diff) > ((int) texiaoImgWidth / 2) && offsetSum > 0){
                        offsetTimes++;
                    }
                    else if (Math.abs(diff) > ((int) texiaoImgWidth / 2) && offsetSum < 0){
                        offsetTimes--;
                    }

                    System.out.println("偏移数量: " + offsetTimes);
                    // Moves the selection by the step count and clamps it to the list bounds.
                    // infoAfterTexiaoChanged then snaps the list to the clamped item.
                    selectTexiao += offsetTimes;
                    if (selectTexiao < 0) {
                        selectTexiao = 0;
                    }
                    else if(selectTexiao > texiaoList.size() - 1){
                        selectTexiao = texiaoList.size() - 1;
                    }
                    System.out.println("选择的特效: " + selectTexiao);
                    infoAfterTexiaoChanged();
                    offsetSum = 0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                offsetSum += dx;
            }
        };

        // 照片
        Intent intent = getIntent();
        // The caller passes the picture as a string URI extra named "image_uri".
        Uri imgUri = Uri.parse(intent.getStringExtra("image_uri"));

        // The orientation is read only for logging; the bitmap is used as decoded.
        int orientation = BitmapUtils.getOrientation(this, imgUri);
        Log.e(TAG, "image oritentation ==== " + orientation);
        try {
            mBitmap = BitmapUtils.getBitmapFromContentUri(getContentResolver(), imgUri);
            if (mBitmap != null) {

                System.out.println("===bitmapsize: " + mBitmap.getWidth() + ", " + mBitmap.getHeight());
                setupUICheck();
                // mediapipe 处理图像
                facemesh.send(mBitmap);
            }else {
                // A null bitmap and an IOException both end the screen after a one-second notice,
                // so no later code runs without mBitmap.
                AlertUtils.alertAutoClose(this, "图片读取失败", 1000);
                this.finish();
            }
        } catch (IOException e) {
            AlertUtils.alertAutoClose(this, "图片读取失败", 1000);
            this.finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The token and account are reread on every start, so coming back from the login screen
        // picks up a new token. An empty token means logged out, and each server call below checks
        // for it.
        SharedPreferences sp = getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        account = sp.getString("account", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scroll listener is added again here because onPause clears all scroll listeners.
        texiaoRV.addOnScrollListener(scrollListener);
        glSurfaceView.onResume();
        // Reloads the current list on every resume. When another tab is shown, favourites are
        // fetched as well, so favTexiaoList stays current for the star state.
        selectTexiaoList(selectListType);
        // 收藏列表随时更新
        if (selectListType != 0){
            loadFavTexiaoList();
        }
        System.out.println("inputSource: " + inputSource);

        // Membership and the photo check need a token, so they run only when the user is logged
        // in.
        if(!token.equals("")){
            loadBerryInfo();
            reqPhotoCheck();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (texiaoRV != null) {
            // clearOnScrollListeners removes every listener on the list, which undoes the add in
            // onResume.
            texiaoRV.clearOnScrollListeners();
        }
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (facemesh != null) {
            // Releases the detector that setupStaticImageModePipeline created.
            facemesh.close();
        }
    }

    /**
     * Builds the screen with three tabs, saving through savePhotoCheck. It appends to texiaoList
     * and chooseList, so it is meant to run once per activity.
     */
    private void setupUICheck() {
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(v -> {
            onBackPressed();
        });

        TextView saveBtn = findViewById(R.id.save_photo_tv);
        saveBtn.setOnClickListener(v -> {
            savePhotoCheck();
        });


        // 特效列表
        texiaoList.add(new Texiao()); // 无特效
        texiaoRV = findViewById(R.id.texiaoListRV);
        texiaoAdapter = new PhotoTexiaoAdapter(this, texiaoList);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        texiaoRV.setLayoutManager(layoutManager);
        texiaoRV.setAdapter(texiaoAdapter);
        texiaoRV.addItemDecoration(new TexiaoDecoration());
        setTexiaoEvent();


        setupStaticImageModePipeline();

        // 名字
        nameTV = findViewById(R.id.nameTV);
        nameTV.setText("无特效");

        // 收藏按钮
        starBtn = findViewById(R.id.starBtn);
        starBtn.setOnClickListener(v -> {
            starBtnClick();
        });
        starBtn.setVisibility(View.INVISIBLE); // 默认为无特效


        // 列表选择
        chooseList.add(new TexiaoListType("收藏", false));
        chooseList.add(new TexiaoListType("最热", true));
        chooseList.add(new TexiaoListType("最新", false));

        chooseRV = findViewById(R.id.chooseListRV);
        chooseAdapter = new PhotoChooseAdapter(this, chooseList);
        LinearLayoutManager chooseLLM = new LinearLayoutManager(this);
        chooseLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        chooseRV.setLayoutManager(chooseLLM);
        chooseRV.setAdapter(chooseAdapter);
        // Tapping the already selected "hot" or "new" tab does nothing. Tapping the favourites tab
        // while it is selected deselects and reselects it, and the list is fetched again.
        chooseAdapter.setOnRecyclerViewItemClickListener(position -> {
            // 相同的话不动
            if (position == 1 && selectListType == 2 || position == 2 && selectListType == 1){
                return;
            }

            // 之前选中的取消选中
            if (selectListType == 1){
                chooseList.get(2).isSelected = false;
                chooseAdapter.notifyItemChanged(2);
            }
            else if (selectListType == 2){
                chooseList.get(1).isSelected = false;
                chooseAdapter.notifyItemChanged(1);
            }
            else {
                chooseList.get(selectListType).isSelected = false;
                chooseAdapter.notifyItemChanged(selectListType);
            }

            // 当前选中的选中
            chooseList.get(position).isSelected = true;
            chooseAdapter.notifyItemChanged(position);

            // 互换最新和最热, 其它相同
            if (position == 1){
                selectListType = 2;
            }
            else if (position == 2){
                selectListType = 1;
            }
            else {
                selectListType = position;
            }

            selectTexiaoList(selectListType);
            // Resets to the placeholder at once, before the new list arrives. Index 0 is the blank
            // entry in both the old and the new list, so texiaoList.get(0) is valid here.
            selectTexiao = 0;
            infoAfterTexiaoChanged();
        });

    }

    /**
     * Same layout as setupUICheck, but with five tabs, a VIP badge and saving through
     * savePhotoBerry. Tabs 3 and 4 map straight to types 3 and 4.
     */
    private void setupUIBerry() {
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(v -> {
            onBackPressed();
        });

        TextView saveBtn = findViewById(R.id.save_photo_tv);
        saveBtn.setOnClickListener(v -> {
            savePhotoBerry();
        });


        // 特效列表
        texiaoList.add(new Texiao()); // 无特效
        texiaoRV = findViewById(R.id.texiaoListRV);
        texiaoAdapter = new PhotoTexiaoAdapter(this, texiaoList);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        texiaoRV.setLayoutManager(layoutManager);
        texiaoRV.setAdapter(texiaoAdapter);
        texiaoRV.addItemDecoration(new TexiaoDecoration());
        setTexiaoEvent();

        setupStaticImageModePipeline();

        // 名字
        nameTV = findViewById(R.id.nameTV);
        nameTV.setText("无特效");

        // vip提示
        vipLLayout = findViewById(R.id.vip_lLayout);
        // Once vipLLayout is assigned, infoAfterTexiaoChanged shows or hides the badge. In the
        // setupUICheck layout the field stays null, so that step is skipped.
        vipLLayout.setVisibility(View.INVISIBLE);


        // 收藏按钮
        starBtn = findViewById(R.id.starBtn);
        starBtn.setOnClickListener(v -> {
            starBtnClick();
        });
        starBtn.setVisibility(View.INVISIBLE); // 默认为无特效


        // 列表选择
        chooseList.add(new TexiaoListType("收藏", false));
        chooseList.add(new TexiaoListType("最热", true));
        chooseList.add(new TexiaoListType("最新", false));
        chooseList.add(new TexiaoListType("免费", false));
        chooseList.add(new TexiaoListType("VIP", false));

        chooseRV = findViewById(R.id.chooseListRV);
        chooseAdapter = new PhotoChooseAdapter(this, chooseList);
        LinearLayoutManager chooseLLM = new LinearLayoutManager(this);
        chooseLLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        chooseRV.setLayoutManager(chooseLLM);
        chooseRV.setAdapter(chooseAdapter);
        chooseAdapter.setOnRecyclerViewItemClickListener(position -> {
            // 相同的话不动
            if (position == 1 && selectListType == 2 || position == 2 && selectListType == 1){
                return;
            }

            // 之前选中的取消选中
            if (selectListType == 1){
                chooseList.get(2).isSelected = false;
                chooseAdapter.notifyItemChanged(2);
            }
            else if (selectListType == 2){
                chooseList.get(1).isSelected = false;
                chooseAdapter.notifyItemChanged(1);
            }
            else {
                chooseList.get(selectListType).isSelected = false;
                chooseAdapter.notifyItemChanged(selectListType);
            }

            // 当前选中的选中
            chooseList.get(position).isSelected = true;
            chooseAdapter.notifyItemChanged(position);

            // 互换最新和最热, 其它相同
            if (position == 1){
                selectListType = 2;
            }
            else if (position == 2){
                selectListType = 1;
            }
            else {
                selectListType = position;
            }

            selectTexiaoList(selectListType);
            selectTexiao = 0;
            infoAfterTexiaoChanged();
        });
    }

    private void setupStaticImageModePipeline() {
        // The detector is set for still images with refined landmarks on the GPU. Each send yields
        // one result through the listener set below.
        this.inputSource = InputSource.IMAGE;
        // 初始化mediapipe
        facemesh =
                new FaceMesh(
                        this,
                        FaceMeshOptions.builder()
                                .setStaticImageMode(true)
                                .setRefineLandmarks(true)
                                .setRunOnGpu(true)
                                .build());

        // 初始化OpenGL
        glSurfaceView = new GLSurfaceView(this);
        // Asks for an OpenGL ES 2.0 context; the renderer's drawing depends on it.
        glSurfaceView.setEGLContextClientVersion(2);

        // 渲染器
        renderer = new ImageResultRenderer(this);
        // The renderer calls this with a rendered frame after takePhoto(true). The frame is stored
        // as JPEG in the album, and the request is turned off again with takePhoto(false).
        renderer.setOnPhotoImageSave(bitmap -> {
            boolean saveRes = SaveUtils.saveBitmapToAlbum(this, bitmap, Bitmap.CompressFormat.JPEG);
            if (saveRes){
                AlertUtils.alertAutoClose(this, "保存成功", 1000);
            }
            else{
                AlertUtils.alertAutoClose(this, "保存失败", 1000);
            }
            renderer.takePhoto(false); // 不保存图片
        });

        glSurfaceView.setRenderer(renderer);

        // 不断渲染(脸部追踪)
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);


        // 图片回调
        facemesh.setResultListener(
                faceMeshResult -> {
                    Log.e(TAG, "faceMeshResult.multiFaceLandmarks().toString()" + faceMeshResult.multiFaceLandmarks().toString());
                    renderer.setResultData(faceMeshResult);
                    renderer.setBitmap(mBitmap);
                });

        // 错误回调
        facemesh.setErrorListener(
                (message, e) -> Log.e(TAG, "MediaPipe Face Mesh error:" + message));


        // 位置获取及大小设定
        frameLayout = findViewById(R.id.preview_display_layout);
        // Clears the preview container before the GLSurfaceView is added below.
        frameLayout.removeAllViewsInLayout();
        final ConstraintLayout topBtnGroup = findViewById(R.id.btnGroup);
        // Runs after layout, when the top bar's window position and height are known. Both tasks
        // are posted to topBtnGroup in order, so this one sets topLocation and topBtnGroupHeight
        // before the next reads them.
        topBtnGroup.post(() ->{
            topLocation = new int[2];
            topBtnGroup.getLocationInWindow(topLocation);

            topBtnGroupHeight = topBtnGroup.getHeight();
            Log.e(TAG, "topBtnGroup location  ==== " + topLocation[0] + ", " + topLocation[1]);
        });


        final ConstraintLayout bottomGroup = findViewById(R.id.bottom_btn);
        topBtnGroup.post(() -> {
            bottomLocation = new int[2];
            bottomGroup.getLocationInWindow(bottomLocation);
            Log.e(TAG, "bottomGroup location  ==== " + bottomLocation[0] + ", " + bottomLocation[1]);

            // Leaves the space between the top bar and the bottom buttons, less a 100 px gap that
            // matches the bottomMargin below. For example, a top bar at y 100 that is 150 px high
            // and buttons at y 1900 give 1550 px.
            frameLayoutHeight = bottomLocation[1] - topLocation[1] - topBtnGroupHeight - 100;
            Log.e(TAG, "location 差值 === " + frameLayoutHeight );


            // New ConstraintLayout params pin the preview below the top bar and above the bottom
            // buttons, at full screen width and the computed height.
            final ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
            final ConstraintLayout.LayoutParams constraintLayoutParams = new ConstraintLayout.LayoutParams(params);
            // 设置约束
            constraintLayoutParams.topToBottom = R.id.btnGroup;
            constraintLayoutParams.width = screenWidth;
            constraintLayoutParams.height = frameLayoutHeight;
            constraintLayoutParams.bottomToTop = R.id.bottom_btn;
            constraintLayoutParams.bottomMargin = 100;

            frameLayout.setLayoutParams(constraintLayoutParams);

        });


        // Sizes the GL view to the picture's aspect ratio inside the screen width and
        // frameLayoutHeight, centred in the container.
        frameLayout.post(() -> {
            Size _size = calculateGLSurfaceViewSize(screenWidth, frameLayoutHeight);
            // 设置GLSurfaceView的位置和大小
            ViewGroup.LayoutParams params = glSurfaceView.getLayoutParams();
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(params);
            frameLayoutParams.width = _size.getWidth();
            frameLayoutParams.height = _size.getHeight();
            frameLayoutParams.gravity = Gravity.CENTER;
            glSurfaceView.setLayoutParams(frameLayoutParams);

        });

        frameLayout.addView(glSurfaceView);
        glSurfaceView.setVisibility(View.VISIBLE);
        frameLayout.requestLayout();


    }

    /**
     * These are filled by the posted layout tasks in setupStaticImageModePipeline and stay null or
     * zero until those tasks run.
     */
    int[] topLocation;
    int topBtnGroupHeight;
    int frameLayoutHeight;
    int[] bottomLocation;

    /**
     * Fits the bitmap inside the box while keeping its shape, by dividing both sides by the larger
     * ratio. A 3000x4000 bitmap in a 1080x1550 box gives ratios 2.78 and 2.58, so it is divided by
     * 2.78 to get 1080x1440. Fractions are truncated by the int cast.
     */
    private Size calculateGLSurfaceViewSize(int pWidth, int pHeight){
        Log.e(TAG, "(pWidth, pHeight) ==== " + pWidth + ", " + pHeight);

        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        Log.e(TAG, "mBitmap size ==== " + bitmapWidth + ", "+ bitmapHeight);


        float scaleW = (float) bitmapWidth / (float) pWidth;
        float scaleH = (float) bitmapHeight/ (float) pHeight;
        Log.e(TAG, "(scaleW, scaleH) ==== " + scaleW + ", " + scaleH);
        float scaleFactor = Math.max(scaleW, scaleH);

        float newWidth = (float) bitmapWidth / scaleFactor;
        float newHeight = (float) bitmapHeight / scaleFactor;
        Log.e(TAG, "(newWidth, newHeight) ==== " + newWidth + ", "+ newHeight);

        return new Size((int) newWidth, (int) newHeight);
    }

    /**
     * Toggles the favourite state of the shown effect. Favourites come from a separate request, so
     * membership is checked by pid rather than by object.
     */
    private void starBtnClick(){
        Log.d(TAG, "starBtnClick");
        if (texiaoList.size() == 0){
            return;
        }
        Texiao curTexiao = texiaoList.get(selectTexiao);
        boolean isFav = false;
        for (Texiao item: favTexiaoList){
            if (item.getPid() == curTexiao.getPid()){
                isFav = true;
                break;
            }
        }
        if (!isFav){
            photoFavAdd(curTexiao);
        }
        else{
            photoFavDel(curTexiao);
        }
    }

    /**
     * Type 0 loads favourites; every other type loads the server list of that type.
     */
    private void selectTexiaoList(int selectListType){
        if(selectListType == 0){
            loadFavTexiaoList();
        }
        else {
            loadTexiaoList(selectListType);
        }
    }

    /**
     * Fetches the effect list for a server type behind a modal dialog. OkHttp's enqueue delivers
     * the reply on a background thread, which is why list and dialog changes go through
     * runOnUiThread. Any failure path dismisses the dialog.
     */
    private void loadTexiaoList(int selectListType){
        Log.d(TAG, "loadTexiaoList");
        String url = "https://photo-api.example/photolist.html?type="+ selectListType;

        // 显示加载等待框
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage("加载特效中...");
        AlertDialog dialog = alertBuilder.create();
        dialog.show();

        new Thread(() -> {

            // 请求连接
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).get().build();
            Call call = client.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    System.out.println(e.toString());
                    runOnUiThread(dialog::dismiss);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // A non-200 HTTP status closes the body, dismisses the dialog and reports a
                    // generic error; the shown list is left as it was.
                    if (response.code() != 200) {
                        response.close();
                        runOnUiThread(dialog::dismiss);
                        AlertUtils.alertError(PhotoImage.this);
                        return;
                    }
                    String responseData = response.body().string();
                    System.out.println(responseData);

                    // 初始化数据
                    JSONObject initData = JSON.parseObject(responseData);
                    System.out.println(initData);

                    Integer code = initData.getInteger("code");
                    JSONArray data = initData.getJSONArray("data");
                    // The JSON "code" field is separate from the HTTP status. Only 200 replaces
                    // the list; other codes show the server's "msg".
                    if (code == 200) {
                        System.out.println("获取特效列表数据成功");
                        List<Texiao> _texiaoList = data.toJavaList(Texiao.class);
                        // Inserts the blank "no effect" entry so that index 0 keeps its meaning in
                        // the new list.
                        _texiaoList.add(0, new Texiao());

                        // The field and the adapter get the new list object on the UI thread.
                        runOnUiThread(()->{
                            texiaoList = _texiaoList;
                            dialog.dismiss();
                            texiaoAdapter.setData(texiaoList);
                            texiaoRV.invalidate();
                        });
                    }
                    else {
                        runOnUiThread(dialog::dismiss);
                        System.out.println("获取特效列表数据失败");
                        AlertUtils.alertError(PhotoImage.this, initData.getString("msg"));
                    }

                }
            });
        }).start();

    }

    /**
     * Fetches the user's favourites. Without a token it returns silently, leaving favTexiaoList as
     * it was.
     */
    private void loadFavTexiaoList(){
        if (token.equals("")){
            return;
        }
        String url = "https://photo-api.example/photofavlist.html?token="+ token;

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage("加载特效中...");
        AlertDialog dialog = alertBuilder.create();
        dialog.show();
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject result) {
                runOnUiThread(dialog::dismiss);
                Integer code = result.getInteger("code");
                String msg = result.getString("msg");
                if (code.intValue() == 200){
                    JSONArray data = result.getJSONArray("data");
                    System.out.println("获取收藏特效列表数据成功");
                    List<Texiao> _texiaoList = data.toJavaList(Texiao.class);

                    // 记录收藏列表
                    favTexiaoList = _texiaoList;
                    // 选择了收藏列表
                    if(selectListType == 0) {
                        System.out.println("当前是收藏列表");
                        // On the favourites tab both fields hold the same list object, so the
                        // placeholder inserted next also lands in favTexiaoList.
                        texiaoList = _texiaoList;
                        texiaoList.add(0, new Texiao());

                        runOnUiThread(()->{
                            texiaoAdapter.setData(texiaoList);
                            texiaoRV.invalidate();
                        });

                        System.out.println(favTexiaoList.size());
                        // Because of that shared placeholder, a size of 1 means the server
                        // returned no favourites.
                        if (favTexiaoList.size() == 1){
                            System.out.println("为收藏");
                            AlertUtils.alertAutoClose(PhotoImage.this, "您还没有收藏哦", 1000);
                        }
                    }
                }
                else {
                    // A non-200 code shows the server message, then opens the login screen after
                    // one second. The Timer cancels itself after its single run.
                    runOnUiThread(dialog::dismiss);
                    runOnUiThread(()->{
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PhotoImage.this);
                        alertBuilder.setMessage(msg);
                        AlertDialog dialog = alertBuilder.create();
                        dialog.show();
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                dialog.dismiss();
                                Intent intent = new Intent(PhotoImage.this, Login.class);
                                startActivity(intent);
                            }
                        },1000);
                    });

                }
            }

            @Override
            public void requestFailed() {
                runOnUiThread(dialog::dismiss);
                AlertUtils.alertError(PhotoImage.this);
            }
        });
    }



    /**
     * Fetches the sticker images of one effect and passes them to the renderer. Items with place 0
     * go to setMianmo, the face mask; every other item becomes a sticker. A transport failure
     * removes the current filter.
     */
    private void loadPhotoPicList(int pid){
        Log.d(TAG, "loadPhotoPicList");
        String url = "https://photo-api.example/photopiclist.html?pid="+ pid;

        new Thread(() -> {

            // 请求连接
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).get().build();
            Call call = client.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    System.out.println(e.toString());
                    runOnUiThread(renderer::removeFilter);
                    AlertUtils.alertError(PhotoImage.this);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.code() != 200) {
                        response.close();
                        AlertUtils.alertError(PhotoImage.this);
                        return;
                    }
                    String responseData = response.body().string();
                    System.out.println(responseData);

                    // 初始化数据
                    JSONObject initData = JSON.parseObject(responseData);
                    Log.v(TAG, "加载特效图片");
                    System.out.println(initData);
                    Integer code = initData.getInteger("code");
                    JSONArray data = initData.getJSONArray("data");
                    if (code == 200) {
                        System.out.println("获取特效图片数据成功");
                        List<DynamicStickerNormalData> _stickerNormalData = data.toJavaList(DynamicStickerNormalData.class);
                        // A new list is filled so stickers from the previous effect do not remain.
                        List<DynamicStickerNormalData> _stickerList = new ArrayList<>();
                        // Reset before the loop so that a mask from the previous effect is not
                        // kept when the new effect has none.
                        hasMianmo = false;

                        for (DynamicStickerNormalData imgObj : _stickerNormalData){
                            if (imgObj.place == 0){
                                hasMianmo = true;
                                renderer.setMianmo(imgObj.image);
                            }
                            else {
                                // Wraps the single center value in a one-element centerList array
                                // for the renderer.
                                imgObj.centerList = new int[1];
                                imgObj.centerList[0] = imgObj.center;
                                _stickerList.add(imgObj);
                            }
                        }

                        runOnUiThread(() -> {
                            // 传入的面膜为空, 就是没有面膜的显示
                            if (!hasMianmo){
                                renderer.setMianmo(null);
                            }
                            stickerNormalDataList = _stickerList;
                            renderer.setStickerList(stickerNormalDataList);
                        });

                    }
                }
            });
        }).start();
    }

    /**
     * Asks the server whether this account may save effect photos. The "photoCheck" boolean is
     * kept in faceCheck, and the reply message is kept to show if a save is refused.
     */
    private void reqPhotoCheck(){
        Log.d(TAG, "reqPhotoCheck");
        String url = "https://photo-api.example/photocheck.html?token="+ token;
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject initData) {
                Integer code = initData.getInteger("code");
                String msg = initData.getString("msg");
                if (code == 200) {
                    JSONObject _data = initData.getJSONObject("data");
                    faceCheck = _data.getBoolean("photoCheck");
                    faceCheckMsg = msg;
                }
                else{
                    // Any code other than 200 shows the message, and confirming it opens the login
                    // screen.
                    AlertUtils.alertWithConfirm(PhotoImage.this, msg, (dialog, which) -> {
                        startActivity(new Intent(PhotoImage.this, Login.class));
                    });
                }
            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(PhotoImage.this);
            }
        });
    }

    /**
     * Reads the membership level into isBerry on the UI thread. Code 301 means the login is
     * invalid: a 1.5 s notice is shown, and the login screen opens at 1.6 s, just after the notice
     * closes.
     */
    private void loadBerryInfo(){
        String url = "https://photo-api.example/berrycustomer.html?token="+ token;
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject result) {
                Integer code = result.getInteger("code");
                String msg = result.getString("msg");
                if (code == 200) {
                    JSONObject _data = result.getJSONObject("data");
                    String berryEnd = _data.getString("berryEnd");
                    Integer berry = _data.getInteger("berry");
                    runOnUiThread(()->{
                        // 成员状态
                        if (berry == 1){
                            isBerry = false;
                        }
                        else if(berry == 2) {
                            isBerry = true;
                        }
                    });
                }
                else if (code == 301) {
                    runOnUiThread(()->{
                        AlertUtils.alertAutoClose(PhotoImage.this, "用户不存在或登录失效, 正在前往登录", 1500);
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                Intent intent = new Intent(PhotoImage.this, Login.class);
                                startActivity(intent);
                            }
                        }, 1600);
                    });
                }
                else{
                    AlertUtils.alertError(PhotoImage.this, msg);
                }
            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(PhotoImage.this);
            }
        });
    }

    /**
     * Records on the server that the selected effect was used, with type 2 and its pid. It runs
     * just before an effect save, and the reply is only logged.
     */
    private void photoLogAdd(){
        Log.d(TAG, "photoLogAdd");
        String url = "https://photo-api.example/photoLogAdd.html?type=2&token="+ token + "&pid="+ texiaoList.get(selectTexiao).getPid();
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject result) {
                System.out.println("特效添加成功");
            }
            @Override
            public void requestFailed() {
                AlertUtils.alertError(PhotoImage.this);
            }
        });
    }

    /**
     * The local favTexiaoList is changed only after the server accepts the favourite, so the next
     * star tap knows to delete it.
     */
    private void photoFavAdd(Texiao curTexiao){
        String url = "https://photo-api.example/photofavadd.html?token="+ token+ "&pid=" + curTexiao.getPid();
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject result) {
                Integer code = result.getInteger("code");
                String msg = result.getString("msg");
                if (code == 200){
                    favTexiaoList.add(curTexiao);
                    runOnUiThread(()->{
                        AlertUtils.alertAutoClose(PhotoImage.this, msg, 1000);
                        starBtn.setImageResource(R.drawable.star_fill);
                    });
                }
                else {
                    AlertUtils.alertError(PhotoImage.this, msg);
                }
            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(PhotoImage.this);
            }
        });
    }

    /**
     * Removes the effect from favourites after the server agrees. List.remove(Object) matches by
     * equals.
     */
    private void photoFavDel(Texiao curTexiao){
        String url = "https://photo-api.example/photofavdel.html?token="+ token+ "&pid=" + curTexiao.getPid();
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject result) {
                Integer code = result.getInteger("code");
                String msg = result.getString("msg");
                if (code == 200){
                    favTexiaoList.remove(curTexiao);
                    runOnUiThread(()-> {
                        AlertUtils.alertAutoClose(PhotoImage.this, msg, 1000);
                        starBtn.setImageResource(R.drawable.star);
                        // 只有在收藏列表要移除列表;
                        if (selectListType == 0){
                            texiaoAdapter.notifyItemRemoved(selectTexiao);
                            if (selectTexiao == favTexiaoList.size()){
                                selectTexiao--;
                            }
                            infoAfterTexiaoChanged();
                        }
                    });
                }
                else {
                    AlertUtils.alertError(PhotoImage.this, msg);
                }
            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(PhotoImage.this);
            }
        });
    }

    /**
     * Brings everything in line with selectTexiao: sticker images, scroll position, star, name,
     * renderer pause state and VIP badge. Callers set selectTexiao first and must keep it inside
     * texiaoList.
     */
    private void infoAfterTexiaoChanged(){
        // 先加载贴图
        // 再动文字
        if (selectTexiao != 0){
            // 加载贴图
            loadPhotoPicList(texiaoList.get(selectTexiao).getPid());
            // 中间位置
            layoutManager.scrollToPositionWithOffset(selectTexiao, (int) ((targetWidth/2 - 36) * screenScale));
            // 显示收藏按钮
            starBtn.setVisibility(View.VISIBLE);
            Texiao curTexiao = texiaoList.get(selectTexiao);
            System.out.println(curTexiao.getName());
            // 显示收藏状态
            boolean isFav = false;
            // The star is filled when the effect's pid is in favTexiaoList, otherwise it is
            // outlined.
            for (Texiao item: favTexiaoList){
                if (item.getPid() == curTexiao.getPid()){
                    isFav = true;
                    break;
                }
            }
            if (!isFav){
                starBtn.setImageResource(R.drawable.star);
            }
            else{
                starBtn.setImageResource(R.drawable.star_fill);
            }
        }
        else{
            // With no effect, the filter is removed, the list returns to the start and the star is
            // hidden; an invisible star cannot be tapped, so starBtnClick never sees index 0 from
            // it.
            renderer.removeFilter();
            layoutManager.scrollToPositionWithOffset(selectTexiao, 0);
            // 隐藏收藏按钮
            starBtn.setVisibility(View.INVISIBLE);
        }
        // 显示名字
        nameTV.setText(texiaoList.get(selectTexiao).getName());
        renderer.setPaused(false);

        // 如果vip描述存在
        if (vipLLayout != null){
            // A "berry" value of 1 marks a free effect; any other value shows the VIP badge.
            if (texiaoList.get(selectTexiao).getBerry() == 1){
                // 不是vip特效
                vipLLayout.setVisibility(View.INVISIBLE);
            }
            else{
                vipLLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // 特效点击事件
    private void setTexiaoEvent() {
        // Tapping the selected effect again saves the picture; tapping another one selects it.
        texiaoAdapter.setOnRecyclerViewItemClickListener(position -> {
            System.out.println("点击了第"+ position+ "个");
            // 相同的话, 保存当前图片
            if (position == selectTexiao){
                Log.e(TAG, "保存图片");
                savePhotoCheck();
                return;
            }
            else{
                selectTexiao = position;
            }
            infoAfterTexiaoChanged();
        });
    }

    // 保存图片(登录, 照片检查)
    private void savePhotoCheck() {
        if (token.equals("")){
            System.out.println("请重新登录");
            return;
        }
        if (selectTexiao != 0){
            if (faceCheck){
                photoLogAdd();
                renderer.takePhoto(true); // 保存图片
            }
            else {
                // When the photo check failed, the server's message is shown, and confirming it
                // opens the membership page.
                AlertUtils.alertWithConfirm(this, faceCheckMsg, (dialogInterface, i) -> {
                    startActivity(new Intent(this, Berry.class));
                });
            }

        }
        else{
            renderer.takePhoto(true);
        }
    }

    // 保存成员图片
    private void savePhotoBerry(){
        if (token.equals("")){
            AlertUtils.alertWithConfirm(this, "你还没有登录，请登录后使用", (dialog, which) -> {
                startActivity(new Intent(PhotoImage.this, Login.class));
            });
            return;
        }
        if (selectTexiao != 0){
            // On the favourites tab the entry is read from favTexiaoList, and on other tabs from
            // texiaoList.
            Texiao selectTexiaoIns = (selectListType == 0?favTexiaoList : texiaoList).get(selectTexiao);
            if (selectTexiaoIns.getBerry() == 2){
                // 收费特效
                if (isBerry){
                    // 成员
                    photoLogAdd();
                    renderer.takePhoto(true); // 保存图片
                }
                else{
                    // 非成员提示收费
                    AlertUtils.alertWithConfirm(this, "该特效只能特效会员才能使用，点击确认，前往会员充值界面", (dialogInterface, i) -> {
                        startActivity(new Intent(this, Berry.class));
                    });
                }
            }
            else{
                // 不是收费特效
                photoLogAdd();
                renderer.takePhoto(true);
            }
        }
        else{
            renderer.takePhoto(true);
        }
    }


    /**
     * The tag for where the picture comes from; only IMAGE is used in this activity.
     */
    private enum InputSource { UNKNOWN, IMAGE, VIDEO, CAMERA }
}
