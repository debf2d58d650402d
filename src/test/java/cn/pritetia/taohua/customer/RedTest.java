/*
 * Checks the watermark membership screen the way MangoTest checks the filter one, but opens it
 * from Home, which shows its entry with the server's official flag on. openRed turns that flag on
 * for each test and restoreServer turns it off afterwards, so later tests see it off. Paying,
 * refreshing and history are each checked against the stub server.
 */
package cn.pritetia.taohua.customer;

import static cn.pritetia.taohua.customer.GoldTest.END;
import static cn.pritetia.taohua.customer.GoldTest.latestDialog;
import static cn.pritetia.taohua.customer.GoldTest.next;
import static cn.pritetia.taohua.customer.GoldTest.pay;
import static cn.pritetia.taohua.customer.GoldTest.selected;
import static cn.pritetia.taohua.customer.GoldTest.start;
import static cn.pritetia.taohua.customer.GoldTest.startsWith;
import static cn.pritetia.taohua.customer.GoldTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.R;
import stubserver.Server;

/** 水印会员 (RedActivity), shown on Index with the channel flag: status, plans, description, paying, history. */
public class RedTest extends AppTest {

    @After
    public void restoreServer() {
        // Runs after each test, a failed one included, undoing openRed's change.
        Server.store().setModelShow("official", false);
    }

    @Test
    public void paymentsGetTheOrderFromTheServerAndTheStatusStaysUnpaid() {
        String account = GoldTest.register(0);
        RedActivity red = openRed();
        List<String> shown = shown(red);
        assertTrue(shown.toString(), shown.containsAll(List.of("账号: " + account, "您还不是水印会员",
                "月卡", "¥ 12", "30天", "季卡", "¥ 30", "年卡", "¥ 88", "支付宝支付", "微信支付")));
        // The second plan card is the one chosen on opening.
        assertTrue(selected(((ViewGroup) red.findViewById(R.id.berryTypeGV)).getChildAt(1)));

        pay(red);
        waitUntil("Alipay's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // No membership end is stored after the Alipay attempt.
        assertNull(Server.store().user(account).redEnd);

        find(red.getWindow().getDecorView(), "微信支付").performClick();
        // Tapped directly after choosing WeChat, without the clock advance that pay adds.
        red.findViewById(R.id.payBtn).performClick();
        waitUntil("the WeChat prompt", () -> "请先安装微信".equals(latestDialog()));
    }

    @Test
    public void refreshShowsTheMembershipEnd() {
        String account = GoldTest.register(0);
        RedActivity red = openRed();
        // Only the server changes, so the status line below can match only after refresh fetches
        // it again.
        Server.store().setMember(account, "red", 30);
        red.findViewById(R.id.refreshBtn).performClick();
        // Formatted from the server's stored end so the expected text matches exactly.
        String until = "您已是水印会员。会员将于 " + END.format(Server.store().user(account).redEnd) + "到期";
        waitUntil("the membership", () -> text(red, R.id.berryTV).equals(until));
        assertEquals("获取水印会员信息成功", latestDialog());
    }

    @Test
    public void historyListsPaidPlans() {
        String account = GoldTest.register(0);
        RedActivity red = openRed();
        red.findViewById(R.id.historyBtn).performClick();
        HistoryRedActivity empty = next(red, HistoryRedActivity.class);
        waitUntil("the empty note", () -> shown(empty).contains("暂无购买记录"));

        // Plan 2 by WeChat; its row shows 2, 30 yuan and 微信支付.
        GoldTest.addPaidOrder(account, "red", 2, "wxpay");
        red.findViewById(R.id.historyBtn).performClick();
        HistoryRedActivity history = next(red, HistoryRedActivity.class);
        waitUntil("the paid plan", () -> shown(history).containsAll(List.of("2", "¥ 30", "微信支付")));
        // The empty note must be gone once a paid plan exists.
        assertFalse(shown(history).contains("暂无购买记录"));
    }

    private static RedActivity openRed() {
        // Set before openFromHome, so Home offers the 水印会员 entry.
        Server.store().setModelShow("official", true);
        RedActivity red = start(openFromHome("水印会员"), RedActivity.class);
        waitUntil("the red screen", () -> shown(red).contains("年卡") && startsWith(red, "水印会员说明：")
                && text(red, R.id.berryTV).length() > 0);
        return red;
    }
}
