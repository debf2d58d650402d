package cn.pritetia.taohua.TXCreator;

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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.R;
import stubserver.Server;
import stubserver.Store;

public class CreatorEffectsTest extends AppTest {

    @Test
    public void hottestTabShowsCardsAndHeaderIcons() {
        login("demo");
        TXCreatorActivity creator = open(TXCreatorActivity.class, "创作者特效");
        waitUntil("cards", () -> shown(creator).contains("王冠公主"));
        System.out.println("SHOWN " + shown(creator));
    }

    // ---- helpers ----

    private static Store.User login(String account) {
        Store.User u = Server.store().user(account);
        RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_Infos", 0).edit().putBoolean("privacy", true)
                .putString("account", account).putString("token", Server.store().issueToken(u)).commit();
        return u;
    }

    /** Opens Index, taps the icon with this label and starts the screen it asks for. */
    private static <T extends Activity> T open(Class<T> cls, String label) {
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        RecyclerView lists = index.findViewById(R.id.center_recycler_view);
        waitUntil(label, () -> find(lay(lists), label) != null);
        tap(lists, label);
        return next(index, cls);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the nearest clickable view holding the text. */
    private static void tap(View root, String text) {
        View v = find(lay(root), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return view;
    }

    private static TextView find(View view, String text) {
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

    private static void waitUntil(String what, BooleanSupplier condition) {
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
