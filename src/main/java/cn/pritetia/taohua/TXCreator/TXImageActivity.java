/*
 * Loads the picked photo, runs static-image face landmark detection on it, and draws the chosen
 * effect over it through ImageResultRenderer in a GLSurfaceView sized to the photo's aspect ratio.
 * onCreate builds the pipeline before it sends the bitmap, because facemesh only exists after
 * setupStaticImageModePipeline has run. onStart reads the login token, and onResume then uses it
 * to check the purchase and to fetch the effect's mask and sticker list into the renderer.
 * Pressing save either triggers a capture, which the renderer returns through its save callback,
 * or offers the purchase screen.
 */
package cn.pritetia.taohua.TXCreator;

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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.CreatorTX;
import cn.pritetia.taohua.photo.ImageResultRenderer;
import cn.pritetia.taohua.photo.data.DynamicStickerNormalData;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TXImageActivity extends AppCompatActivity {

    // 输入类型
    private enum InputSource {
        /**
         * Only IMAGE is ever assigned in this class.
         */
        UNKNOWN,
        IMAGE,
        VIDEO,
        CAMERA,
    }

    private InputSource inputSource = InputSource.UNKNOWN;
    private static String TAG = "TXImageActivity";
    // 特效图片及作者
    private CreatorTX texiao;
    // 显示的名字和作者
    private TextView nameTV, authorTV;
    private GLSurfaceView glSurfaceView;
    private ImageResultRenderer renderer;
    // 动态图片类型
    private List<DynamicStickerNormalData> stickerNormalDataList = new ArrayList<>();

    // image pipeline
    private FaceMesh facemesh;
    private FrameLayout frameLayout;
    private Integer screenWidth;
    // 验证是否有面膜
    boolean hasMianmo = false;
    // token
    private String token = null;
    // 金币验证检查
    private boolean faceCheck = false;
    private String faceCheckMsg;
    /**
     * These four values are filled by the posted layout runnables in setupStaticImageModePipeline,
     * not at construction.
     */
    int[] topLocation;
    int topBtnGroupHeight;
    int[] bottomLocation;
    int frameLayoutHeight;


    //压缩后的bitmap
    private Bitmap mBitmap;

    /**
     * The two 72-unit sizes are multiplied by the display density in onCreate; at density 3 each
     * becomes 216px.
     */
    private float screenScale = 1.0f;
    private float texiaoImgWidth = 72.0f;
    private float texiaoImgHeight = 72.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tximage);
        // 获取屏幕宽高, 把特效图片大小转换成像素点
        this.screenScale = this.getResources().getDisplayMetrics().density;
        this.texiaoImgWidth *= this.screenScale;
        this.texiaoImgHeight *= this.screenScale;
        // Stores the screen width in pixels and sets targetWidth to that width in density units;
        // for example, 1080px / 3 = 360. The field initializer for targetWidth has already run by
        // this point.
        this.targetWidth = (this.screenWidth = Constants.getScreenWidth(this)).intValue() / this.screenScale;
        // 获取 CreatorTX 类型的 texiao
        Bundle bundle = getIntent().getExtras();
        // Both extras are put there by TXCreatorActivity's picker callback.
        texiao = (CreatorTX) bundle.getSerializable("texiao");
        Uri imageUri = Uri.parse(bundle.getString("image_uri"));
        // The orientation is only logged; the bitmap is not rotated here.
        int orientation= BitmapUtils.getOrientation(this, imageUri);
        Log.e(TAG, "image oritentation ==== " + orientation);
        // 处理图片
        try {
            // A null bitmap, or an IOException, shows a short alert and finishes.
            this.mBitmap= BitmapUtils.getBitmapFromContentUri(getContentResolver(), imageUri);
            // setupUICheck must run before send, because it is what constructs facemesh and
            // registers the result listener.
            if (this.mBitmap != null) {
                // 读取到图片
                System.out.println("===bitmapsize: " + this.mBitmap.getWidth() + ", " + this.mBitmap.getHeight());
                // 设置 UI
                setupUICheck();
                // 使用 facemesh 读取数据
                this.facemesh.send(this.mBitmap);
            } else {
                AlertUtils.alertAutoClose(this, "图片读取失败", 1000);
                finish();
            }
        } catch (IOException e) {
            AlertUtils.alertAutoClose(this, "图片读取失败", 1000);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences sharedPreferences = getSharedPreferences("SETTING_Infos", MODE_PRIVATE);
        // Falls back to an empty string, so token is non-null by the time onResume compares it.
        this.token = sharedPreferences.getString("token", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取购买验证
        if (!this.token.equals("")) {
            loadNoteGoldCheck();
        }
        // 获取特效图片
        loadNotePicList();
        glSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // glSurfaceView is created only when the bitmap was read, so it may still be null here.
        if (glSurfaceView != null) {
            glSurfaceView.onPause();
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
     * Wires the back and save buttons, builds the rendering pipeline, and shows the effect's name
     * and author taken from the passed effect.
     */
    private void setupUICheck(){
        // 返回按钮
        ImageView imageView = findViewById(R.id.backBtn);
        imageView.setOnClickListener(view -> onBackPressed());
        // 保存按钮
        Button saveBtn = (Button) findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(view -> savePhotoCheck());
        // 创建动画
        setupStaticImageModePipeline();
        // 显示名字和作者
        nameTV = findViewById(R.id.nameTV);
        nameTV.setText(this.texiao.getName());
        authorTV = findViewById(R.id.tv_author);
        authorTV.setText(this.texiao.getAuthorName());
    }

    private void setupStaticImageModePipeline() {
        // 默认为图片类型
        this.inputSource = InputSource.IMAGE;
        // 创建脸谱
        this.facemesh =
                new FaceMesh(
                        this,
                        FaceMeshOptions.builder()
                                .setStaticImageMode(true)
                                .setRefineLandmarks(true)
                                .setRunOnGpu(true)
                                .build());
        // 生成界面
        this.glSurfaceView =
                new GLSurfaceView(this);
        // The GLES 2 context version has to be set before setRenderer is called on a
        // GLSurfaceView.
        this.glSurfaceView.setEGLContextClientVersion(2);
        // 处理图片
        this.renderer = new ImageResultRenderer(this);
        // 监听保存结果
        this.renderer.setOnPhotoImageSave(bitmap -> {
            boolean saveSuccess = SaveUtils.saveBitmapToAlbum(TXImageActivity.this, bitmap, Bitmap.CompressFormat.JPEG);
            if(saveSuccess){
                AlertUtils.alertAutoClose(TXImageActivity.this, "保存成功", 1000);
            }else{
                AlertUtils.alertAutoClose(TXImageActivity.this, "保存失败", 1000);
            }
            this.renderer.takePhoto(false);
        });
        this.glSurfaceView.setRenderer(this.renderer);
        // 持续绘制帧
        this.glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // Each detection result is passed to the renderer together with the source bitmap. The
        // continuous render mode then draws it without a further request.
        this.facemesh.setResultListener(faceMeshResult -> {
            Log.e(TAG, "faceMeshResult.multiFaceLandmarks().toString()" + faceMeshResult.multiFaceLandmarks().toString());
            renderer.setResultData(faceMeshResult);
            renderer.setBitmap(mBitmap);
        });
        // 错误监听
        this.facemesh.setErrorListener(
                (message, e) -> Log.e(TAG, "MediaPipe Face Mesh error:" + message));
        this.frameLayout = findViewById(R.id.preview_display_layout);

        this.frameLayout.removeAllViewsInLayout();
        ConstraintLayout topBtnGroup = findViewById(R.id.btnGroup);
        topBtnGroup.post(()->{
            topLocation = new int[2];
            topBtnGroup.getLocationInWindow(topLocation);
            topBtnGroupHeight = topBtnGroup.getHeight();
            Log.e(TAG, "topBtnGroup location  ==== " + topLocation[0] + ", " + topLocation[1]);
        });
        ConstraintLayout bottomGroup = findViewById(R.id.bottom_btn);
        // This runnable is queued on the same view after the one above and reads the topLocation
        // and topBtnGroupHeight it set. The 100px subtracted matches the bottomMargin below. For
        // example, a top y of 80, a height of 150 and a bottom y of 2000 give 2000 - 80 - 150 -
        // 100 = 1670.
        topBtnGroup.post(()->{
            bottomLocation = new int[2];
            bottomGroup.getLocationInWindow(bottomLocation);
            Log.e(TAG, "bottomGroup location  ==== " + bottomLocation[0] + ", " + bottomLocation[1]);
            frameLayoutHeight = bottomLocation[1] - topLocation[1] - topBtnGroupHeight - 100;
            Log.e(TAG, "location 差值 === " + frameLayoutHeight);
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            ConstraintLayout.LayoutParams cparm = new ConstraintLayout.LayoutParams(layoutParams);
            cparm.topToBottom = R.id.btnGroup;
            cparm.width = screenWidth;
            cparm.height = frameLayoutHeight;
            cparm.bottomToTop = R.id.bottom_btn;
            cparm.bottomMargin = 100;
            frameLayout.setLayoutParams(cparm);
        });
        // 重设 glSurfaceView 的size, 保证拿去的图片可以按等比例缩放, 不随 frame layout 的变化而变化
        frameLayout.post(()->{
            Size newSize = calculateGLSurfaceViewSize(screenWidth, frameLayoutHeight);
            ViewGroup.LayoutParams layoutParams1 = this.glSurfaceView.getLayoutParams();
            FrameLayout.LayoutParams cparm = new FrameLayout.LayoutParams(layoutParams1);
            cparm.width = newSize.getWidth();
            cparm.height = newSize.getHeight();
            cparm.gravity = Gravity.CENTER;
            glSurfaceView.setLayoutParams(cparm);
        });
        frameLayout.addView(glSurfaceView);
        glSurfaceView.setVisibility(View.VISIBLE);
        frameLayout.requestLayout();
    }

    /**
     * Fits the bitmap inside a pWidth x pHeight box while keeping its aspect ratio, by dividing
     * both sides by the larger of the two ratios. For example, a 3000x4000 bitmap in a 1080x1670
     * box gives ratios of 2.778 and 2.395. Dividing by 2.778 yields 1080x1440. The results are
     * truncated to whole pixels.
     */
    private Size calculateGLSurfaceViewSize(int pWidth, int pHeight) {
        Log.e(TAG, "(pWidth, pHeight) ==== " + pWidth + ", " + pHeight);
        int w = this.mBitmap.getWidth();
        int h = this.mBitmap.getHeight();
        Log.e(TAG, "mBitmap size ==== "+ w + ", " + h);
        float scaleW = (float)w / (float)pWidth;
        float scaleH = (float)h / (float)pHeight;
        Log.e(TAG, "(scaleW, scaleH) ==== " + scaleW + ", " + scaleH);
        float maxScale = Math.max(scaleW, scaleH);
        float newWidth = (float)w / maxScale;
        float newHeight = (float)h / maxScale;
        Log.e(TAG, "(newWidth, newHeight) ==== " + newWidth + ", " + newHeight);
        return new Size((int)newWidth, (int)newHeight);
    }

    private LinearLayoutManager layoutManager;
    // 目标长度
    private float targetWidth = 0.0F;

    private void loadNotePicList(){
        Log.d(TAG, "loadNotePicList");
        final String url = "https://backend.example/notepiclist.html?nid=" + texiao.getNid();
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).get().build();
            // OkHttp runs enqueue callbacks on a background thread, which is why renderer updates
            // go through runOnUiThread below.
            client.newCall(request).enqueue(new Callback() {
                // 失败回调
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println("" + e.toString());
                }

                // 成功回调
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An HTTP status other than 200 closes the response and shows an error,
                    // leaving the renderer's current effect data unchanged.
                    if(response.code() != 200){
                        response.close();
                        AlertUtils.alertError(TXImageActivity.this);
                        return;
                    }
                    String content = response.body().string();
                    System.out.println(content);
                    JSONObject jsonObject = JSON.parseObject(content);
                    System.out.println(jsonObject);
                    Integer code = jsonObject.getInteger("code");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Only an app-level code of 200 replaces the sticker data. Any other code is
                    // ignored silently.
                    if (code == 200){
                        System.out.println("获取特效图片数据成功");
                        List<DynamicStickerNormalData> responseList = jsonArray.toJavaList(DynamicStickerNormalData.class);
                        stickerNormalDataList.clear();
                        hasMianmo = false;
                        // Place 0 is the mask, and if several arrive, the last one set wins. Place
                        // 1 entries become stickers, with their single center wrapped into a
                        // one-element centerList. Entries with any other place are dropped.
                        for(DynamicStickerNormalData data: responseList){
                            // 面膜的位置为 0
                            if(data.place == 0){
                                hasMianmo = true;
                                renderer.setMianmo(data.image);
                                continue;
                            }
                            // 中心点目前只容许一个, 这里需要从中心点 int 转换成中心点列表.
                            if(data.place == 1){
                                data.centerList = new int[1];
                                data.centerList[0] = data.center;
                                stickerNormalDataList.add(data);
                            }
                        }
                        // Clearing the mask when none arrived removes a mask left over from an
                        // earlier load.
                        runOnUiThread(()->{
                            if(!hasMianmo){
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
     * Sets faceCheck from the server code: 200 allows saving and 303 denies it. Any other code
     * shows an error and leaves faceCheck as it was, which starts out false.
     */
    private void loadNoteGoldCheck(){
        Log.d(TAG, "reqPhotoCheck");
        String url = "https://backend.example/notegoldcheck.html?token=" + this.token + "&nid=" + this.texiao.getNid();
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject data) {
                Integer code = data.getInteger("code");
                String msg = data.getString("msg");
                faceCheckMsg = msg;
                if(code == 200){
                    faceCheck = true;
                }else if(code == 303){
                    faceCheck = false;
                }else{
                    AlertUtils.alertError(TXImageActivity.this);
                }
            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(TXImageActivity.this);
            }
        });
    }

    /**
     * Reports one use of the effect (type=1) for this user. Success is only printed, and failure
     * shows an error alert.
     */
    private void photoLogAdd(){
        Log.d(TAG, "photoLogAdd");
        String url = "https://backend.example/notelogadd.html?type=1&token="+ this.token +"&nid=" + this.texiao.getNid();
        HttpUtils.requestUrl(url, new HttpUtils.RequestListener() {
            @Override
            public void requestSuccess(JSONObject data) {
                System.out.println("特效添加成功");
            }

            @Override
            public void requestFailed() {
                AlertUtils.alertError(TXImageActivity.this);
            }
        });
    }

    /**
     * Without a token, only a message is printed. With an allowed check, the use is logged and a
     * capture is requested. Otherwise a confirm dialog shows the server's message, and on confirm
     * it opens TXBuyActivity with the same effect.
     */
    private void savePhotoCheck(){
        if(this.token.equals("")){
            System.out.println("请重新登录");
            return;
        }
        if(this.faceCheck){
            photoLogAdd();
            renderer.takePhoto(true);
        }else{
            AlertUtils.alertWithConfirm(this, faceCheckMsg, (dialog, which) -> {
                Intent intent = new Intent(TXImageActivity.this, TXBuyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("texiao", texiao);
                intent.putExtras(bundle);
                startActivity(intent);
            });
        }
    }
}
