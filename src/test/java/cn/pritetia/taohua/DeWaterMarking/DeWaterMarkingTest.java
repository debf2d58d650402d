/*
 * These tests drive the watermark-removal screens through Robolectric, using the in-process
 * Server's store for accounts and results. Each test makes an account, plain or with a 30-day
 * "red" membership, and opens DeWaterMarkingActivity from the home screen. It then moves on to
 * LinkDownloadActivity or DownUrlHistoryActivity by building each activity from the intent the
 * previous screen started. Outcomes are read from view texts, from the dialogs Robolectric records
 * (message, shownCount) and from the MediaStore rows and bytes the saves create (gallery). The
 * "official" model flag is switched on before every test and off after it, because that flag
 * decides whether the home screen offers the icon open() taps.
 */
package cn.pritetia.taohua.DeWaterMarking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.RedActivity;
import stubserver.Server;

/** 去水印: the watermark-VIP status, parsing a pasted share link, choosing and saving its media, the link history. */
public class DeWaterMarkingTest extends AppTest {

    /**
     * The URL embedded in SHARE; the history test expects exactly this string back, so the parse
     * must cut it out of the surrounding words.
     */
    private static final String LINK = "https://www.example.com/explore/42?xsec=1";
    /**
     * Words on both sides of the link; the caption check expects the text with the link removed
     * and a single space left in its place.
     */
    private static final String SHARE = "看看这篇笔记，山坡上的桃花都开了 " + LINK + " 复制后打开";

    @Before
    public void showSection() {
        // Without the flag, Index has no 去水印 icon for open() to tap.
        Server.store().setModelShow("official", true);
    }

