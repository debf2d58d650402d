/*
 * Runs a live camera preview through a GPU face-mesh solution and draws each frame with a
 * filter-group renderer, with a choice of preview ratio, four slide-up bottom panels that pick
 * lookup, effect and grain settings, and photo capture. onCreate asks for camera permission, and
 * once it is granted (there or in onRequestPermissionsResult) setupUI builds the pipeline and
 * initFilters creates the filter group. Each camera frame goes to both the face mesh and the
 * renderer, and each face-mesh result triggers a redraw. Panel callbacks change slots 1 to 3 of
 * mFilterGroup and record picks in selectedFilterList, which takePhoto checks before capturing.
 * The mFragmentAnimating flag keeps panel show and hide animations from overlapping.
 */
package cn.pritetia.taohua.filter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.PhotoRatioAdapter;
import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.Login;
import cn.pritetia.taohua.customer.MangoActivity;
import cn.pritetia.taohua.data.FilterInfo;
import cn.pritetia.taohua.data.IndexPath;
import cn.pritetia.taohua.fragment.AdjustCamFragment;
import cn.pritetia.taohua.fragment.BaseFilterFragment;
import cn.pritetia.taohua.fragment.BeautyFragment;
import cn.pritetia.taohua.fragment.EffectCamFragment;
import cn.pritetia.taohua.fragment.FilterCamFragment;
import cn.pritetia.taohua.glimage.GLCameraRenderer;
import cn.pritetia.taohua.glimage.filter.GLBlendMutiplyFilter;
import cn.pritetia.taohua.glimage.filter.GLColorFilter;
import cn.pritetia.taohua.glimage.filter.GLFilterGroup;
import cn.pritetia.taohua.glimage.filter.GLGranularityFilter;
import cn.pritetia.taohua.glimage.filter.GLLookupFilter;
import cn.pritetia.taohua.glimage.utils.TextureRotationUtils;
import cn.pritetia.taohua.photo.CameraMeasureFrameLayout;
import cn.pritetia.taohua.photo.CameraTextureView;
import cn.pritetia.taohua.photo.PreviewMeasureListener;
import cn.pritetia.taohua.photo.data.TexiaoListType;
import cn.pritetia.taohua.photo.facemesh.FaceMesh;
import cn.pritetia.taohua.photo.facemesh.FaceMeshOptions;
import cn.pritetia.taohua.photo.facemesh.FaceMeshResult;
import cn.pritetia.taohua.photo.solutioncore.CameraInput;
import cn.pritetia.taohua.photo.solutioncore.SolutionGlSurfaceView;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.utils.HttpUtils;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.mediapipe.components.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class CameraFilterActivity extends BasicActivity implements BaseFilterFragment.FilterFragmentListener {
    private static String TAG = "CameraFilterActivity";
    /**
     * Display density, used to turn the 80dp top margin of the 1:1 ratio into pixels.
     */
    private float screenScale = 1.0f;
    /**
     * Screen width in pixels, which is the preview width for every ratio.
     */
    private Integer screenWidth;
    private FaceMesh facemesh;
    private CameraInput cameraInput;
    private SolutionGlSurfaceView<FaceMeshResult> glSurfaceView;
    private GLCameraRenderer glRenderer;
    private Button takePhotoBtn;
    private FrameLayout frameLayout;
    /**
     * Starts on the front camera; the switch button toggles it, and every cameraInput.start call
     * passes it.
     */
    private CameraInput.CameraFacing cameraFacing = CameraInput.CameraFacing.FRONT;

    private CameraMeasureFrameLayout mPreviewLayout;
    private CameraTextureView mCameraTextureView;

    private List<TexiaoListType> ratioList = new ArrayList<>();
    private RecyclerView ratioListRV = null;
    private PhotoRatioAdapter ratioAdapter = null;
    /**
     * Must match the order of ratioList; 0 starts in step with the "3:4" item, which is created
     * already selected.
     */
    private int selectRatio = 0; //用来标识选中的比例0:3:4 1:1:1 2:9:16

    /**
     * All four panels share this tag, so findFragmentByTag returns whichever panel is currently
     * added, and removeFragment removes just that one.
     */
    private final static String FRAGMENT_TAG = "FRAGMENT_TAG";
    private AdjustCamFragment mAdjustFragment;
    private BeautyFragment mBeautyFragment;
    private FilterCamFragment mFilterFragment;
    private EffectCamFragment mLightLeakFragment;
    private FrameLayout mFragmentContainer;
    /**
     * True while a slide animation runs; the show and hide methods return early, so taps made
     * during an animation are dropped.
     */
    private boolean mFragmentAnimating;
    /**
     * Stays -1 until the light button sets it to 2; no other code here writes it.
     */
    private int mSelectedFragment = -1;

    /**
     * Slot 1 holds the lookup filter, slot 2 the effect filter and slot 3 the grain filter.
     */
    private GLFilterGroup mFilterGroup;

    /**
     * Keys 1 and 2 hold the current filter and effect picks, and are set to null when a pick is
     * cleared; takePhoto and filterLogAdd scan keys 0 to 3.
     */
    private SparseArray<FilterInfo> selectedFilterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_filter);
        screenScale = this.getResources().getDisplayMetrics().density;
        screenWidth = Constants.getScreenWidth(this);
        // If permission is not granted yet, setup waits for onRequestPermissionsResult, and
        // facemesh stays null until then.
        PermissionHelper.checkAndRequestCameraPermissions(this);
        // 如果已经获得授权，启动预览
        if (PermissionHelper.cameraPermissionsGranted(this)) {
            setupUI();
            initFilters();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo(() -> {
        });
        // onPause leaves cameraInput null, so it is rebuilt here, but only once setup has created
        // facemesh. On the first resume, setupStreamingModePipeline has already created
        // cameraInput, so this block is skipped.
        if (cameraInput == null && facemesh != null) {
            cameraInput = new CameraInput(this);
            cameraInput.setNewFrameListener(textureFrame -> {
                facemesh.send(textureFrame);
                glRenderer.setTextureFrame(textureFrame);
            });
            // Posting delays the start until the surface view has been laid out and its size is
            // known.
            glSurfaceView.post(this::startCamera);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraInput != null) {
            cameraInput.close();
            // Nulling the input is what makes onResume rebuild it.
            cameraInput = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // facemesh is null when permission was never granted.
        if (facemesh != null) {
            facemesh.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) { // 用户提交申请后的回调
            if (grantResults.length == 0) {
                return;
            }
            for (int i = 0; i < grantResults.length; ++i) {
                // Any result other than PERMISSION_GRANTED aborts setup. An empty results array
                // returns before the loop without running setup.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "授权失败！");
                    AlertUtils.alertError(this,"为了能够正常拍摄，你需允许访问相机权限，可在手机设置的应用权限管理中重新打开");
                    return;
                }
            }
            // Every result was granted, so the same setup runs as in onCreate.
            setupUI();
            initFilters();
        }
    }

    /**
     * Wires up the buttons and the preview, builds the camera pipeline and fills the ratio picker.
     */
    void setupUI() {
        ImageView backBtn = (ImageView) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(v -> {
            onBackPressed();
        });
        takePhotoBtn = (Button)findViewById(R.id.takePhoto);
        takePhotoBtn.setOnClickListener( v-> {
            takePhoto();
        });
        mPreviewLayout = findViewById(R.id.layout_camera_preview);
        mCameraTextureView = new CameraTextureView(this);
        mCameraTextureView.addMultiClickListener(mMultiClickListener);
        mPreviewLayout.addView(mCameraTextureView);
        mPreviewLayout.setOnMeasureListener(new PreviewMeasureListener(mPreviewLayout));

        setupStreamingModePipeline();

        ImageView changeCamera = (ImageView)findViewById(R.id.changeCamera);
        changeCamera.setOnClickListener(v -> {
            // Flips between the front and back camera, then restarts the camera with the surface
            // height and width (in that order), as the non-square branch of startCamera does.
            cameraFacing = (cameraFacing == CameraInput.CameraFacing.FRONT) ? CameraInput.CameraFacing.BACK : CameraInput.CameraFacing.FRONT;

            cameraInput.start(CameraFilterActivity.this, facemesh.getGlContext(), cameraFacing, glSurfaceView.getHeight(), glSurfaceView.getWidth());
            glRenderer.onDisplaySizeChanged(glSurfaceView.getWidth(), glSurfaceView.getHeight());
        });

        mFragmentContainer = findViewById(R.id.fragment_bottom_container);

        LinearLayout beauty_btn = findViewById(R.id.beauty_btn);
        beauty_btn.setOnClickListener(v -> {
            showBeautyFragment();
        });
        LinearLayout filter_btn = findViewById(R.id.filter_btn);
        filter_btn.setOnClickListener(v -> {
            showFilterFragment();
        });
        LinearLayout light_btn = findViewById(R.id.light_btn);
        light_btn.setOnClickListener(v -> {
            // Unlike the other buttons, this one records which panel it opened before showing it.
            mSelectedFragment = 2;
            showLightLeakFragment();
        });
        LinearLayout adjust_btn = findViewById(R.id.adjust_btn);
        adjust_btn.setOnClickListener(v -> {
            showAdjustFragment();
        });

        // Init ratio items
        ratioList.add(new TexiaoListType("3:4",true));
        ratioList.add(new TexiaoListType("1:1",false));
        ratioList.add(new TexiaoListType("9:16",false));
        // Get the ratio recycler view
        ratioListRV = findViewById(R.id.ratioRV);
        ratioAdapter = new PhotoRatioAdapter(this, ratioList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ratioListRV.setLayoutManager(layoutManager);
        ratioListRV.setAdapter(ratioAdapter);
        // Clears the old item's flag and sets the new one, notifying both rows so they redraw,
        // then resizes the preview. For example, going from 0 to 2 unselects "3:4", selects "9:16"
        // and gives a height of width*16/9; picking the current item leaves the flags as they were
        // but still resizes.
        ratioAdapter.setOnRecyclerViewItemClickListener((selectedRatio) -> {
            System.out.println("比例点击了" + ratioList.get(selectedRatio).name);
            ratioList.get(selectRatio).isSelected = false;
            ratioAdapter.notifyItemChanged(selectRatio); // 取消上一个的选中
            ratioList.get(selectedRatio).isSelected = true;
            ratioAdapter.notifyItemChanged(selectedRatio); // 选中当前项
            selectRatio = selectedRatio;
            updateSurfaceView();
        });
    }


    /**
     * Face mesh runs in streaming mode rather than static-image mode, on the GPU, with refined
     * landmarks and at most one face.
     */
    private void setupStreamingModePipeline() {
        // Initializes a new MediaPipe Face Mesh solution instance in the streaming mode.
        facemesh =
                new FaceMesh(
                        this,
                        FaceMeshOptions.builder()
                                .setStaticImageMode(false)
                                .setRefineLandmarks(true)
                                .setRunOnGpu(true)
                                .setMaxNumFaces(1)
                                .build());
        facemesh.setErrorListener((message, e) -> Log.e(TAG, "MediaPipe Face Mesh error:" + message));
        cameraInput = new CameraInput(this);
        // Each frame goes both to face mesh and to the renderer, so the result that comes back can
        // be drawn over the same texture.
        cameraInput.setNewFrameListener(textureFrame -> {
            facemesh.send(textureFrame);
            glRenderer.setTextureFrame(textureFrame);
        });
        System.out.println("");
        // The view shares the face-mesh GL context, so the frame textures can be used when
        // drawing.
        glSurfaceView = new SolutionGlSurfaceView<>(this, facemesh.getGlContext(), facemesh.getGlMajorVersion());
        glRenderer = new GLCameraRenderer(this);
        glRenderer.setBeauty(true);
        glRenderer.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.aliyun_sketch_head));
        glSurfaceView.setSolutionResultRenderer(glRenderer);
        glSurfaceView.setRenderInputImage(true);
        // Drawing is driven by face-mesh results: each result is handed to the view and a render
        // is requested.
        facemesh.setResultListener(faceMeshResult -> {
            glSurfaceView.setRenderData(faceMeshResult);
            glSurfaceView.requestRender();
        });
        glSurfaceView.post(this::startCamera);
        frameLayout = (FrameLayout) findViewById(R.id.preview_display_layout);
        ViewGroup.LayoutParams lp = frameLayout.getLayoutParams();
        // Copies the existing params into ConstraintLayout params, which updateSurfaceView later
        // casts back. The size matches the default 3:4 ratio, so a 1080px width gives a height of
        // 1440.
        ConstraintLayout.LayoutParams lp2 = new ConstraintLayout.LayoutParams(lp);
        lp2.topToBottom = R.id.btnGroup;
        lp2.topMargin = 0;
        lp2.width = screenWidth;
        lp2.height = screenWidth * 4 / 3;
        frameLayout.setLayoutParams(lp2);
        frameLayout.removeAllViewsInLayout();
        frameLayout.addView(glSurfaceView);
        glSurfaceView.setVisibility(View.VISIBLE);
        frameLayout.requestLayout();
    }

    /**
     * The group starts with only the grain filter in slot 3; onSelectedFilter fills slots 1 and 2
     * later.
     */
    void initFilters() {
        mFilterGroup = new GLFilterGroup(this);
        GLGranularityFilter granularityFilter = new GLGranularityFilter(this);
        mFilterGroup.addFilter(3, granularityFilter);
        selectedFilterList = new SparseArray<>();
    }

    /**
     * Tapping the preview while a panel is added slides the panel down.
     */
    private CameraTextureView.OnMultiClickListener mMultiClickListener = (x, y) -> {
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) != null) {
            hideFragmentAnimating();
        }
    };

    /**
     * Resizes the preview for selectRatio using integer division. With a 1080px width, 3:4 gives
     * 1440, 1:1 gives 1080 plus an 80dp margin (240px at density 3), and 9:16 gives 1920; any
     * other value leaves the height at 0. The camera then restarts after layout.
     */
    private void updateSurfaceView(){
        int lastWidth = screenWidth;
        int lastHeight = 0;
        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams)frameLayout.getLayoutParams();
        lp2.topToBottom = R.id.btnGroup;
        switch (selectRatio){
            case 0:
            {
                //3:4
                lastHeight = lastWidth * 4 / 3;
                lp2.topMargin = 0;
                break;
            }
            case 1:
                // 1:1
                lastHeight = lastWidth;
                lp2.topMargin = (int)(80.0f * screenScale);
                break;
            case 2:
                // 9:16
                lastHeight = lastWidth * 16 / 9;
                lp2.topMargin = 0;
                break;
        }
        lp2.width = lastWidth;
        lp2.height = lastHeight;
        frameLayout.setLayoutParams(lp2);
        glSurfaceView.post(this::startCamera);
    }


    void takePhoto() {
        // token and customerDetail come from the base activity; an empty token sends the user to
        // login instead of capturing.
        if (token.equals("")) {
            AlertUtils.alertWithConfirm(this,"你还没有登录，请登录后使用",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(CameraFilterActivity.this, Login.class));
                }
            });
            return;
        }
        boolean leakAll = true;
        //判断是否为芒果版
        for (int i = 0; i < 4; i++){
            FilterInfo info = selectedFilterList.get(i);
            if (info != null){
                if (info.getMango() == 2){
                    leakAll = false;
                }
            }
        }

        // Blocked only when the customer's own getMango() is not 2; confirming opens the
        // membership screen.
        if(leakAll == false && customerDetail.getMango() != 2){
            AlertUtils.alertWithConfirm(this, "该效果只有会员才能用，是否前往会员充值界面？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent careIntent = new Intent(CameraFilterActivity.this, MangoActivity.class);
                            startActivity(careIntent);
                        }
                    }
           );
            return;
        }

        // Captures first, then logs each filter in use.
        glRenderer.takePicture();
        filterLogAdd();
    }

    /**
     * Sends one request per non-null pick, carrying its fid and the token; a success only writes a
     * log line.
     */
    void filterLogAdd(){
        String url = "";
        for (int i = 0; i < 4; i++){
            FilterInfo info = selectedFilterList.get(i);
            if (info != null){
                url = "https://tao.example/filterlogadd.html?fid="+info.getFid()+"&token="+token;
                HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
                    @Override
                    public void requestSuccess(JSONObject json) {
                        Log.e(TAG,"滤镜记录成功");
                    }
                });
            }
        }
    }

    /**
     * Creates the panel lazily. hideFragmentAnimating removes it, so on the next open isAdded is
     * false and it is added again under the shared tag instead of just being shown.
     */
    private void showBeautyFragment() {
        if (mFragmentAnimating) {
            return;
        }
        if (mBeautyFragment == null) {
            mBeautyFragment = new BeautyFragment();
        }
        Log.e(TAG, "显示fragment");
        if (!mBeautyFragment.isAdded()) {
            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_bottom_container, mBeautyFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(mBeautyFragment).commitAllowingStateLoss();
        }
        showFragmentAnimating();
    }

    /**
     * Same add-or-show flow as the beauty panel, for the filter picker.
     */
    private void showFilterFragment() {
        if (mFragmentAnimating) {
            return;
        }
        if (mFilterFragment == null) {
            mFilterFragment = new FilterCamFragment();
        }
        if (!mFilterFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_bottom_container, mFilterFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(mFilterFragment).commitAllowingStateLoss();
        }
        showFragmentAnimating();
    }

    /**
     * Same flow, for the effect panel.
     */
    private void showLightLeakFragment() {
        if (mFragmentAnimating) {
            return;
        }
        if (mLightLeakFragment == null) {
            mLightLeakFragment = new EffectCamFragment();
        }
        if (!mLightLeakFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_bottom_container, mLightLeakFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(mLightLeakFragment).commitAllowingStateLoss();
        }
        showFragmentAnimating();
    }

    /**
     * Same flow, for the adjust panel.
     */
    private void showAdjustFragment() {
        if (mFragmentAnimating) {
            return;
        }
        if (mAdjustFragment == null) {
            mAdjustFragment = new AdjustCamFragment();
        }
        if (!mAdjustFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_bottom_container, mAdjustFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(mAdjustFragment).commitAllowingStateLoss();
        }
        showFragmentAnimating();
    }

    private void showFragmentAnimating() {
        showFragmentAnimating(true);
    }

    /**
     * Sets the flag before starting the slide-up and clears it in onAnimationEnd; hideAllLayout
     * runs only after the slide-up has finished.
     */
    private void showFragmentAnimating(final boolean hideAllLayout) {
        if (mFragmentAnimating) {
            return;
        }
        mFragmentAnimating = true;
        // The container is made visible before the animation starts so that the slide-up can be
        // seen.
        mFragmentContainer.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.preview_slide_up);
        mFragmentContainer.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e(TAG, "动画结束");
                mFragmentAnimating = false;
                if (hideAllLayout) {
                    hideAllLayout();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Slides the container down, then removes the panel and clears the flag once the animation
     * ends.
     */
    private void hideFragmentAnimating() {
        if (mFragmentAnimating) {
            return;
        }
        mFragmentAnimating = true;
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.preivew_slide_down);
        mFragmentContainer.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetAllLayout();
                // Removing the panel here, not at the start, keeps it on screen for the whole
                // slide-down.
                removeFragment();
                mFragmentAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void removeFragment() {
        // Finds the panel through the shared tag, so this works whichever of the four is open.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void hideAllLayout() {

    }

    private void resetAllLayout() {

    }

    private void startCamera() {
        // A posted start can run after onPause has nulled the input.
        if (cameraInput == null) {
            return;
        }
        // The 1:1 ratio asks the camera for a fixed 1440 by 1080 and tells the renderer the
        // display is square (width by width, e.g. 1080x1080). Other ratios pass the surface height
        // and width in that order and give the renderer width then height.
        if (selectRatio == 1){
            cameraInput.start(CameraFilterActivity.this, facemesh.getGlContext(), cameraFacing, 1440, 1080);
            glRenderer.onDisplaySizeChanged(glSurfaceView.getWidth(), glSurfaceView.getWidth());
        }else{
            cameraInput.start(CameraFilterActivity.this, facemesh.getGlContext(), cameraFacing, glSurfaceView.getHeight(), glSurfaceView.getWidth());
            glRenderer.onDisplaySizeChanged(glSurfaceView.getWidth(), glSurfaceView.getHeight());
        }
        // Reinstalls the filter group after every restart.
        glRenderer.setFilter(mFilterGroup);
    }

    @Override
    public void onClose() {
        // Called back by a panel to slide itself down.
        hideFragmentAnimating();
    }

    @Override
    public void onSelectedFilter(FilterInfo info, IndexPath indexPath) {
        // indexPath.z picks the kind of change: filter changes slot 1, effect changes slot 2, and
        // adjust only re-sets the group.
        if (indexPath.z == BaseFilterFragment.TYPE_TYPE_FILTER) {
            Log.v(TAG, "onSelectedFilter ==== " + info + ", " + indexPath);
            // The pick is recorded before any loading starts, so the load callback can tell
            // whether it is still current.
            selectedFilterList.put(1,info);
            if (info == null) {
                if (mFilterGroup.getFilter(1) != null) {
                    mFilterGroup.getFilter(1).setFilterEnable(false);
                    glRenderer.setFilter(mFilterGroup);
                }
            } else {
                // Glide loads the LUT image asynchronously; the callback runs later on the main
                // thread.
                Glide.with(this).asBitmap().load(info.getLut()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Drops a stale load. If A and then B are tapped and A's image arrives
                        // after B has been recorded, A is ignored.
                        if (selectedFilterList.get(1) != info) {
                            return;
                        }
                        GLLookupFilter lookupFilter = new GLLookupFilter(CameraFilterActivity.this);
                        lookupFilter.setBitmap(resource);
                        lookupFilter.setFilterEnable(true);
                        // The new lookup filter replaces whatever filter slot 1 held before.
                        mFilterGroup.addFilter(1, lookupFilter);
                        glRenderer.setFilter(mFilterGroup);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
        } else if (indexPath.z == BaseFilterFragment.TYPE_TYPE_EFFECT) {
            Log.v(TAG, "onSelectedFilter ==== " + info + ", " + indexPath);
            selectedFilterList.put(2,info);
            if (info == null) {
                if (mFilterGroup.getFilter(2) != null) {
                    mFilterGroup.getFilter(2).setFilterEnable(false);
                    glRenderer.setFilter(mFilterGroup);
                }
            } else {
                // Effect index 10 uses a color filter and 9 a multiply blend, both with rotated
                // and flipped second-texture vertices. Any other index records the pick but
                // changes no filter.
                if (indexPath.x == 10) {
                    Glide.with(this).asBitmap().load(info.getLut()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (selectedFilterList.get(2) != info) {
                                return;
                            }
                            GLColorFilter lookupFilter = new GLColorFilter(CameraFilterActivity.this);
                            lookupFilter.setBitmap(resource);
                            lookupFilter.setFilterEnable(true);
                            lookupFilter.setSecondVertex(TextureRotationUtils.TextureVertices_180_flipx);
                            mFilterGroup.addFilter(2, lookupFilter);
                            glRenderer.setFilter(mFilterGroup);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                } else if (indexPath.x == 9) {
                    Glide.with(this).asBitmap().load(info.getLut()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (selectedFilterList.get(2) != info) {
                                return;
                            }
                            GLBlendMutiplyFilter filter = new GLBlendMutiplyFilter(CameraFilterActivity.this);
                            filter.setBitmap(resource);
                            filter.setFilterEnable(true);
                            filter.setSecondVertex(TextureRotationUtils.TextureVertices_180_flipx);
                            mFilterGroup.addFilter(2, filter);
                            glRenderer.setFilter(mFilterGroup);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                }
            }
        } else if (indexPath.z == BaseFilterFragment.TYPE_TYPE_ADJUST) {
            // Adjust picks change no slot; setting the group again only makes the renderer use its
            // current state.
            glRenderer.setFilter(mFilterGroup);
        }
    }

    @Override
    public void onSlideChang(float progress, IndexPath indexPath) {
        if (indexPath.z == BaseFilterFragment.TYPE_TYPE_FILTER) {
            GLLookupFilter lookupFilter = (GLLookupFilter) mFilterGroup.getFilter(1);
            if (lookupFilter != null) {
                lookupFilter.setIntensity(progress);
            }
        } else if (indexPath.z == BaseFilterFragment.TYPE_TYPE_ADJUST) {
            GLGranularityFilter granularityFilter = (GLGranularityFilter) mFilterGroup.getFilter(3);
            if (granularityFilter != null) {
                granularityFilter.setIntensity(progress);
            }
        }
    }

    /**
     * Returns -1 until the light button is pressed, and 2 after that.
     */
    public int getSelectedFragment() {
        return mSelectedFragment;
    }
}
