/*
 * Shows a live camera preview that a face mesh pipeline processes and a GL renderer draws with
 * beauty enabled, and lets the user pick a preview ratio, switch cameras, take a photo and slide a
 * beauty settings panel in and out. onCreate requests camera permission. setupUI then runs either
 * at once or from onRequestPermissionsResult, and it wires the buttons and calls
 * setupStreamingModePipeline. Camera frames go both to facemesh and to the renderer. Face mesh
 * results become the surface view's render data. onResume and onPause reopen and close the camera,
 * and onDestroy closes facemesh. Taking a photo needs the non-empty token that onStart reads from
 * preferences.
 */
package cn.pritetia.taohua.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.PhotoRatioAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.Login;
import cn.pritetia.taohua.fragment.BeautyFragment;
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
import com.google.mediapipe.components.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class BeautyActivity extends AppCompatActivity {
  private CameraInput cameraInput;
  private static String TAG = "BeautyActivity";
  // Live camera demo UI and camera components.
  private enum InputSource {
    UNKNOWN,
    IMAGE,
    VIDEO,
    CAMERA,
  }

  /**
   * Stays UNKNOWN until setupStreamingModePipeline sets it, so onResume and onPause leave the
   * camera alone before setupUI has run.
   */
  private InputSource inputSource = InputSource.UNKNOWN;

  // 默认摄像头选择前置摄像头
  private CameraInput.CameraFacing cameraFacing = CameraInput.CameraFacing.FRONT;

  // 素材比例列表
  private List<TexiaoListType> ratioList = new ArrayList<>();
  private RecyclerView ratioListRV = null;
  private PhotoRatioAdapter ratioAdapter = null;
  /**
   * Index into ratioList: 0 is 3:4, 1 is 1:1 and 2 is 9:16, matching the order in setupUI and the
   * cases in updateSurfaceView and startCamera.
   */
  private int selectRatio = 0; //选择的比例下标

  private Button takePhotoBtn;
  // 摄像结果显示区域
  private FrameLayout frameLayout;

  /**
   * Reloaded in every onStart; an empty string means no login, and the photo button then offers
   * the Login screen instead of taking a picture.
   */
  private String  token = null;
  private String account = null;

  private boolean isBerry = false;
  private boolean faceCheck = false;
  private String faceCheckMsg;

//  屏幕与图片缩放比例
  private float screenScale = 1.0f;
  // 默认贴纸图片大小
  private float texiaoImgWidth = 72.0f, texiaoImgHeight = 72.0f;
  // CameraPreview 尺寸
  private float targetWidth = 0.0f;
  private Integer screenWidth;


  private CameraTextureView mCameraTextureView;
  private static final String FRAGMENT_TAG = "FRAGMENT_TAG";
  // Fragment 过程中不可点击事件
  private boolean mFragmentAnimating;
  // 预览界面
  private CameraMeasureFrameLayout mPreviewLayout;
  private FrameLayout mFragmentContainer;
  private BeautyFragment mBeautyFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_beauty);
    float dpi = this.getResources().getDisplayMetrics().density;
    // The density converts dp to px, so at density 3 the 72 dp sticker size becomes 216 px.
    screenScale = dpi;
    texiaoImgWidth = texiaoImgWidth * screenScale;
    texiaoImgHeight = texiaoImgHeight * screenScale;
    this.screenWidth = Constants.getScreenWidth(this);
    // Screen width in dp, e.g. a width of 1080 from Constants.getScreenWidth at density 3 gives
    // 360.
    this.targetWidth = (float)screenWidth / this.screenScale;


    PermissionHelper.checkAndRequestCameraPermissions(this);
    // If permission is already granted setupUI runs here; otherwise it waits for
    // onRequestPermissionsResult.
    if (PermissionHelper.cameraPermissionsGranted(this)) {
      // 权限已授权，初始化数据
      setupUI();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,  String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 0 is handled. A single denied permission shows the alert and skips
    // setupUI. An empty result array is treated as a cancellation and also skips setupUI.
    if (requestCode == 0 && grantResults.length > 0) {
      for( int grantResult: grantResults) {
        if (grantResult != PackageManager.PERMISSION_GRANTED) {
          Log.e("Permission", "授权失败！");
          AlertUtils.alertError(this, "为了能够正常拍摄，你需允许访问相机权限，可在手机设置的应用权限管理中重新打开");
          return;
        }

      }
      // 权限已授权，初始化数据
      setupUI();
    }
  }


  @Override
  protected void onStart() {
    super.onStart();
    // Read on every onStart rather than once, so values written while another screen was in front
    // are seen when this one becomes visible again.
    SharedPreferences sharedPre = getSharedPreferences("SETTING_Infos", MODE_PRIVATE);
    token = sharedPre.getString("token", "");
    account = sharedPre.getString("account", "");
  }

  @Override
  protected void onResume() {
    super.onResume();


    if (PermissionHelper.cameraPermissionsGranted(this)) {
      if (inputSource == InputSource.CAMERA) {
        // Replaces the CameraInput closed in onPause, with the same frame routing as
        // setupStreamingModePipeline.
        cameraInput = new CameraInput(this);
        cameraInput.setNewFrameListener((textureFrame)-> {
          facemesh.send(textureFrame);
          renderer.setTextureFrame(textureFrame);
        });
        // startCamera reads the surface's width and height, so it is posted to the view's queue
        // rather than called directly.
        glSurfaceView.post(this::startCamera);
        glSurfaceView.setVisibility(View.VISIBLE);
      }
    }
  }

