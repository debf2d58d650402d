/*
 * Exercises the Login, Register, WeChat and QQ login, and password-change activities against the
 * server from stubserver.Server. Outcomes are read from the newest dialog's message, toasts,
 * stored preferences, started intents and the server's store. Flows that finish later are awaited:
 * dialogAfter counts the shown dialogs before acting and waits for one more, and logIn waits until
 * Login has started Index. Accounts and passwords built from System.nanoTime keep tests from
 * colliding in the shared store. assertNotLogged checks that a password never reached the server's
 * access log, and fromWeChat builds the intent an auth response arrives with, so WXEntryActivity
 * runs without the WeChat app.
 */
package cn.pritetia.taohua.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.views.NavBar;
import cn.pritetia.taohua.wxapi.WXEntryActivity;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Server;

/** Login, Register, WeChat and QQ login, and the password change, from Index against the backend stand-in. */
public class AccountLoginTest extends AppTest {

    @Test
    public void loginFromTheHomeHeaderReturnsToIndexLoggedIn() {
        agreePrivacy();
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        View lists = index.findViewById(R.id.center_recycler_view);
        // The header only exists once the home list has filled in, so the click waits for it.
        waitUntil("the header", () -> lay(lists).findViewById(R.id.login_tv) != null);
        lists.findViewById(R.id.login_tv).performClick();
        Login login = Robolectric.buildActivity(Login.class, shadowOf(index).getNextStartedActivity()).setup().get();

        Intent home = logIn(login, "demo", "demo1234");
        // Comparing the whole flags value means CLEAR_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertEquals("demo", prefs().getString("account", ""));
        // Index built from that intent must show the welcome line for the stored account.
        Index back = Robolectric.buildActivity(Index.class, home).setup().get();
        View backLists = back.findViewById(R.id.center_recycler_view);
        waitUntil("the welcome", () -> find(lay(backLists), "欢迎您，demo") != null);
    }

    @Test
    public void loginRefusesEmptyFieldsAnUntickedAgreementAndAWrongPassword() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Validation runs in order: account, password, agreement tick, then the server check. Each
        // step fills in only the field the previous message named.
        assertEquals("请输入账号", dialogAfter(() -> click(login, R.id.loginBtn)));
        type(login, R.id.accountET, "demo");
        assertEquals("请输入密码", dialogAfter(() -> click(login, R.id.loginBtn)));
        type(login, R.id.passwordET, "wrong");
        // With both fields filled but the agreement unticked, all three login buttons refuse with
        // the same prompt.
        for (int button : new int[]{R.id.loginBtn, R.id.wx_login_btn, R.id.qq_login_btn}) {
            assertEquals("请阅读并同意用户协议和隐私政策", dialogAfter(() -> click(login, button)));
        }

