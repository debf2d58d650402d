package cn.pritetia.taohua.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.views.NavBar;
import cn.pritetia.taohua.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.Server;

/** Login, Register, WeChat and QQ login, and the password change, from Index against the backend stand-in. */
public class AccountLoginTest extends AppTest {

    @Test
    public void loginFromTheHomeHeaderReturnsToIndexLoggedIn() {
        prefs().edit().putBoolean("privacy", true).commit();
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        RecyclerView lists = index.findViewById(R.id.center_recycler_view);
        waitUntil("the header", () -> layout(lists).findViewById(R.id.login_tv) != null);
        lists.findViewById(R.id.login_tv).performClick();
        Login login = Robolectric.buildActivity(Login.class, shadowOf(index).getNextStartedActivity()).setup().get();

        Intent home = logIn(login, "demo", "demo1234");
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertEquals("demo", prefs().getString("account", ""));
        Index back = Robolectric.buildActivity(Index.class, home).setup().get();
        RecyclerView backLists = back.findViewById(R.id.center_recycler_view);
        waitUntil("the welcome", () -> layout(backLists).findViewById(R.id.wel_text) != null);
        assertEquals("欢迎您，demo", ((TextView) backLists.findViewById(R.id.wel_text)).getText().toString());
    }

    @Test
    public void loginRefusesEmptyFieldsAnUntickedAgreementAndAWrongPassword() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("请输入账号", dialogMessage());
        type(login, R.id.accountET, "demo");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("请输入密码", dialogMessage());
        type(login, R.id.passwordET, "wrong");
        for (int button : new int[]{R.id.loginBtn, R.id.wx_login_btn, R.id.qq_login_btn}) {
            ShadowDialog.reset();
            login.findViewById(button).performClick();
            assertEquals("请阅读并同意用户协议和隐私政策", dialogMessage());
        }

        login.findViewById(R.id.isAgreeBtn).performClick();
        ShadowDialog.reset();
        login.findViewById(R.id.loginBtn).performClick();
        waitUntil("the server's refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("账号或密码错误", dialogMessage());
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void registerFromLoginLogsTheNewAccountIn() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.registerBtn).performClick();
        Register register = Robolectric.buildActivity(Register.class, shadowOf(login).getNextStartedActivity()).setup().get();
        String account = "reg" + System.nanoTime();
        fillRegister(register, account, "pass1234", "pass1234");
        register.findViewById(R.id.isAgreeBtn).performClick();
        register.findViewById(R.id.registerBtn).performClick();

