package cn.pritetia.taohua.utils;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous requests whose JSON body is handed to a listener on OkHttp's callback thread.
 * Listeners get every HTTP 200 reply whatever its "code"; they check the code themselves and post
 * view work with runOnUiThread.
 */
public class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public interface RequestSuccessListener {
        void requestSuccess(JSONObject jsonObject);
    }

    public interface RequestListener {
        void requestSuccess(JSONObject jsonObject);

        void requestFailed();
    }

    /**
     * GET url. A network failure, an HTTP status other than 200 or a body that is not JSON shows
     * the error dialog on activity, and the listener is not called.
     */
    public static void requestUrl(Activity activity, String url, RequestSuccessListener listener) {
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new ActivityCallback(activity, listener));
    }

    /**
     * GET url. requestFailed is called on a network failure, an HTTP status other than 200 or a
     * body that is not JSON.
     */
    public static void requestUrl(String url, RequestListener listener) {
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e.toString());
                listener.requestFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jsonObject = parse(response);
                if (jsonObject == null) {
                    listener.requestFailed();
                    return;
                }
                listener.requestSuccess(jsonObject);
            }
        });
    }

    /**
     * POST params as a form to url, each value sent as its String.valueOf. Replies are handled as
     * in requestUrl(Activity, String, RequestSuccessListener).
     */
    public static void postUrl(Activity activity, String url, Map<String, Object> params, RequestSuccessListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(new ActivityCallback(activity, listener));
    }

    /**
     * Loads the HTML text with id mid and shows it in textView.
     */
    public static void loadContentWithMid(Activity activity, int mid, TextView textView) {
        requestUrl(activity, "https://api.example/markone.html?mid=" + mid, new RequestSuccessListener() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                Integer code = jsonObject.getInteger("code");
                if (code == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String content = data.getString("content");
                    Spanned spanned;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        spanned = Html.fromHtml(content);
                    }
                    activity.runOnUiThread(() -> {
                        textView.setText(spanned);
                        textView.setLineSpacing(10f, 1.0f);
                    });
                }
            }
        });
    }

    /**
     * Returns the parsed body, or null when the status is not 200 or the body is not a JSON
     * object.
     */
    private static JSONObject parse(Response response) throws IOException {
        if (response.code() != 200 || response.body() == null) {
            response.close();
            return null;
        }
        String body = response.body().string();
        try {
            return JSON.parseObject(body);
        } catch (RuntimeException e) {
            System.out.println(e.toString());
            return null;
        }
    }

    private static class ActivityCallback implements Callback {
        private final Activity activity;
        private final RequestSuccessListener listener;

        ActivityCallback(Activity activity, RequestSuccessListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            System.out.println(e.toString());
            AlertUtils.alertError(activity);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            JSONObject jsonObject = parse(response);
            if (jsonObject == null) {
                AlertUtils.alertError(activity);
                return;
            }
            listener.requestSuccess(jsonObject);
        }
    }
}
