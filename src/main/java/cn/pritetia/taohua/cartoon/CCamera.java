/*
 * An activity that shows a live camera preview with face-mesh tracking drawn by a cartoon
 * renderer. The user can pick a 3:4, 1:1 or 9:16 preview frame, take a picture after a login and
 * gold-balance check, or pick a gallery image to pass on to PrePhoto. onCreate reads the gold
 * price from the launching intent and builds the UI once permissions are granted. onStart reloads
 * the token and account and fetches the balance, and onResume reopens the camera. Each camera
 * frame goes to both facemesh and renderer, and facemesh results are pushed into glSurfaceView,
 * which asks the renderer to draw. selectRatio ties the ratio list, the preview layout and
 * startCamera together.
 */
package cn.pritetia.taohua.cartoon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.PhotoRatioAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.Gold;
import cn.pritetia.taohua.customer.Login;
import cn.pritetia.taohua.photo.data.TexiaoListType;
import cn.pritetia.taohua.photo.facemesh.FaceMesh;
import cn.pritetia.taohua.photo.facemesh.FaceMeshOptions;
import cn.pritetia.taohua.photo.facemesh.FaceMeshResult;
import cn.pritetia.taohua.photo.solutioncore.CameraInput;
import cn.pritetia.taohua.photo.solutioncore.SolutionGlSurfaceView;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.ImageBinder;
import cn.pritetia.taohua.utils.Permission;

