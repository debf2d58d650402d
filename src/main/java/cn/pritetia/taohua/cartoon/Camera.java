/*
 * Runs a camera screen that shows a CameraX preview and produces a downscaled bitmap, either from
 * a captured photo or from a gallery pick, and passes it with the incoming extras to PrePhoto.
 * onStart reads the saved token and fetches the user's gold balance on a background thread into
 * userGold; takePhoto checks it against the price in the "gold" extra before capturing, while the
 * gallery path does not check it. Camera binding is asynchronous: each startCameraPreview call
 * replaces the Preview and ImageCapture on the main executor. Ratio buttons resize the preview
 * view, rebind the camera and switch the icon colours, and changeCamera rebinds with the lens it
 * toggles.
 */
package cn.pritetia.taohua.cartoon;

import android.content.Context;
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
import android.util.Size;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.Gold;
import cn.pritetia.taohua.customer.Login;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.utils.ImageBinder;
import cn.pritetia.taohua.utils.Permission;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.util.concurrent.ListenableFuture;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Camera extends AppCompatActivity {
    /**
     * Replaced by every startCameraPreview listener and used by takePhoto; it stays null until the
     * first bind listener has run.
     */
    private ImageCapture mImageCapture = null;
    private PreviewView mPreviewView = null;
    private ProcessCameraProvider cameraProvider = null;
    private Preview preview = null;
    /**
     * Passed to requireLensFacing and toggled between 0 and 1 by changeCamera; these are CameraX's
     * front and back lens-facing values, so the screen opens on the front camera.
     */
    private int selectedCamera = 0;
    /**
     * 0 means 3:4, 1 means 1:1, 2 means 9:16. It picks the preview resolution and the icon colour.
     * It starts at 0, matching the 3:4 layout that setupUI makes.
     */
    private int ratio = 0;
    ImageButton takePhotoBtn = null;
    ImageButton photoBtn = null;
    ImageButton changeCameraBtn = null;
    String token = null;
    /**
     * Null until a server response with code 200 stores the balance; isEnough refuses to capture
     * while it is null. It is written on an OkHttp callback thread and read on the main thread.
     */
    Float userGold = null;
    /**
     * Holds -1 only until onCreate reads the "gold" extra; Bundle.getInt yields 0 when that key is
     * absent.
     */
    int payGold = -1;
    /**
     * Assigned in initLaunch from onCreate, because registerForActivityResult must be called
     * before the activity reaches STARTED.
     */
    private ActivityResultLauncher<Intent> launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // 获取传递的额外参数，判断支付的金额
        payGold = this.getIntent().getExtras().getInt("gold");

        // When this returns false, setupUI runs only from onRequestPermissionsResult, after
        // request code 5 comes back fully granted.
        if (Permission.checkPermission(this)){
            setupUI();
        }

        // Runs whether or not permission is granted, so the launcher is registered in time for the
        // gallery button.
        initLaunch();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read on every start so that a token saved after a trip to Login takes effect and the
        // balance is refreshed; an empty token skips the fetch and leaves userGold as it was.
        SharedPreferences sp = this.getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        if (token != null && !token.equals("")){
            loadGoldInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onResume");

        if (Permission.isPermissionGranted(this)){
            try {
                // Always binds at 1080x1440, the 3:4 size, whatever ratio was last chosen; it
                // relies on setupUI having set mPreviewView.
                startCameraPreview(1080, 1440);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 5 is handled. Every result must be granted. An empty grantResults
        // array, a cancelled request, skips setup.
        if (requestCode == 5 && grantResults.length > 0){
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission", "授权失败！");
                    AlertUtils.alertError(this, "为了能够正常使用，你需允许相机和存储权限，可在手机设置的应用权限管理中重新打开");
                    return;
                }
            }
            setupUI();
            try {
                startCameraPreview(1080, 1440);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the views, sizes the preview to 3:4 and wires the buttons. Each ratio button sets
     * ratio before it calls changeRatio, because changeRatio reads the field to pick the
     * resolution and the icon colour.
     */
    private void setupUI(){
        mPreviewView = findViewById(R.id.preview);
        setRatio(3, 4);

        takePhotoBtn = findViewById(R.id.takePhoto);
        takePhotoBtn.setBackgroundResource(R.drawable.takephoto_black);
        takePhotoBtn.setOnClickListener(view -> takePhoto());

        photoBtn = findViewById(R.id.photo);
        photoBtn.setBackgroundResource(R.drawable.photo_black);
        // Opens the system image picker through the launcher; no balance check is made on this
        // path.
        photoBtn.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            launcher.launch(intent);
        });

        changeCameraBtn = findViewById(R.id.changeCamera);
        changeCameraBtn.setBackgroundResource(R.drawable.change_camera_black);
        changeCameraBtn.setOnClickListener(view -> {
            try {
                changeCamera();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        });

        Button btn34 = findViewById(R.id.ratioBtn34);
        btn34.setOnClickListener(view -> {
            ratio = 0;
            changeRatio(3, 4);
        });
        Button btn11 = findViewById(R.id.ratioBtn11);
        btn11.setOnClickListener(view -> {
            ratio = 1;
            changeRatio(1, 1);
        });
        Button btn916 = findViewById(R.id.ratioBtn916);
        btn916.setOnClickListener(view -> {
            ratio = 2;
            changeRatio(9, 16);
        });
    }


    private void initLaunch(){
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    int resultCode = result.getResultCode();
                    Intent data = result.getData();
                    // When no data intent comes back, nothing happens and no screen opens.
                    if (data != null){
                        Uri uri = data.getData();
                        System.out.println("===uri: "+ uri);
                        Bitmap bitmap = uriToBitmap(uri);
                        if (bitmap == null){
                            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        System.out.println("===bitmapsize: "+ bitmap.getWidth()+", "+ bitmap.getHeight());

                        // Reuses the incoming extras, the "gold" price included, and adds the
                        // bitmap under "image", so PrePhoto gets the same keys as from takePhoto.
                        Bundle bundle = this.getIntent().getExtras();
                        bundle.putBinder("image", new ImageBinder(bitmap));
                        Intent intent =new Intent(this, PrePhoto.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Fetches the process camera provider asynchronously and does all binding in a listener on the
     * main executor, so the method returns before the camera is bound. Each call builds a new
     * Preview targeting width x height and a new 16:9 ImageCapture for the current lens.
     */
    private void startCameraPreview(int width, int height) throws ExecutionException, InterruptedException {
        ListenableFuture<ProcessCameraProvider> listenableFuture = ProcessCameraProvider.getInstance(this);
        listenableFuture.addListener(() -> {
            cameraProvider = null;
            try {
                cameraProvider = listenableFuture.get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            preview = new Preview.Builder()
                    .setTargetResolution(new Size(width, height))
                    .build();
            mImageCapture = new ImageCapture.Builder()
                    .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                    .build();
            // 选择相机
            CameraSelector cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(selectedCamera)
                    .build();

            try{
                // Without this, the Preview and ImageCapture from the previous call would stay
                // bound next to the new ones.
                cameraProvider.unbindAll();
                androidx.camera.core.Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, mImageCapture);
                Size size = mImageCapture.getAttachedSurfaceResolution();
                System.out.println("========mImageCapture.getAttachedSurfaceResolution: "+size);
                // The surface provider is attached only after binding.
                preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
            } catch (Exception e){
                e.printStackTrace();
            }

        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Does the same work as the two-argument overload, except that the Preview gets no target
     * resolution and CameraX picks its default size.
     */
    private void startCameraPreview(int size) throws ExecutionException, InterruptedException {
        ListenableFuture<ProcessCameraProvider> listenableFuture = ProcessCameraProvider.getInstance(this);
        listenableFuture.addListener(() -> {
            cameraProvider = null;
            try {
                cameraProvider = listenableFuture.get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            preview = new Preview.Builder()
                    .build();
            mImageCapture = new ImageCapture.Builder()
                    .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                    .build();
            // 选择相机
            CameraSelector cameraSelector = new CameraSelector.Builder()
                    .requireLensFacing(selectedCamera)
                    .build();

            try{
                cameraProvider.unbindAll();
                androidx.camera.core.Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, mImageCapture);
                preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
            } catch (Exception e){
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    // 拍照
    private void takePhoto(){
        if (!isEnough()) {
            return;
        }

        Executor executor = ContextCompat.getMainExecutor(this);
        mImageCapture.takePicture(executor, new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                // In-memory ImageCapture output is JPEG by default, so the first plane holds the
                // whole compressed file; the rewind makes the copy start at byte zero.
                ByteBuffer buffer = image.getImage().getPlanes()[0].getBuffer();
                buffer.rewind();
                byte[] bytes = new byte[buffer.capacity()];
                buffer.get(bytes);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel instead of four, at the cost of the alpha
                // channel and some colour depth.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // This full decode serves only to learn the width for the sample-size loop below.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                System.out.println("=====oldBitmapSize:"+ bitmap.getWidth()+", "+ bitmap.getHeight());

                // Double the sample size until the halved width is at most 1024; the counter is
                // doubled and the width halved each pass. A width of 4000 stops at inSampleSize
                // 4, and widths up to 1024 keep 1.
                int inSampleSize = 1;
                int silde = bitmap.getWidth();
                if (silde > 1024){
                    System.out.println(silde / 1);
                    while (silde > 1024){
                        inSampleSize *= 2;
                        silde /= 2;
                    }
                }

                options.inSampleSize = inSampleSize;
                // The second decode uses the chosen sample size, so a width of 4000 with
                // inSampleSize 4 comes out about 1000 wide.
                bitmap =  BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

                System.out.println("=====newBitmapSize:"+ bitmap.getWidth()+", "+ bitmap.getHeight());

                // Closing the ImageProxy after the bytes are copied frees its buffer so
                // ImageCapture can deliver further images.
                image.close();

                Bundle bundle = getIntent().getExtras();
                bundle.putBinder("image", new ImageBinder(bitmap));
                Intent intent =new Intent(Camera.this, PrePhoto.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                super.onError(exception);
                Toast.makeText(Camera.this, "拍照失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 调整相机尺寸
    private void setRatio(int numerator, int denominator){
        ViewGroup.LayoutParams layoutParams = mPreviewView.getLayoutParams();
        // 获取屏幕宽度
        Integer screenWidth = Constants.getScreenWidth(this);
        Integer screenHeight = Constants.getScreenHeight(this);
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth*denominator/numerator;
        mPreviewView.setLayoutParams(layoutParams);
    }

    // 调整比例
    private void changeRatio(int numerator, int denominator){
        // 在主线程中修改UI的布局
        runOnUiThread(() -> {
            setRatio(numerator, denominator);
            System.out.println("======ratio" + ratio);
            // Ratios 0 and 1 both rebind at 1080x1440 with black icons, and ratio 2 rebinds at
            // 1080x1920 with white icons; the rebind itself completes later in the provider
            // listener.
            switch (ratio) {
                case 0:
                    // 黑色
                    try {
                        setBlack();
                        startCameraPreview(1080, 1440);
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        startCameraPreview(1080, 1440);
                        setBlack();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        startCameraPreview(1080, 1920);
                        setWhite();
                    } catch (ExecutionException | InterruptedException e) {
                        System.out.println("-=-=-=-=-=-=-=失败");
                        e.printStackTrace();
                    }
                    break;
                default:
                    try {
                        startCameraPreview(1080, 1440);
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
            }
        });
    }

    // 切换相机
    private void changeCamera() throws ExecutionException, InterruptedException {
        if (selectedCamera == 1){
            selectedCamera = 0;
        } else {
            selectedCamera = 1;
        }

        if (ratio == 2){
            startCameraPreview(1080, 1920);
        } else {
            startCameraPreview(1080, 1440);
        }

    }


    /**
     * Icon set used for the 3:4 and 1:1 ratios and on first setup.
     */
    private void setBlack(){
        takePhotoBtn.setBackgroundResource(R.drawable.takephoto_black);
        photoBtn.setBackgroundResource(R.drawable.photo_black);
        changeCameraBtn.setBackgroundResource(R.drawable.change_camera_black);
    }

    /**
     * Icon set used only for the 9:16 ratio.
     */
    private void setWhite(){
        takePhotoBtn.setBackgroundResource(R.drawable.takephoto_white);
        photoBtn.setBackgroundResource(R.drawable.photo_white);
        changeCameraBtn.setBackgroundResource(R.drawable.change_camera_white);
    }

    /**
     * Sends a GET with the token as a query parameter; enqueue is already asynchronous, so the
     * callbacks run on an OkHttp worker thread, not on the thread started here.
     */
    private void loadGoldInfo(){
        new Thread(() -> {
            String url = "https://app.example/goldCustomer.html?token="+token;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    System.out.println(e.toString());
                    AlertUtils.alertError(Camera.this);
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    // 成功
                    if (response.code() == 200){
                        String string = response.body().string();
                        JSONObject object = JSON.parseObject(string);
                        System.out.println(object);
                        Integer code = object.getInteger("code");
                        if (code == 200){
                            JSONObject data = object.getJSONObject("data");
                            userGold = data.getFloat("gold");
                        } else if (code == 301){
                            String msg = (String) object.get("msg");
                            // A Toast must be created on the UI thread, so it is posted there,
                            // while startActivity below is called straight from the callback
                            // thread.
                            Camera.this.runOnUiThread(() -> Toast.makeText(Camera.this, msg, Toast.LENGTH_SHORT).show());
                            // 跳转到登录界面
                            Intent intent = new Intent(Camera.this, Login.class);
                            startActivity(intent);
                        } else{
                            System.out.println("出错啦，请联系客服");
                        }
                    } else {
                        // On this path the body is closed explicitly; on the 200 path,
                        // body().string() reads the body fully and closes it.
                        response.close();
                        AlertUtils.alertError(Camera.this);
                    }
                }
            });
        }).start();
    }

    /**
     * Returns false while the balance is unknown, or when it is below the price; in that case a
     * dialog offers to open Gold. With userGold 5.0 and payGold 10 the dialog shows, and an equal
     * balance passes.
     */
    private Boolean isEnough(){
        if (userGold == null){
            System.out.println("金币余额获取失败");
            return false;
        }
        if (userGold < payGold){
            // 提示到充值界面
            System.out.println("余额不足");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("金币余额不足，是否前往充值");
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton("确认", (dialog, which) -> {
                Intent intent = new Intent(this, Gold.class);
                startActivity(intent);
            });
            builder.create().show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Decodes in two passes: first only the bounds, then the pixels with a sample size that fits
     * the screen. For a 4000x3000 image on a 1080x2340 screen, ceil(3000/2340)=2 and
     * ceil(4000/1080)=4, so inSampleSize is 4. A ratio of 1 or less keeps the full size.
     */
    private Bitmap ImageSizeCompress(Uri uri){
        InputStream inputStream = null;
        InputStream inputStream2 = null;//一定要2个，不然第2次拿不到流了
        try {
            inputStream = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            int height = Constants.getScreenHeight(this);
            int weight = Constants.getScreenWidth(this);

            //计算压缩比例，向上取整
            int inSampleSize = Math.max((int) Math.ceil(options.outHeight / (float) height),
                    (int) Math.ceil(options.outWidth / (float) weight));
            if (inSampleSize > 1) {
                options.inSampleSize = inSampleSize;
            }
            options.inJustDecodeBounds = false;
            inputStream2 = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(inputStream2, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(null!=inputStream){
                    inputStream.close();
                }
                if (null!=inputStream2){
                    inputStream2.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Decodes the whole image, then draws it scaled to at most 1024 wide with the aspect kept;
     * 4032x3024 becomes 1024x768, since 3024*1024/4032 = 768. An undecodable stream makes
     * decodeStream return null, the getWidth call throws, and the catch leads to a null return,
     * which the caller reports with a Toast.
     */
    private Bitmap uriToBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap originalBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            int originalWidth = originalBitmap.getWidth();
            int originalHeight = originalBitmap.getHeight();

            // 设置最大宽度
            int maxWidth = 1024;
            int newWidth, newHeight;
            if (originalWidth > maxWidth) {
                newWidth = maxWidth;
                newHeight = originalHeight * maxWidth / originalWidth;
            } else {
                newWidth = originalWidth;
                newHeight = originalHeight;
            }

            // The scaled copy is ARGB_8888; a null source rect makes drawBitmap take the whole
            // original and stretch it into the destination rect.
            bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(originalBitmap, null, new Rect(0, 0, newWidth, newHeight), null);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
