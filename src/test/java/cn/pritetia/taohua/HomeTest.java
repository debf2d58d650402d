/*
 * These tests cover the jobs Index runs against the Server store at start. One loads the effect
 * list and the "official" channel flag, which adds the watermark section and three fun effects.
 * The other compares versions and raises an update AlertDialog when the store's latest version is
 * newer. Each case builds fresh Index activities and polls their views or fields. The @After step
 * puts the flag and the latest version back so other classes see the defaults.
 */
package cn.pritetia.taohua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.Server;

/** Index's network jobs against the backend stand-in: the channel flag (basicshow) and the version check. */
public class HomeTest extends AppTest {

    @After
    public void restoreServer() {
        Server.store().setModelShow("official", false);
        Server.store().setLatestVersion("1.0");
    }

    private static List<String> homeTexts(Index index, String awaited) {
        View lists = index.findViewById(R.id.center_recycler_view);
        // The awaited text differs per case, so the wait ends only once the list built from the
        // loaded data is laid out.
        waitUntil(awaited, () -> texts(lay(lists)).contains(awaited));
        return texts(lists);
    }

    @Test
    public void effectListIsLoadedOnStart() {
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        // The field is read by reflection and stays null until the load finishes.
        waitUntil("the effect list", () -> ReflectionHelpers.getField(index, "effectList") != null);
        assertFalse(((List<?>) ReflectionHelpers.getField(index, "effectList")).isEmpty());
    }

    @Test
    public void channelFlagAddsTheWatermarkSectionAndThreeFunEffects() {
        // Consent is given up front, so Index goes straight on to its network jobs.
        agreePrivacy();
        // 系统设置 appears with or without the flag, so waiting for it makes the list complete before
        // the absences are asserted.
        List<String> plain = homeTexts(Robolectric.buildActivity(Index.class).setup().get(), "系统设置");
        assertFalse(plain.contains("去水印"));
        assertFalse(plain.contains("性别转换"));

        Server.store().setModelShow("official", true);
        List<String> shown = homeTexts(Robolectric.buildActivity(Index.class).setup().get(), "去水印");
        assertTrue(shown.contains("水印会员"));
        assertTrue(shown.containsAll(List.of("性别转换", "变老变年轻", "变老变小孩")));
        // The flag is also kept in the SETTING_Infos preferences under modelShow.
        assertTrue(context().getSharedPreferences("SETTING_Infos", 0).getBoolean("modelShow", false));
    }

    @Test
    public void agreeingInTheConfirmDialogAfterARefusalAlsoLoadsTheChannelFlag() {
        Server.store().setModelShow("official", true);
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        // The first refusal brings up a second dialog, and agreeing there must still start the
        // flag load.
        ShadowDialog.getLatestDialog().findViewById(R.id.notAgreeBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn).performClick();
        assertTrue(homeTexts(index, "去水印").contains("水印会员"));
    }

    @Test
    public void versionCheckShowsTheServersMessageWhenAnUpdateIsDue() {
        agreePrivacy();
        Robolectric.buildActivity(Index.class).setup();
        // At the default latest version of 1.0, no dialog appears within 1.5 s.
        shadowIdleFor(1500);
        assertEquals(null, ShadowDialog.getLatestDialog());

        Server.store().setLatestVersion("9.0");
        Robolectric.buildActivity(Index.class).setup();
        // Waiting for an AlertDialog in particular skips any other dialog that may be latest.
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，更新后可使用更多特效，是否前往下载？",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static void shadowIdleFor(long millis) {
        // The deadline is in wall-clock time and is polled through waitUntil.
        long end = System.currentTimeMillis() + millis;
        waitUntil("time", () -> System.currentTimeMillis() > end);
    }
}