import com.alibaba.fastjson.JSONObject;
import com.google.mediapipe.components.PermissionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CCamera extends AppCompatActivity {
    /**
     * Log tag used for MediaPipe Face Mesh errors.
     */
    private static String TAG = "CCameraActivity";
    private FaceMesh facemesh;
    private CameraInput cameraInput;
    private ActivityResultLauncher<Intent> launcher;
    private SolutionGlSurfaceView<FaceMeshResult> glSurfaceView;
    private CartoonGlRenderer renderer;
    /**
     * Starts on the front camera, is toggled by the switch-camera button, and is passed to every
     * cameraInput.start call.
     */
    private CameraInput.CameraFacing cameraFacing = CameraInput.CameraFacing.FRONT;
    /**
     * Display density, used in updateSurfaceView to turn the 80 dp top margin of the 1:1 frame
     * into pixels.
     */
    private float screenScale = 1f;
    /**
     * Screen width in pixels, set in onCreate; every preview frame is this wide.
     */
    private Integer screenWidth;

    private FrameLayout frameLayout;
    private List<TexiaoListType> ratioList = new ArrayList<>();
    private RecyclerView ratioListRV = null;
    private PhotoRatioAdapter ratioAdapter = null;
    /**
     * Index into ratioList: 0 is 3:4, 1 is 1:1, 2 is 9:16, matching the order items are added in
     * setupUI and the cases in updateSurfaceView and startCamera.
     */
    private int selectRatio = 0;      //选择的比例
    
    /**
     * Loaded in onStart; an empty string means logged out, which takePhoto checks before
     * capturing.
     */
    private String token = null;
    private String account = null;
    /**
     * Stays null until loadGoldInfo gets a 200 reply; isEnough refuses to capture while it is
     * null.
     */
    Float userGold = null;
    /**
     * Price of one capture, read from the "gold" extra; a missing key gives 0.
     */
    int payGold = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccamera);
        screenScale = getResources().getDisplayMetrics().density;
        screenWidth = Constants.getScreenWidth(this);

        Intent cIntent = getIntent();
        payGold = cIntent.getExtras().getInt("gold");

        // 检查和申请权限
        Permission.checkPermission(this);
        // If permissions are not yet granted, UI setup waits for onRequestPermissionsResult.
        if (Permission.isPermissionGranted(this)) {
            setupUI();
        }

        initLaunch();
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 5 is handled; one denied entry shows an alert and leaves the UI
        // unbuilt.
        if (requestCode == 5 && grantResults.length > 0) {
            for (int grantResult : grantResults){
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "授权失败！");
                    AlertUtils.alertError(CCamera.this, "为了能够使用，请允许访问相机和存储权限，可在手机设置的应用权限管理中重新打开");
                    return;
                }
            }
            setupUI();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 取出登录后存下的token，如果token为空，说明已经登出
        SharedPreferences settings = getSharedPreferences("SETTING_Infos", 0);
        // Runs on every start, so coming back from Login or Gold refreshes the token and balance.
        token = settings.getString("token", "");
        account = settings.getString("account", "");
        // The balance is fetched only for a non-empty account; otherwise userGold keeps its old
        // value, which is null on first start.
        if (!account.equals("")) loadGoldInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // glSurfaceView is null until setupUI runs, so nothing opens before permissions are
        // granted; a new CameraInput is made because onPause closed the last one.
        if (PermissionHelper.cameraPermissionsGranted(this) && glSurfaceView != null) {
            cameraInput = new CameraInput(this);
            cameraInput.setNewFrameListener(
                    textureFrame -> {
                        // Each frame goes to facemesh for landmark detection and to the renderer
                        // as the image to draw.
                        facemesh.send(textureFrame);
                        renderer.setTextureFrame(textureFrame);
                    });
            // Posting defers startCamera until the view is laid out, so its width and height are
            // real.
            glSurfaceView.post(() -> startCamera());
            glSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(glSurfaceView != null) {
            // The preview is hidden and the camera released while paused; onResume reopens both.
            glSurfaceView.setVisibility(View.GONE);
        }
        if (cameraInput != null) {
            cameraInput.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // facemesh is closed only here because it is reused across pause and resume cycles.
        if (facemesh != null) {
            facemesh.close();
        }
    }

    private void setupUI() {
        // 返回
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(v -> {
            onBackPressed();
        });

        // The pipeline is built before the buttons are wired because the switch-camera handler
        // uses cameraInput, facemesh, glSurfaceView and renderer.
        setupStreamingModePipeline();

        ImageButton changeCamera = findViewById(R.id.changeCamera);
        changeCamera.setBackgroundResource(R.drawable.change_camera_white);
        
        changeCamera.setOnClickListener(v -> {
            cameraFacing = cameraFacing == CameraInput.CameraFacing.FRONT ? CameraInput.CameraFacing.BACK : CameraInput.CameraFacing.FRONT;
            // Restarts with the new facing using the view size, with height passed before width as
            // in startCamera, even while the 1:1 frame is selected.
            cameraInput.start(this, facemesh.getGlContext(), cameraFacing, glSurfaceView.getHeight(), glSurfaceView.getWidth());
            renderer.onDisplaySizeChanged(glSurfaceView.getWidth(), glSurfaceView.getHeight());
        });

        // 比例RecyclerView
        ratioList.add(new TexiaoListType("3:4", true));
        // Insertion order defines the selectRatio indices; the first item is preselected to match
        // the default 3:4 layout.
        ratioList.add(new TexiaoListType("1:1", false));
        ratioList.add(new TexiaoListType("9:16", false));
        ratioListRV = findViewById(R.id.ratioRV);
        ratioAdapter = new PhotoRatioAdapter(this, ratioList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        ratioListRV.setLayoutManager(layoutManager);
        ratioListRV.setAdapter(ratioAdapter);
        // 比例点击事件
        ratioAdapter.setOnRecyclerViewItemClickListener(position -> {
            System.out.println("比例点击了" + ratioList.get(position).name);

            // 切换图片框
            ratioList.get(selectRatio).isSelected = false;
            ratioAdapter.notifyItemChanged(selectRatio);

            ratioList.get(position).isSelected = true;
            ratioAdapter.notifyItemChanged(position);

            selectRatio = position;

            // Resizes the preview frame and restarts the camera for the new ratio.
            updateSurfaceView();
        });

        // 选择照片
        ImageButton photo = findViewById(R.id.photo);
        photo.setBackgroundResource(R.drawable.photo_white);
        photo.setOnClickListener((View.OnClickListener) v -> {
            // Opens the image picker; the result is handled by the launcher registered in
            // initLaunch.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            launcher.launch(intent);
        });

        // 拍照
        ImageButton takePhotoBtn = findViewById(R.id.takePhoto);
        takePhotoBtn.setBackgroundResource(R.drawable.takephoto_white);
        takePhotoBtn.setOnClickListener((View.OnClickListener) v -> {
            // 启动拍照
            takePhoto();
        });
    }


    // 选择照片后启动的事件
    private void initLaunch() {
        // Registered from onCreate because AndroidX requires result launchers to be registered
        // before the activity is started.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            result.getResultCode();
            Intent data = result.getData();
            // Only a non-null data intent moves on; the result code is not consulted.
            if (data != null) {
                Uri uri = data.getData();
                System.out.println("===uri: " + uri);
                // 将uri转为bitmap
                Bitmap tempBitmap = uriToBitmap(uri);
                if (tempBitmap == null) {
                    return;
                }
                System.out.println("===bitmapsize: " + tempBitmap.getWidth() + ", " + tempBitmap.getHeight());
                // Reuses the launching intent's extras, including "gold", and adds the bitmap as a
                // binder under "image", so PrePhoto gets both.
                Bundle cExtras = getIntent().getExtras();
                cExtras.putBinder("image", new ImageBinder(tempBitmap));
                // 启动预览
                Intent prePhotoActivityIntent = new Intent(CCamera.this, PrePhoto.class);
                prePhotoActivityIntent.putExtras(cExtras);
                startActivity(prePhotoActivityIntent);
            }
        });
    }


    /**
     * Decodes the picked image and copies it into an ARGB_8888 bitmap no wider than 1024 px,
     * keeping the aspect ratio; any exception, including an undecodable image giving a null
     * bitmap, returns null.
     */
    private Bitmap uriToBitmap(Uri selectedUri) {
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(selectedUri);
            BitmapFactory.Options options = new BitmapFactory.Options();

            Bitmap bitmapSrc = BitmapFactory.decodeStream(inputStream, null, options);

            int outWidth = bitmapSrc.getWidth(), outHeight = bitmapSrc.getHeight();
            
            // 宽度不大于1024，超出时按比例缩小
            int maxLen = 1024;
            if (outWidth > maxLen) {
                // Height is multiplied before dividing to keep integer precision; for example,
                // 4000x3000 becomes 1024x768.
                outHeight = outHeight * maxLen / outWidth;
                outWidth = maxLen;
            }

            // 拷贝并resize原图
            Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A null source rect draws the whole source scaled into the destination rect.
            canvas.drawBitmap(bitmapSrc, null, new Rect(0, 0, outWidth, outHeight), null);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both the success and the failure path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // 根据选择的图片框，刷新相机尺寸
    private void updateSurfaceView() {
        int surfaceViewWidth = 0;
        int surfaceViewHeight = 0;

        int marginHeight = 0;

        surfaceViewWidth = screenWidth;

        // The frame's params are the ConstraintLayout params set in setupStreamingModePipeline;
        // its top stays anchored below btnGroup.
        ConstraintLayout.LayoutParams cLayoutParams = (ConstraintLayout.LayoutParams)frameLayout.getLayoutParams();
        System.out.println("cLayoutParams.topToBottom: " + cLayoutParams.topToBottom);
        cLayoutParams.topToBottom = R.id.btnGroup;
        System.out.println("cLayoutParams.topToBottom: " + cLayoutParams.topToBottom);
        System.out.println("cLayoutParams.bottomToTop: " + cLayoutParams.bottomToTop);
        switch (selectRatio) {
            case 0:
                // 3:4
                surfaceViewHeight = 4 * surfaceViewWidth / 3;

                cLayoutParams.topMargin = 0;
                break;
            case 1:
                // 1:1
                marginHeight = (int)(80 * screenScale);
                surfaceViewHeight = surfaceViewWidth;

                cLayoutParams.topMargin = marginHeight;
                break;
            case 2:
                // 9:16
                surfaceViewHeight = 16 * surfaceViewWidth / 9;

                cLayoutParams.topMargin = 0;
                break;
            // ratioList has three rows, so only indices 0 to 2 arrive here.
            default:
                break;
        }
        System.out.println("cLayoutParams.bottomToTop: " + cLayoutParams.bottomToTop);
        cLayoutParams.width = surfaceViewWidth;
        cLayoutParams.height = surfaceViewHeight;
        frameLayout.setLayoutParams(cLayoutParams);

        // 启动相机
        glSurfaceView.post(this::startCamera);
    }


    // 拍照并缓存
    private void takePhoto() {

        // 没读到token, 说明没有登陆
        if (token.equals("")) {
            // An empty token means logged out, so nothing is captured; otherwise isEnough must
            // pass before renderer.takePicture runs.
            System.out.println("请重新登录");
            return;
        }

        // 判断余额是否足够
        if (!isEnough()) return;

        // 照相
        renderer.takePicture();
    }


    /**
     * Creates the face-mesh solution in streaming mode on the GPU, tracking one face with refined
     * landmarks. It must come first because its GL context and version are needed by the surface
     * view and by every camera start.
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
        cameraInput.setNewFrameListener(textureFrame -> {
            facemesh.send(textureFrame);
            // The lambda reads renderer when a frame arrives, which happens only after the posted
            // startCamera runs, by which time renderer has been assigned.
            renderer.setTextureFrame(textureFrame);
        });

        glSurfaceView =
                new SolutionGlSurfaceView<>(
                        this, facemesh.getGlContext(), facemesh.getGlMajorVersion());
        renderer = new CartoonGlRenderer(this);

        glSurfaceView.setSolutionResultRenderer(renderer);
        glSurfaceView.setRenderInputImage(true);

        // Each result is handed to the view and a render is requested; the renderer then draws it
        // with the latest camera frame.
        facemesh.setResultListener(
                faceMeshResult -> {
                    glSurfaceView.setRenderData(faceMeshResult);
                    glSurfaceView.requestRender();
                });

        glSurfaceView.post(() -> startCamera());

        // Updates the preview layout.
        // 用于相机监控预览的surfaceView框
        frameLayout = findViewById(R.id.preview_display_layout);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // New ConstraintLayout params are built from the existing width and height so constraint
        // fields can be set.
        ConstraintLayout.LayoutParams cLayoutParams = new ConstraintLayout.LayoutParams(layoutParams);

        cLayoutParams.topToBottom = R.id.btnGroup;
        cLayoutParams.topMargin = 0;


        cLayoutParams.width = screenWidth;
        // For example, 1080 px wide gives 1440 px high.
        cLayoutParams.height = screenWidth * 4 / 3;  // 默认比例是3:4

        frameLayout.setLayoutParams(cLayoutParams);

        // Clears any existing children so the frame holds only the GL surface view.
        frameLayout.removeAllViewsInLayout();
        frameLayout.addView(glSurfaceView);
        glSurfaceView.setVisibility(View.VISIBLE);
        frameLayout.requestLayout();

    }


    private void startCamera() {
        // The 1:1 mode opens the camera at a fixed 1440x1080 and renders at 1080x1080 whatever the
        // screen width; the other ratios use the view size, passing height first to the camera.
        if (selectRatio == 1) {
            // 1:1时相机按1440*1080启动，显示尺寸用1080*1080
            cameraInput.start(this, facemesh.getGlContext(), cameraFacing, 1440, 1080);
            renderer.onDisplaySizeChanged(1080, 1080);
        } else {
            cameraInput.start(this, facemesh.getGlContext(), cameraFacing, glSurfaceView.getHeight(), glSurfaceView.getWidth());
            renderer.onDisplaySizeChanged(glSurfaceView.getWidth(), glSurfaceView.getHeight());
        }
    }



    private void loadGoldInfo() {
        // The token travels in the query string.
        String url = "https://api.example/goldCustomer.html?token=" + token;
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject result) {
                Integer code = result.getInteger("code");
                String msg = (String) result.get("msg");
                // A 200 reply stores the balance; 301 shows the message through runOnUiThread and
                // opens Login; any other code shows a generic error.
                if (code == 200) {
                    JSONObject infos = result.getJSONObject("data");
                    userGold = infos.getFloat("gold");
                } else if (code == 301) {
                    runOnUiThread(() -> Toast.makeText(CCamera.this, msg, Toast.LENGTH_SHORT).show());
                    Intent loginActivityIntent = new Intent(CCamera.this, Login.class);
                    startActivity(loginActivityIntent);
                } else {
                    AlertUtils.alertError(CCamera.this, "出错啦，请联系客服");
                }
            }

            @Override
            public void requestFailed() {
                // A network failure leaves userGold unchanged, so a later capture is refused while
                // it is still null.
                AlertUtils.alertError(CCamera.this);
            }
        });
    }


    /**
     * Returns false with an alert when the balance is unknown, and false with a top-up dialog when
     * the balance is below the price; for example, 5.0 against 10 shows the dialog, while an equal
     * balance returns true.
     */
    private Boolean isEnough() {
        if (userGold == null) {
            AlertUtils.alertError(CCamera.this, "金币余额获取失败, 请退出重试");
            return false;
        }
        if (userGold < payGold) {
            System.out.println("余额不足");
            AlertDialog.Builder cDialog = new AlertDialog.Builder(this);
            cDialog.setTitle("温馨提示");
            cDialog.setMessage("金币余额不足，是否前往充值");
            cDialog.setNegativeButton("取消", (dialogInterface, i) -> {
                dialogInterface.dismiss();
            });
            cDialog.setPositiveButton("确认", (dialogInterface, i) -> {
                Intent goldActivityIntent = new Intent(CCamera.this, Gold.class);
                startActivity(goldActivityIntent);
            });
            cDialog.create().show();
            return false;
        } else {
            return true;
        }
    }

}
