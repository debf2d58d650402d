/*
 * Runs a camera screen that feeds each camera frame both to MediaPipe Face Mesh and to a GL
 * renderer, which draws the chosen effect's mask and stickers over the detected face. Once camera
 * permission is granted, setupUICheck builds the effect strip, tab strip, ratio strip and beauty
 * panel, and setupStreamingModePipeline connects camera frames to facemesh and renderer, with each
 * mesh result pushed to the GL view for a redraw. onResume reloads the effect lists and restarts
 * the camera, and onPause closes it again. The list texiaoList holds an empty "no effect" entry at
 * index 0, inserted by each path that fills it. The index selectTexiao into that list is shared by
 * scrolling, tapping, favourites and capture. Every selection change goes through
 * onTexiaoDidChanged, which fetches that effect's images.
 */
package cn.pritetia.taohua.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.PhotoChooseAdapter;
import cn.pritetia.taohua.Adapter.PhotoRatioAdapter;
import cn.pritetia.taohua.Adapter.PhotoTexiaoAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.Berry;
import cn.pritetia.taohua.customer.Login;
import cn.pritetia.taohua.data.CameraParam;
import cn.pritetia.taohua.decoration.TexiaoDecoration;
import cn.pritetia.taohua.fragment.BeautyFragment;
import cn.pritetia.taohua.photo.data.DynamicStickerNormalData;
import cn.pritetia.taohua.photo.data.Texiao;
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
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 特效拍照页面，使用 MediaPipe Face Mesh 进行人脸识别和特效渲染
 */
public class Photo extends AppCompatActivity {
    /**
     * Log tag used by the Log calls in this activity.
     */
    private static String TAG = "PhotoActivity";

    // 登录信息
    private String token;
    /**
     * Together with token, read from the SETTING_Infos preferences in onStart. An empty token
     * means no one is logged in, and it gates the favourite, membership, photo-check and capture
     * paths.
     */
    private String account;

    /**
     * Set only by loadBerryInfo: true when the server reports berry 2, false for berry 1.
     * takePhotoBerry reads it before allowing an effect whose berry value is 2.
     */
    private boolean isBerry;

    /**
     * Filled from the photoCheck flag of reqPhotoCheck. It starts false, so until that response
     * arrives, capturing with an effect shows faceCheckMsg instead of taking the picture.
     */
    private boolean faceCheck;
    /**
     * The server message from the same photo-check response, shown in the confirm dialog when
     * faceCheck is false.
     */
    private String faceCheckMsg;

    /**
     * Where frames come from. Only CAMERA is passed to setupStreamingModePipeline here, and only
     * CAMERA changes lifecycle behaviour.
     */
    private enum InputSource {
        UNKNOWN,
        IMAGE,
        VIDEO,
        CAMERA,
    }

    /**
     * Stays UNKNOWN until setupStreamingModePipeline runs after permission is granted. While it is
     * UNKNOWN, onResume and onPause leave the camera alone.
     */
    private InputSource inputSource = InputSource.UNKNOWN;

    /**
     * Created in setupStreamingModePipeline and closed in onDestroy. Its GL context is shared with
     * the GL view and passed to every camera start.
     */
    private FaceMesh facemesh;

    /**
     * Rebuilt in onResume because onPause closes the previous instance. Its frame listener sends
     * each frame to facemesh and to renderer.
     */
    private CameraInput cameraInput;

    /**
     * Toggled by the switch-camera button and read by every camera start, so a restart after a
     * ratio change keeps the chosen side.
     */
    private CameraInput.CameraFacing cameraFacing = CameraInput.CameraFacing.FRONT;
    /**
     * The single child of frameLayout. It renders each FaceMeshResult through renderer, and the
     * camera is started from posts on it so that its size is known.
     */
    private SolutionGlSurfaceView<FaceMeshResult> glSurfaceView;
    /**
     * Receives every camera frame and draws the mask, the sticker list, the filter removal and the
     * capture requested by this activity.
     */
    private FaceMeshResultGlRenderer renderer;

    // 底部菜单部分的变量
    private CameraTextureView mCameraTextureView;

    /**
     * The preview container that receives the CameraTextureView. Its measure listener is installed
     * in the setup methods.
     */
    private CameraMeasureFrameLayout mPreviewLayout;

    /**
     * Created lazily on the first tap of the beauty button. It is then reused, and it is removed
     * from the fragment manager after each slide-down.
     */
    private BeautyFragment mBeautyFragment;
    /**
     * Host view for the beauty fragment. The slide animations run on it, and it is made visible
     * before sliding up.
     */
    private FrameLayout mFragmentContainer;

    /**
     * Set true when a slide animation starts and false in its onAnimationEnd. It makes show and
     * hide requests that arrive during an animation return without effect.
     */
    private boolean mFragmentAnimating;
    // FragmentTag
    private static final String FRAGMENT_TAG = "FRAGMENT_TAG";

    // The ratio
    private List<TexiaoListType> ratioList = new ArrayList<>();
    /**
     * Horizontal strip for the three capture ratios. Its row order matches the selectRatio codes.
     */
    private RecyclerView ratioListRV = null;
    private PhotoRatioAdapter ratioAdapter = null;
    private int selectRatio = 0; // 选择的比例  0 3:4 ；1 1:1 ； 2 9:16

    // 选择的特效
    private List<Texiao> texiaoList = new ArrayList<>();
    // 保存收藏数据的
    private List<Texiao> favTexiaoList = new ArrayList<>();
    /**
     * The effect strip. It is null until permission is granted, so hideAllLayout, resetAllLayout
     * and onPause check it for null.
     */
    private RecyclerView texiaoRV = null;
    private PhotoTexiaoAdapter texiaoAdapter = null;
    /**
     * Index into texiaoList, where 0 is the no-effect entry. The scroll listener clamps it to the
     * list bounds, and a tab change resets it to 0.
     */
    private int selectTexiao = 0;

    // 滑动监听
    private RecyclerView.OnScrollListener scrollListener;
    // 滑动布局管理器
    private LinearLayoutManager layoutManager;

    /**
     * Display density (pixels per dp), used to turn the dp sizes below into pixels.
     */
    private float screenScale = 1f;
    /**
     * The effect cell size, 72 dp. onCreate turns it into pixels, for example 216 px at density 3.
     * The scroll listener snaps by this width.
     */
    private float texiaoImgWidth = 72f;
    private float texiaoImgHeight = 72f;
    /**
     * Screen width in pixels. The preview width is set to it, and the preview heights are derived
     * from it.
     */
    private Integer screenWidth;

    // 贴纸特效数据
    private List<DynamicStickerNormalData> stickerNormalDataList = new ArrayList<>();
    /**
     * Whether the last applied picture list for the selected effect contained a mask (place 0)
     * entry.
     */
    boolean hasMianmo = false;

    // 收藏、最热、最新的TAB列表
    private List<TexiaoListType> chooseList = new ArrayList<>();
    /**
     * Card holding the tab strip. It is hidden while the beauty panel is up and shown again when
     * the panel slides away.
     */
    CardView chooseGroup;
    private RecyclerView chooseRV = null;
    private PhotoChooseAdapter chooseAdapter = null;
    private int selectListType = 2; // 默认为最热的列表 0 收藏 1 最新  2 最热

    // 底部显示名字、加星收藏
    private TextView nameTV;
    /**
     * Favourite toggle for the selected effect. It is hidden at index 0 and shows a filled or
     * empty star depending on favTexiaoList.
     */
    private ImageView starBtn;

