package cn.pritetia.taohua.photo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PhotoTest extends AppTest {

    @Test
    public void explore() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = openFromHome("特效拍照");
        System.out.println("INTENT " + intent);
        Photo photo = Robolectric.buildActivity(Photo.class, intent).setup().get();
        RecyclerView rv = photo.findViewById(R.id.texiaoListRV);
        waitUntil("effects", () -> rv.getAdapter().getItemCount() > 1);
        idle(1500);
        System.out.println("TEXTS " + texts(photo.getWindow().getDecorView()));
    }

    private static void login() throws Exception {
        String account = "p" + System.nanoTime();
        try (InputStream in = new URL("https://api.example/customerreg.html?account=" + account + "&password=pass1234").openStream()) {
            JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String token = reply.getJSONObject("data").getString("token");
            context().getSharedPreferences("SETTING_Infos", 0).edit()
                    .putBoolean("privacy", true).putString("account", account).putString("token", token).commit();
        }
    }

    private static Intent openFromHome(String label) {
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        RecyclerView lists = index.findViewById(R.id.center_recycler_view);
        View[] found = new View[1];
        waitUntil(label, () -> {
            lists.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            lists.layout(0, 0, 1080, 20000);
            found[0] = find(lists, label);
            return found[0] != null;
        });
        View item = found[0];
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        return shadowOf(index).getNextStartedActivity();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil("time", () -> System.currentTimeMillis() > end);
    }

    private static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