    @After
    public void hideSection() {
        // The server is shared by every test class in the JVM, so the flag is reset for the
        // classes that expect the section hidden.
        Server.store().setModelShow("official", false);
        // lets the app's dialogs that close themselves after 1 s close within this test
        long end = System.currentTimeMillis() + 1100;
        waitUntil("the self-closing dialogs", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void showsTheMembershipStatusAndDescriptionAndLeadsToMembership() {
        // A plain account, so the status line reads as not-a-member.
        register();
        DeWaterMarkingActivity screen = open();
        waitUntil("the description", () -> text(screen, R.id.tv_des).startsWith("水印会员说明："));
        // The two trailing spaces are part of the expected text; trimming it in the app would fail
        // this check.
        assertEquals("您还未开通水印会员或会员已过期。  ", text(screen, R.id.tv_vip));
        screen.findViewById(R.id.tv_goVip).performClick();
        // getNextStartedActivity returns the last intent the screen started, which must target the
        // membership screen.
        assertEquals(RedActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Native graphics give real text measurement and line breaking, which getLineCount below
     * depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMemberParsesASharedLinkIntoImageAndVideoGrids() {
        vip();
        DeWaterMarkingActivity screen = open();
        // Only the format of the expiry is checked, since its value depends on the server's clock
        // when vip() ran.
        assertTrue(text(screen, R.id.tv_vip).matches("您已是水印会员。会员将于\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d到期"));
        // Non-members see a 开通会员 prompt; a member's screen must not show it.
        assertFalse(shown(screen).contains("开通会员"));
        LinkDownloadActivity result = parse(screen, SHARE);
        // The whole pasted text, not only the URL, is handed over as the "link" extra.
        assertEquals(SHARE, result.getIntent().getStringExtra("link"));
        assertEquals("看看这篇笔记，山坡上的桃花都开了 复制后打开", text(result, R.id.tv_text));
        // At the window's own width the caption takes more than one line, all of them inside its row.
        result.getWindow().getDecorView().requestLayout();
        // Runs the layout pass queued by requestLayout; without it the line count and bottom would
        // come from the earlier layout.
        shadowOf(Looper.getMainLooper()).idle();
        TextView caption = result.findViewById(R.id.tv_text);
        assertTrue(caption.getLineCount() > 1);
        // The caption's bottom must not pass its parent's height, so the row grows with the text
        // instead of clipping it.
        assertTrue(caption.getBottom() <= ((View) caption.getParent()).getHeight());
        // two pictures and the video's cover; every item starts selected
        assertEquals(3, checks(result, R.id.mgv_image).size());
        assertEquals(1, checks(result, R.id.mgv_video).size());
        // Both grids are checked in one loop, four checks in all.
        for (ImageView check : concat(checks(result, R.id.mgv_image), checks(result, R.id.mgv_video))) {
            assertEquals(R.drawable.check_select, drawn(check));
        }
    }

    @Test
    public void tapsUnselectAndSelectItemsButNotAVideosCover() {
        vip();
        LinkDownloadActivity result = parse(open(), SHARE);
        // The second picture; two taps must toggle it off and back on.
        ImageView image = checks(result, R.id.mgv_image).get(1);
        image.performClick();
        assertEquals(R.drawable.check_unselect, drawn(image));
        image.performClick();
        assertEquals(R.drawable.check_select, drawn(image));

        // The video cell reacts differently to its two views: a tap on the cover leaves the check
        // selected, a tap on the check toggles it.
        View video = cells(result, R.id.mgv_video).get(0);
        video.findViewById(R.id.iv_image).performClick();
        assertEquals(R.drawable.check_select, drawn(video.findViewById(R.id.iv_check)));
        video.findViewById(R.id.iv_check).performClick();
        assertEquals(R.drawable.check_unselect, drawn(video.findViewById(R.id.iv_check)));
    }

    @Test
    public void savesTheSelectedImagesIntoTheGallery() throws IOException {
        vip();
        LinkDownloadActivity result = parse(open(), SHARE);
        // Unselects one of the three images, which leaves the two that are expected as saves
        // below.
        checks(result, R.id.mgv_image).get(0).performClick();
        result.findViewById(R.id.tv_download_image).performClick();
        // This dialog appears at once on the tap, before any download has finished.
        assertEquals("开始下载，请勿重复点击", message());
        // Each finished save shows its own 保存成功 dialog, and shownCount counts every dialog shown
        // so far, so 2 means both saves are done.
        waitUntil("two saved images", () -> shownCount("保存成功") == 2);
        List<Saved> saved = gallery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        assertEquals(2, saved.size());
        for (Saved image : saved) {
            assertEquals("DCIM/insfish/", image.path);
            assertEquals("image/jpeg", image.mime);
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored bytes are a real JPEG and
            // not an error page.
            assertEquals((byte) 0xFF, image.bytes[0]);
            assertEquals((byte) 0xD8, image.bytes[1]);
        }
    }

    @Test
    public void savesTheSelectedVideosIntoTheGallery() throws IOException {
        vip();
        LinkDownloadActivity result = parse(open(), SHARE);
        result.findViewById(R.id.tv_download_video).performClick();
        waitUntil("the saved video", () -> shownCount("保存成功") == 1);
        List<Saved> saved = gallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        assertEquals(1, saved.size());
        // The path check is looser than for images; the path is passed as the failure message.
        assertTrue(saved.get(0).path, saved.get(0).path.startsWith("DCIM/insfish"));
        assertEquals("video/mp4", saved.get(0).mime);
        // Bytes 4 to 7 of an MP4 file hold its "ftyp" box type.
        assertEquals("ftyp", new String(saved.get(0).bytes, 4, 4));
    }

    @Test
    public void theHistoryListsParsedLinksAndCopiesOne() {
        vip();
        DeWaterMarkingActivity screen = open();
        screen.findViewById(R.id.tv_downhis).performClick();
        DownUrlHistoryActivity empty = next(screen, DownUrlHistoryActivity.class);
        // Before any parse, the history shows its empty text.
        waitUntil("the empty text", () -> shown(empty).contains("暂无下载记录"));

        // The same screen parses once, and its history button then opens a fresh history screen.
        parse(screen, SHARE);
        screen.findViewById(R.id.tv_downhis).performClick();
        DownUrlHistoryActivity history = next(screen, DownUrlHistoryActivity.class);
        // The row shows only the extracted URL, not the share text around it.
        waitUntil("the parsed link", () -> shown(history).contains(LINK));
        assertFalse(shown(history).contains("暂无下载记录"));
        RecyclerView rows = history.findViewById(R.id.hisBerryRV);
        // One parse yields exactly one row.
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Activity.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", message());
    }

    @Test
    public void downloadRefusesAnEmptyLinkAndAfterTheFreeParseOffersMembership() {
        register();
        DeWaterMarkingActivity screen = open();
        // With an empty field, the tap shows a dialog and starts no activity.
        screen.findViewById(R.id.btn_download).performClick();
        assertEquals("请输入链接", message());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        parse(screen, SHARE); // one free parse a day without membership
        // A fresh screen reloads the status; the second parse on the same day goes past the free
        // allowance.
        DeWaterMarkingActivity again = open();
        ((EditText) again.findViewById(R.id.et_link)).setText(SHARE);
        again.findViewById(R.id.btn_download).performClick();
        assertEquals("您今日的免费解析次数已用完，开通水印会员可无限解析，是否前往水印会员界面？", message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button's handler posts, so the started activity is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RedActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTextWithoutALinkIsRefusedWithTheServersMessage() {
        vip();
        DeWaterMarkingActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_link)).setText("这段文字里没有链接");
        screen.findViewById(R.id.btn_download).performClick();
        // Even a text without a link opens the result screen; next() asserts this.
        LinkDownloadActivity result = next(screen, LinkDownloadActivity.class);
        // Captures the dialog shown at this point, the parsing one, before the refusal becomes the
        // latest dialog.
        Dialog parsing = ShadowDialog.getLatestDialog();
        waitUntil("the refusal", () -> "没有找到链接，请粘贴完整的分享内容".equals(message()));
        assertFalse(parsing.isShowing());
        // The caption stays empty, which is why this test cannot use parse(): its wait for a
        // non-empty caption would never end.
        assertEquals("", text(result, R.id.tv_text));
    }

    @Test
    public void savingWithNothingSelectedIsRefused() throws IOException {
        vip();
        LinkDownloadActivity result = parse(open(), SHARE);
        for (ImageView check : concat(checks(result, R.id.mgv_image), checks(result, R.id.mgv_video))) {
            // Every item starts selected, so one tap on each of the four checks clears them all.
            check.performClick();
        }
        result.findViewById(R.id.tv_download_image).performClick();
        assertEquals("请至少选择一张图片", message());
        result.findViewById(R.id.tv_download_video).performClick();
        assertEquals("请至少选择一个视频", message());
        // Neither refusal wrote anything to the gallery.
        assertTrue(gallery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
        assertTrue(gallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }

    // ---- helpers ----

    /** A fresh account with a month of watermark membership. */
    private static void vip() {
        // register() returns the new account's name; membership is then granted on the store
        // directly, without a purchase.
        Server.store().setMember(register(), "red", 30);
    }

    /** Opens Index, taps its 去水印 icon and starts the screen it asks for, once its status has loaded. */
    private static DeWaterMarkingActivity open() {
        // setup() runs create, start and resume on the screen built from the intent that the home
        // icon produced.
        DeWaterMarkingActivity screen = Robolectric.buildActivity(DeWaterMarkingActivity.class, openFromHome("去水印")).setup().get();
        // The status text is empty until the membership request answers, and later checks read it.
        waitUntil("the membership status", () -> !text(screen, R.id.tv_vip).isEmpty());
        return screen;
    }

    /** Pastes the text, taps 下载 and waits on the screen it opens until the link is parsed. */
    private static LinkDownloadActivity parse(DeWaterMarkingActivity screen, String share) {
        ((EditText) screen.findViewById(R.id.et_link)).setText(share);
        screen.findViewById(R.id.btn_download).performClick();
        LinkDownloadActivity result = next(screen, LinkDownloadActivity.class);
        // A non-empty caption marks the end of the parse; a text without a link would leave it
        // empty and make this wait fail.
        waitUntil("the parsed link", () -> !text(result, R.id.tv_text).isEmpty());
        // Lays out the result screen so the grids create the child cells that cells() and checks()
        // read.
        lay(result.getWindow().getDecorView());
        return result;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Taking the next started intent consumes it, so a later call sees the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built with the same intent, so its extras such as "link" reach it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static List<View> cells(Activity activity, int grid) {
        GridView view = activity.findViewById(grid);
        List<View> cells = new ArrayList<>();
        // Only children the GridView has created during layout are returned, which is why parse()
        // lays the screen out first.
        for (int i = 0; i < view.getChildCount(); i++) {
            cells.add(view.getChildAt(i));
        }
        return cells;
    }

    private static List<ImageView> checks(Activity activity, int grid) {
        return cells(activity, grid).stream().map(c -> (ImageView) c.findViewById(R.id.iv_check)).collect(Collectors.toList());
    }

    private static <T> List<T> concat(List<T> a, List<T> b) {
        List<T> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    private static int drawn(ImageView view) {
        // getCreatedFromResId gives the resource the drawable was loaded from, which is compared
        // with the check_select and check_unselect ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A row of the gallery (Robolectric's MediaStore provider) and the bytes saved under it. */
    private static final class Saved {
        String path;
        String mime;
        byte[] bytes;
    }

    private static List<Saved> gallery(Uri table) throws IOException {
        ContentResolver resolver = context().getContentResolver();
        List<Saved> rows = new ArrayList<>();
        // The cursor indices below (0 id, 1 path, 2 mime) follow this order.
        String[] columns = {BaseColumns._ID, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor c = resolver.query(table, columns, null, null, null)) {
            while (c.moveToNext()) {
                Saved row = new Saved();
                row.path = c.getString(1);
                row.mime = c.getString(2);
                // Each row's content is opened through the table URI with the row id appended.
                try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(table, c.getLong(0)))) {
                    row.bytes = in.readAllBytes();
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown or the latest one has no standard message view.
        TextView view = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return view == null ? null : view.getText().toString();
    }

    private static long shownCount(String message) {
        // Dialogs already closed still count, and only exact matches of the message text are
        // counted.
        return ShadowDialog.getShownDialogs().stream().map(d -> (TextView) d.findViewById(android.R.id.message))
                .filter(v -> v != null && message.equals(v.getText().toString())).count();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
