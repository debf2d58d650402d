/*
 * Checks the filter membership screen against the stub server, reusing GoldTest's helpers for card
 * selection, paying, dialogs and paging. Each test registers a zero-gold account, opens the screen
 * directly with openMango, then waits for the server-driven status line, plan cards or history
 * rows. Membership ends are written straight into Server.store() and formatted with GoldTest.END
 * for comparison.
 */
package cn.pritetia.taohua.customer;

import static cn.pritetia.taohua.customer.GoldTest.END;
import static cn.pritetia.taohua.customer.GoldTest.animate;
import static cn.pritetia.taohua.customer.GoldTest.latestDialog;
import static cn.pritetia.taohua.customer.GoldTest.next;
import static cn.pritetia.taohua.customer.GoldTest.pay;
import static cn.pritetia.taohua.customer.GoldTest.selected;
import static cn.pritetia.taohua.customer.GoldTest.startsWith;
import static cn.pritetia.taohua.customer.GoldTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.R;
import stubserver.Server;

/** 滤镜会员 (MangoActivity, opened by the filter screens' VIP prompt): status, plans, description, paying, history. */
public class MangoTest extends AppTest {

    @Test
    public void tappedPlanIsChosenAndPaymentsGetTheOrderFromTheServer() {
        String account = GoldTest.register(0);
        MangoActivity mango = openMango();
        List<String> shown = shown(mango);
        assertTrue(shown.toString(), shown.containsAll(List.of("账号: " + account, "您还不是滤镜会员",
                "月卡", "¥ 9", "30天", "季卡", "¥ 25", "年卡", "¥ 68", "支付宝支付", "微信支付")));
        RecyclerView plans = mango.findViewById(R.id.rv_type);
        // The first and third plan cards share a top edge, so the three plans sit in one row.
        assertEquals(plans.getChildAt(0).getTop(), plans.getChildAt(2).getTop());
        // The middle plan is the one chosen on opening.
        assertTrue(selected(plans.getChildAt(1)));

        plans.getChildAt(2).performClick();
        // The card backgrounds are read only after lay has run on the list again.
        lay(plans);
        assertTrue(selected(plans.getChildAt(2)));
        assertFalse(selected(plans.getChildAt(1)));

        pay(mango);
        waitUntil("Alipay's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // No membership end is stored after the Alipay attempt.
        assertNull(Server.store().user(account).mangoEnd);

        find(mango.getWindow().getDecorView(), "微信支付").performClick();
        // Tapped directly, without the clock advance that pay adds.
        mango.findViewById(R.id.payBtn).performClick();
        waitUntil("the WeChat prompt", () -> "请先安装微信".equals(latestDialog()));
    }

    @Test
    public void refreshShowsTheMembershipEnd() {
        String account = GoldTest.register(0);
        MangoActivity mango = openMango();
        Server.store().setMember(account, "mango", 30);
        mango.findViewById(R.id.refreshBtn).performClick();
        // Built from the end the server stored, so it matches to the second whatever time
        // setMember used.
        String until = "您已是滤镜会员。会员将于 " + END.format(Server.store().user(account).mangoEnd) + "到期";
        waitUntil("the membership", () -> text(mango, R.id.berryTV).equals(until));
        assertEquals("获取滤镜会员信息成功", latestDialog());
    }

    @Test
    public void historyComesTwentyAPage() {
        String account = GoldTest.register(0);
        MangoActivity mango = openMango();
        mango.findViewById(R.id.historyBtn).performClick();
        HistoryMangoActivity empty = next(mango, HistoryMangoActivity.class);
        waitUntil("the empty note", () -> shown(empty).contains("暂无购买记录"));

        // 21 paid orders of plan 1 by Alipay are one more than a page of 20.
        for (int i = 0; i < 21; i++) {
            GoldTest.addPaidOrder(account, "mango", 1, "alipay");
        }
        mango.findViewById(R.id.historyBtn).performClick();
        HistoryMangoActivity history = next(mango, HistoryMangoActivity.class);
        RecyclerView rows = history.findViewById(R.id.rv_history);
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 20);
        // Rows on the first page carry plan 1's price and the Alipay label.
        assertTrue(shown(history).containsAll(List.of("1", "¥ 9", "支付宝支付")));

        ((RefreshLayout) history.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Loading more brings in the last order: 20 + 1 = 21.
        animate("the second page", () -> rows.getAdapter().getItemCount() == 21);
    }

    /** Opens the screen as the filter screens' "该效果只有会员才能用" prompt does. */
    private static MangoActivity openMango() {
        // The screen is built directly rather than from Home, so the privacy agreement is accepted
        // first.
        agreePrivacy();
        MangoActivity mango = Robolectric.buildActivity(MangoActivity.class, new Intent(context(), MangoActivity.class))
                .setup().get();
        // Ready once the year plan, the description and a non-empty status line have all loaded.
        waitUntil("the mango screen", () -> shown(mango).contains("年卡") && startsWith(mango, "滤镜会员说明：")
                && text(mango, R.id.berryTV).length() > 0);
        return mango;
    }
}