    /**
     * Screen width in dp, for example 1080 px / 3 = 360 dp. onTexiaoDidChanged uses it to centre
     * the selected cell.
     */
    private float targetWidth = 0f;

    // banner的vip图标
    private LinearLayout vipLLayout;

    /**
     * The preview container (preview_display_layout). setupStreamingModePipeline gives it
     * ConstraintLayout params, and updateSurfaceView casts to that type when resizing it.
     */
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only sizes and the scroll listener are prepared here. The views are bound later in
        // setupUICheck, because that needs camera permission first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        screenScale = this.getResources().getDisplayMetrics().density;

        // Convert the 72 dp cell to pixels so that it can be compared with scroll offsets, which
        // are in pixels.
        texiaoImgWidth = this.texiaoImgWidth * screenScale;
        texiaoImgHeight = this.texiaoImgHeight * screenScale;

        screenWidth = Constants.getScreenWidth(this);
        // Kept in dp so that onTexiaoDidChanged can subtract the 36 dp half-cell before scaling
        // back to pixels.
        targetWidth = (float) screenWidth / screenScale;

        // 底部列表滑动监听
        scrollListener = new RecyclerView.OnScrollListener() {
            // 偏移量累加值
            private int offsetSum = 0;
            private int state = 0;

            // Snaps the selection after a fling. It turns the accumulated pixel offset into a
            // number of cells, rounds to the nearest cell, moves selectTexiao by that amount and
            // then recentres through onTexiaoDidChanged.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                System.out.println("列表滚动状态: " + newState);
                // newState 为0的时候，就是滚动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    System.out.println("偏移量: " + this.offsetSum);
                    // Integer division truncates toward zero. With 216 px cells, an offset of 560
                    // gives 2 whole cells with a remainder of 128, and -560 gives -2 with a
                    // remainder of -128.
                    int offsetSize = this.offsetSum / (int) texiaoImgWidth;
                    int mod = this.offsetSum - offsetSize * (int) texiaoImgWidth;
                    // Round to the nearest cell: a remainder over half a cell (108 px) adds one
                    // more cell in the scroll direction. So 560 becomes 3 and -560 becomes -3,
                    // while 500 (remainder 68) stays 2.
                    if (Math.abs(mod) > (int) texiaoImgWidth / 2 && this.offsetSum > 0) {
                        offsetSize++;
                    } else if (Math.abs(mod) > (int) texiaoImgWidth / 2 && this.offsetSum < 0) {
                        offsetSize--;
                    }

                    System.out.println("偏移数量: " + offsetSize);

                    // Move relative to the current selection and clamp to the list, so that a long
                    // fling cannot leave the index outside texiaoList.
                    selectTexiao += offsetSize;
                    if (selectTexiao < 0) {
                        selectTexiao = 0;
                    } else if (selectTexiao > texiaoList.size() - 1) {
                        selectTexiao = texiaoList.size() - 1;
                    }

                    System.out.println("选择的特效: " + selectTexiao);

                    // Recentres the strip on the new cell with scrollToPositionWithOffset and
                    // loads that effect. The offset is cleared next so that the recentring is not
                    // counted toward the next gesture.
                    onTexiaoDidChanged();
                    // 重置累加偏移量
                    this.offsetSum = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates horizontal movement in pixels over the whole gesture. Positive
                // values move toward later cells, and the sum is cleared when the scroll goes
                // idle.
                this.offsetSum += dx;
            }
        };

        // 检测和申请权限
        PermissionHelper.checkAndRequestCameraPermissions(this);
        // If permission was already granted the UI is built now. Otherwise
        // onRequestPermissionsResult builds it after the user grants it, so all view fields stay
        // null until then.
        if (PermissionHelper.cameraPermissionsGranted(this)) {
            setupUICheck();
        }
    }

    // 请求权限回调
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is the one checked for the camera request. If any permission is denied,
        // an alert is shown and the UI is not built, so the activity remains without a preview.
        if (requestCode == 0 && grantResults.length > 0) {
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "授权失败！");
                    AlertUtils.alertError(this, "为了能够正常拍摄，你需允许访问相机权限，可在手机设置的应用权限管理中重新打开");
                    return;
                }
            }
            this.setupUICheck();
        }
    }

    // 激活Activity
    @Override
    protected void onStart() {
        super.onStart();
        // Reading preferences on every start refreshes token and account after returning from the
        // Login or Berry screens.
        SharedPreferences sharedPreferences = this.getSharedPreferences("SETTING_Infos", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        account = sharedPreferences.getString("account", "");
    }

    // 打开Activity
    @Override
    protected void onResume() {
        super.onResume();
        // This runs only with permission, because texiaoRV and the camera pipeline exist only
        // after setupUICheck.
        if (PermissionHelper.cameraPermissionsGranted(this)) {
            // Added on every resume and cleared in onPause, so one listener is active at a time.
            this.texiaoRV.addOnScrollListener(scrollListener);
            // 默认选择的最热列表
            // 请求面具列表数据
            selectTexiaoList(selectListType);
            // 非收藏列表时也要加载收藏数据，用于显示收藏状态
            if (this.selectListType != 0) {
                // The favourites are needed even on the hot and new tabs so that the star shows
                // the right state. With the favourites tab active, selectTexiaoList has already
                // loaded them.
                this.loadFavTexiaoList();
            }

            // 打开Glsurface
            if (inputSource == InputSource.CAMERA) {
                // A fresh CameraInput is built because onPause closed the previous one. It is
                // given the same frame routing as in setupStreamingModePipeline.
                cameraInput = new CameraInput(this);
                cameraInput.setNewFrameListener(
                        textureFrame -> {
                            facemesh.send(textureFrame);
                            renderer.setTextureFrame(textureFrame);
                        });
                // 使用glsurfaceview的视图来显示视频
                glSurfaceView.post(this::startCamera);
                glSurfaceView.setVisibility(View.VISIBLE);
            }
        }
        // Without a token, no membership or photo check is made, so isBerry and faceCheck keep
        // their defaults (false).
        if (!token.equals("")) {
            // 获取会员数据，判断是否能够使用
            this.loadBerryInfo();
            // 判断是否能够拍照
            this.reqPhotoCheck();
        }
    }

    // 关闭Activity的相关方法
    @Override
    protected void onPause() {
        super.onPause();

        // Hide the GL view before closing the camera so that no frame is drawn from a closed
        // source.
        if (inputSource == InputSource.CAMERA) {
            glSurfaceView.setVisibility(View.GONE);
            cameraInput.close();
        }

        if (this.texiaoRV != null) {
            // Pairs with addOnScrollListener in onResume so that listeners do not pile up across
            // resumes.
            this.texiaoRV.clearOnScrollListeners();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // facemesh is null when permission was never granted, because setupStreamingModePipeline
        // never ran.
        if (facemesh != null) {
            facemesh.close();
        }
    }

    /**
     * 1 请求权限成功后实例化各个组件
     */
    private void setupUICheck() {
        // 返回按钮
        ImageView backBtn = (ImageView) findViewById(R.id.backBtn);
        // Returns through the normal back handling, which finishes this activity unless something
        // intercepts it.
        backBtn.setOnClickListener(v -> onBackPressed());

        // The texture view gets the multi-click listener, so a tap on the preview closes the
        // beauty panel.
        mPreviewLayout = (CameraMeasureFrameLayout) findViewById(R.id.layout_camera_preview);
        mCameraTextureView = new CameraTextureView(this);
        mCameraTextureView.addMultiClickListener(mMultiClickListener);
        mPreviewLayout.addView(mCameraTextureView);

        mPreviewLayout.setOnMeasureListener(new PreviewMeasureListener(mPreviewLayout));


        // 特效部分
        /*====== 特效列表 =======*/
        // 需要要默认添加一个用于清除特效的按钮
        this.texiaoList.add(new Texiao());
        // 获取到列表
        this.texiaoRV = (RecyclerView) findViewById(R.id.texiaoListRV);
        // 设置适配器
        this.texiaoAdapter = new PhotoTexiaoAdapter(this, this.texiaoList);
        // 定义自己的layout
        this.layoutManager = new LinearLayoutManager(this);
        // 将RV样式设置为水平方向
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 设置RecyclerView管理器
        this.texiaoRV.setLayoutManager(this.layoutManager);
        // 设置RV的适配器
        this.texiaoRV.setAdapter(this.texiaoAdapter);
        // 加上样式
        this.texiaoRV.addItemDecoration(new TexiaoDecoration());
        // 特效列表的点击事件
        this.setTexiaoEvent();


        // 设置初始化的摄像头模式
        this.setupStreamingModePipeline(InputSource.CAMERA);

        // 翻转摄像头
        /*====== 翻转摄像头 =======*/
        ImageView changeCamera = (ImageView) findViewById(R.id.changeCamera);
        // Flips between front and back and restarts the camera at once with the view's height then
        // width, as startCamera does for ratios other than 1:1. The renderer is then told the
        // display size.
        changeCamera.setOnClickListener(v -> {
            this.cameraFacing = this.cameraFacing == CameraInput.CameraFacing.FRONT ? CameraInput.CameraFacing.BACK : CameraInput.CameraFacing.FRONT;
            this.cameraInput.start(this, this.facemesh.getGlContext(), this.cameraFacing, this.glSurfaceView.getHeight(), this.glSurfaceView.getWidth());
            this.renderer.onDisplaySizeChanged(this.glSurfaceView.getWidth(), this.glSurfaceView.getHeight());
        });

        mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_bottom_container);
        LinearLayout btn_beauty_btn = (LinearLayout) findViewById(R.id.beauty_btn);


        // Opens the beauty panel, which then hides the effect strip and tabs once its slide-up
        // ends.
        btn_beauty_btn.setOnClickListener(v -> {
            Log.e(TAG, "点击美颜");
            showBeautyFragment();
        });

        // 拍摄比例
        this.ratioList.add(new TexiaoListType("3:4", true));
        this.ratioList.add(new TexiaoListType("1:1",false));
        this.ratioList.add(new TexiaoListType("9:16",false));

        // 获取到列表
        this.ratioListRV = (RecyclerView) findViewById(R.id.ratioRV);
        // 设置适配器
        this.ratioAdapter = new PhotoRatioAdapter(this, this.ratioList);
        // 定义自己的layout
        LinearLayoutManager ratioLayoutManager = new LinearLayoutManager(this);
        // 将RV样式设置为水平方向
        ratioLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 设置RecyclerView管理器
        this.ratioListRV.setLayoutManager(ratioLayoutManager);
        // 设置RV的适配器
        this.ratioListRV.setAdapter(this.ratioAdapter);

        // Deselects the old row and selects the tapped one, notifying both so the adapter redraws
        // them. updateSurfaceView then resizes the preview and restarts the camera for the new
        // ratio.
        this.ratioAdapter.setOnRecyclerViewItemClickListener(position -> {
            System.out.println("比例点击了" + this.ratioList.get(position).name);
            this.ratioList.get(this.selectRatio).isSelected = false;
            this.ratioAdapter.notifyItemChanged(this.selectRatio);
            this.ratioList.get(position).isSelected = true;
            this.ratioAdapter.notifyItemChanged(position);
            // 改变当前选择的比例
            this.selectRatio = position;
            this.updateSurfaceView();
        });

        // 底部TABS

        this.chooseGroup = (CardView) findViewById(R.id.chooseGroup);
        // 默认使用的是无特效
        this.nameTV = (TextView) findViewById(R.id.nameTV);
        // The initial label matches selectTexiao 0. Later labels come from the selected Texiao's
        // name.
        this.nameTV.setText("无特效");

        this.starBtn = (ImageView) findViewById(R.id.starBtn);
        this.starBtn.setOnClickListener(v -> this.starBtnClick());
        // 无特效的时候隐藏收藏按钮
        this.starBtn.setVisibility(View.INVISIBLE);

        // Tab positions are 0 favourites, 1 hot and 2 new, while selectListType codes are 0
        // favourites, 1 new and 2 hot. The handler below maps between them, and hot starts
        // selected to match the default code 2.
        this.chooseList.add(new TexiaoListType("收藏", false));
        this.chooseList.add(new TexiaoListType("最热", true));
        this.chooseList.add(new TexiaoListType("最新", false));

        // 获取到列表
        this.chooseRV = (RecyclerView) findViewById(R.id.chooseListRV);
        // 设置适配器
        this.chooseAdapter = new PhotoChooseAdapter(this, this.chooseList);
        // 定义自己的layout
        LinearLayoutManager chooseLayoutManager = new LinearLayoutManager(this);
        // 将RV样式设置为水平方向
        chooseLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 设置RecyclerView管理器
        this.chooseRV.setLayoutManager(chooseLayoutManager);
        // 设置RV的适配器
        this.chooseRV.setAdapter(this.chooseAdapter);

        // Switches the active tab, reloads that list and resets the selection to the no-effect
        // entry. The reload runs asynchronously, so the strip still shows the previous list
        // briefly.
        this.chooseAdapter.setOnRecyclerViewItemClickListener(position -> {
            System.out.println("点击了" + this.chooseList.get(position).name);
            // Tapping the tab that is already active returns early. The check covers only the hot
            // and new tabs, so tapping favourites again reloads it.
            if ((position == 1 && this.selectListType == 2) || (position == 2 && this.selectListType == 1)) {
                return;
            }

            // 最新和最热是一组的
            if (this.selectListType == 1) {
                this.chooseList.get(2).isSelected = false;
                this.chooseAdapter.notifyItemChanged(2);
            } else if (this.selectListType == 2) {
                this.chooseList.get(1).isSelected = false;
                this.chooseAdapter.notifyItemChanged(1);
            } else {
                this.chooseList.get(this.selectListType).isSelected = false;
                this.chooseAdapter.notifyItemChanged(this.selectListType);
            }

            this.chooseList.get(position).isSelected = true;
            this.chooseAdapter.notifyItemChanged(position);
            // 改变当前选择的列表类型
            if (position == 1) {
                this.selectListType = 2;
            } else if (position == 2) {
                this.selectListType = 1;
            } else {
                this.selectListType = position;
            }

            this.selectTexiaoList(this.selectListType);
            // Resetting to 0 makes onTexiaoDidChanged remove the filter, hide the star and scroll
            // the strip back to the start.
            this.selectTexiao = 0;
            this.onTexiaoDidChanged();
        });

    }

    /**
     * 1 请求权限成功后实例化各个组件
     */
    private void setupUIBerry() {
        // 返回按钮
        ImageView backBtn = (ImageView) findViewById(R.id.backBtn);
        // Builds the same screen as setupUICheck, with three additions: the ratio choice is also
        // written to CameraParam, a membership banner is bound, and two more tabs are added.
        backBtn.setOnClickListener(v -> onBackPressed());

        mPreviewLayout = (CameraMeasureFrameLayout) findViewById(R.id.layout_camera_preview);
        mCameraTextureView = new CameraTextureView(this);
        mCameraTextureView.addMultiClickListener(mMultiClickListener);
        mPreviewLayout.addView(mCameraTextureView);

        mPreviewLayout.setOnMeasureListener(new PreviewMeasureListener(mPreviewLayout));


        // 特效部分
        /*====== 特效列表 =======*/
        // 需要要默认添加一个用于清除特效的按钮
        this.texiaoList.add(new Texiao());
        // 获取到列表
        this.texiaoRV = (RecyclerView) findViewById(R.id.texiaoListRV);
        // 设置适配器
        this.texiaoAdapter = new PhotoTexiaoAdapter(this, this.texiaoList);
        // 定义自己的layout
        this.layoutManager = new LinearLayoutManager(this);
        // 将RV样式设置为水平方向
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 设置RecyclerView管理器
        this.texiaoRV.setLayoutManager(this.layoutManager);
        // 设置RV的适配器
        this.texiaoRV.setAdapter(this.texiaoAdapter);
        // 加上样式
        this.texiaoRV.addItemDecoration(new TexiaoDecoration());
        // 特效列表的点击事件
        this.setTexiaoEvent();


        // 设置初始化的摄像头模式
        this.setupStreamingModePipeline(InputSource.CAMERA);

        // 翻转摄像头
        /*====== 翻转摄像头 =======*/
        ImageView changeCamera = (ImageView) findViewById(R.id.changeCamera);
        changeCamera.setOnClickListener(v -> {
            this.cameraFacing = this.cameraFacing == CameraInput.CameraFacing.FRONT ? CameraInput.CameraFacing.BACK : CameraInput.CameraFacing.FRONT;
            this.cameraInput.start(this, this.facemesh.getGlContext(), this.cameraFacing, this.glSurfaceView.getHeight(), this.glSurfaceView.getWidth());
            this.renderer.onDisplaySizeChanged(this.glSurfaceView.getWidth(), this.glSurfaceView.getHeight());
        });

        this.mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_bottom_container);
        LinearLayout btn_beauty_btn = (LinearLayout) findViewById(R.id.beauty_btn);


        btn_beauty_btn.setOnClickListener(v -> {
            Log.e(TAG, "点击美颜");
            showBeautyFragment();
        });

        // 拍摄比例
        this.ratioList.add(new TexiaoListType("3:4", true));
        this.ratioList.add(new TexiaoListType("1:1",false));
        this.ratioList.add(new TexiaoListType("9:16",false));

        // 获取到列表
        this.ratioListRV = (RecyclerView) findViewById(R.id.ratioRV);
        // 设置适配器
        this.ratioAdapter = new PhotoRatioAdapter(this, this.ratioList);
        // 定义自己的layout
        LinearLayoutManager ratioLayoutManager = new LinearLayoutManager(this);
        // 将RV样式设置为水平方向
        ratioLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 设置RecyclerView管理器
        this.ratioListRV.setLayoutManager(ratioLayoutManager);
        // 设置RV的适配器
        this.ratioListRV.setAdapter(this.ratioAdapter);

        this.ratioAdapter.setOnRecyclerViewItemClickListener(position -> {
            System.out.println("比例点击了" + this.ratioList.get(position).name);
            this.ratioList.get(this.selectRatio).isSelected = false;
            this.ratioAdapter.notifyItemChanged(this.selectRatio);
            this.ratioList.get(position).isSelected = true;
            this.ratioAdapter.notifyItemChanged(position);
            // 改变当前选择的比例
            this.selectRatio = position;
            // Publishes the ratio index on the CameraParam singleton, so other code reading it
            // sees the same choice as this activity.
            CameraParam.getInstance().ratio = this.selectRatio;
            this.updateSurfaceView();
        });

        // 底部TABS

        this.chooseGroup = (CardView) findViewById(R.id.chooseGroup);

        // vip浮窗的时候
        this.vipLLayout = (LinearLayout) findViewById(R.id.vip_lLayout);
        // Hidden at start. Once this field is set, onTexiaoDidChanged shows the banner for any
        // effect whose berry value is not 1.
        this.vipLLayout.setVisibility(View.INVISIBLE);

        // 默认使用的是无特效
        this.nameTV = (TextView) findViewById(R.id.nameTV);
        this.nameTV.setText("无特效");

        this.starBtn = (ImageView) findViewById(R.id.starBtn);
        this.starBtn.setOnClickListener(v -> this.starBtnClick());
        // 无特效的时候隐藏收藏按钮
        this.starBtn.setVisibility(View.INVISIBLE);

        this.chooseList.add(new TexiaoListType("收藏", false));
        this.chooseList.add(new TexiaoListType("最热", true));
        this.chooseList.add(new TexiaoListType("最新", false));

                // These become tab positions 3 and 4. The handler below passes such positions
                // through unchanged as list codes, so selectTexiaoList requests list type 3 or 4.
                this.chooseList.add(new TexiaoListType("免费", false));
        this.chooseList.add(new TexiaoListType("VIP", false));

        // 获取到列表
        this.chooseRV = (RecyclerView) findViewById(R.id.chooseListRV);
        // 设置适配器
        this.chooseAdapter = new PhotoChooseAdapter(this, this.chooseList);
        // 定义自己的layout
        LinearLayoutManager chooseLayoutManager = new LinearLayoutManager(this);
        // 将RV样式设置为水平方向
        chooseLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 设置RecyclerView管理器
        this.chooseRV.setLayoutManager(chooseLayoutManager);
        // 设置RV的适配器
        this.chooseRV.setAdapter(this.chooseAdapter);

        // Same tab logic as in setupUICheck, applied to the five-tab list.
        this.chooseAdapter.setOnRecyclerViewItemClickListener(position -> {
            if ((position == 1 && this.selectListType == 2) || (position == 2 && this.selectListType == 1)) {
                return;
            }

            // 最新和最热是一组的
            if (this.selectListType == 1) {
                this.chooseList.get(2).isSelected = false;
                this.chooseAdapter.notifyItemChanged(2);
            } else if (this.selectListType == 2) {
                this.chooseList.get(1).isSelected = false;
                this.chooseAdapter.notifyItemChanged(1);
            } else {
                this.chooseList.get(this.selectListType).isSelected = false;
                this.chooseAdapter.notifyItemChanged(this.selectListType);
            }

            this.chooseList.get(position).isSelected = true;
            this.chooseAdapter.notifyItemChanged(position);
            // 改变当前选择的列表类型
            if (position == 1) {
                this.selectListType = 2;
            } else if (position == 2) {
                this.selectListType = 1;
            } else {
                this.selectListType = position;
            }

            this.selectTexiaoList(this.selectListType);
            this.selectTexiao = 0;
            this.onTexiaoDidChanged();
        });

    }

    /**
     * 根据选择的比例调整预览区域的大小
     */
    private void updateSurfaceView() {
        // The width is always the screen width, and the height follows the ratio. At 1080 px: 3:4
        // gives 1440, 1:1 gives 1080, and 9:16 gives 1920.
        int cWidth = this.screenWidth;
        int cHeight = 0;

        // This cast holds because setupStreamingModePipeline replaced the container's params with
        // ConstraintLayout.LayoutParams.
        ConstraintLayout.LayoutParams cLayoutParams = (ConstraintLayout.LayoutParams) this.frameLayout.getLayoutParams();

        System.out.println("cLayoutParams.topToBottom: " + cLayoutParams.topToBottom);
        // Keep the preview anchored directly below the button group whichever ratio is chosen.
        cLayoutParams.topToBottom = R.id.btnGroup;
        System.out.println("cLayoutParams.topToBottom: " + cLayoutParams.topToBottom);

        System.out.println("cLayoutParams.bottomToTop: " + cLayoutParams.bottomToTop);

        if (this.selectRatio == 0) { // 3:4
            cHeight = this.screenWidth * 4 / 3;
            cLayoutParams.topMargin = 0;
        } else if (this.selectRatio == 1) { // 1:1
            cHeight = this.screenWidth;
            // Only the square preview is pushed down, by 80 dp (240 px at density 3).
            cLayoutParams.topMargin = (int)(80 * this.screenScale);
        } else if (this.selectRatio == 2) { // 9:16
            cHeight = this.screenWidth * 16 / 9;
            cLayoutParams.topMargin = 0;
        }

        System.out.println("cLayoutParams.bottomToTop: " + cLayoutParams.bottomToTop);
        cLayoutParams.width = cWidth;
        cLayoutParams.height = cHeight;

        Log.e(TAG, "cLayoutParams size === " + cWidth + ", " + cHeight);

        // Applying the params requests a new layout, so the size logged next can still be the old
        // one until that layout pass runs.
        this.frameLayout.setLayoutParams(cLayoutParams);

        Log.e(TAG, "frameLayout size === " + this.frameLayout.getWidth() + ", " + this.frameLayout.getHeight());

        // Restart the camera after the resize so that startCamera reads the new view size, or the
        // fixed square size when the ratio is 1:1.
        this.glSurfaceView.post(this::startCamera);
    }

    private void showBeautyFragment() {
        // Ignore the tap while a slide is running so that the panel is not added or shown twice.
        if (mFragmentAnimating) {
            return;
        }
        if (mBeautyFragment == null) {
            mBeautyFragment = new BeautyFragment();
        }
        Log.e(TAG, "显示fragment");
        // The first time, the fragment is added under FRAGMENT_TAG, which removeFragment and the
        // preview tap look up. A fragment that is still added is only shown again.
        if (!mBeautyFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_bottom_container, mBeautyFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(mBeautyFragment)
                    .commitAllowingStateLoss();
        }

        showFragmentAnimating();
    }

    private void showFragmentAnimating() {
        showFragmentAnimating(true);

    }

    /**
     * Slides the panel up. When hideInfoStickerLayout is true, the effect strip and tab group are
     * hidden once the slide ends, so they do not show through.
     */
    private void showFragmentAnimating(final boolean hideInfoStickerLayout) {
        if (mFragmentAnimating) {
            return;
        }
        mFragmentAnimating = true;
        // The container must be visible before the animation starts, or the slide-up would not be
        // seen.
        mFragmentContainer.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils
                .loadAnimation(this, R.anim.preview_slide_up);
        mFragmentContainer.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                Log.e(TAG, "动画结束");
                mFragmentAnimating = false;
                if (hideInfoStickerLayout) {
                    hideAllLayout();
                }
            }
        });
    }

    /**
     * Slides the panel down. When it ends, the strip and tabs come back, the fragment is removed
     * by its tag and the guard flag is cleared.
     */
    private void hideFragmentAnimating() {
        if (mFragmentAnimating) {
            return;
        }
        mFragmentAnimating = true;
        final Animation animation = AnimationUtils
                .loadAnimation(this, R.anim.preivew_slide_down);
        mFragmentContainer.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Restore first, then remove the fragment. The container itself is left visible
                // but empty.
                resetAllLayout();
                removeFragment();
                mFragmentAnimating = false;
            }
        });
    }

    /**
     * Looks the fragment up by FRAGMENT_TAG, so it works even if mBeautyFragment was recreated.
     */
    private void removeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Both views can still be null when the panel code runs before the strip and tabs are built.
     */
    private void hideAllLayout() {
        if (this.texiaoRV != null) {
            this.texiaoRV.setVisibility(View.INVISIBLE);
        }
        if (this.chooseGroup != null) {
            this.chooseGroup.setVisibility(View.INVISIBLE);
        }
    }

    private void resetAllLayout() {
        if (this.texiaoRV != null) {
            this.texiaoRV.setVisibility(View.VISIBLE);
        }
        if (this.chooseGroup != null) {
            this.chooseGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收藏和取消收藏按钮点击
     */
    private void starBtnClick() {
        // Decides between adding and removing a favourite by checking whether the selected
        // effect's pid already appears in favTexiaoList. The list itself is changed only after the
        // server confirms.
        Log.d(TAG, "starBtnClick");
        // An empty effect list has no selection to favourite.
        if (this.texiaoList.size() == 0) {
            return;
        }
        // 获取到选择的特效
        Texiao t = this.texiaoList.get(this.selectTexiao);
        // 检查是否存在列表中，不存在进行添加，存在则进行删除
        boolean hasTexiao = false;
        // Entries are matched by pid rather than by identity, because favTexiaoList and texiaoList
        // can hold different objects for the same effect.
        for (Texiao ts: this.favTexiaoList) {
            if (ts.getPid() == t.getPid()) {
                // 存在点击后就需要删除
                hasTexiao = true;
                break;
            }
        }

        if (!hasTexiao) {
            // 数据库中不存在，需要请求接口进行收藏
            this.photoFavAdd(t);
        } else {
            this.photoFavDel(t);
        }
    }

    private void photoFavAdd(Texiao t) {
        // The token and the effect pid are sent as query parameters. The server reply is a JSON
        // object whose code 200 means success.
        String url = "https://photo-api.example/photofavadd.html?token=" + this.token + "&pid=" + t.getPid();
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject data) {
                // Only code 200 adds the effect locally and lights the star, and the UI changes
                // are posted with runOnUiThread. Any other code shows the server message.
                Integer code = data.getInteger("code");
                String msg = data.getString("msg");
                if (code == 200) {
                    // 数据保存成功，要添加到喜欢列表，修改UI的收藏按钮
                    favTexiaoList.add(t);
                    runOnUiThread(() -> {
                        // 提示
                        AlertUtils.alertAutoClose(Photo.this, msg, 1000);
                        // 点亮按钮
                        starBtn.setImageResource(R.drawable.star_fill);

                    });
                } else {
                    AlertUtils.alertError(Photo.this, msg);
                }
            }

            @Override
            public void requestFailed() {
                // Network or parse failures reach requestFailed, which shows only a generic error
                // and leaves the star unchanged.
                AlertUtils.alertError(Photo.this);
            }
        });
    }

    /**
     * Mirrors photoFavAdd for removal. On the favourites tab it also drops the row from the strip
     * and moves the selection.
     */
    private void photoFavDel(Texiao t) {
        String url = "https://photo-api.example/photofavdel.html?token=" + this.token + "&pid=" + t.getPid();
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject data) {
                Integer code = data.getInteger("code");
                String msg = data.getString("msg");
                // List.remove(Object) matches with equals, which Texiao bases on pid, as the
                // lookup in starBtnClick does.
                if (code == 200) {
                    // 数据删除成功，要从喜欢列表中删除，修改UI的收藏按钮
                    favTexiaoList.remove(t);
                    runOnUiThread(() -> {
                        // 提示
                        AlertUtils.alertAutoClose(Photo.this, msg, 1000);
                        // 灰暗按钮
                        starBtn.setImageResource(R.drawable.star);
                        // 判断当前是否是收藏列表，如果是收藏列表，需要删除特效
                        if (selectListType == 0) {
                            // 移除特效
                            texiaoAdapter.notifyItemRemoved(selectTexiao);
                            // After loadFavTexiaoList runs on the favourites tab, favTexiaoList
                            // and texiaoList are the same list object, so the remove above
                            // shortened the strip too. With [none, A, B] and B removed at index 2,
                            // the size becomes 2 and the index moves back to A. Removing A at
                            // index 1 keeps index 1, which is now B.
                            if (selectTexiao == favTexiaoList.size()) {
                                selectTexiao -= 1;
                            }
                            onTexiaoDidChanged();
                        }
                    });
                } else {
                    AlertUtils.alertError(Photo.this, msg);
                }
            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(Photo.this);
            }
        });
    }

    /**
     * 发生了特效改变的事件
     */
    private void onTexiaoDidChanged() {
        // Any real effect loads its images, centres its cell, shows the star and sets the star
        // from favTexiaoList. Index 0 removes the filter, scrolls to the start and hides the star.
        if (this.selectTexiao != 0) {
            // 获取到选择的特效，根据id去后台请求
            this.loadPhotoPicList(this.texiaoList.get(this.selectTexiao).getPid());
            // 偏移，有点兼容的意思
            layoutManager.scrollToPositionWithOffset(this.selectTexiao, (int)(((this.targetWidth / 2f) - 36f) * this.screenScale));
            this.starBtn.setVisibility(View.VISIBLE);

            Texiao t = this.texiaoList.get(this.selectTexiao);
            System.out.println(t.getName());
            // 检查是否存在收藏列表中，更新收藏按钮的状态
            boolean hasTexiao = false;
            // Same pid match as in starBtnClick, so the star agrees with what a tap would do.
            for (Texiao ts: this.favTexiaoList) {
                if (ts.getPid() == t.getPid()) {
                    hasTexiao = true;
                    break;
                }
            }
            if (!hasTexiao) {
                this.starBtn.setImageResource(R.drawable.star);
            } else {
                this.starBtn.setImageResource(R.drawable.star_fill);
            }

        } else {
            // Index 0 means no effect: the renderer drops its filter, and any picture list still
            // in flight is discarded by the check in loadPhotoPicList.
            this.renderer.removeFilter();
            layoutManager.scrollToPositionWithOffset(this.selectTexiao, 0);
            // 无特效的时候隐藏
            this.starBtn.setVisibility(View.INVISIBLE);
        }

        this.nameTV.setText(this.texiaoList.get(this.selectTexiao).getName());
        Log.v(TAG, "texiaoList.get(selectTexiao).getBerry() === " + this.texiaoList.get(this.selectTexiao).getBerry());
        // 是否要显示会员浮窗
        if (this.vipLLayout != null) {
            // The banner exists only after setupUIBerry. A berry value of 1 hides it, and any
            // other value, including the placeholder's, shows it.
            if (this.texiaoList.get(this.selectTexiao).getBerry() == 1) {
                this.vipLLayout.setVisibility(View.INVISIBLE);
            } else {
                this.vipLLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setTexiaoEvent() {
        // 给adapter一个数据改变监听
        this.texiaoAdapter.setOnRecyclerViewItemClickListener(position -> {
            System.out.println("点击了第" + position + "个");
            // 选择的要跟当前相同，则进行拍照
            if (position == this.selectTexiao) {
                takePhotoCheck();
            } else {
                this.selectTexiao = position;
                this.onTexiaoDidChanged();
            }
        });
    }

    private void takePhotoCheck() {
        // Without a token nothing is captured, and the user sees nothing beyond a console line.
        if (this.token.equals("")) {
            // 还没登录
            System.out.println("请重新登录");
            return;
        }

        // With an effect chosen, capture needs the server's photo check. When it is false, the
        // server's message is shown and confirming opens the Berry screen. Each allowed capture is
        // logged with photoLogAdd before the picture is taken.
        if (this.selectTexiao != 0) {
            if (this.faceCheck) {
                photoLogAdd();
                renderer.takePicture();
            } else {
                AlertUtils.alertWithConfirm(this, this.faceCheckMsg, (dialog, id) -> {
                    Intent intent = new Intent(Photo.this, Berry.class);
                    startActivity(intent);
                });
            }
        } else {
            // 无贴纸
            renderer.takePicture();
        }

    }
    /**
     * 进行拍照，判断是在表情列表的时候进行拍照判断
     */
    private void takePhotoBerry() {
        // 还没登录则提示先登录
        if (this.token.equals("")) {
            // Unlike takePhotoCheck, a missing token here asks the user to log in and opens the
            // Login screen on confirm.
            AlertUtils.alertWithConfirm(this, "你还没有登录，请登录后使用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(Photo.this, Login.class);
                    startActivity(intent);
                }
            });
            return ;
        }
        // 无特效的时候不考虑会员
        // 要判断当前的tab，因为收藏需要去到texiaoList中拿去数据
        if (this.selectTexiao != 0) {
            // On the favourites tab the effect is read from favTexiaoList, and from texiaoList
            // otherwise, using the same index selectTexiao.
            Texiao t = (this.selectListType == 0 ? this.favTexiaoList : this.texiaoList).get(this.selectTexiao);
            // 需要判断当前成员是否时会员
            if (t.getBerry() == 2) { // 特效的会员

                if (!this.isBerry) { // vip会员
                    AlertUtils.alertWithConfirm(this, "该特效只能特效会员才能使用，点击确认，前往会员充值界面", (dialog, id) -> {
                        Intent intent = new Intent(Photo.this, Berry.class);
                        startActivity(intent);
                    });
                    return;
                }
            }
            // 记录本次使用特效的日志
            photoLogAdd();
            renderer.takePicture();
        } else {
            // 无特效
            renderer.takePicture();
        }
    }

    /**
     * 发起特效的请求接口，判断当前用户是否可以进行拍摄
     */
    private void reqPhotoCheck() {
        Log.d(TAG, "reqPhotoCheck");
        // Asks the server whether this token may capture with effects. The answer is stored in
        // faceCheck and faceCheckMsg for takePhotoCheck.
        String url = "https://photo-api.example/photocheck.html?token=" + this.token;

        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject data) {
                Integer code = data.getInteger("code");
                String msg = data.getString("msg");

                // On code 200 both fields are set from this reply. On any other code they keep
                // their earlier values, and the user is asked to log in again.
                if (code == 200) {
                    JSONObject eData = data.getJSONObject("data");
                    faceCheck = eData.getBoolean("photoCheck");
                    faceCheckMsg = msg;
                } else {
                    // 请求失败，提示后前往登录
                    AlertUtils.alertWithConfirm(Photo.this, msg, (dialog, id) -> {
                        Intent intent = new Intent(Photo.this, Login.class);
                        startActivity(intent);
                    });
                }
            }

            @Override
            public void requestFailed() {
                // A network failure only alerts and leaves faceCheck unchanged.
                AlertUtils.alertError(Photo.this);
            }
        });
    }

    /**
     * 获取会员信息
     */
    private void loadBerryInfo() {
        String url = "https://photo-api.example/berrycustomer.html?token=" + this.token;

        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject data) {
                Integer code = data.getInteger("code");
                String msg = data.getString("msg");
                // Membership level: berry 1 sets isBerry false, berry 2 sets it true, and any
                // other value leaves it unchanged. The update is posted to the UI thread.
                if (code == 200) {
                    JSONObject resultData = data.getJSONObject("data");
                    String berryEnd = resultData.getString("berryEnd");
                    Integer berry = resultData.getInteger("berry");
                    runOnUiThread(() -> {
                        // 普通会员
                        if (berry == 1) {
                            isBerry = false;
                        } else if (berry == 2) {
                            // 特效会员和vip
                            isBerry = true;
                        }
                    });
                } else if (code == 301) {
                    runOnUiThread(() -> {
                        // 登录失效提示
                        AlertUtils.alertAutoClose(Photo.this, "用户不存在或登录失效, 正在前往登录", 1500);
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                Intent intent = new Intent(Photo.this, Login.class);
                                startActivity(intent);
                            }
                        }, 1600);
                    });
                } else {
                    // Any other code shows the server message and leaves isBerry unchanged.
                    AlertUtils.alertError(Photo.this, msg);
                }
            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(Photo.this);
            }
        });

    }

    /**
     * 记录本次使用特效拍摄的日志，要登录了才可以记录
     */
    private void photoLogAdd() {
        Log.d(TAG, "photoLogAdd");
        // Logs one use of the selected effect (type 1) for this token. The reply body is ignored,
        // and only a request failure shows an alert.
        String url = "https://photo-api.example/photoLogAdd.html?type=1&token="  + this.token +  "&pid=" + this.texiaoList.get(this.selectTexiao).getPid();
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject data) {
                // 记录成功无论哪种结果都不用走任何流程
                System.out.println("特效添加成功");
            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(Photo.this);
            }
        });
    }


    private void setupStreamingModePipeline(InputSource inputSource) {
        System.out.println("setupStreamingModePipeline");
        // Remembered so that onResume and onPause know whether to restart or close the camera.
        this.inputSource = inputSource;
        // Initializes a new MediaPipe Face Mesh solution instance in the streaming mode.
        facemesh =
                new FaceMesh(
                        this,
                        FaceMeshOptions.builder()
                                .setStaticImageMode(false)
                                .setRefineLandmarks(true)
                                .setRunOnGpu(true)
                                .setMaxNumFaces(1) // 最大同时处理一张脸
                                .build());
        // Face Mesh errors are only logged. The preview keeps running without new results.
        facemesh.setErrorListener(
                (message, e) -> Log.e(TAG, "MediaPipe Face Mesh error:" + message));

        // Each camera frame goes both to facemesh, to find landmarks, and to renderer, to draw it.
        // The listener reads the renderer field when a frame arrives, and renderer is assigned
        // below before the camera is started.
        if (inputSource == InputSource.CAMERA) {
            cameraInput = new CameraInput(this);
            cameraInput.setNewFrameListener(
                    textureFrame -> {
                        facemesh.send(textureFrame);
                        renderer.setTextureFrame(textureFrame);
                    });
        }

        // Initializes a new Gl surface view with a user-defined FaceMeshResultGlRenderer.
        glSurfaceView =
                new SolutionGlSurfaceView<>(this, facemesh.getGlContext(), facemesh.getGlMajorVersion());
        renderer = new FaceMeshResultGlRenderer(this);

        // Gives the renderer an initial bitmap from the app's drawables before any effect is
        // chosen.
        renderer.setBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.aliyun_sketch_head));
        glSurfaceView.setSolutionResultRenderer(renderer);
        // Draws the camera image itself under the face results rather than the results alone.
        glSurfaceView.setRenderInputImage(true);

        // Each mesh result is handed to the view and a redraw is requested, so the overlay follows
        // the face frame by frame.
        facemesh.setResultListener(
                faceMeshResult -> {
                    glSurfaceView.setRenderData(faceMeshResult);
                    glSurfaceView.requestRender();
                });
        // The runnable to start camera after the gl surface view is attached.
        if (inputSource == InputSource.CAMERA) {
            // Posted so that the camera starts only after the new view is attached and measured.
            glSurfaceView.post(this::startCamera);
        }

        // Updates the preview layout.
        frameLayout = (FrameLayout) findViewById(R.id.preview_display_layout);

        ViewGroup.LayoutParams fLayoutParams = frameLayout.getLayoutParams();
        // Rebuilt as ConstraintLayout params so the preview can be anchored below btnGroup, and so
        // updateSurfaceView's cast holds later.
        ConstraintLayout.LayoutParams cLayoutParams = new ConstraintLayout.LayoutParams(fLayoutParams);

        cLayoutParams.topMargin = 0;
        // top为btnGroup
        cLayoutParams.topToBottom = R.id.btnGroup;
        cLayoutParams.width = this.screenWidth;
        // 预设3:4的大小
        cLayoutParams.height = this.screenWidth * 4 / 3;
        frameLayout.setLayoutParams(cLayoutParams);

        // Empties the container so that the GL view becomes its only child.
        frameLayout.removeAllViewsInLayout();
        frameLayout.addView(glSurfaceView);
        glSurfaceView.setVisibility(View.VISIBLE);
        frameLayout.requestLayout();
    }

    private void startCamera() {
        // Starts the camera for the current ratio. For 1:1 the camera gets a fixed 1440 and 1080
        // size and the renderer a square display of the view's width. Otherwise both use the
        // view's own height and width.
        Log.e(TAG, "startCamera glSurfaceView size === " + this.glSurfaceView.getWidth() + ", " + this.glSurfaceView.getHeight());
        // 适配拍摄
        if (this.selectRatio == 1) {
            cameraInput.start(
                    this,
                    facemesh.getGlContext(),
                    cameraFacing,
                    1440,
                    1080);
            renderer.onDisplaySizeChanged(this.glSurfaceView.getWidth(), this.glSurfaceView.getWidth());
        } else {
            cameraInput.start(
                    this,
                    facemesh.getGlContext(),
                    cameraFacing,
                    this.glSurfaceView.getHeight(),
                    this.glSurfaceView.getWidth());
            renderer.onDisplaySizeChanged(this.glSurfaceView.getWidth(), this.glSurfaceView.getHeight());
        }
    }


    /**
     * 按列表类型加载特效，0 为收藏列表
     * @param selectListType 列表类型 0 收藏 1 最新 2 最热
     */
    private void selectTexiaoList(int selectListType) {
        // Code 0 loads the favourites, and every other code is sent to the server as a list type.
        if (selectListType == 0) {
            loadFavTexiaoList();
        } else {
            loadTexiaoList(selectListType);
        }
    }

    /**
     * 获取最新/最热的数据列表
     * @param type 列表类型 1 最新 2 最热
     */
    private void loadTexiaoList(int type) {
        Log.d(TAG, "loadTexiaoList");

        // The list type goes in the query, for example type 1 for new and 2 for hot. A modal
        // loading dialog stays up until a reply or a failure dismisses it.
        String url = "https://photo-api.example/photolist.html?type=" + type;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("加载特效中...");
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The request is queued with OkHttp's enqueue, so the callbacks run on OkHttp's threads,
        // and UI work is posted back with runOnUiThread.
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();
            //创建get请求
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            //创建回调
            Call call = client.newCall(request);
            // 异步请求网络
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.toString());
                    runOnUiThread(dialog::dismiss);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The HTTP status is checked first, then the JSON code field. Only both being
                    // 200 replaces the list.
                    if (response.code() == 200) {
                        String getBody = response.body().string();
                        System.out.println(getBody);
                        //json序列化用的是阿里巴巴的fastjson依赖
                        JSONObject data = JSON.parseObject(getBody);
                        System.out.println(data);
                        Integer code = data.getInteger("code");
                        JSONArray objarr = data.getJSONArray("data");

                        if (code == 200) {
                            System.out.println("获取特效列表数据成功");
                            // 特效列表的数据
                            texiaoList = objarr.toJavaList(Texiao.class);
                            // 对拍照的首个内容进行一个空数据的绑入，作为首个
                            texiaoList.add(0, new Texiao());
                            runOnUiThread(() -> {
                                dialog.dismiss();
                                // 传入数据
                                texiaoAdapter.setData(texiaoList);
                                // 重新绘制屏幕
                                texiaoRV.invalidate();
                            });
                        } else {
                            // 特效列表加载失败提示
                            runOnUiThread(dialog::dismiss);
                            System.out.println("获取特效列表数据失败");

                            AlertUtils.alertError(Photo.this, data.getString("msg"));
                        }
                    } else {
                        // For other HTTP statuses the body is closed unread, the dialog is
                        // dismissed and a generic error is shown.
                        response.close();
                        runOnUiThread(dialog::dismiss);
                        AlertUtils.alertError(Photo.this);
                    }
                }
            });
        }).start();

    }

    /**
     * 拿取收藏的特效数据
     */
    private void loadFavTexiaoList() {
        // Without a token there are no favourites to fetch, so favTexiaoList keeps its current
        // contents.
        if (this.token.equals("")) {
            return;
        }
        String url = "https://photo-api.example/photofavlist.html?token=" + this.token;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("加载特效中...");
        final AlertDialog dialog = builder.create();
        dialog.show();

        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject data) {
                // The dialog is dismissed first, so every server reply, successful or not, closes
                // it.
                runOnUiThread(dialog::dismiss);
                Integer code = data.getInteger("code");
                String msg = data.getString("msg");

                if (code == 200) {
                    JSONArray objarr = data.getJSONArray("data");
                    System.out.println("获取收藏特效列表数据成功");
                    // 收藏列表的数据
                    List<Texiao> texiaos = objarr.toJavaList(Texiao.class);
                    // 设置为登录状态的数据
                    favTexiaoList = texiaos;
                    //     如果当前列表是收藏列表
                    if (selectListType == 0) {
                        System.out.println("当前是收藏列表");
                        // On the favourites tab the strip shares this same list object. Inserting
                        // the placeholder therefore also puts it at the front of favTexiaoList.
                        texiaoList = texiaos;
                        texiaoList.add(0, new Texiao());
                        // 如果是存在数据，则替换到数据上去
                        // you need to notify components of having HTTP data only on the main thread
                        runOnUiThread(() -> {
                            // 传入数据
                            texiaoAdapter.setData(texiaoList);
                            // 重新绘制屏幕
                            texiaoRV.invalidate();
                        });
                        // 发起收藏列表数据显示
                        System.out.println(favTexiaoList.size());
                        if (favTexiaoList.size() == 1) { // 只有第0位无特效的默认占位时，说明没有收藏
                            System.out.println("为收藏");
                            AlertUtils.alertAutoClose(Photo.this, "您还没有收藏哦", 1000);
                        }
                    }
                } else {
                    // A non-200 code is treated as a failed login. The message is shown, and after
                    // 1 s the dialog closes and the Login screen opens.
                    runOnUiThread(dialog::dismiss);
                    runOnUiThread(() -> {
                        // token失效提示
                        AlertDialog.Builder builder = new AlertDialog.Builder(Photo.this);
                        builder.setMessage(msg);
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        // 获取登录信息失败
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                dialog.dismiss();
                                Intent intent = new Intent(Photo.this, Login.class);
                                startActivity(intent);
                            }
                        }, 1000);
                    });
                }
            }

            @Override
            public void requestFailed() {
                // A transport failure closes the loading dialog and shows a generic error.
                runOnUiThread(dialog::dismiss);
                AlertUtils.alertError(Photo.this);
            }
        });
    }

    /**
     * 通过接口获取特效的图片信息
     * @param pid 特效id
     */
    private void loadPhotoPicList(int pid) {
        Log.d(TAG, "loadPhotoPicList");
        // The effect pid is the only query parameter. No loading dialog is shown, so the preview
        // stays usable while the images load.
        String url = "https://photo-api.example/photopiclist.html?pid=" + pid;
        // Each call starts its own request. Only a response for the effect still selected sets the
        // stickers and mask the renderer shows. A non-200 code leaves the previous data in place.
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();
            //创建get请求
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            //创建回调
            Call call = client.newCall(request);
            // 异步请求网络
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.toString());
                    AlertUtils.alertError(Photo.this);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        String getBody = response.body().string();
                        System.out.println(getBody);
                        //json序列化用的是阿里巴巴的fastjson依赖
                        JSONObject data = JSON.parseObject(getBody);
                        System.out.println(data);
                        Integer code = data.getInteger("code");
                        JSONArray objarr = data.getJSONArray("data");

                        if (code == 200) {
                            System.out.println("获取特效图片数据成功");
                            // 特效图片的数据
                            List<DynamicStickerNormalData> picList = objarr.toJavaList(DynamicStickerNormalData.class);
                            // 准备贴纸数据
                            List<DynamicStickerNormalData> newStickerList = new ArrayList<>();
                            DynamicStickerNormalData mianmoData = null;

                            // Sorts the reply: the entry with place 0 is the face mask, and if
                            // several have place 0 the last one is kept. Every other entry becomes
                            // a sticker tied to a single landmark index, taken from its center
                            // field.
                            for (DynamicStickerNormalData d: picList) {
                                if (d.place == 0) { // 为面膜的时候
                                    mianmoData = d;
                                } else {
                                    // 赋值entity点数，固定使用一个entity的情况
                                    d.centerList = new int[1];
                                    d.centerList[0] = d.center;
                                    // 其他的情况，就放入贴纸列表当中
                                    newStickerList.add(d);
                                }
                            }
                            final DynamicStickerNormalData mianmo = mianmoData;
                            // you need to notify components of having HTTP data only on the main thread
                            runOnUiThread(() -> {
                                if (selectTexiao == 0 || texiaoList.get(selectTexiao).getPid() != pid) {
                                    return;
                                }
                                // A reply without a mask clears the renderer's mask, so the mask
                                // of a previous effect does not remain.
                                hasMianmo = mianmo != null;
                                if (!hasMianmo) {
                                    renderer.setMianmo(null);
                                } else {
                                    // 设置面膜的图片
                                    renderer.setMianmo(mianmo.image);
                                }
                                // 传入贴纸数据
                                stickerNormalDataList = newStickerList;
                                renderer.setStickerList(stickerNormalDataList);
                            });

                        }
                    } else {
                        // A non-200 HTTP status closes the body and alerts. The renderer keeps
                        // whatever it showed before.
                        response.close();
                        AlertUtils.alertError(Photo.this);
                    }
                }
            });
        }).start();
    }

    // 点击预览区域时收起美颜面板
    private CameraTextureView.OnMultiClickListener mMultiClickListener = (x, y) -> {
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) != null) {
            hideFragmentAnimating();
        }
    };
}