//  关闭界面后
  @Override
  protected void onPause() {
    super.onPause();
    if (inputSource == InputSource.CAMERA) {
      glSurfaceView.setVisibility(View.GONE);
      // cameraInput is non-null here because setupStreamingModePipeline creates it whenever
      // inputSource is CAMERA.
      cameraInput.close();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // facemesh stays null when setupUI never ran, for example after permission was denied.
    if (facemesh != null) {
      facemesh.close();
    }
  }

  private void setupUI() {
    ImageView backBtn= findViewById(R.id.backBtn);
    backBtn.setOnClickListener((v) -> onBackPressed());

    takePhotoBtn = findViewById(R.id.takePhoto);
    takePhotoBtn.setOnClickListener((v)->{
       if(token.equals("")) {
         AlertUtils.alertWithConfirm(this, "你还没有登录，请登录后使用", new DialogInterface.OnClickListener(){
           @Override
           public void onClick(DialogInterface dialog, int which) {
             Intent intent = new Intent(BeautyActivity.this,Login.class);
             startActivity(intent);
           }
         });
       }else{
         // Records usage type 1 with the server before asking the renderer for the picture; the
         // request's result does not gate the capture.
         beautyLogAdd(1);
         renderer.takePicture();
       }
     });

    mPreviewLayout = findViewById(R.id.layout_camera_preview);
    mCameraTextureView = new CameraTextureView(this);
    // Multi-clicks on the preview close the beauty panel when it is showing; see
    // mMultiClickListener.
    mCameraTextureView.addMultiClickListener(mMultiClickListener);
    mPreviewLayout.addView(mCameraTextureView);
    mPreviewLayout.setOnMeasureListener(new PreviewMeasureListener(mPreviewLayout));


    // Must run before the camera switch or ratio controls are used, since it creates cameraInput,
    // facemesh, glSurfaceView, renderer and frameLayout.
    setupStreamingModePipeline(InputSource.CAMERA);



    ImageView changeCameraBtn = findViewById(R.id.changeCamera);
    changeCameraBtn.setOnClickListener((view)->{

      // 切换摄像头
      if(cameraFacing == CameraInput.CameraFacing.FRONT) {
        cameraFacing = CameraInput.CameraFacing.BACK;
      }else {
        cameraFacing = CameraInput.CameraFacing.FRONT;
      }
      // Restarts the camera with the new facing, passing height before width as startCamera's
      // non-square branch does.
      cameraInput.start(this,
              facemesh.getGlContext(),
              cameraFacing,
              glSurfaceView.getHeight(),
              glSurfaceView.getWidth());
      renderer.onDisplaySizeChanged(
              glSurfaceView.getWidth(),
              glSurfaceView.getHeight()
      );
    });



    mFragmentContainer = findViewById(R.id.fragment_bottom_container);

    // 进入美颜 buffingView 界面
    LinearLayout beautyBtn = findViewById(R.id.beauty_btn);
    beautyBtn.setOnClickListener((v)->{
        Log.e(TAG, "点击美颜");
        showBeautyFragment();
    });



    // 比例列表初始化
    ratioList.add(new TexiaoListType("3:4", true));
    ratioList.add(new TexiaoListType("1:1", false));
    ratioList.add(new TexiaoListType("9:16", false));
    ratioListRV = findViewById(R.id.ratioRV);
    ratioAdapter = new PhotoRatioAdapter(this, ratioList);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    ratioListRV.setLayoutManager(linearLayoutManager);
    ratioListRV.setAdapter(ratioAdapter);

    // 监听RecycleView 返回的响应
    ratioAdapter.setOnRecyclerViewItemClickListener(view -> {
      System.out.println("比例点击了"+ratioList.get(view).name);
      ratioList.get(this.selectRatio).isSelected = false;
      ratioAdapter.notifyItemChanged(this.selectRatio);
      ratioList.get(view).isSelected = true;
      ratioAdapter.notifyItemChanged(view);
      this.selectRatio = view;

      updateSurfaceView();
    });

  }

//  修改展示界面比例
  private void updateSurfaceView() {
    // Width is always the screen width, and height follows selectRatio. An index outside 0 to 2
    // leaves height at 0.
    int  width = screenWidth, height = 0;
    // 调整页面布局
    ConstraintLayout.LayoutParams cLayoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
    System.out.println("cLayoutParams.topToBottom: " + cLayoutParams.topToBottom);
    // Anchors the preview's top to the bottom of btnGroup, as setupStreamingModePipeline does.
    cLayoutParams.topToBottom = R.id.btnGroup;
    System.out.println("cLayoutParams.topToBottom: " + cLayoutParams.topToBottom);
    System.out.println("cLayoutParams.bottomToTop: " + cLayoutParams.bottomToTop);
    switch(selectRatio) {
      case 0:
        // 3:4
        height = this.screenWidth*4/3;
        cLayoutParams.topMargin = 0;
        break;
      case 2:
        // 9:16
        height = this.screenWidth*16/9;
        cLayoutParams.topMargin = 0;
        break;
      case 1:
        // 1:1
        height = this.screenWidth;
        // Only the square ratio is pushed down, by 80 dp; at density 3 that is 240 px.
        cLayoutParams.topMargin = (int)(screenScale * 80f);
        break;
    }
    System.out.println("cLayoutParams.bottomToTop: " + cLayoutParams.bottomToTop);
    cLayoutParams.width = width;
    cLayoutParams.height = height;
    Log.e(TAG, "cLayoutParams size === " + width + ", " + height);
    frameLayout.setLayoutParams(cLayoutParams);

    // setLayoutParams only requests layout, so these sizes are still the old ones; the new size
    // applies after the next layout pass.
    Log.e(TAG, "frameLayout size === " + frameLayout.getWidth() + ", " + frameLayout.getHeight());

    // Restarts the camera after the pending layout so startCamera sees the resized surface.
    glSurfaceView.post(this::startCamera);
  }



  /**
   * Ignored while a slide is running. The fragment is created once and reused; it is added under
   * FRAGMENT_TAG the first time and after each removal, otherwise only shown.
   * commitAllowingStateLoss lets the commit go through even after the activity state is saved.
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
      getSupportFragmentManager().beginTransaction()
              .add(R.id.fragment_bottom_container, mBeautyFragment, FRAGMENT_TAG)
              .commitAllowingStateLoss();
    } else {
      getSupportFragmentManager().beginTransaction()
              .show(mBeautyFragment)
              .commitAllowingStateLoss();
    }
    showFragmentAnimating();
  }


  private void showFragmentAnimating() {
    showFragmentAnimating(true);
  }

  /**
   * mFragmentAnimating is set before the slide-up and cleared when it ends. This blocks both
   * directions meanwhile, and needHide hides the photo button once the panel is up.
   */
  private void showFragmentAnimating(boolean needHide) {
    if (mFragmentAnimating) {
      return;
    }
    mFragmentAnimating = true;
    mFragmentContainer.setVisibility(View.VISIBLE);
    Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.preview_slide_up);
    mFragmentContainer.startAnimation(slideAnimation);
    slideAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }
      @Override
      public void onAnimationEnd(Animation animation) {
        Log.e(TAG, "动画结束");
        mFragmentAnimating = false;
        if (needHide) {
          hideAllLayout();
        }
      }
      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
  }

  /**
   * At the end of the slide-down the photo button is shown again and the fragment removed, so the
   * next showBeautyFragment adds it afresh.
   */
  private void hideFragmentAnimating() {
    if (mFragmentAnimating) {
      return;
    }
    mFragmentAnimating = true;
    Animation slideAnimation = AnimationUtils.loadAnimation(this, R.anim.preivew_slide_down);
    mFragmentContainer.startAnimation(slideAnimation);
    slideAnimation.setAnimationListener(new Animation.AnimationListener() {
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
    // Finds the fragment by tag, so it works whether or not mBeautyFragment was ever assigned;
    // nothing happens if none is attached.
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    if (fragment != null) {
      getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
  }

  private void hideAllLayout() {
    if (takePhotoBtn != null) {
      takePhotoBtn.setVisibility(View.INVISIBLE);
    }
  }

  private void resetAllLayout() {
    if (takePhotoBtn != null) {
      takePhotoBtn.setVisibility(View.VISIBLE);
    }
  }


//  为用户美颜的次数计数
  private void beautyLogAdd(int count) {
    Log.d(TAG, "beautyLogAdd");
    String url = "https://api.example/beautylogadd.html?token=" + token + "&type=" + count;
    HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
      @Override
      public void requestSuccess(JSONObject json) {
        System.out.println("BeautyActivity 美颜添加成功");
      }

      @Override
      public void requestFailed() {
        AlertUtils.alertError(BeautyActivity.this);
      }
    });
  }

  /**
   * Created in setupStreamingModePipeline and closed in onDestroy; its GL context is shared by the
   * surface view and the camera input.
   */
  private FaceMesh facemesh;
  // Run the pipeline and the model inference on GPU or CPU.
  private static final boolean RUN_ON_GPU = true;

  private FaceMeshResultGlRenderer renderer;

  /**
   * facemesh is built first because the surface view needs its GL context and version. The frame
   * listener reads renderer when each frame arrives, so assigning renderer later in this method
   * still works. The options select streaming mode, refined landmarks and at most one face.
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
    facemesh.setErrorListener(
        (message, e) -> Log.e(TAG, "MediaPipe Face Mesh error:" + message));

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
    // Turns beauty on and hands the renderer a bitmap decoded from a drawable resource.
    renderer.setBeauty(true);
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aliyun_sketch_head);
    renderer.setBitmap(bitmap);

    glSurfaceView.setSolutionResultRenderer(renderer);
    // The camera frame is drawn as well as the face mesh result.
    glSurfaceView.setRenderInputImage(true);
    facemesh.setResultListener(
        faceMeshResult -> {
          glSurfaceView.setRenderData(faceMeshResult);
          glSurfaceView.requestRender();
        });

    if (inputSource == InputSource.CAMERA) {
      glSurfaceView.post(this::startCamera);
    }



    // Updates the preview layout.
    frameLayout = findViewById(R.id.preview_display_layout);
    ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
    // Rebuilds the params as ConstraintLayout params so the constraint fields can be set, starting
    // at the 3:4 size that matches ratio index 0.
    ConstraintLayout.LayoutParams cLayoutParams = new ConstraintLayout.LayoutParams(layoutParams);
    cLayoutParams.topToBottom = R.id.btnGroup;
    cLayoutParams.topMargin = 0;
    cLayoutParams.width = screenWidth;
    cLayoutParams.height = screenWidth * 4/3;
    frameLayout.setLayoutParams(cLayoutParams);
    // Clears any earlier child before adding the new surface view.
    frameLayout.removeAllViewsInLayout();
    frameLayout.addView(glSurfaceView);
    glSurfaceView.setVisibility(View.VISIBLE);
    frameLayout.requestLayout();
  }

  /**
   * For 1:1 the camera gets a fixed 1440 by 1080 and the renderer a square of the surface's width,
   * e.g. 1080 by 1080. Otherwise the camera gets the surface's height then width, and the renderer
   * width then height.
   */
  private void startCamera() {
    Log.e(TAG, "startCamera glSurfaceView size === " + glSurfaceView.getWidth() + ", " + glSurfaceView.getHeight());
    if(selectRatio == 1) {
      // 1:1
        cameraInput.start(
                this,
                facemesh.getGlContext(),
                cameraFacing,
                1440,
                1080);
      renderer.onDisplaySizeChanged(
              glSurfaceView.getWidth(),
              glSurfaceView.getWidth()
      );
    } else {
      cameraInput.start(
              this,
              facemesh.getGlContext(),
              cameraFacing,
              glSurfaceView.getHeight(),
              glSurfaceView.getWidth());
      renderer.onDisplaySizeChanged(
              glSurfaceView.getWidth(),
              glSurfaceView.getHeight()
      );
    }
  }

  private SolutionGlSurfaceView<FaceMeshResult> glSurfaceView;

  /**
   * Whatever the click count or pointers, any multi-click on the preview slides the panel down if
   * a fragment is attached under FRAGMENT_TAG.
   */
  private CameraTextureView.OnMultiClickListener mMultiClickListener = (numClicks, pointerIds) -> {

    Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    if (fragment != null) {
      hideFragmentAnimating();
    }
  };
}
