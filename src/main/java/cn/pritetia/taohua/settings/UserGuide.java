/*
 * Shows guide text fetched from a remote endpoint, with the entry chosen by the UMENG_CHANNEL
 * value in the app's manifest metadata. onCreate reads the channel before starting the load,
 * because the request id depends on it. The reply's data.content is rendered as HTML into the text
 * view on the UI thread. A network error, a non-200 HTTP status or a non-200 code field calls
 * AlertUtils.alertError instead.
 */
package cn.pritetia.taohua.settings;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.utils.AlertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UserGuide extends AppCompatActivity {

    TextView textView = null;
    /**
     * Holds the channel name. It stays null if the package info, its metadata or the key is
     * missing.
     */
    String resultData = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);

        textView = findViewById(R.id.textView);

        try {
            PackageManager pm = getPackageManager();
            if (pm != null) {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        loadData();
    }

    private void loadData() {
        new Thread(() -> {
            // Channel "hw" requests bid 13, and any other value, including null, requests bid 12.
            // Calling equals on the literal means a null resultData simply gives false.
            String url = "https://app.example/basicone.html?bid=" + ("hw".equals(resultData)?13:12);
            OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            final Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    System.out.println(e.toString());
                    runOnUiThread(() -> AlertUtils.alertError(UserGuide.this));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A response with a non-200 HTTP status is closed without its body being read.
                    if(response.code()!=200) {
                        response.close();
                        AlertUtils.alertError(UserGuide.this);
                        return;
                    }
                    JSONObject r = JSON.parseObject(response.body().string());
                    System.out.println(r);
                    Integer code = r.getInteger("code");
                    if (code == 200) {
                        JSONObject data = r.getJSONObject("data");
                        String content = data.getString("content");
                        System.out.println(content);
                        Spanned spanned = null;
                        // On API 24 and above, FROM_HTML_MODE_LEGACY gives the same parsing as the
                        // one-argument fromHtml, which is deprecated from N and is used on older
                        // versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
                        } else {
                            spanned = Html.fromHtml(content);
                        }
                        if (spanned != null) {
                            final Spanned finalSpanned = spanned;
                            // The view is set on the UI thread, because this callback runs on an
                            // OkHttp worker thread.
                            runOnUiThread(() -> {
                                textView.setText(finalSpanned);
                            });
                        }
                    } else {
                        System.out.println("出错啦，请联系客服");
                        runOnUiThread(() -> AlertUtils.alertError(UserGuide.this));
                    }
                }
            });
        }).start();
    }
}