        waitUntil("Index", () -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals("注册成功", dialogMessage());
        assertEquals(Index.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(account, prefs().getString("account", ""));
        assertTrue(Server.store().user(account) != null);
    }

    @Test
    public void registerRefusesBadInputAndADuplicateAccount() {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        register.findViewById(R.id.registerBtn).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.accountET, "de_mo!");
        assertEquals("demo", ((TextView) register.findViewById(R.id.accountET)).getText().toString());
        assertEquals("只能输入英文和数字", dialogMessage());
        register.findViewById(R.id.registerBtn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        String[][] refused = {{"abc", "", "密码长度要大于4"}, {"abcd", "", "请再次输入密码"},
                {"abcd", "abce", "两次密码输入不一致"}, {"abcd", "abcd", "请阅读并同意用户协议和隐私政策"}};
        for (String[] r : refused) {
            fillRegister(register, "demo", r[0], r[1]);
            register.findViewById(R.id.registerBtn).performClick();
            assertEquals(r[2], dialogMessage());
        }

        register.findViewById(R.id.isAgreeBtn).performClick();
        ShadowDialog.reset();
        register.findViewById(R.id.registerBtn).performClick();
        waitUntil("the server's refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("该账号已被注册", dialogMessage());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void navBarShowsTheTitleItsRightTextGoesHomeAndBackCloses() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        NavBar navBar = login.findViewById(R.id.navbar);
        assertEquals("登录", ((TextView) navBar.findViewById(R.id.base_tv_title)).getText().toString());
        navBar.getRightTextView().performClick();
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(Index.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

        Register register = Robolectric.buildActivity(Register.class).setup().get();
        ((NavBar) register.findViewById(R.id.navbar)).getRightTextView().performClick();
        assertEquals(Index.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        navBar.findViewById(R.id.iv_left).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatLoginSaysWhenWeChatIsNotInstalled() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.isAgreeBtn).performClick();
        login.findViewById(R.id.wx_login_btn).performClick();
        waitUntil("the notice", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您没有安装微信，请先下载并安装微信", dialogMessage());
    }

    @Test
    public void weChatAuthResponseLogsInThroughTheServer() {
        String code = "wxcode" + System.nanoTime();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK, code)).setup().get();
        waitUntil("Index", () -> shadowOf(entry).peekNextStartedActivity() != null);
        assertEquals(Index.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
        String account = prefs().getString("account", "");
        assertEquals(code, Server.store().user(account).wxid);

        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    @Test
    public void qqLoginShowsTheFailureTheStandInReports() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.isAgreeBtn).performClick();
        login.findViewById(R.id.qq_login_btn).performClick();
        assertTrue(dialogMessage(), dialogMessage().startsWith("登录失败："));
        assertEquals("", prefs().getString("token", ""));
    }

    @Test
    public void passwordChangeFromIndexThenOnlyTheNewPasswordLogsIn() throws Exception {
        String account = "pwd" + System.nanoTime();
        Login first = Robolectric.buildActivity(Login.class).setup().get();
        // the account itself comes from Register, done here through the server as Register sends it
        String token = register(account, "old1234");
        prefs().edit().putBoolean("privacy", true).putString("account", account).putString("token", token).commit();
        Intent opened = openFromHome("修改密码");
        assertEquals(PWDChangeActivity.class.getName(), opened.getComponent().getClassName());
        PWDChangeActivity change = Robolectric.buildActivity(PWDChangeActivity.class, opened).setup().get();
        type(change, R.id.et_pwd, "new1234");
        type(change, R.id.et_pwd_check, "new1234");
        change.findViewById(R.id.btn_confirm).performClick();
        waitUntil("修改成功", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("修改成功", dialogMessage());

        ShadowDialog.reset();
        type(first, R.id.accountET, account);
        type(first, R.id.passwordET, "old1234");
        first.findViewById(R.id.isAgreeBtn).performClick();
        first.findViewById(R.id.loginBtn).performClick();
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("账号或密码错误", dialogMessage());
        logIn(Robolectric.buildActivity(Login.class).setup().get(), account, "new1234");
    }

    @Test
    public void passwordChangeRefusesBadInput() {
        PWDChangeActivity change = Robolectric.buildActivity(PWDChangeActivity.class).setup().get();
        String[][] refused = {{"", "", "请输入密码"}, {"abc", "", "密码长度要大于4"},
                {"abcd", "", "请再次确认密码"}, {"abcd", "abce", "两次密码要一致"}};
        for (String[] r : refused) {
            type(change, R.id.et_pwd, r[0]);
            type(change, R.id.et_pwd_check, r[1]);
            change.findViewById(R.id.btn_confirm).performClick();
            assertEquals(r[2], dialogMessage());
        }
    }

    /** Fills in and sends the login form, and returns the Index intent started once the server agreed. */
    private static Intent logIn(Login login, String account, String password) {
        type(login, R.id.accountET, account);
        type(login, R.id.passwordET, password);
        login.findViewById(R.id.isAgreeBtn).performClick();
        ShadowDialog.reset();
        login.findViewById(R.id.loginBtn).performClick();
        waitUntil("Index", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("登录成功", dialogMessage());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(Index.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());
        return home;
    }

    /** The intent the WeChat app sends back to the app's WXEntryActivity with an auth response. */
    private static Intent fromWeChat(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x26080000;
        return new Intent(context(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    private static String register(String account, String password) throws Exception {
        try (java.io.InputStream in = new java.net.URL("https://api.example/customerreg.html?account=" + account
                + "&password=" + password).openStream()) {
            return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), "UTF-8"))
                    .getJSONObject("data").getString("token");
        }
    }

    private static Intent openFromHome(String label) {
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        RecyclerView lists = index.findViewById(R.id.center_recycler_view);
        View[] found = new View[1];
        waitUntil(label, () -> (found[0] = find(layout(lists), label)) != null);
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
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = find(group.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Lays the home list out tall enough for every section. */
    private static RecyclerView layout(RecyclerView lists) {
        lists.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lists.layout(0, 0, 1080, 20000);
        return lists;
    }

    private static void fillRegister(Register register, String account, String password, String check) {
        type(register, R.id.accountET, account);
        type(register, R.id.passwordET, password);
        type(register, R.id.passwordCheckET, check);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences("SETTING_Infos", 0);
    }

    private static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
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
}
