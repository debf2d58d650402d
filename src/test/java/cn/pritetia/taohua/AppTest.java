package cn.pritetia.taohua;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Server;

/** Base of the app's tests: the backend stand-in is up, and the main looper can be run until the app has answered. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        Server.start();
    }

    /**
     * Lets the answers still on their way arrive and run while this test's app is up, as none may reach the next
     * test's start; then closes the dialogs left open, so that their timers (some close themselves later) find nothing
     * in a later test.
     */
    @After
    public void closeDialogs() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        int requests = -1;
        while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (requests != Server.store().accessLog.size() || Server.store().inFlight.get() > 0) {
                requests = Server.store().accessLog.size();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's settings, where Index and Login keep privacy, token, account and modelShow. */
    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("SETTING_Infos", 0);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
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

    /** A GET to the backend stand-in, its JSON reply parsed. */
    protected static JSONObject http(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Registers a fresh account on the server and stores its login as Login does; returns the account. */
    protected static String register() {
        String account = "t" + System.nanoTime();
        loginAs(account, http("https://api.example/customerreg.html?account=" + account + "&password=pass1234")
                .getJSONObject("data").getString("token"));
        return account;
    }

    /** The stored login's token. */
    protected static String token() {
        return prefs().getString("token", "");
    }

    /** Gives the user's consent to the privacy policy, as Index stores it. */
    protected static void agreePrivacy() {
        prefs().edit().putBoolean("privacy", true).commit();
    }

    /** Stores a login as Login does. */
    protected static void loginAs(String account, String token) {
        prefs().edit()
                .putString("account", account).putString("token", token).commit();
    }

    /** The texts of the shown TextViews (buttons included) under a view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The texts shown on an activity's screen, every view laid out. */
    protected static List<String> shown(Activity activity) {
        return texts(lay(activity.getWindow().getDecorView()));
    }

    /** Lays a view out tall enough for all of a list's rows to be bound. */
    protected static View lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return view;
    }

    /** The shown TextView (or button) with this text under a view, or null. */
    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /**
     * Opens Index (consent given), taps the home icon with this label as a user would (its row's click handler),
     * and returns the intent Index started.
     */
    protected static Intent openFromHome(String label) {
        agreePrivacy();
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        View lists = index.findViewById(R.id.center_recycler_view);
        View[] icon = new View[1];
        waitUntil("the home icon " + label, () -> (icon[0] = findIcon(lay(lists), label)) != null);
        View row = icon[0];
        while (row.getId() != R.id.layout_icon) {
            row = (View) row.getParent();
        }
        row.performClick();
        return shadowOf(index).getNextStartedActivity();
    }

    /** An icon's name (not a section title of the same text). */
    private static View findIcon(View view, String label) {
        if (view.getId() == R.id.item_name && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findIcon(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
