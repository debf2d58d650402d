/*
 * Shows a picture handed in through an ImageBinder extra and sends it at once as a multipart form
 * to one of several remote image-processing endpoints, chosen by the integer interfaceType extra.
 * It then displays the returned picture, saves it to the album automatically, and offers a Save
 * button for another copy. onCreate reads the extras and the stored token, then calls upload.
 * upload fills a parameter map and hands it to getCartoonForBase64 or getCartoonForUrl, depending
 * on whether that endpoint returns the image as Base64 text or as a link. Both request paths work
 * on background threads, share bitmap, resBitmap and scaledBitmap with the UI thread, and post
 * every view change back through runOnUiThread.
 */
package cn.pritetia.taohua.cartoon;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.ImageBinder;
import cn.pritetia.taohua.utils.SaveUtils;
import cn.pritetia.taohua.views.NavBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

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

public class PrePhoto extends AppCompatActivity {
    private static String TAG = "PrePhotoActivity";
    Bundle bundle;
    ImageView imageView = null;
    Button uploadBtn = null;
    Button saveBtn = null;

    int payGold = -1;   // 金币数量
    /**
     * Replaced in onCreate by getInt, which yields 0 when the extra is absent; 0 matches no case
     * in upload, so no request would be sent.
     */
    int interfaceType = -1; // 接口类型
    String type = null; // 要转换的类型
    /**
     * Source picture from the caller, assigned only in onCreate; each upload compresses it again,
     * so retries resend the same image.
     */
    Bitmap bitmap = null;
    /**
     * Full-size decoded result, written on the OkHttp callback thread and then read inside the
     * runOnUiThread block; this is the copy that is saved automatically.
     */
    Bitmap resBitmap = null;
    /**
     * 1024-pixel-wide copy of resBitmap, used by the Save button; it stays null until a request
     * succeeds, and savePhoto only logs and returns on null.
     */
    Bitmap scaledBitmap = null; // 缩放之后的图片

    /**
     * Defaults used when the extras lack these keys; upload sends them to the server as text.
     */
    int maskId = 1;
    int gender = 1;
    int age = 10;

    String global = null;

