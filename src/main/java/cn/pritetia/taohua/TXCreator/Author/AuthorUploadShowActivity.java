/*
 * Lets an author replace the display image of one record passed in under the "texiao" extra. The
 * current icon is loaded into the image view at setup. A tap on the image opens a photo picker,
 * and the picked image is decoded into the bitmap field and previewed. Upload sends that bitmap as
 * a JPEG, together with the token and nid, in a multipart POST started from a new thread. Each
 * onStart also fetches HTML text from the server and renders it in the description view.
 */
package cn.pritetia.taohua.TXCreator.Author;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.CreatorTX;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.PickPhotoUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AuthorUploadShowActivity extends BasicActivity {

    CreatorTX texiao;

    TextView desTV;
    ImageView showIV;

    /**
     * Holds the last picked image. It stays null until a pick decodes successfully, and upload
     * refuses to send while it is null.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_upload_show);

        // Requires a serializable CreatorTX under "texiao". setupUI reads its icon, so this line
        // must run before setupUI.
        texiao = (CreatorTX) getIntent().getExtras().getSerializable("texiao");

        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadDes();
    }

    void setupUI() {

        desTV = findViewById(R.id.tv_des);


        showIV = findViewById(R.id.iv_show);

        Button uploadBtn = findViewById(R.id.btn_upload);
        uploadBtn.setOnClickListener(v -> {
            upload();
        });

        Glide.with(this).load(texiao.getIcon()).into(showIV);

        // The launcher is set up here, from onCreate, before any tap can call goPhoto, which
        // reports the chosen URI to this callback.
        PickPhotoUtils.initLauncher(this, new PickPhotoUtils.OnDidPickPhoto() {
            @Override
            public void onPickSuccess(Uri uri) {
                // A failed decode returns null, which clears any earlier pick and empties the
                // preview.
                bitmap = uriToBitmap(uri);
                runOnUiThread(() -> {
                    showIV.setImageBitmap(bitmap);
                });

            }
        });
        showIV.setOnClickListener((v) -> {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType("image/*");

            PickPhotoUtils.goPhoto();
        });


    }


    /**
     * Fetches a fixed server text entry and shows it as styled HTML. Any code other than 200
     * leaves the description unchanged.
     */
    void loadDes() {

        HttpUtils.requestUrl(this, "https://api.example/markone.html?mid=7", new HttpUtils.RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");

                if (code == 200) {

                    JSONObject data = jsonObject.getJSONObject("data");
                    String content = data.getString("content");

                    Spanned spanned = null;
                    // The flag form of fromHtml exists from API 24 (N). Older versions use the
                    // one-argument form, which behaves like legacy mode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        spanned = Html.fromHtml(content);
                    }
                    if (spanned != null) {
                        Spanned finalSpanned = spanned;
                        runOnUiThread(() -> {
                            desTV.setText(finalSpanned);
                            // Adds 10 pixels between lines with a multiplier of 1, so the base
                            // line height is kept.
                            desTV.setLineSpacing(10, 1);
                        });
                    }

                }

            }
        });
    }

    void upload() {
        if (bitmap == null) {
            AlertUtils.alertError(this,"请选择展示图");
            return;
        }

        // The form fields are collected on the calling thread, and the worker thread below only
        // reads them.
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("nid", texiao.getNid() + "");

        new Thread(() -> {


            OkHttpClient client = new OkHttpClient();
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            for (String key : params.keySet()) {
                builder.addFormDataPart(key, Objects.requireNonNull(params.get(key)));
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is the maximum JPEG quality. The picked bitmap is re-encoded as JPEG
            // whatever its source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), bytes);
            // The image goes in a form part named img with the file name image, next to the token
            // and nid parts.
            builder.addFormDataPart("img", "image", fileBody);

            Request request = new Request.Builder()
                    .url("https://api.example/noteiconedit.html")
                    .post(builder.build())
                    .build();

            // enqueue runs the call on OkHttp's own threads, so these callbacks run neither on the
            // UI thread nor on the thread started here.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.toString());
                    runOnUiThread(() -> AlertUtils.alertError(AuthorUploadShowActivity.this));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-200 HTTP status closes the response without reading the body and shows
                    // a generic error.
                    if (response.code() != 200) {
                        response.close();
                        AlertUtils.alertError(AuthorUploadShowActivity.this);
                        return;
                    }
                    String result = response.body().string();
                    System.out.println(result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    // The server's msg field is shown as it is, for 100 ms, whatever the outcome
                    // it reports.
                    String msg = jsonObject.getString("msg");
                    AlertUtils.alertAutoClose(AuthorUploadShowActivity.this, msg, 100);
                }
            });
        }).start();
    }

    /**
     * Decodes the image at the URI with default options and draws it 1:1 into a new ARGB_8888
     * bitmap of the same size; for example, a 1080×1920 photo gives a 1080×1920 copy. Any failure,
     * including an unreadable stream that makes decodeStream return null, is printed and null is
     * returned. The stream is closed either way.
     */
    public Bitmap uriToBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(uri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap2 = BitmapFactory.decodeStream(is, null, options);

            int w = bitmap2.getWidth(), h = bitmap2.getHeight();

            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A null source rectangle draws the whole source, and a destination matching its size
            // means no scaling.
            canvas.drawBitmap(bitmap2, null, new Rect(0, 0, w, h), null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
