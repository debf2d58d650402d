/*
 * Shows a bitmap handed over through an intent binder, lets the user pick four integer beauty
 * strengths on sliders, and uploads the picture with those strengths as a multipart form. onCreate
 * reads the stored token, then setupUIOri wires the views and posts layout tasks that measure the
 * nav bar and slider group and size the image between them. Pressing the OK button runs upload,
 * which collects the slider values and hands them to getCartoonForUrl. That method sends the
 * request from a worker thread, downloads the returned image URL through netToLoacalBitmap and
 * copy, and opens ResultActivity with the result. Fields such as bitmap and resBitmap are shared
 * between the UI thread and the network callback.
 */
package cn.pritetia.taohua.cartoon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.ImageBinder;
import cn.pritetia.taohua.views.NavBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.slider.Slider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TencentBeauty extends AppCompatActivity {

    private static String TAG = "TencentBeauty";

    Bundle bundle;
    NavBar navBar;
    ConstraintLayout mOriCLayout;
    ImageView mOriIv;
    ImageView mResIv = null;
    LinearLayout mSliderGroup;
    TextView mWhiteValue;
    Slider mWhiteSlider;
    TextView mSmoothValue;
    Slider mSmoothSlider;
    TextView mFaceValue;
    Slider mFaceSlider;
    TextView mEyeValue;
    Slider mEyeSlider;
    Button okBtn;
    Button resetBtn = null;
    Button saveBtn = null;

    int payGold = -1;
    int interfaceType = -1;
    String type = null;
    Bitmap bitmap = null;
    Bitmap resBitmap = null;
    Bitmap scaledBitmap = null;
    int maskId = 1;
    int gender = 1;
    int age = 10;
    String global = null;
    String token = null;
    Float userGold = null;
    /**
     * Each array receives window coordinates as [x, y] from getLocationInWindow; only index 1
     * feeds imageHeight.
     */
    int[] topLocation = new int[2];
    int[] bottomLocation = new int[2];
    /**
     * Vertical space in pixels between the bottom of the nav bar and the top of the slider group;
     * it stays 0 until the posted slider-group task runs.
     */
    int imageHeight = 0;
    int navBarHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tecent_beauty);
        // 获取token
        SharedPreferences preferences = getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE);
        // Falls back to an empty string when no token is stored, and that value is sent as is with
        // every upload.
        token = preferences.getString("token","");

        // 设置UI
        setupUIOri();
    }

    // 原图页面
    private void setupUIOri() {
        // 导航栏
        navBar = findViewById(R.id.navbar);
        // 原图
        mOriIv = findViewById(R.id.ori_iv);
        // The starting intent must carry an ImageBinder under key "image"; the bitmap it holds is
        // the one shown here and later compressed and uploaded.
        bundle = this.getIntent().getExtras();
        ImageBinder binder = (ImageBinder) bundle.getBinder("image");
        bitmap = binder.getBitmap();
        Log.e(TAG, "bitmap size" + bitmap.getWidth() + ", " + bitmap.getHeight());

        mOriIv.setImageBitmap(bitmap);
        mSliderGroup = findViewById(R.id.slider_group);
        mWhiteValue = findViewById(R.id.white_value_tv);
        mWhiteSlider = findViewById(R.id.white_slider);
        // Slider values are floats; the label shows them truncated to int, the same form upload
        // sends.
        mWhiteSlider.addOnChangeListener((slider, value, fromUser) -> {
            mWhiteValue.setText(String.valueOf((int) value));
        });

        mSmoothValue = findViewById(R.id.smooth_value_tv);
        mSmoothSlider = findViewById(R.id.smooth_slider);
        mSmoothSlider.addOnChangeListener((slider, value, fromUser) -> {
            mSmoothValue.setText(String.valueOf((int) value));
        });

        mFaceValue = findViewById(R.id.face_value_tv);
        mFaceSlider = findViewById(R.id.face_slider);
        mFaceSlider.addOnChangeListener((slider, value, fromUser) -> {
            mFaceValue.setText(String.valueOf((int) value));
        });

        mEyeValue = findViewById(R.id.eye_value_tv);
        mEyeSlider = findViewById(R.id.eye_slider);
        mEyeSlider.addOnChangeListener((slider, value, fromUser) -> {
            mEyeValue.setText(String.valueOf((int) value));
        });

        // 上传图片按钮
        okBtn = findViewById(R.id.okBtn);

        okBtn.setOnClickListener((view) -> upload());
        // Posting defers the work until after layout, so getHeight and getLocationInWindow return
        // measured values rather than 0.
        navBar.post(() -> {
            navBar.getLocationInWindow(topLocation);
            navBarHeight = navBar.getHeight();
            Log.v(TAG, "navBar location" + topLocation[0] + ", " + topLocation[1]);
            Log.v(TAG, "naBar height" + navBar.getHeight());
        });

        mSliderGroup.post(() -> {
            mSliderGroup.getLocationInWindow(bottomLocation);
            Log.v(TAG, "mSliderGroup location" + bottomLocation[0] + ", " + bottomLocation[1]);
            Log.v(TAG, "mSliderGroup height" + mSliderGroup.getHeight());
            // For example, nav bar top at y=0 with height 150 and slider group top at y=1650 gives
            // 1650 - 0 - 150 = 1500; this reads topLocation and navBarHeight written by the nav
            // bar task posted just before.
            imageHeight = bottomLocation[1] - topLocation[1] - navBarHeight;
        });

        // Copies the current params into ConstraintLayout params, pins the image between the nav
        // bar and the slider group, fixes its height to imageHeight and keeps the original width.
        mOriIv.post(() -> {
            ViewGroup.LayoutParams layoutParams = mOriIv.getLayoutParams();
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(layoutParams);
            params.topToBottom = R.id.navbar;
            params.bottomToTop = R.id.slider_group;
            params.height = imageHeight;
            params.width = layoutParams.width;
            mOriIv.setLayoutParams(params);
        });
    }

    // 上传图片
    private void upload() {
        System.out.println("上传图片");
        // 动漫化的参数
        Map<String, Object> params = new HashMap<String, Object>();
        // 动漫化的URL
        String url = "https://api.example/tencentbeauty.html";
        //参数
        params.put("token", token);
        Log.v(TAG, "Whitening ==== " + (int) mWhiteSlider.getValue());
        // Each strength is sent as the string of its truncated integer, so a slider value of 37.6
        // becomes "37".
        params.put("Whitening", String.valueOf((int)mWhiteSlider.getValue()));
        params.put("Smoothing", String.valueOf((int)mSmoothSlider.getValue()));
        params.put("FaceLifting", String.valueOf((int)mFaceSlider.getValue()));
        params.put("EyeEnlarging", String.valueOf((int)mEyeSlider.getValue()));
        Log.e(TAG, params.toString());
        // All values put into params are Strings, which getCartoonForUrl relies on when it casts
        // them into form parts.
        getCartoonForUrl(url, params);
    }

    // 上传图片并获取处理结果
    private void getCartoonForUrl(String url, Map<String, Object> params) {
        System.out.println("返回url的图片");
        // 显示进度框
        AlertDialog.Builder builder = new AlertDialog.Builder(TencentBeauty.this);
        builder.setMessage("正在制作中, 请稍等");
        AlertDialog dialog = builder.create();
        // The progress dialog stays up until one of the network callbacks dismisses it on the UI
        // thread.
        dialog.show();
        // 开始上传得到图片
        new Thread(() -> {
            // 创建客户端
            OkHttpClient client = new OkHttpClient();
            // 创建MultipartBuilder
            // 设置类型
            MultipartBody.Builder builder1 = new MultipartBody.Builder();
            // FORM makes the body multipart/form-data.
            builder1.setType(MultipartBody.FORM);
            // 添加参数
            if (params != null) {
                for (String key: params.keySet()) {
                    // Every value is cast to String here, so any non-String value placed in params
                    // would throw ClassCastException.
                    builder1.addFormDataPart(key, (String) params.get(key));
                }
            }
            // 添加图片
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The full-size original bitmap is encoded as JPEG at quality 80 in memory.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] bytesImage = baos.toByteArray();
            // The image goes in a part named "img" with file name "image".
            builder1.addFormDataPart("img", "image", RequestBody.create(MediaType.parse("image/*"), bytesImage));
            // 创建requestBody
            RequestBody body = builder1.build();
            // 创建Request对象
            Request.Builder req = new Request.Builder().url(url).post(body);
            Request request = req.build();
            // 创建接受回调
            Call call1 =client.newCall(request);
            // enqueue runs the call on OkHttp's own threads, so both callbacks run off the UI
            // thread and route view and dialog work through runOnUiThread.
            call1.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.toString());
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        AlertUtils.alertError(TencentBeauty.this);
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The HTTP status is checked first; the JSON body then carries its own "code",
                    // which is checked separately.
                    if (response.code() == 200) {
                        // 将结果转换成字符串
                        String resData = response.body().string();
                        System.out.println(resData);
                        // 转成json格式
                        JSONObject responseJson = JSON.parseObject(resData);
                        // The body is read as {"code": ..., "msg": ..., "data": {"image": url}}.
                        Integer code = responseJson.getInteger("code");
                        JSONObject data = responseJson.getJSONObject("data");
                        //根据 code 的不同，如果 responseJson.code 为200则解析，不为200，
                        // 则直接提示出msg（说明出错了），结束dialog
                        if (code == 200) {
                            System.out.println("动漫化成功");
                            String imageUrl = data.getString("image");
                            // 解析图片
                            resBitmap = netToLoacalBitmap(imageUrl);
                            // 关闭进度框
                            runOnUiThread(dialog::dismiss);
                            // 跳转到结果页
                            if (resBitmap == null) {
                                System.out.println("====图空");
                                runOnUiThread(() -> {
                                    Toast.makeText(TencentBeauty.this, "图片获取失败,请联系客服", Toast.LENGTH_SHORT).show();
                                });
                            } else {
                                // The result is wrapped in a new ImageBinder under the same key
                                // "image" that this activity reads its own input from.
                                runOnUiThread(() -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putBinder("image", new ImageBinder(resBitmap));
                                    Intent intent = new Intent(TencentBeauty.this, ResultActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                });
                            }
                        } else {
                            // 获取错误信息
                            String msg = responseJson.getString("msg");
                            runOnUiThread(dialog::dismiss);
                            // Shows the error alert 200 ms after the dismiss request; the task
                            // cancels its own timer so the timer thread ends after one run.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    runOnUiThread(() -> {
                                        // 创建alert对话框
                                        AlertDialog.Builder builder = new AlertDialog.Builder(TencentBeauty.this);
                                        builder.setMessage(msg);
                                        builder.setPositiveButton("确认", (dialog1, which) -> {
                                            dialog1.dismiss();
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    });
                                }
                            }, 200);
                           
                        }
                    } else {
                        // On a non-200 HTTP status the response is closed without reading its
                        // body.
                        response.close();
                        runOnUiThread(dialog::dismiss);
                        AlertUtils.alertError(TencentBeauty.this);
                    }
                }
            });
        }).start();
    }

    //把网络图片转换为 Bitmap 图片
    public Bitmap netToLoacalBitmap(String imageURL) {
        // Returns null on any IOException, including a malformed URL, and also when the downloaded
        // bytes cannot be decoded as an image.
        try {
            URL url = new URL(imageURL);
            try (BufferedInputStream in = new BufferedInputStream(url.openStream(),1024)) {
            // The whole download is buffered in memory before decoding.
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(dataStream,1024);
            copy(in,out);
            // flush pushes the last partly filled 1024-byte buffer into dataStream; without it up
            // to 1023 trailing bytes would be missing from toByteArray.
            out.flush();
            byte[] datas = dataStream.toByteArray();
            return BitmapFactory.decodeByteArray(datas,0,datas.length);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Reads chunks of up to 1024 bytes until read returns -1 at end of stream and writes only the
     * count read, so a 2500-byte stream is written as 1024, 1024 and 452 bytes.
     */
    private void copy(InputStream in, OutputStream out)
            throws IOException {
        byte [] b = new byte[1024];
        int read;
        while((read = in .read(b)) != -1 ) {
            out.write(b,0,read);
        }
    }
}