    /**
     * Read from the SETTING_Infos preferences; it is the empty string when nothing is stored and
     * is still sent as the token field.
     */
    String token = null;
    Float userGold = null;  // 用户真实金币

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_photo);

        imageView = findViewById(R.id.imageView);
        // 读取传入的参数
        bundle = getIntent().getExtras();
        // The cast requires the caller to have stored an ImageBinder under the key "image"; the
        // bitmap is then taken from it rather than from a parcelled extra.
        ImageBinder imageBinder = (ImageBinder) bundle.getBinder("image");
        payGold = bundle.getInt("gold");
        interfaceType = bundle.getInt("interfaceType");
        type = bundle.getString("type");

        // 面具相关
        maskId = bundle.getInt("maskId", 1);
        // 性别
        gender = bundle.getInt("gender", 1);
        global = bundle.getString("global");
        // 年龄
        age = bundle.getInt("age", 10);

        bitmap = imageBinder.getBitmap();

        imageView.setImageBitmap(bitmap);

        uploadBtn = findViewById(R.id.uploadBtn);
        uploadBtn.setOnClickListener(v -> upload());

        saveBtn = findViewById(R.id.saveBtn);
        // Saves the scaled copy, so manual saves are 1024 pixels wide, while the automatic save
        // after a result keeps resBitmap at full size.
        saveBtn.setOnClickListener(v -> savePhoto(scaledBitmap, false));

        // 返回上一页
        NavBar navbar = findViewById(R.id.navbar);
        navbar.setBack(Cartoon.class);

        // 获取token
        SharedPreferences setting = this.getSharedPreferences("SETTING_Infos", 0);
        // Mode 0 is Context.MODE_PRIVATE.
        token = setting.getString("token", "");

        // Save stays hidden until a request succeeds, because scaledBitmap is still null before
        // then.
        saveBtn.setVisibility(View.GONE);

        // 立即开始转换
        upload();
    }

    // 保存图片
    private void savePhoto(Bitmap bitmap, Boolean autoSave) {
        // Returns quietly without a toast, for example when Save is reached before any result
        // exists.
        if (bitmap == null) {
            Log.v(TAG, "save bitmap is null");
            return;
        }
        // A recycled bitmap can no longer be compressed, so it gets a failure toast instead of an
        // attempt to save.
        if (bitmap.isRecycled()) {
            Log.v(TAG, "save bitmap is recycled");
            Toast.makeText(this, "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25, save bitmap is recycled", Toast.LENGTH_SHORT).show();
            return;
        }

        Boolean success = false;

        // 分割类接口保存为png格式
        switch (interfaceType) {
            // The segmentation types 116 to 120 are saved as PNG, which keeps an alpha channel
            // that JPEG would drop; every other type is saved as JPEG.
            case 116:
            case 117:
            case 118:
            case 119:
            case 120: // 分割
                success = SaveUtils.saveBitmapToAlbum(this, bitmap, Bitmap.CompressFormat.PNG);
                break;
            default:
                success = SaveUtils.saveBitmapToAlbum(this, bitmap, Bitmap.CompressFormat.JPEG);
        }
        if (success) {
            // Automatic saves show a short dialog that closes itself; manual saves show a toast.
            if (autoSave) {
                // 弹窗
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("\u56fe\u7247\u5df2\u81ea\u52a8\u4fdd\u5b58\u5230\u76f8\u518c");
                AlertDialog saveDialog = builder.create();

                // 展示弹窗
                Timer timer1 = new Timer();
                // TimerTask runs on the Timer's own thread, hence runOnUiThread; each timer
                // cancels itself so its thread ends after the single run.
                timer1.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer1.cancel();
                        runOnUiThread(saveDialog::show);
                    }
                },200);

                // 1.5秒后消失
                Timer timer2 = new Timer();
                // This is a separate timer measured from the same moment, so the dismiss fires at
                // 1500 ms, about 1.3 s after the show at 200 ms.
                timer2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer2.cancel();
                        runOnUiThread(saveDialog::dismiss);
                    }
                },1500);

            } else {
                // 提示保存成功
                Toast.makeText(this, "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 提示保存失败
            Toast.makeText(this, "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }

    // 上传图片
    private void upload() {
        System.out.println("\u4e0a\u4f20\u56fe\u7247");

        // Every value must be a String, because both request builders cast each value to String
        // when adding form parts.
        Map <String, Object> params = new HashMap<>();
        params.put("token", token);

        // Each case adds only the extra fields its endpoint takes, then picks the Base64 or link
        // path by how that endpoint returns the image; a value with no case, such as 122, sends
        // nothing and shows no dialog.
        switch (interfaceType) {
            case 101: // 百度写实漫画
                // Falls back to the int field, as text, when the extras hold no string under this
                // key.
                params.put("mask_id", bundle.getString("maskId", String.valueOf(maskId)));
                params.put("type", type);
                getCartoonForBase64("https://api.photo-service.example/baiduAnime.html", params);
                break;
            case 102: // 腾讯卡通
                params.put("global", bundle.getString("global"));
                getCartoonForUrl("https://api.photo-service.example/tencentCartoon.html", params);
                break;
            case 103: // 火山Q版
                params.put("type", type);
                getCartoonForBase64("https://api.photo-service.example/huoshanCartoon.html", params);
                break;
            case 104: // 火山特效
                params.put("type", type);
                getCartoonForBase64("https://api.photo-service.example/huoshanEffect.html", params);
                break;
            case 105: // 火山玩偶
                getCartoonForBase64("https://api.photo-service.example/huoshanGame.html", params);
                break;
            case 106: // 阿里巴巴卡通
                params.put("type", type);
                getCartoonForUrl("https://api.photo-service.example/aliyunCartoon.html", params);
                break;
            case 107: // 阿里巴巴素描
                params.put("type", type);
                getCartoonForUrl("https://api.photo-service.example/aliyunSketch.html", params);
                break;
            case 108: // 腾讯性别转换
                params.put("gender", bundle.getString("gender", String.valueOf(gender)));
                getCartoonForUrl("https://api.photo-service.example/tencentGender.html", params);
                break;
            case 109: // 百度风格转换
                params.put("type", type);
                getCartoonForBase64("https://api.photo-service.example/baiduStyle.html", params);
                break;
            case 110: // 腾讯尝试变老
                params.put("age", bundle.getString("age", String.valueOf(age)));
                getCartoonForUrl("https://api.photo-service.example/tencentAge.html", params);
                break;
            case 111: // 美图漫画
                params.put("type", type);
                getCartoonForBase64("https://api.photo-service.example/picaCartoon.html", params);
                break;
            case 112: // 美图写实漫画
                getCartoonForBase64("https://api.photo-service.example/picaAnime.html", params);
                break;
            case 113: // 美图美颜
                getCartoonForBase64("https://api.photo-service.example/picaBeauty.html", params);
                break;
            case 114: // 美图高清
                getCartoonForBase64("https://api.photo-service.example/picaClear.html", params);
                break;
            case 115: // 美图上色
                getCartoonForBase64("https://api.photo-service.example/picaColor.html", params);
                break;
            case 116: // 美图通用分割
                getCartoonForBase64("https://api.photo-service.example/picaMattingCommon.html", params);
                break;
            case 117: // 美图全身人像分割
                getCartoonForBase64("https://api.photo-service.example/picaMattingFigure.html", params);
                break;
            case 118: // 美图人体分割
                getCartoonForBase64("https://api.photo-service.example/picaMattingBody.html", params);
                break;
            case 119: // 美图人头分割
                getCartoonForBase64("https://api.photo-service.example/picaMattingHead.html", params);
                break;
            case 120: // 智能分割（腾讯）
                getCartoonForUrl("https://api.photo-service.example/tencentsegment.html", params);
                break;
            case 121: // 图像高清化（腾讯）
                getCartoonForUrl("https://api.photo-service.example/tencentenhance.html", params);
                break;
            case 123: // 变老
                params.put("age", bundle.getString("age", String.valueOf(age)));
                getCartoonForBase64("https://api.photo-service.example/huoshanage.html", params);
                break;
            case 124: // 变美
                getCartoonForBase64("https://api.photo-service.example/huoshanpretty.html", params);
                break;
            case 125: // 风格转换
                getCartoonForBase64("https://api.photo-service.example/huoshanconvert.html", params);
                break;
            case 126: // 美化
                getCartoonForBase64("https://api.photo-service.example/huoshanenhance.html", params);
                break;
        }
    }

    // 返回base64编码的图片
    private void getCartoonForBase64(String urls, Map<String, Object> params) {
        System.out.println("\u8fd4\u56debase64\u7684\u56fe\u7247");

        // The wait dialog has no button, so every outcome below (failure, bad status, undecodable
        // image, server error, success) has to dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("\u6b63\u5728\u5236\u4f5c\u4e2d, \u8bf7\u7a0d\u7b49");//设置显示的内容

        AlertDialog dialog = builder.create();
        dialog.show();

        // Compression and request building happen on this thread rather than the UI thread;
        // enqueue then runs the call on OkHttp's dispatcher.
        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();

            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);
            if (params != null) {
                for (String s: params.keySet()) {
                    // Adds each map entry as a plain text form field ahead of the image part.
                    multipartBodyBuilder.addFormDataPart(s, (String) params.get(s));
                }
            }

            // 将bitmap转换为byte[]
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is used here; the link path uploads at 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imgBytes = baos.toByteArray();
            // 将byte[]转换为RequestBody
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), imgBytes);
            // 构造MultipartBody
            multipartBodyBuilder.addFormDataPart("img",
                    "image",
                    fileBody);

            // Posts the form to the endpoint URL chosen in upload; the image part is named "img"
            // with the file name "image".
            Request request = new Request.Builder()
                    .url(urls)
                    .post(multipartBodyBuilder.build())//Post的方式
                    .build();

            // enqueue delivers callbacks on OkHttp's thread, so every view or dialog change below
            // is wrapped in runOnUiThread. A failed request closes the wait dialog and shows the
            // generic error.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 请求失败
                    System.out.println(e.toString());
                    runOnUiThread(dialog::dismiss);
                    runOnUiThread(() -> AlertUtils.alertError(PrePhoto.this));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only HTTP 200 continues; the body is closed here because it is never read on
                    // this branch.
                    if (response.code() != 200) {
                        // 错误
                        response.close();
                        runOnUiThread(dialog::dismiss);
                        // 弹窗提示
                        AlertUtils.alertError(PrePhoto.this);
                        return;
                    }
                    // string() reads the whole body and closes it; the JSON is expected to carry
                    // code, data and msg.
                    String resBody = response.body().string();
                    JSONObject param = JSON.parseObject(resBody);
                    Integer code = param.getInteger("code");
                    JSONObject data = param.getJSONObject("data");
                    // The code inside the JSON is checked separately from the HTTP status; 200
                    // here means data.image holds the picture.
                    if (code == 200) {
                        // 成功
                        System.out.println("\u52a8\u6f2b\u5316\u6210\u529f");
                        String image = data.getString("image");
                        // 解析成bitmap
                        byte[] deImgBytes = Base64.decode(image, Base64.DEFAULT);
                        System.out.println("deImgBytes.length: " + deImgBytes.length);
                        // decodeByteArray returns null when the bytes are not a decodable image,
                        // which the check below handles.
                        resBitmap = BitmapFactory.decodeByteArray(deImgBytes, 0, deImgBytes.length);
                        System.out.println("resBitmap: " + resBitmap);

                        if (resBitmap == null) {
                            // 弹窗提示
                            runOnUiThread(dialog::dismiss);
                            System.out.println("====\u56fe\u7a7a");
                            runOnUiThread(() -> Toast.makeText(
                                    PrePhoto.this,
                                    "\u56fe\u7247\u83b7\u53d6\u5931\u8d25,\u8bf7\u8054\u7cfb\u5ba2\u670d",
                                    Toast.LENGTH_SHORT).show());
                            return;
                        }
                        runOnUiThread(() -> {
                            int bitmapWidth = resBitmap.getWidth();
                            int bitmapHeight = resBitmap.getHeight();
                            // Keeps the aspect ratio at width 1024. For example, 2048x1536 gives
                            // 1536*1024/2048 = 768. Multiplying before dividing avoids the
                            // truncation that dividing first would cause.
                            int reHeight = bitmapHeight * 1024 / bitmapWidth;
                            // The filter flag set to true gives bilinear smoothing when resizing.
                            scaledBitmap = Bitmap.createScaledBitmap(resBitmap,
                                    1024,
                                    reHeight,
                                    true);

                            // 切换显示图片
                            Glide.with(PrePhoto.this)
                                    .load(resBitmap)
                                    .into(imageView);

                            // 存储图片到本地
                            savePhoto(resBitmap, true);

                            // 关闭等待弹窗
                            dialog.dismiss();

                            // 隐藏上传按钮, 显示保存按钮
                            uploadBtn.setVisibility(View.GONE);
                            // After this the user can only re-save; no new request is offered.
                            saveBtn.setVisibility(View.VISIBLE);
                        });

                    } else {
                        System.out.println("\u51fa\u9519\u5566\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
                        // The server's msg text becomes the body of the error dialog.
                        String msg = param.getString("msg");

                        runOnUiThread(dialog::dismiss);

                        // 错误弹窗提示
                        Timer timer = new Timer();
                        // The error dialog is shown 200 ms later, after the dismiss posted just
                        // above has run.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                runOnUiThread(() -> {
                                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(PrePhoto.this);
                                    errorBuilder.setMessage(msg);//设置显示的内容
                                    errorBuilder.setPositiveButton("\u786e\u8ba4", (dialogInterface, i) -> {
                                        dialogInterface.dismiss();
                                    });
                                    errorBuilder.create().show();

                                    // The upload button is made visible again so the user can
                                    // retry with the same source bitmap.
                                    uploadBtn.setVisibility(View.VISIBLE);
                                });
                            }
                        }, 200);
                    }
                }
            });
        }).start();
    }

    // 以url形式返回图片
    private void getCartoonForUrl(String urls, Map<String, Object> params) {
        // Same flow as getCartoonForBase64, except that the response carries a link that is
        // downloaded by netToLocalBitmap and the upload uses JPEG quality 80.
        System.out.println("\u8fd4\u56deurl\u7684\u56fe\u7247");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("\u6b63\u5728\u5236\u4f5c\u4e2d, \u8bf7\u7a0d\u7b49");//设置显示的内容

        AlertDialog dialog = builder.create();
        dialog.show();

        new Thread(() -> {
            OkHttpClient client = new OkHttpClient();

            // 构造MultipartBody
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);

            if (params != null) {
                for (String s: params.keySet()) {
                    multipartBodyBuilder.addFormDataPart(s, (String) params.get(s));
                }
            }

            // 将bitmap转换为byte[]
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 80 gives a smaller upload than the Base64 path's 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] imgBytes = baos.toByteArray();

            // 将byte[]转换为RequestBody
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), imgBytes);
            // 构造MultipartBody
            multipartBodyBuilder.addFormDataPart("img",
                    "image",
                    fileBody);

            Request request = new Request.Builder()
                    .url(urls)
                    .post(multipartBodyBuilder.build())//Post的方式
                    .build();


            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 请求失败
                    System.out.println(e.toString());
                    runOnUiThread(dialog::dismiss);
                    runOnUiThread(() -> AlertUtils.alertError(PrePhoto.this));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-200 status closes the unread body and ends the call here.
                    if (response.code() != 200) {
                        response.close();
                        runOnUiThread(dialog::dismiss);
                        // 弹窗提示
                        AlertUtils.alertError(PrePhoto.this);
                        return;
                    }
                    String resBody = response.body().string();
                    // Expects the same code, data and msg JSON shape as the Base64 path, with
                    // data.image holding a link.
                    JSONObject param = JSON.parseObject(resBody);
                    Integer code = param.getInteger("code");
                    JSONObject data = param.getJSONObject("data");
                    if (code == 200) {
                        // 成功
                        System.out.println("\u52a8\u6f2b\u5316\u6210\u529f");
                        String image = data.getString("image");
                        // This is a blocking download, but it runs on OkHttp's callback thread and
                        // not on the UI thread.
                        resBitmap = netToLocalBitmap(image);
                        if (resBitmap == null) {
                            System.out.println("====\u56fe\u7a7a");
                            runOnUiThread(dialog::dismiss);
                            runOnUiThread(() -> Toast.makeText(PrePhoto.this, "\u56fe\u7247\u83b7\u53d6\u5931\u8d25,\u8bf7\u8054\u7cfb\u5ba2\u670d", Toast.LENGTH_SHORT).show());
                            return;
                        }
                        runOnUiThread(() -> {
                            int bitmapWidth = resBitmap.getWidth();
                            int bitmapHeight = resBitmap.getHeight();
                            // Same width-1024 scaling as the Base64 path, e.g. 800x600 gives
                            // 600*1024/800 = 768.
                            int reHeight = bitmapHeight * 1024 / bitmapWidth;
                            scaledBitmap = Bitmap.createScaledBitmap(resBitmap,
                                    1024,
                                    reHeight,
                                    true);
                            // 切换显示图片
                            Glide.with(PrePhoto.this)
                                    .load(image)
                                    .into(imageView);

                            // 关闭等待弹窗
                            dialog.dismiss();

                            // 存储图片到本地
                            savePhoto(resBitmap, true);

                            // 隐藏上传按钮, 显示保存按钮
                            uploadBtn.setVisibility(View.GONE);
                            saveBtn.setVisibility(View.VISIBLE);
                        });

                    } else {
                        System.out.println("\u51fa\u9519\u5566\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
                        String msg = param.getString("msg");

                        runOnUiThread(dialog::dismiss);

                        // 错误弹窗提示
                        Timer timer = new Timer();
                        // Like the Base64 path, the error dialog appears 200 ms after the wait
                        // dialog is dismissed.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                runOnUiThread(() -> {
                                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(PrePhoto.this);
                                    errorBuilder.setMessage(msg);//设置显示的内容
                                    errorBuilder.setPositiveButton("\u786e\u8ba4", (dialogInterface, i) -> {
                                        dialogInterface.dismiss();
                                    });
                                    errorBuilder.create().show();

                                    uploadBtn.setVisibility(View.VISIBLE);
                                });
                            }
                        }, 200);
                    }

                }
            });
        }).start();
    }

    // 下载网络图片，将其转为本地图片
    public Bitmap netToLocalBitmap(String url) {
        // Returns null on any IOException, which includes a malformed link and network errors, and
        // also when the bytes do not decode; callers treat null as failure.
        try {
            // 构建URL
            URL Url = new URL(url);
            // 打开网络输入流
            try (BufferedInputStream bis = new BufferedInputStream(Url.openStream(), 1024)) {
            // 建立内存输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The buffered stream holds up to 1024 bytes that are written to baos only when
            // flushed, so the flush must come before toByteArray.
            BufferedOutputStream bos = new BufferedOutputStream(baos, 1024);
            // 复制数据
            copy(bis, bos);
            // 刷新输出流
            bos.flush();
            // 获取imgbyte
            byte[] imgBytes = baos.toByteArray();
            // 将byte转为bitmap
            return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1 at end of stream, writing only
     * the c bytes filled each time; it closes neither stream.
     */
    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int c;
        while ((c = in.read(buffer)) != -1) {
            out.write(buffer, 0, c);
        }
    }

}
