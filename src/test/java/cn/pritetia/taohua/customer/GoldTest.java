package cn.pritetia.taohua.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.R;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Server;

public class GoldTest extends AppTest {

    @Test
    public void alipay() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        String account = register();
        Server.store().setGold(account, 12);
        Gold gold = open(Gold.class, "金币充值");
        waitFor("loaded", () -> shown(gold).contains("账户余额：12.0") && shown(gold).contains("支付宝"));
        System.out.println("SHOWN " + shown(gold));
        gold.findViewById(R.id.payBtn).performClick();
        waitFor("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("NEXT " + shadowOf(gold).getNextStartedActivity());
    }

    // ---- helpers ----

    private static String register() throws Exception {
        String account = "g" + System.nanoTime();
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("https://api.example/customerreg.html?account=" + account + "&password=pass1234").build())
                .execute().body().string();
        String token = com.alibaba.fastjson.JSON.parseObject(body).getJSONObject("data").getString("token");
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_Infos", 0).edit().putBoolean("privacy", true)
                .putString("account", account).putString("token", token).commit();
        return account;
    }

    /** Opens Index, taps the icon with this label and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Class<T> cls, String label) {
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        RecyclerView lists = index.findViewById(R.id.center_recycler_view);
        waitFor(label, () -> find(lay(lists), label) != null);
        ((View) find(lists, label).getParent()).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static View lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return view;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> shown(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(lay(activity.getWindow().getDecorView()), texts);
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

    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
