/*
 * Tests the Berry membership screen opened from the 特效会员 home icon. It covers the account and plan
 * listing, payment attempts, refreshing the membership end, the redirect on an unknown token, and
 * the purchase history. Shared helpers come from GoldTest, and server state is arranged directly
 * through Server.store(), for example granting a membership or adding a paid order. openBerry
 * waits for the plans, the description and the status line, which fill in after setup, before any
 * test acts.
 */
package cn.pritetia.taohua.customer;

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
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.R;
import stubserver.Server;

/** 特效会员 (Berry): status, plans, description, paying, and the purchase history. */
public class BerryTest extends AppTest {

    @Test
    public void paymentsGetTheOrderFromTheServerAndTheStatusStaysUnpaid() {
        String account = GoldTest.register(0);
        Berry berry = openBerry();
        List<String> shown = shown(berry);
        // Each plan must be listed with its price, next to both payment options; containsAll
        // ignores order and any extra lines.
        assertTrue(shown.toString(), shown.containsAll(List.of("账号：" + account, "您还不是特效会员",
                "月卡", "¥ 18", "30天", "季卡", "¥ 45", "年卡", "¥ 128", "支付宝支付", "微信支付")));
        // The second plan in the grid, at index 1, starts selected.
        assertTrue(selected(((ViewGroup) berry.findViewById(R.id.berryTypeGV)).getChildAt(1)));

        pay(berry);
        // The first payment option answers with a toast that must not report success, and berryEnd
        // stays null, so no membership was granted.
        waitUntil("Alipay's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertNull(Server.store().user(account).berryEnd);

        // Switching to the 微信支付 option by its label and paying again ends in the WeChat install
        // prompt.
        find(berry.getWindow().getDecorView(), "微信支付").performClick();
        berry.findViewById(R.id.payBtn).performClick();
        waitUntil("the WeChat prompt", () -> "请先安装微信".equals(latestDialog()));
    }

    @Test
    public void refreshShowsTheMembershipEndAndAnUnknownTokenGoesToLogin() {
        String account = GoldTest.register(0);
        Berry berry = openBerry();
        // The membership is granted at the server after the screen opened, so only the refresh can
        // show it.
        Server.store().setMember(account, "berry", 30);
        berry.findViewById(R.id.refreshBtn).performClick();
        // The expected line is built from the end date the server stored, formatted with
        // GoldTest.END.
        String until = "会员将于 " + GoldTest.END.format(Server.store().user(account).berryEnd) + "到期";
        waitUntil("the membership", () -> text(berry, R.id.berryTV).equals(until));
        assertEquals("获取会员信息成功", latestDialog());
        // An active membership is shown in orange.
        assertEquals(berry.getColor(R.color.orange), ((TextView) berry.findViewById(R.id.berryTV)).getCurrentTextColor());

        // Stores a token the server does not know, so the next Berry screen reports the user
        // missing and moves on to Login.
        loginAs(account, "unknown");
        Berry stale = Robolectric.buildActivity(Berry.class).setup().get();
        waitUntil("the login prompt", () -> "用户不存在或登录失效, 正在前往登录".equals(latestDialog()));
        waitUntil("Login", () -> shadowOf(stale).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyListsPaidPlans() {
        String account = GoldTest.register(0);
        Berry berry = openBerry();
        berry.findViewById(R.id.historyBtn).performClick();
        // With no paid orders, the history shows the empty note.
        HistoryBerryList empty = next(berry, HistoryBerryList.class);
        waitUntil("the empty note", () -> shown(empty).contains("暂无购买记录"));

        // After a paid order is added at the server, a fresh history screen must list the 2 passed
        // in, the ¥ 45 price and the payment method.
        GoldTest.addPaidOrder(account, "berry", 2, "alipay");
        berry.findViewById(R.id.historyBtn).performClick();
        HistoryBerryList history = next(berry, HistoryBerryList.class);
        waitUntil("the paid plan", () -> shown(history).containsAll(List.of("2", "¥ 45", "支付宝支付")));
        // The empty note is gone once a record exists.
        assertFalse(shown(history).contains("暂无购买记录"));
    }

    private static Berry openBerry() {
        Berry berry = start(openFromHome("特效会员"), Berry.class);
        // Waits for the year plan, the description prefix and a non-empty status line.
        waitUntil("the berry screen", () -> shown(berry).contains("年卡") && startsWith(berry, "特效会员说明：")
                && text(berry, R.id.berryTV).length() > 0);
        return berry;
    }
}
