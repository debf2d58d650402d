/*
 * Drives the Index home activity and the customer-service screens through Robolectric. It checks
 * the first-run consent dialog, the agreement and privacy pages, which home icons need a login,
 * the account header, logout, and the Kefu screen reached from each purchase or creator screen.
 * Each test builds its activities afresh and clicks views by id or by visible label. Results are
 * read back from started intents, shown dialogs, toasts, shared preferences, the clipboard and the
 * media store. Tests that need consent or a login call agreePrivacy and loginAs before building
 * Index, so the new activity starts in that state.
 */
package cn.pritetia.taohua.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.Contact;
import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.Kefu;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.TXCreator.Author.AuthorApplyActivity;
import cn.pritetia.taohua.photo.Photo;
import cn.pritetia.taohua.settings.Settings;
import cn.pritetia.taohua.settings.Xieyi;
import cn.pritetia.taohua.settings.Yinsi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.List;
import java.util.Map;

import stubserver.Server;

/** Index's account parts (consent, agreement pages, login gate, header, logout) and the customer-service screens. */
public class AccountHomeTest extends AppTest {

    @Test
    public void refusingOnceThenAgreeingShowsTheHomeList() {
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // A fresh Index shows the consent dialog first; refusing it closes that dialog and opens a
        // confirmation dialog that reuses the same button ids.
        consent.findViewById(R.id.notAgreeBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse(consent.isShowing());
        assertEquals("确认提示", ((TextView) confirm.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("退出应用", ((TextView) confirm.findViewById(R.id.notAgreeBtn)).getText().toString());

        // Agreeing in the confirmation dialog, not the first one, stores privacy=true and lets the
        // home list fill in, so the settings label can be found.
        confirm.findViewById(R.id.agreeBtn).performClick();
        assertTrue(prefs().getBoolean("privacy", false));
        assertTrue(find(home(index), "系统设置") != null);
    }

    @Test
    public void refusingTwiceExitsTheApp() {
        // Only the first refusal is clicked here; the notAgreeBtn taken next belongs to the
        // confirmation dialog.
        Robolectric.buildActivity(Index.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.notAgreeBtn).performClick();
        View exit = ShadowDialog.getLatestDialog().findViewById(R.id.notAgreeBtn);
        SecurityManager before = System.getSecurityManager();
        // A temporary SecurityManager turns System.exit into a SecurityException that carries the
        // status, so the exit can be asserted without ending the test JVM. The empty
        // checkPermission lets every other check pass, including restoring the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.performClick();
            // Reached only if the click returned normally, meaning no exit was requested.
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so a failed assertion cannot leave exits blocked for later
            // tests.
            System.setSecurityManager(before);
        }
        // Refusing twice must leave consent unrecorded.
        assertFalse(prefs().getBoolean("privacy", false));
    }

    @Test
    public void consentLinksOpenTheServedAgreementAndPrivacyPages() throws Exception {
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.userArgTv);
        // The consent text holds exactly two clickable spans: the service agreement, then the
        // privacy policy, matched to pages and titles by index.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        List<Class<? extends Activity>> pages = List.of(Xieyi.class, Yinsi.class);
        String[] titles = {"服务协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            // getNextStartedActivity consumes the intent, so each loop pass sees only the activity
            // its own span started.
            Intent opened = shadowOf(index).getNextStartedActivity();
            assertEquals(pages.get(i).getName(), opened.getComponent().getClassName());
            // The page is built from the very intent the span started, so whatever that intent
            // carries reaches the page's WebView setup.
            Activity page = Robolectric.buildActivity(pages.get(i), opened).setup().get();
            String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
            // Fetches the URL the WebView last loaded and checks the served HTML, e.g. the second
            // page's body must contain <h3>隐私政策</h3>.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(url, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>" + titles[i] + "</h3>"));
            }
        }
        // Following the links must not dismiss the consent dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gatedIconsOpenLoginWhileLoggedOutAndSettingsAndKefuDoNot() {
        agreePrivacy();
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        // Pairs of icon label and expected activity: while logged out, 特效拍照 and 修改密码 route to
        // Login, while 系统设置 and 联系客服 open their screens directly.
        String[][] routes = {{"特效拍照", Login.class.getName()}, {"修改密码", Login.class.getName()},
                {"系统设置", Settings.class.getName()}, {"联系客服", Kefu.class.getName()}};
        for (String[] route : routes) {
            tap(index, route[0]);
            // The label is the assertion message, so a failure names the icon that misrouted.
            assertEquals(route[0], route[1], shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        }

        // A new Index is built after loginAs so its home list reflects the stored login.
        loginAs("demo", "t");
        Index loggedIn = Robolectric.buildActivity(Index.class).setup().get();
        tap(loggedIn, "特效拍照");
        assertEquals(Photo.class.getName(), shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerWelcomesTheAccountAndCopiesIt() {
        agreePrivacy();
        loginAs("demo", "t");
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        View lists = home(index);
        assertEquals("欢迎您，demo", ((TextView) lists.findViewById(R.id.wel_text)).getText().toString());
        // The row holding the login link is hidden once an account is stored.
        assertEquals(View.GONE, ((View) lists.findViewById(R.id.login_tv).getParent()).getVisibility());

        // Copy puts the account name on the clipboard and confirms in a dialog whose text sits in
        // the platform's android.R.id.message view.
        lists.findViewById(R.id.copy_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("demo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void logoutFromIndexAsksThenForgetsTheLogin() {
        agreePrivacy();
        loginAs("demo", "t");
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        tap(index, "退出登录");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认退出", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button cancels, so the token set by loginAs must be unchanged.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("t", prefs().getString("token", ""));

        tap(index, "退出登录");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work queued by the positive click has run before the toast
        // and preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("token"));
        // The same Index instance updates in place: the login link shows again and gated icons
        // route back to Login.
        assertEquals(View.VISIBLE, home(index).findViewById(R.id.login_tv).getVisibility());
        tap(index, "特效拍照");
        assertEquals(Login.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kefuFromIndexShowsThePictureAndSavesIt() {
        agreePrivacy();
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        tap(index, "联系客服");
        // Kefu is built from the intent Index started.
        Kefu kefu = Robolectric.buildActivity(Kefu.class, shadowOf(index).getNextStartedActivity()).setup().get();
        assertEquals("联系客服", ((TextView) kefu.findViewById(R.id.base_tv_title)).getText().toString());
        // Saving reports by toast and writes the picture to the media store; the first row queried
        // back must sit under DCIM/insfish/.
        kefu.findViewById(R.id.saveBtn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        try (Cursor saved = context().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(saved.moveToFirst());
            assertEquals("DCIM/insfish/", saved.getString(0));
        }
    }

    @Test
    public void contactAndTheBuyingAndCreatorScreensOpenKefu() {
        // Issues a token that the server's store recognises for the demo user, unlike the plain
        // "t" token used in the other tests.
        String token = Server.store().issueToken(Server.store().user("demo"));
        loginAs("demo", token);
        // Maps each screen to its customer-service button; AuthorApplyActivity uses btn_kefu while
        // the rest share kefuBtn. Map.of gives no iteration order, so each screen is built
        // independently.
        Map<Class<? extends Activity>, Integer> buttons = Map.of(Contact.class, R.id.kefuBtn, Gold.class, R.id.kefuBtn,
                Berry.class, R.id.kefuBtn, RedActivity.class, R.id.kefuBtn, MangoActivity.class, R.id.kefuBtn,
                AuthorApplyActivity.class, R.id.btn_kefu);
        buttons.forEach((screen, button) -> {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(button).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // The screen name is the assertion message, so a failure says which screen did not
            // open Kefu.
            assertEquals(screen.getName(), Kefu.class.getName(), opened.getComponent().getClassName());
        });
    }

    /** Taps the home icon with this label on an open Index. */
    private static void tap(Index index, String label) {
        // The icon may appear only after setup, so the lookup waits until the label can be found
        // through lay(lists) before searching lists itself.
        View lists = index.findViewById(R.id.center_recycler_view);
        waitUntil(label, () -> find(lay(lists), label) != null);
        View row = find(lists, label);
        // Climbs from the label's text view up to the ancestor with id layout_icon, which is the
        // view that takes the click.
        while (row.getId() != R.id.layout_icon) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /**
     * Returns the home recycler view passed through lay; callers look up header views and labels
     * in the result.
     */
    private static View home(Index index) {
        return lay(index.findViewById(R.id.center_recycler_view));
    }
}
