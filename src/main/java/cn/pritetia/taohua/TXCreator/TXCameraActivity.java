/*
 * Runs a live camera screen that feeds each camera frame through a face mesh pipeline and draws
 * the results, plus a mask image and stickers fetched for one effect, on a GL surface. onCreate
 * reads the screen density and the serialized effect, then asks for camera permission. setupUI
 * runs only once that permission is granted, either straight from onCreate or from the permission
 * callback, and it calls setupStreamingModePipeline to wire the camera, the face mesh, the
 * renderer and the GL view together. onResume restarts the camera, reloads the sticker data and
 * re-checks whether the user may shoot. takePhoto depends on the flag set by that check. Choosing
 * a picture ratio resizes the preview and restarts the camera, and the beauty panel slides in and
 * out under one animation guard.
 */
package cn.pritetia.taohua.TXCreator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.PhotoRatioAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.CreatorTX;
import cn.pritetia.taohua.fragment.BeautyFragment;
import cn.pritetia.taohua.photo.CameraMeasureFrameLayout;
import cn.pritetia.taohua.photo.CameraTextureView;
import cn.pritetia.taohua.photo.FaceMeshResultGlRenderer;
import cn.pritetia.taohua.photo.PreviewMeasureListener;
import cn.pritetia.taohua.photo.data.DynamicStickerNormalData;
import cn.pritetia.taohua.photo.data.TexiaoListType;
import cn.pritetia.taohua.photo.facemesh.FaceMesh;
import cn.pritetia.taohua.photo.facemesh.FaceMeshOptions;
import cn.pritetia.taohua.photo.facemesh.FaceMeshResult;
import cn.pritetia.taohua.photo.solutioncore.CameraInput;
import cn.pritetia.taohua.photo.solutioncore.SolutionGlSurfaceView;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.mediapipe.components.PermissionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TXCameraActivity extends AppCompatActivity {
    private static String TAG = "TXCameraActivity";
    private static final String FRAGMENT_TAG = "FRAGMENT_TAG";

    /**
     * Only CAMERA is ever assigned in this code.
     */
    private enum InputSource {
        UNKNOWN,
        IMAGE,
        VIDEO,
        CAMERA,
    }

    /**
     * Stays UNKNOWN until setupStreamingModePipeline runs, so onResume and onPause skip all camera
     * work when permission has not yet led to setup.
     */
    private InputSource inputSource = InputSource.UNKNOWN;
    // Image state.
    private FaceMesh facemesh;
    // Run the pipeline and the model inference on GPU or CPU.
    private static final boolean RUN_ON_GPU = true;


    //Live camera demo UI and camera components.
    private CameraInput cameraInput;
    private SolutionGlSurfaceView<FaceMeshResult> glSurfaceView;
    /**
     * Front camera by default. The switch button flips it, and startCamera reads it, so a later
     * ratio change keeps whichever camera the user chose.
     */
    private CameraInput.CameraFacing cameraFacing = CameraInput.CameraFacing.FRONT;
    private FaceMeshResultGlRenderer renderer;

    // 画幅比
    private List<TexiaoListType> ratioList = new ArrayList<>();          // 画幅比选择
    private RecyclerView ratioListRV = null;
    private PhotoRatioAdapter ratioAdapter = null;
    /**
     * Index into ratioList: 0 is 3:4, 1 is 1:1 and 2 is 9:16. updateSurfaceView and startCamera
     * branch on these raw indices, so the order in which setupUI adds the entries must stay the
     * same.
     */
    private int selectRatio = 0;
    // Frame layout.
    private FrameLayout frameLayout;

    private List<DynamicStickerNormalData> stickerNormalDataList = new ArrayList<>();


    /**
     * Width in pixels from Constants. updateSurfaceView derives every preview height from it.
     */
    private Integer screenWidth;
    private float screenScale = 1.0f;
    /**
     * Starts in dp and is scaled to pixels once in onCreate. For example, 72 at density 2.75
     * becomes 198.
     */
    private float texiaoImgWidth = 72.0f;
    private float texiaoImgHeight = 72.0f;
    /**
     * Screen width converted back to dp. For example, 1080 px at density 3 gives 360.
     */
    private float targetWidth = 0.0f;

    //Camera Preview
    private CameraTextureView mCameraTextureView;
    private CameraMeasureFrameLayout mPreviewLayout;
    //Beauty
    private BeautyFragment mBeautyFragment;
    /**
     * True while a slide animation of the bottom container is running. Both show and hide return
     * early while it is set, so repeated taps cannot start overlapping animations or add the
     * fragment twice.
     */
    private boolean mFragmentAnimating;
    private FrameLayout mFragmentContainer;

    private LinearLayoutManager layoutManager;

    // 本地数据
    private CreatorTX texiao;

    // 是否有面膜
    boolean hasMianmo = false;

    /**
     * Filled from preferences in onStart, and an empty string when no login is stored. onResume
     * and takePhoto test it against "".
     */
    private String token = null;
    /**
     * Stays false until the server answers the gold check with code 200. takePhoto uses it to
     * choose between shooting and the purchase prompt.
     */
    private boolean faceCheck = false;
    private String faceCheckMsg; // 无权使用的提示
    private TextView nameTV;
    private TextView authorTV;
    CardView chooseGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_txcamera);

        //根据手机实际情况像素调整
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Density is the dp-to-pixel factor, for example 3.0 on a 480 dpi screen.
        screenScale = metrics.density;
        texiaoImgWidth = texiaoImgWidth * screenScale;
        texiaoImgHeight = texiaoImgHeight * screenScale;

        screenWidth = Constants.getScreenWidth(this);
        targetWidth = 1.0f * screenWidth / screenScale;

        Bundle params = getIntent().getExtras(); //获取intent传过来的 Bundle
        // The launching intent must carry the effect under the key "texiao". setupUI and every
        // request URL read from it.
        texiao = (CreatorTX) params.getSerializable("texiao");


        // 权限获取
        PermissionHelper.checkAndRequestCameraPermissions(this);
        if (PermissionHelper.cameraPermissionsGranted(this)){
            setupUI();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled. Any denied entry aborts setup with an alert, and an
        // empty grantResults, a cancelled request, also skips setup.
        if (requestCode == 0 && grantResults.length > 0) {
            boolean havePermission = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    havePermission = false;
                }
            }
            if (!havePermission) {
                Log.e("Permission", "授权失败！");
                AlertUtils.alertError(this, "为了能够正常拍摄，你需允许访问相机权限，可在手机设置的应用权限管理中重新打开");
                return;
            }
            setupUI();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart always runs before onResume, so token is loaded before onResume compares it.
        SharedPreferences settings = getSharedPreferences("SETTING_Infos", 0);
        this.token = settings.getString("token", "");
    }

    /**
     * Runs on every return to the screen, including after the purchase screen, so the usage check
     * and the sticker list are fetched again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (PermissionHelper.cameraPermissionsGranted(this)){
            if (inputSource == InputSource.CAMERA) {
                // Restarts the camera and the opengl surface rendering.
                cameraInput = new CameraInput(this);
                cameraInput.setNewFrameListener(textureFrame -> {
                    facemesh.send(textureFrame);
                    renderer.setTextureFrame(textureFrame);
                });
                // Posting places startCamera on the UI message queue, so it reads the GL view's
                // size after this method returns rather than during onResume.
                glSurfaceView.post(this::startCamera);
                glSurfaceView.setVisibility(View.VISIBLE);
            }
            loadNotePicList();
        }

        // The permission check runs whether or not camera permission is held. It only needs a
        // stored login.
        if (!token.equals("")){
            loadNoteGoldCheck();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // The face mesh is kept alive here and only closed in onDestroy, so a resume can reuse its
        // GL context.
        if (inputSource == InputSource.CAMERA) {
            glSurfaceView.setVisibility(View.GONE);
            cameraInput.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (facemesh != null) {
            facemesh.close();
        }
    }

    /**
     * Builds all controls, the camera texture view and the streaming pipeline. It must run only
     * after camera permission is granted, and it relies on texiao being non-null for the name and
     * author labels.
     */
    private void setupUI(){
        // 给三个按钮添加点击事件
        // 返回
        ImageView backBtn = this.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 拍照
        ImageView takeTakePhotoBtn = this.findViewById(R.id.iv_take_photo);
        takeTakePhotoBtn.setOnClickListener(view -> takePhoto());

        mPreviewLayout = (CameraMeasureFrameLayout) findViewById(R.id.layout_camera_preview);

        mCameraTextureView = new CameraTextureView(this);
        // A multi-click on the preview is how the beauty panel gets dismissed, through
        // mMultiClickListener.
        mCameraTextureView.addMultiClickListener(mMultiClickListener);
        mPreviewLayout.addView(mCameraTextureView);
        mPreviewLayout.setOnMeasureListener(new PreviewMeasureListener(mPreviewLayout));

        // Must run before any click handler below can fire, because those handlers use
        // cameraInput, facemesh, glSurfaceView and renderer.
        setupStreamingModePipeline(InputSource.CAMERA);

        ImageView changeCameraBtn = this.findViewById(R.id.changeCamera);
        changeCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between front and back. The restart passes height before width, the same
                // order as startCamera's non-square branch, but it does not look at selectRatio,
                // so in 1:1 mode the switch uses the view's own size rather than 1440 by 1080.
                cameraFacing = cameraFacing == CameraInput.CameraFacing.FRONT
                        ? CameraInput.CameraFacing.BACK
                        : CameraInput.CameraFacing.FRONT;
                cameraInput.start(TXCameraActivity.this,facemesh.getGlContext(),cameraFacing,glSurfaceView.getHeight(),glSurfaceView.getWidth());
                renderer.onDisplaySizeChanged(glSurfaceView.getWidth(),glSurfaceView.getHeight());
            }
        });

        mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_bottom_container);

        LinearLayout beautyButton = findViewById(R.id.beauty_btn);
        beautyButton.setOnClickListener(view -> {
            Log.e(TAG, "点击美颜");
            showBeautyFragment();
        });

        // The first entry starts selected to match selectRatio's default of 0 and the 4:3 height
        // that setupStreamingModePipeline applies first.
        this.ratioList.add(new TexiaoListType("3:4",true));
        this.ratioList.add(new TexiaoListType("1:1",false));
        this.ratioList.add(new TexiaoListType("9:16",false));

        ratioListRV= this.findViewById(R.id.ratioRV);
        ratioAdapter = new PhotoRatioAdapter(this,ratioList);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        ratioListRV.setLayoutManager(layoutManager);
        ratioListRV.setAdapter(ratioAdapter);
        // Clears the old selection and marks the new one, notifying only those two rows. Tapping
        // the already selected row clears it and sets it again, so it stays selected. The preview
        // is then resized and the camera restarted.
        ratioAdapter.setOnRecyclerViewItemClickListener(index -> {
            System.out.println("比例点击了"+ratioList.get(index).name);
            ratioList.get(selectRatio).isSelected = false;
            ratioAdapter.notifyItemChanged(selectRatio);
            ratioList.get(index).isSelected = true;
            ratioAdapter.notifyItemChanged(index);
            selectRatio  = index;

            updateSurfaceView();
        });

        chooseGroup = this.findViewById(R.id.chooseGroup);

        // 底部权限信息
        nameTV = findViewById(R.id.nameTV);
        nameTV.setText(texiao.getName());

        authorTV = findViewById(R.id.tv_author);
        authorTV.setText(texiao.getAuthorName());

    }

    /**
     * 根据screenWidth和内容比例，自动适应surfaceView
     */
    private void updateSurfaceView(){
        // 按内容适应
        int intSurfaceHeight = 0;

        // The cast holds because setupStreamingModePipeline already replaced the frame layout's
        // params with ConstraintLayout params.
        ConstraintLayout.LayoutParams cLayoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
        System.out.println("cLayoutParams.topToBottom: "+cLayoutParams.topToBottom );
        cLayoutParams.topToBottom = R.id.btnGroup;
        System.out.println("cLayoutParams.topToBottom: "+cLayoutParams.topToBottom );
        System.out.println("cLayoutParams.bottomToTop: "+cLayoutParams.bottomToTop );
        if (selectRatio == 0){ // 4:3
            cLayoutParams.topMargin = 0;
            intSurfaceHeight = screenWidth*4/3;
        }else if(selectRatio == 1){ // 1:1
            cLayoutParams.topMargin = (int) (80.0f*screenScale);
            intSurfaceHeight = screenWidth;
        }else if(selectRatio == 2){ // 9:16
            cLayoutParams.topMargin = 0;
            intSurfaceHeight = screenWidth*16/9;
        }
        System.out.println("cLayoutParams.bottomToTop: "+cLayoutParams.bottomToTop );
        cLayoutParams.width = screenWidth;
        cLayoutParams.height = intSurfaceHeight;
        Log.e(TAG, "cLayoutParams size === " + screenWidth + ", " + intSurfaceHeight);
        frameLayout.setLayoutParams(cLayoutParams);

        // getWidth and getHeight still report the last completed layout here, because the new
        // params only take effect on the next layout pass.
        Log.e(TAG, "frameLayout size === " + frameLayout.getWidth() + ", " + frameLayout.getHeight());
        // Restarts the camera through the queue, so it sees the size requested above.
        glSurfaceView.post(this::startCamera);
    }

    // 显示美颜选择fragment
    private void showBeautyFragment() {
        if (mFragmentAnimating)
            return;
        if (mBeautyFragment == null)
            mBeautyFragment = new BeautyFragment();
        Log.e(TAG, "显示fragment");
        if (!mBeautyFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_bottom_container, mBeautyFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(mBeautyFragment).commitAllowingStateLoss();
        }
        showFragmentAnimating();
    }

    /**
     * 显示fragment的动画 包含隐藏其他布局
     */
    private void showFragmentAnimating() {
        showFragmentAnimating(true);
    }

    /**
     * When the slide-up ends, the guard is cleared and, if needHideAll is true, the ratio bar is
     * hidden. INVISIBLE keeps the bar's space, so the layout does not shift.
     */
    private void showFragmentAnimating(boolean needHideAll) {
        if (mFragmentAnimating)
            return;
        mFragmentAnimating = true;
        mFragmentContainer.setVisibility(View.VISIBLE);
        Animation animationSet = AnimationUtils.loadAnimation(this, R.anim.preview_slide_up);
        mFragmentContainer.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e(TAG, "动画结束");
                mFragmentAnimating = false;
                //如果隐藏所有 才隐藏
                if (needHideAll)
                    hideAllLayout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 隐藏fragment的动画
     */
    private void hideFragmentAnimating() {
        if (mFragmentAnimating)
            return;
        mFragmentAnimating = true;
        Animation animationSet = AnimationUtils.loadAnimation(this, R.anim.preivew_slide_down);
        mFragmentContainer.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetAllLayout();
                removeFragment();
                mFragmentAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void removeFragment() {
        // Returns null when the panel was never added or was already removed, and then nothing is
        // done.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * 隐藏布局
     */
    private void hideAllLayout(){
        if (chooseGroup != null){
            chooseGroup.setVisibility(View.INVISIBLE);
        }

    }

    private void resetAllLayout(){

        if (chooseGroup != null){
            chooseGroup.setVisibility(View.VISIBLE);
        }

    }

    // 拍照
    private void takePhoto(){
        if (token.equals("")) {
            System.out.println("请重新登录");
            return;
        }
        //是否有权拍摄
        if (faceCheck){
            //记录
            photoLogAdd();

            // 拍照
            renderer.takePicture();

        }else{
            // 弹窗提示，没有权限，可前往购买
            AlertUtils.alertWithConfirm(this, faceCheckMsg, (dialogInterface, i) -> {
                Intent intent = new Intent(TXCameraActivity.this, TXBuyActivity.class);
                Bundle bundle = new Bundle();// 创建Bundle对象
                bundle.putSerializable("texiao", texiao);
                intent.putExtras(bundle);
                startActivity(intent);
            });
        }
    }

    /**
     * 判定用户是否可以使用该特效
     */
    private void loadNoteGoldCheck(){
        Log.d(TAG, "reqPhotoCheck");
        HttpUtils.requestUrl("https://api.app-server.example/notegoldcheck.html" + "?token=" + token+"&nid="+texiao.getNid(), new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject responseJO) {
                Integer code = responseJO.getInteger("code");
                String msg = responseJO.getString("msg");
                faceCheckMsg = msg;
                if (code == 200) {
                    faceCheck = true;// 允许拍照
                }else if(code == 303){ // 权限不足
                    faceCheck = false;// 不允许拍照
                }else{
                    AlertUtils.alertError(TXCameraActivity.this);
                }
            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(TXCameraActivity.this);
            }
        });
    }
    /**
     * 记录用户拍照
     */
    private void photoLogAdd(){
        Log.d(TAG, "photoLogAdd");
        String url = "https://api.app-server.example/notelogadd.html" + "?type=1&token=" + token+"&nid="+texiao.getNid();
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject responseJO) {
                System.out.println("特效添加成功");
            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(TXCameraActivity.this);
            }
        });
    }

    /**
     * Creates a face mesh in streaming mode with refined landmarks, at most one face and GPU
     * inference. Camera frames feed both the face mesh and the renderer. Each mesh result is
     * handed to the GL view, which then requests a redraw. The GL view shares the face mesh's GL
     * context, which the camera also receives when it starts.
     */
    private void setupStreamingModePipeline(InputSource inputSource) {
        System.out.println("setupStreamingModePipeline");
        this.inputSource = inputSource;
        // Initializes a new MediaPipe Face Mesh solution instance in the streaming mode.
        facemesh =
                new FaceMesh(
                        this,
                        FaceMeshOptions.builder()
                                .setStaticImageMode(false)
                                .setRefineLandmarks(true)
                                .setRunOnGpu(RUN_ON_GPU)
                                .setMaxNumFaces(1)
                                .build());
        facemesh.setErrorListener((message, e) -> Log.e(TAG, "MediaPipe Face Mesh error:" + message));

        if (inputSource == InputSource.CAMERA) {
            cameraInput = new CameraInput(this);
            cameraInput.setNewFrameListener(textureFrame -> {
                facemesh.send(textureFrame);
                renderer.setTextureFrame(textureFrame);
            });
        }

        // Initializes a new Gl surface view with a user-defined FaceMeshResultGlRenderer.
        glSurfaceView =
                new SolutionGlSurfaceView<>(this,facemesh.getGlContext(),facemesh.getGlMajorVersion());
        renderer = new FaceMeshResultGlRenderer(this);

        renderer.setBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.aliyun_sketch_head));

        glSurfaceView.setSolutionResultRenderer(renderer);
        glSurfaceView.setRenderInputImage(true);
        // Results arrive per processed frame; requestRender triggers a redraw with the newest
        // result.
        facemesh.setResultListener(
                faceMeshResult -> {
                    glSurfaceView.setRenderData(faceMeshResult);
                    glSurfaceView.requestRender();
                });

        if (inputSource == InputSource.CAMERA) {
            // Restarts the camera and the opengl surface rendering.
            glSurfaceView.post(this::startCamera);
        }

        // Updates the preview layout.
        frameLayout = findViewById(R.id.preview_display_layout);
        ViewGroup.LayoutParams rawLayoutParams = frameLayout.getLayoutParams();
        // The existing params are converted to ConstraintLayout params so later casts in
        // updateSurfaceView succeed. The initial size is 4:3, matching the preselected ratio, for
        // example 1080 by 1440.
        ConstraintLayout.LayoutParams cLayoutParams = new ConstraintLayout.LayoutParams(rawLayoutParams);
        // 置顶偏移量设为0
        cLayoutParams.topToBottom = R.id.btnGroup;
        cLayoutParams.topMargin = 0;
        cLayoutParams.width = screenWidth;
        cLayoutParams.height = screenWidth * 4 / 3;
        frameLayout.setLayoutParams(cLayoutParams);

        // Clears any earlier child so only the current GL view sits in the frame.
        frameLayout.removeAllViewsInLayout();
        frameLayout.addView(glSurfaceView);

        glSurfaceView.setVisibility(View.VISIBLE);
        frameLayout.requestLayout();
    }

    /**
     * In 1:1 mode the camera gets fixed arguments of 1440 and 1080, and the renderer is told the
     * display is width by width, for example 1080 by 1080, so the output is square. Otherwise the
     * view's height and width are passed in the same order, for example 1440 then 1080 for a 1080
     * by 1440 view.
     */
    private void startCamera() {
        Log.e(TAG, "startCamera glSurfaceView size === " + glSurfaceView.getWidth() + ", " + glSurfaceView.getHeight());
        if (selectRatio == 1){ // 按正方形摄取图像
            cameraInput.start(
                    this,
                    facemesh.getGlContext(),
                    cameraFacing,
                    1440,
                    1080);
            renderer.onDisplaySizeChanged(glSurfaceView.getWidth(),glSurfaceView.getWidth());
        }else{
            cameraInput.start(
                    this,
                    facemesh.getGlContext(),
                    cameraFacing,
                    glSurfaceView.getHeight(),
                    glSurfaceView.getWidth());
            renderer.onDisplaySizeChanged(glSurfaceView.getWidth(),glSurfaceView.getHeight());
        }
    }

    /**
     * 根据 nid 获取面膜和贴纸数据
     */
    private void loadNotePicList(){
        Log.d(TAG, "loadNotePicList");
        String url = "https://api.app-server.example/notepiclist.html?nid="+texiao.getNid();
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder().url(url).get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.toString());
                    runOnUiThread(() -> AlertUtils.alertError(TXCameraActivity.this));
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any HTTP status other than 200 closes the response and stops. The JSON is
                    // parsed only after a 200.
                    if(response.code() != 200){
                        response.close();
                        AlertUtils.alertError(TXCameraActivity.this);
                        return ;
                    }
                    // string() reads the whole body and closes it, so no separate close is needed
                    // on this path.
                    String responseText = response.body().string();
                    System.out.println(responseText);
                    JSONObject responseJSON = JSON.parseObject(responseText);
                    System.out.println(responseJSON);
                    Integer code = responseJSON.getInteger("code");
                    JSONArray jsonArray = responseJSON.getJSONArray("data");
                    if(code == 200){
                        System.out.println("获取特效图片数据成功");
                        List<DynamicStickerNormalData> stickerTempList = jsonArray.toJavaList(DynamicStickerNormalData.class);
                        // Clears the list and the mask flag first, so repeated resumes replace the
                        // previous data instead of appending to it.
                        stickerNormalDataList.clear();
                        hasMianmo = false;
                        for (DynamicStickerNormalData stickerData : stickerTempList) {
                            // Entries with place 0 set the mask, and a later place 0 entry
                            // overrides an earlier one. Entries with place 1 become stickers with
                            // a one-element centerList built from their center. Any other place
                            // value is ignored.
                            if(stickerData.place == 0){ // place 为0 表示面膜
                                hasMianmo = true;
                                renderer.setMianmo(stickerData.image);
                            }else if(stickerData.place == 1){
                                stickerData.centerList = new int[1];
                                stickerData.centerList[0] = stickerData.center;
                                stickerNormalDataList.add(stickerData);
                            }
                        }

                        //这个线程中是不能改变UI控件的值的。
                        runOnUiThread(() -> {
                            // UI线程
                            if(!hasMianmo){
                                // 无面膜时清空面膜
                                renderer.setMianmo(null);
                            }
                            renderer.setStickerList(stickerNormalDataList);
                        });
                    }
                }
            });
        }).start();
    }

    /**
     * Any multi-click on the preview hides the beauty panel, but only while the panel is attached.
     * The click count and data are ignored.
     */
    private CameraTextureView.OnMultiClickListener mMultiClickListener = (times, data) -> {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null)
            return;
        hideFragmentAnimating();
    };

}