        // Ticking the agreement lets the wrong password reach the server, which refuses it, and no
        // token is stored.
        click(login, R.id.isAgreeBtn);
        assertEquals("账号或密码错误", dialogAfter(() -> click(login, R.id.loginBtn)));
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void registerFromLoginLogsTheNewAccountIn() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.registerBtn);
        Register register = Robolectric.buildActivity(Register.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // The nanoTime suffixes keep this account and password unique among the accounts other
        // tests put in the same store.
        String account = "reg" + System.nanoTime();
        String password = "pw" + System.nanoTime();
        fillRegister(register, account, password, password);
        click(register, R.id.isAgreeBtn);
        assertEquals("注册成功", dialogAfter(() -> click(register, R.id.registerBtn)));
        // Registration must not have put the new password into any logged URL.
        assertNotLogged(password);

        // Index is started later than the success dialog, so the test waits before consuming the
        // intent.
        waitUntil("Index", () -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(Index.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(account, prefs().getString("account", ""));
        // The server's store now holds the account, so the request did reach it.
        assertTrue(Server.store().user(account) != null);
    }

    @Test
    public void registerRefusesBadInputAndADuplicateAccount() {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        // An empty account is reported by toast, not by dialog, unlike the later checks.
        click(register, R.id.registerBtn);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        // Typing de_mo! brings up a dialog, and the field is left holding demo with the underscore
        // and exclamation mark removed.
        assertEquals("只能输入英文和数字", dialogAfter(() -> type(register, R.id.accountET, "de_mo!")));
        assertEquals("demo", ((TextView) register.findViewById(R.id.accountET)).getText().toString());
        click(register, R.id.registerBtn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Each row is password, confirmation and expected message, in the order the form checks
        // them. "abc" is refused for length while "abcd" passes; an empty confirmation is asked
        // for, "abce" mismatches, and a matching pair still needs the agreement.
        String[][] refused = {{"abc", "", "密码长度要大于4"}, {"abcd", "", "请再次输入密码"},
                {"abcd", "abce", "两次密码输入不一致"}, {"abcd", "abcd", "请阅读并同意用户协议和隐私政策"}};
        for (String[] r : refused) {
            fillRegister(register, "demo", r[0], r[1]);
            assertEquals(r[2], dialogAfter(() -> click(register, R.id.registerBtn)));
            Dialog shown = ShadowDialog.getLatestDialog();
            // Waits for each dialog to close, so every row starts with no dialog showing.
            waitUntil("the dialog closes", () -> !shown.isShowing());
        }

        click(register, R.id.isAgreeBtn);
        // demo already exists at the server, so even a fully valid form is refused and no activity
        // starts.
        assertEquals("该账号已被注册", dialogAfter(() -> click(register, R.id.registerBtn)));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void navBarShowsTheTitleItsRightTextGoesHomeAndBackCloses() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        NavBar navBar = login.findViewById(R.id.navbar);
        assertEquals("登录", ((TextView) navBar.findViewById(R.id.base_tv_title)).getText().toString());
        // The nav bar's right text leads to Index with only CLEAR_TOP set, the same flags Login
        // uses after a login.
        navBar.getRightTextView().performClick();
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(Index.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

        Register register = Robolectric.buildActivity(Register.class).setup().get();
        ((NavBar) register.findViewById(R.id.navbar)).getRightTextView().performClick();
        // Register's nav bar routes home the same way.
        assertEquals(Index.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The left icon finishes Login instead of starting another activity.
        navBar.findViewById(R.id.iv_left).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatLoginSaysWhenWeChatIsNotInstalled() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Ticking the agreement lets the WeChat button get past the consent check to the install
        // check.
        click(login, R.id.isAgreeBtn);
        assertEquals("您没有安装微信，请先下载并安装微信", dialogAfter(() -> click(login, R.id.wx_login_btn)));
    }

    @Test
    public void weChatAuthResponseLogsInThroughTheServer() {
        // The unique code is later found as the wxid of the account stored in prefs, which ties
        // the login to this response.
        String code = "wxcode" + System.nanoTime();
        // The entry activity receives an ERR_OK auth response carrying the code, passes it to the
        // server, then starts Index and finishes.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK, code)).setup().get();
        waitUntil("Index", () -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals(Index.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
        assertEquals(code, Server.store().user(prefs().getString("account", "")).wxid);

        // A cancelled response finishes the entry activity without starting anything.
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    @Test
    public void qqLoginShowsTheFailureTheStandInReports() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.isAgreeBtn);
        // The reason the QQ login reports follows the 登录失败： prefix; only the prefix is checked.
        String shown = dialogAfter(() -> click(login, R.id.qq_login_btn));
        assertTrue(shown, shown.startsWith("登录失败："));
        // A failed QQ login leaves no token.
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void passwordChangeFromIndexThenOnlyTheNewPasswordLogsIn() throws Exception {
        String account = "pwd" + System.nanoTime();
        // The token from registering directly at the server is stored as the login, so the
        // password screen acts for this account.
        loginAs(account, register(account, "old1234"));
        Intent opened = openFromHome("修改密码");
        // Once logged in, the 修改密码 home icon opens PWDChangeActivity.
        assertEquals(PWDChangeActivity.class.getName(), opened.getComponent().getClassName());
        PWDChangeActivity change = Robolectric.buildActivity(PWDChangeActivity.class, opened).setup().get();
        String password = "new" + System.nanoTime();
        type(change, R.id.et_pwd, password);
        type(change, R.id.et_pwd_check, password);
        // Both fields match and pass the length check, so the server accepts the change.
        assertEquals("修改成功", dialogAfter(() -> click(change, R.id.btn_confirm)));

        Login old = Robolectric.buildActivity(Login.class).setup().get();
        type(old, R.id.accountET, account);
        type(old, R.id.passwordET, "old1234");
        click(old, R.id.isAgreeBtn);
        // After the change, the old password is refused, while the new one logs in on the next
        // line.
        assertEquals("账号或密码错误", dialogAfter(() -> click(old, R.id.loginBtn)));
        logIn(Robolectric.buildActivity(Login.class).setup().get(), account, password);
        // Only the new password is checked, because the setup registration sent old1234 in its
        // URL.
        assertNotLogged(password);
    }

    @Test
    public void passwordChangeRefusesBadInput() {
        PWDChangeActivity change = Robolectric.buildActivity(PWDChangeActivity.class).setup().get();
        // Rows are password, confirmation and expected message, in validation order; an empty
        // password is refused before its length is checked.
        String[][] refused = {{"", "", "请输入密码"}, {"abc", "", "密码长度要大于4"},
                {"abcd", "", "请再次确认密码"}, {"abcd", "abce", "两次密码要一致"}};
        for (String[] r : refused) {
            type(change, R.id.et_pwd, r[0]);
            type(change, R.id.et_pwd_check, r[1]);
            assertEquals(r[2], dialogAfter(() -> click(change, R.id.btn_confirm)));
        }
        // Changing only the confirmation to abcd makes both fields valid, yet with no login set up
        // in this test the request still ends in 修改失败.
        type(change, R.id.et_pwd_check, "abcd");
        assertEquals("修改失败", dialogAfter(() -> click(change, R.id.btn_confirm)));
    }

    /** Passwords travel in request bodies, never in the URLs that the server's access log keeps. */
    private static void assertNotLogged(String password) {
        // Scans every request target the server recorded; the target is the failure message, so it
        // shows which request carried the password.
        for (String target : Server.store().accessLog) {
            assertFalse(target, target.contains(password));
        }
    }

    /** Fills in and sends the login form, and returns the Index intent started once the server agreed. */
    private static Intent logIn(Login login, String account, String password) {
        // Fields are filled and the agreement ticked before the click, so validation passes
        // through to the server.
        type(login, R.id.accountET, account);
        type(login, R.id.passwordET, password);
        click(login, R.id.isAgreeBtn);
        assertEquals("登录成功", dialogAfter(() -> click(login, R.id.loginBtn)));
        // peekNextStartedActivity waits without consuming, leaving the intent for
        // getNextStartedActivity below.
        waitUntil("Index", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(Index.class.getName(), home.getComponent().getClassName());
        // A successful login also finishes Login.
        assertTrue(login.isFinishing());
        return home;
    }

    /** The intent the WeChat app sends back to the app's WXEntryActivity with an auth response. */
    private static Intent fromWeChat(int errCode, String code) {
        // Builds a SendAuth response with the given result and code; code may be null, as in the
        // cancelled case, and state is a fixed string.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle extras = new Bundle();
        // toBundle writes the response fields into extras, which become the intent's extras.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x26080000;
        // The extras added after the response are the message envelope the SDK reads: token key,
        // command type, content, SDK version and sending package.
        return new Intent(context(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                // signed with the SDK's own message checksum, which handleIntent verifies
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    /** A fresh account, registered at the server; returns its token. */
    private static String register(String account, String password) throws Exception {
        // Registers without the app by putting account and password in the query of the server's
        // registration address, then reads data.token from the JSON reply.
        try (InputStream in = new URL("https://api.example/customerreg.html?account=" + account
                + "&password=" + password).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("data").getString("token");
        }
    }

    private static void fillRegister(Register register, String account, String password, String check) {
        // All three fields are set on each call, so an empty string clears a value left by the
        // previous row.
        type(register, R.id.accountET, account);
        type(register, R.id.passwordET, password);
        type(register, R.id.passwordCheckET, check);
    }

    /**
     * setText replaces the text directly and still runs the field's text watchers, which the
     * account filter test relies on.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Runs the action and returns the message of the dialog it brings up, at once or from another thread. */
    private static String dialogAfter(Runnable action) {
        // Counting the dialogs shown so far keeps an older dialog still on screen from being
        // mistaken for the new one.
        int before = ShadowDialog.getShownDialogs().size();
        action.run();
        // Some messages only appear after a server reply, so this waits for the dialog count to
        // grow.
        waitUntil("a dialog", () -> ShadowDialog.getShownDialogs().size() > before);
        return dialogMessage();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Reads the message from the platform's android.R.id.message view of the newest dialog.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
