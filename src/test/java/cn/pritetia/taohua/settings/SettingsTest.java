package cn.pritetia.taohua.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.Login;
import cn.pritetia.taohua.customer.Register;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.Server;

/** Settings from Index: its two lists, the pages it opens, logout, account deletion and About. */
public class SettingsTest extends AppTest {

    @Test
    public void loggedOutSettingsFromIndexOpenTheAgreementPrivacyAndLogin() {
        Intent opened = openFromHome("系统设置");
        Settings settings = Robolectric.buildActivity(Settings.class, opened).setup().get();
        // Logged out, the last entry is 登录账号 instead of 账号注销 and 退出登录.
        assertEquals(List.of("用户协议", "隐私政策", "关于我们", "登录账号"), items(settings));
        // The pages follow the list's order, so index i of both must match.
        Class<?>[] pages = {Xieyi.class, Yinsi.class, About.class, Login.class};
        for (int i = 0; i < pages.length; i++) {
            choose(settings, items(settings).get(i));
            // Each check takes the started intent off the queue, so every pass sees only the page
            // its own choice opened.
            assertEquals(pages[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutAsksThenReturnsToIndexLoggedOut() {
        loginAs("demo", "t");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Logged in with token t, the list gains 账号注销 and 退出登录 and loses 登录账号.
        assertEquals(List.of("用户协议", "隐私政策", "关于我们", "账号注销", "退出登录"), items(settings));
        choose(settings, "退出登录");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认退出?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling leaves the stored token as it was.
        assertEquals("t", prefs().getString("token", ""));

        choose(settings, "退出登录");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper runs its queued work here, so the toast and the cleared preferences are
        // in place for the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("token") || prefs().contains("account"));
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(Index.class.getName(), home.getComponent().getClassName());
        // The flags must be CLEAR_TOP and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void accountDeletionRemovesTheAccountOnTheServerAndLogsOut() {
        // The name ends in nanoTime, so each run registers an account the server doesn't yet hold.
        String account = "del" + System.nanoTime();
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        ((TextView) register.findViewById(R.id.accountET)).setText(account);
        ((TextView) register.findViewById(R.id.passwordET)).setText("pass1234");
        ((TextView) register.findViewById(R.id.passwordCheckET)).setText("pass1234");
        register.findViewById(R.id.isAgreeBtn).performClick();
        register.findViewById(R.id.registerBtn).performClick();
        // Registration answers later; peek waits for Register to start its next page without
        // taking that intent off the queue.
        waitUntil("the registration", () -> shadowOf(register).peekNextStartedActivity() != null);
        assertNotNull(Server.store().user(account));

        // No login call comes before this: the account deletion below runs with the registration
        // just made.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        choose(settings, "账号注销");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认注销?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion finishes asynchronously, so the test waits for its toast before checking the
        // server and the preferences.
        waitUntil("注销成功", () -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Server.store().user(account));
        assertFalse(prefs().contains("token"));
        assertEquals(Index.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndTheCopyrightYears() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        List<String> shown = shown(about);
        // The shown texts serve as the failure message, so a miss prints what About did show.
        assertTrue(shown.toString(), shown.contains("版本 v1.0"));
        // The end year comes from the device calendar, so the expected text follows the current
        // year.
        assertTrue(shown.toString(), shown.contains("Copyright@2020-" + Calendar.getInstance().get(Calendar.YEAR)));
    }

    private static List<String> items(Settings settings) {
        ListAdapter adapter = ((ListView) settings.findViewById(R.id.listView)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The labels are the adapter items' toString values, in list order.
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    /** Taps the list row with this label. */
    private static void choose(Settings settings, String label) {
        ListView list = settings.findViewById(R.id.listView);
        int position = items(settings).indexOf(label);
        // performItemClick needs a row view, so one is built from the adapter with no view to
        // reuse, and the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
