/*
 * Exercises the gold purchase screen and its record lists against the stub server under
 * Robolectric, and its static helpers are reused by the other customer tests. Each test registers
 * an account with register(float), which sets its balance on the server. It opens screens through
 * start or next, so the intent's target is checked first, then polls with waitUntil or animate
 * until the asynchronous answers show. Orders and gold are written straight into Server.store().
 * pay advances the shadow clock before tapping.
 */
package cn.pritetia.taohua.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.wxapi.WXPayEntryActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.Server;

/** Gold: buying it (packages, pay methods, balance, description), the WeChat pay result, purchase and usage records. */
public class GoldTest extends AppTest {

    /** How the server writes a membership's end. */
    static final DateTimeFormatter END = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Test
    public void alipayGetsTheOrderFromTheServerAndTheBalanceStaysUnpaid() {
        // A balance of 12 is what both the screen and the server must still show after the Alipay
        // attempt, since the attempt must not end in 支付成功.
        String account = register(12);
        Gold gold = openGold();
        List<String> shown = shown(gold);
        assertTrue(shown.toString(), shown.containsAll(List.of("账号：" + account, "60.0金币", "¥ 6.0", "200.0金币", "¥ 18.0", "支付宝", "微信")));
        // The second plan card (index 1) is the one chosen when the screen opens.
        assertTrue(selected(((ViewGroup) gold.findViewById(R.id.goldTypeGV)).getChildAt(1)));

        pay(gold);
        // Any toast counts as the answer; the check below only requires that it is not the success
        // text.
        waitUntil("Alipay's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(12f, Server.store().user(account).gold, 0);
        assertEquals("账户余额：12.0", text(gold, R.id.goldTV));
    }

    @Test
    public void payMethodsAreOfferedOnceAfterAReturn() {
        register(0);
        // Built with a controller rather than start, so the test can drive the lifecycle through
        // leaving the screen and returning to it.
        ActivityController<Gold> controller = Robolectric.buildActivity(Gold.class, openFromHome("金币充值")).setup();
        RadioGroup methods = controller.get().findViewById(R.id.goldPayRG);
        waitUntil("the pay methods", () -> methods.getChildCount() > 0);
        // Kept so the wait below can tell when the list has been rebuilt after the return.
        View first = methods.getChildAt(0);
        // Leaves the screen and comes back, which runs onRestart, onStart and onResume again.
        controller.pause().stop().restart().start().resume();
        // Waits until the group changes, either in count or by a new first child; the assertion
        // then requires exactly two buttons, so methods appended on top of the old ones would fail
        // it.
        waitUntil("the pay methods again", () -> methods.getChildCount() != 2 || methods.getChildAt(0) != first);
        assertEquals(2, methods.getChildCount());
        // The first method is checked again after the rebuild.
        assertTrue(((RadioButton) methods.getChildAt(0)).isChecked());
    }

    @Test
    public void wechatPayAsksForTheWechatAppFirst() {
        register(0);
        Gold gold = openGold();
        // Chooses WeChat; the pay tap that follows ends in the prompt to install the WeChat app.
        find(gold.getWindow().getDecorView(), "微信").performClick();
        pay(gold);
        waitUntil("the WeChat prompt", () -> "请先安装微信".equals(latestDialog()));
    }

    @Test
    public void wechatPayResultIsShownAndTheScreenCloses() {
        // Parallel arrays: each response code in codes must yield the toast at the same index.
        String[] shown = {"支付成功", "支付失败", "取消支付"};
        int[] codes = {PayResp.ErrCode.ERR_OK, PayResp.ErrCode.ERR_COMM, PayResp.ErrCode.ERR_USER_CANCEL};
        for (int i = 0; i < codes.length; i++) {
            // Each pass builds a fresh entry activity from a faked WeChat intent, and reads the
            // latest toast before the next pass replaces it.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(codes[i])).setup().get();
            assertEquals(shown[i], ShadowToast.getTextOfLatestToast());
            // The entry screen finishes itself after showing the result.
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void refreshShowsTheServersBalanceAndAnUnknownTokenGoesToLogin() {
        String account = register(12);
        Gold gold = openGold();
        // Only the server's balance changes, so the screen can show 30 only if refresh fetches it
        // again.
        Server.store().setGold(account, 30);
        gold.findViewById(R.id.refreshBtn).performClick();
        waitUntil("the new balance", () -> text(gold, R.id.goldTV).equals("账户余额：30.0"));
        assertEquals("获取金币余额成功", latestDialog());

        // A token the server does not know; the Gold screen built next, without an intent, reads
        // it when it starts.
        loginAs(account, "unknown");
        Gold stale = Robolectric.buildActivity(Gold.class).setup().get();
        waitUntil("the login prompt", () -> "用户不存在或登录失效, 正在前往登录".equals(latestDialog()));
        // The start of Login follows the dialog, so it is polled for separately.
        waitUntil("Login", () -> shadowOf(stale).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchaseHistoryListsPaidOrders() {
        String account = register(0);
        Gold gold = openGold();
        gold.findViewById(R.id.historyBtn).performClick();
        // next takes the recorded start, so the second tap below yields a new HistoryGoldList
        // rather than this one.
        HistoryGoldList empty = next(gold, HistoryGoldList.class);
        waitUntil("the empty note", () -> shown(empty).contains("暂无购买记录"));

        // Plan 3 paid by WeChat; the expected row shows its 350 gold, 30 yuan and 微信支付.
        addPaidOrder(account, "gold", 3, "wxpay");
        gold.findViewById(R.id.historyBtn).performClick();
        HistoryGoldList history = next(gold, HistoryGoldList.class);
        waitUntil("the paid order", () -> shown(history).containsAll(List.of("350个金币", "¥ 30", "微信支付", "350金币")));
    }

    @Test
    public void usageRecordsListTheSpendsOfBuyingCreatorsEffects() throws Exception {
        String account = register(10);
        // Opened from Home's 金币记录 entry rather than from the Gold screen.
        GoldUseList none = start(openFromHome("金币记录"), GoldUseList.class);
        waitUntil("the empty note", () -> shown(none).contains("暂无使用记录"));

        // Spends gold on effect 2 through the server's path; the balance of 10 covers its 5.0
        // cost.
        http("https://api.example/notegoldadd.html?token=" + token() + "&nid=2");
        GoldUseList uses = start(openFromHome("金币记录"), GoldUseList.class);
        waitUntil("the spend", () -> shown(uses).containsAll(List.of("购买特效：樱花腮红", "5.0个金币")));
    }

    @Test
    public void usageRecordsComeTwentyAPageAndRefreshStartsAgain() throws Exception {
        // 100 gold covers the 21 uses at 2.0 each, 42 in all.
        String account = register(100);
        // Twenty-one uses are one more than a page of 20, so the list must load a second page to
        // show them all.
        for (int i = 0; i < 21; i++) {
            colourise(token());
        }
        Gold gold = openGold();
        gold.findViewById(R.id.useBtn).performClick();
        GoldUseList uses = next(gold, GoldUseList.class);
        RecyclerView rows = uses.findViewById(R.id.goldUseRV);
        RefreshLayout refresh = uses.findViewById(R.id.refreshLayout);
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 20);

        // Loading more fetches page two, which holds the one remaining record: 20 + 1 = 21.
        refresh.autoLoadMore();
        // animate rather than waitUntil, since the load-more animation only plays while the main
        // looper's clock advances.
        animate("the second page", () -> rows.getAdapter().getItemCount() == 21);

        // A refresh reloads from page one, so the 21 rows drop back to 20 instead of growing.
        refresh.autoRefresh();
        animate("the first page again", () -> rows.getAdapter().getItemCount() == 20
                && uses.findViewById(R.id.refreshTV).getVisibility() == View.VISIBLE);
        assertTrue(shown(uses).containsAll(List.of("照片上色", "2.0个金币")));
    }

    // ---- helpers ----

    /** A fresh account with this much gold, registered at the server and logged in as Login stores it. */
    /** A paid order in the account's history: the server makes it pending as its order paths do; this test code marks it paid. */
    static void addPaidOrder(String account, String kind, int planId, String way) {
        Map<String, Object> order = Server.store().addOrder(account, kind, planId, way);
        // The paid time is copied from the order's creation time.
        order.put("status", "已支付");
        order.put("paytime", order.get("addtime"));
        // Gold orders carry no end; membership orders end their plan's days from now, e.g. a
        // 30-day plan ends 30 days ahead, written in the END pattern.
        order.put("end", kind.equals("gold") ? ""
                : LocalDateTime.now().plusDays(((Number) order.get("days")).longValue()).format(END));
    }

    static String register(float gold) {
        // The no-argument register from AppTest creates the account and logs it in; only the
        // server's balance is then changed.
        String account = register();
        Server.store().setGold(account, gold);
        return account;
    }

    private static Gold openGold() {
        // Waits for three parts that load separately: the pay methods (微信 shown), the balance line
        // and the description.
        Gold gold = start(openFromHome("金币充值"), Gold.class);
        waitUntil("the gold screen", () -> shown(gold).contains("微信") && text(gold, R.id.goldTV).startsWith("账户余额")
                && startsWith(gold, "金币说明："));
        return gold;
    }

    /**
     * Taps 支付 on a phone that has been up for a while: the Alipay SDK takes a pay within 3 s of boot (Robolectric's
     * clock starts there) or of the last pay for a double tap.
     */
    static void pay(Activity screen) {
        // Each call advances by the whole wall-clock time again, so a second pay in the same test
        // also lands far past the previous one.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        screen.findViewById(R.id.payBtn).performClick();
    }

    /** The intent the WeChat app sends back to WXPayEntryActivity with a pay response. */
    private static Intent fromWeChat(int errCode) {
        // toBundle writes the response fields into the extras, which the entry activity's handler
        // reads back.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // content and sdkVersion go into both the extras and the checksum below, so changing one
        // of them in only one place makes verification fail.
        String content = "weixin://sendresp";
        int sdkVersion = 0x26080000;
        // The extras name the WeChat app as sender and give the pay command type, so the SDK
        // treats the intent as a pay response.
        return new Intent(context(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                // signed with the SDK's own message checksum, which handleIntent verifies
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    /** Uses the paid 照片上色 effect once, uploading a photo as its screen does. */
    private static void colourise(String token) throws Exception {
        // A multipart form holding the token and a three-byte image part under the field img.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token)
                .addFormDataPart("img", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}))
                .build();
        // The response is only closed and its status is not checked, so a failed use shows up
        // later as a shorter list.
        new OkHttpClient().newCall(new Request.Builder().url("https://api.photo-service.example/picaColor.html").post(body).build())
                .execute().close();
    }

    static <T extends Activity> T start(Intent intent, Class<T> cls) {
        // Checks the intent targets the expected screen before building it; an intent with no
        // component throws here.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next start recorded for from, removing it from the shadow, and builds that
        // screen.
        return start(shadowOf(from).getNextStartedActivity(), cls);
    }

    /** Whether the screen shows a text beginning so (the description, whose view id the plan cards repeat). */
    static boolean startsWith(Activity screen, String prefix) {
        return shown(screen).stream().anyMatch(t -> t.startsWith(prefix));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether a plan card shows as the chosen one (gold_type_selected's light orange fill). */
    static boolean selected(View card) {
        // Assumes the card's background is a GradientDrawable and compares the default state of
        // its fill colour.
        return ((GradientDrawable) card.getBackground()).getColor().getDefaultColor() == 0xFFFFF3E0;
    }

    static String latestDialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the dialog has no standard message view.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits as waitUntil does, letting the app's clock run so that animations (pull to refresh) play. */
    static void animate(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            // Each poll first runs the main looper 100 ms ahead, so n polls let n × 100 ms of
            // animation play.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
