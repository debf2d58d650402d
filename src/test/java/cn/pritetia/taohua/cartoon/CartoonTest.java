/*
 * Robolectric tests drive the effect screens against a stub server. Each test first registers an
 * account with some gold, opens Cartoon from the home screen and waits for the sample grid and the
 * price. It then taps a sample, answers the photo picker with a generated JPEG and builds the
 * screen the picture goes to (PrePhoto, TencentBeauty or, after beauty, ResultActivity). Saved
 * pictures never reach a real gallery: a provider registered under the "media" authority records
 * each insert in the static gallery list, and assertSaved checks those records in insert order.
 * Every test calls register before anything else, because that call clears the list and registers
 * the provider.
 */
package cn.pritetia.taohua.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.Server;

/** The AI effects: Cartoon's samples, price and balance, the upload in PrePhoto, saving to the gallery. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartoonTest extends AppTest {

    /**
     * One pair per gallery insert, in insert order: the values inserted and the stream the picture
     * bytes were written to. It is static so the Gallery provider and assertSaved share it, and
     * register clears it.
     */
    private static final List<Pair<ContentValues, ByteArrayOutputStream>> gallery = new ArrayList<>();
    /** The photo the picker answers with, 1600x1200. */
    private static File picked;

    /**
     * everyEffectLabelChargesThePriceItShowsForItsOwnEffect turns this flag on, so it is set back
     * to false after every test.
     */
    @After
    public void restoreServer() {
        Server.store().setModelShow("official", false);
    }

    @Test
    public void effectFromIndexUploadsThePickedPhotoShowsTheResultAndSavesIt() throws Exception {
        // The account gets 5 gold and the sample costs 2, so the balance checked below is 5 - 2 =
        // 3.
        String account = register(5);
        Cartoon cartoon = openCartoon("动漫特效1");
        List<String> grid = gridTexts(cartoon, "2 金币");
        assertTrue(grid.toString(), grid.containsAll(List.of("原图", "人像日漫风", "萌漫风")));
        assertTrue(shown(cartoon).contains("动漫特效1"));

        // Position 0 is the original, which cannot be picked, so position 1 is the first real
        // sample.
        PrePhoto pre = pick(cartoon, 1, PrePhoto.class);
        assertTrue(shownMessages().contains("正在制作中, 请稍等"));
        View upload = pre.findViewById(R.id.uploadBtn);
        View save = pre.findViewById(R.id.saveBtn);
        waitUntil("the result", () -> resultShown(pre));
        assertEquals(View.GONE, upload.getVisibility());
        assertEquals(3f, Server.store().user(account).gold, 0f);
        waitUntil("the saved notice", () -> shownMessages().contains("图片已自动保存到相册"));
        // The automatic save is the first insert: a JPEG at the result's own width.
        assertSaved(1, false, pre.resBitmap.getWidth());

        save.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The manual save is the second insert, and its width is 1024 whatever the result's width
        // was.
        assertSaved(2, false, 1024);
    }

    @Test
    public void sampleTapsAreRefusedForTheOriginalAndOfferGoldWhenTheBalanceIsShort() {
        register(1);
        Cartoon cartoon = openCartoon("动漫特效2");
        gridTexts(cartoon, "2 金币");
        // Tapping the original starts nothing, not even the picker.
        tap(cartoon, 0);
        assertNull(shadowOf(cartoon).getNextStartedActivity());

        // A balance of 1 is below the price of 2, so the tap shows only the recharge question.
        tap(cartoon, 1);
        assertEquals(List.of("金币余额不足，是否前往充值"), shownMessages());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the work posted by the click runs before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cn.pritetia.taohua.customer.Gold", shadowOf(cartoon).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverRefusalShowsItsMessageAndTheUploadCanBeRetried() throws Exception {
        String account = register(2);
        Cartoon cartoon = openCartoon("动漫特效2");
        gridTexts(cartoon, "2 金币");
        // The grid has already loaded the balance of 2, so the app lets the tap through. The
        // server sees 0 and refuses.
        Server.store().setGold(account, 0);
        PrePhoto pre = pick(cartoon, 2, PrePhoto.class);
        waitUntil("the server's message", () -> shownMessages().contains("金币余额不足，请充值后再试"));
        View upload = pre.findViewById(R.id.uploadBtn);
        // After a refusal the upload button stays visible for a retry and the save button stays
        // hidden.
        assertEquals(View.VISIBLE, upload.getVisibility());
        assertEquals(View.GONE, pre.findViewById(R.id.saveBtn).getVisibility());

        // With the gold restored, the same PrePhoto retries and this time succeeds.
        Server.store().setGold(account, 2);
        upload.performClick();
        waitUntil("the result", () -> resultShown(pre));
        assertSaved(1, false, pre.resBitmap.getWidth());
    }

    /**
     * Each label must appear as a row in the home screen's center list. The labels are visited in
     * this order.
     */
    private static final String[] LABELS = {"动漫特效1", "动漫特效2", "动漫特效3", "卡通头像", "动漫头像", "人像动漫", "游戏特效",
            "口罩动漫", "人像素描", "性别转换", "变老变年轻", "变老变小孩", "油画特效", "一键美化", "智能变美", "人脸变清晰", "照片上色",
            "人脸美颜", "老照片修复", "图像加强", "通用抠图", "人像抠图", "物体抠图", "头像抠图", "人像分割"};

    /** Each label's effect id, interface type and sample fields reach the server's matching effect: the price shown is the price charged. */
    @Test
    public void everyEffectLabelChargesThePriceItShowsForItsOwnEffect() throws Exception {
        // The flag is set before Index is built, so the home list loads with it on.
        Server.store().setModelShow("official", true);
        String account = register(100);
        agreePrivacy();
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        View lists = index.findViewById(R.id.center_recycler_view);
        int saved = 0;
        for (String label : LABELS) {
            // The list is laid out again on each poll, so rows loaded since the last check can be
            // found.
            waitUntil(label, () -> find(lay(lists), label) != null);
            View row = find(lists, label);
            // Climbs from the label's text view up to the ancestor with the id layout_icon, which
            // is the view that gets clicked.
            while (row.getId() != R.id.layout_icon) {
                row = (View) row.getParent();
            }
            row.performClick();
            Cartoon cartoon = Robolectric.buildActivity(Cartoon.class, shadowOf(index).getNextStartedActivity()).setup().get();
            assertEquals(label, cartoon.cartoonData.getTitle());
            waitUntil(label + " price", () -> cartoon.cartoonData.getGold() != null);
            int price = cartoon.cartoonData.getGold();
            // A price of 0 is shown as "免费", and any other price as, for example, "2 金币".
            gridTexts(cartoon, price == 0 ? "免费" : price + " 金币");
            float before = Server.store().user(account).gold;
            int type = cartoon.cartoonData.getInterfaceType();
            // The last sample is used, so each effect's final sample fields reach the server.
            int last = cartoon.dataList.size() - 1;
            // Interface type 122 goes to TencentBeauty, which charges only after its own button is
            // pressed, so only the navigation is checked here.
            if (type == 122) {
                pick(cartoon, last, TencentBeauty.class);
                continue;
            }
            PrePhoto pre = pick(cartoon, last, PrePhoto.class);
            waitUntil(label + " result", () -> pre.findViewById(R.id.saveBtn).getVisibility() == View.VISIBLE);
            // The charge is before minus after: with 100 gold and a price of 2 the balance must
            // end at 98.
            assertEquals(label, price, before - Server.store().user(account).gold, 0f);
            // saved counts the inserts across the whole loop. Interface types 116 to 120 save a
            // PNG and every other type saves a JPEG.
            assertSaved(++saved, type >= 116 && type <= 120, pre.resBitmap.getWidth());
        }
    }

    @Test
    public void faceBeautySendsTheFourLevelsAndTheResultScreenShowsAndSavesIt() throws Exception {
        String account = register(1);
        Cartoon cartoon = openCartoon("人脸美颜");
        gridTexts(cartoon, "1 金币");
        // The balance of 1 exactly covers the price of 1, so it must end at 0.
        TencentBeauty beauty = pick(cartoon, 1, TencentBeauty.class);
        assertTrue(shown(beauty).containsAll(List.of("美白", "磨皮", "瘦脸", "大眼", "开始美颜")));
        beauty.mWhiteSlider.setValue(80);
        beauty.mEyeSlider.setValue(0);
        // Smoothing and slimming keep their value of 50, while whitening and eyes show the 80 and
        // 0 just set.
        assertEquals(List.of("80", "50", "50", "0"), List.of(beauty.mWhiteValue.getText().toString(), beauty.mSmoothValue.getText().toString(),
                beauty.mFaceValue.getText().toString(), beauty.mEyeValue.getText().toString()));

        beauty.findViewById(R.id.okBtn).performClick();
        assertTrue(shownMessages().contains("正在制作中, 请稍等"));
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitUntil("the result screen", () -> shadowOf(beauty).peekNextStartedActivity() != null);
        assertEquals(0f, Server.store().user(account).gold, 0f);
        Intent started = shadowOf(beauty).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, started).setup().get();
        // The result screen must show the same Bitmap object that the beauty screen produced.
        assertEquals(beauty.resBitmap, ((BitmapDrawable) ((ImageView) result.findViewById(R.id.imageView)).getDrawable()).getBitmap());
        waitUntil("the saved notice", () -> shownMessages().contains("图片已自动保存到相册"));
        assertSaved(1, false, beauty.resBitmap.getWidth());
        result.findViewById(R.id.saveBtn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertSaved(2, false, beauty.resBitmap.getWidth());
    }

    /** Nothing in the app opens the two cameras: started as a caller would, with PrePhoto's extras, they open without a device. */
    @Test
    public void camerasOpenWithoutADeviceAndTheirGalleryButtonsLeadToPrePhoto() throws Exception {
        register(4);
        // The permissions are granted up front, so neither camera stops to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int saved = 0;
        for (Class<? extends Activity> camera : List.of(Camera.class, CCamera.class)) {
            // These extras copy what PrePhoto expects: a price of 2, interface type 103 and the
            // type "jpcartoon".
            Intent intent = new Intent(context(), camera).putExtra("gold", 2).putExtra("interfaceType", 103).putExtra("type", "jpcartoon");
            Activity screen = Robolectric.buildActivity(camera, intent).setup().get();
            // A camera is not a Cartoon, so pick presses its R.id.photo button to reach the
            // picker.
            PrePhoto pre = pick(screen, 0, PrePhoto.class);
            assertEquals(2, pre.payGold);
            waitUntil("the result", () -> pre.findViewById(R.id.saveBtn).getVisibility() == View.VISIBLE);
            assertSaved(++saved, false, pre.resBitmap.getWidth());
        }
    }

    // ---- helpers ----

    /** A fresh account with the given gold, logged in as Login stores it. */
    static String register(float gold) {
        // The no-argument register comes from AppTest. It creates the account and logs it in.
        String account = register();
        Server.store().setGold(account, gold);
        gallery.clear();
        // This provider replaces the "media" provider, so MediaStore inserts land in Gallery and
        // in the gallery list.
        ShadowContentResolver.registerProviderInternal("media", new Gallery());
        return account;
    }

    static Cartoon openCartoon(String label) {
        Intent intent = openFromHome(label);
        assertEquals(Cartoon.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Cartoon.class, intent).setup().get();
    }

    /** The grid's texts once the price has arrived (title and price per sample). */
    static List<String> gridTexts(Cartoon cartoon, String price) {
        // The wait also requires userGold, so later taps see a loaded balance and are not refused
        // for a missing one.
        waitUntil(price, () -> shown(cartoon).contains(price) && cartoon.userGold != null);
        return texts(cartoon.gridView);
    }

    static void tap(Cartoon cartoon, int pos) {
        GridView grid = cartoon.gridView;
        // The item view comes from the adapter at pos, and both the position and the id passed are
        // pos.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
    }

    /** Taps a sample, answers the photo picker with a picture and builds the screen the picture goes to. */
    static <T extends Activity> T pick(Activity from, int pos, Class<T> next) throws Exception {
        if (from instanceof Cartoon) {
            tap((Cartoon) from, pos);
        } else {
            from.findViewById(R.id.photo).performClick();
        }
        // The tap or button must have opened the system picker asking for any image type.
        Intent picker = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        // A 1600x1200 JPEG at quality 90 is written once and reused for every pick.
        if (picked == null) {
            picked = File.createTempFile("picked", ".jpg");
            Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.rgb(200, 120, 90));
            try (FileOutputStream out = new FileOutputStream(picked)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The picker's answer is delivered as RESULT_OK with the file's Uri, as a gallery app
        // would send it.
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        // Empties the started-activity queue, so the next pick or check sees only activities
        // started after this point.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // the picker's intent, also kept among the started ones
        }
        return Robolectric.buildActivity(next, started).setup().get();
    }

    /**
     * The gallery as the phone's media provider keeps it: a row per insert, and what was written to it. (Robolectric's
     * own media provider is stricter about MIME types than a phone's: it refuses image/jpg.)
     */
    public static class Gallery extends ContentProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row Uri ends in the insert count: the first insert gives .../1, the second
            // .../2.
            Uri row = Uri.withAppendedPath(uri, String.valueOf(gallery.size() + 1));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            gallery.add(Pair.create(values, out));
            // When the app opens an output stream on the returned row, its bytes go into out,
            // where assertSaved can read them.
            shadowOf(context().getContentResolver()).registerOutputStream(row, out);
            return row;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only insert matters to these tests. Queries and types return null, and deletes and
         * updates report 0 rows.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** The n-th picture saved to the gallery is the last one: a PNG or JPEG of this width in DCIM/insfish. */
    static void assertSaved(int n, boolean png, int width) {
        // n must equal the total number of inserts, so each save is checked in sequence and no
        // extra save goes unnoticed.
        assertEquals(n, gallery.size());
        ContentValues values = gallery.get(n - 1).first;
        assertEquals("DCIM/insfish/", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The "image/jp" prefix accepts both image/jpeg and image/jpg.
        assertTrue(values.getAsString(MediaStore.MediaColumns.MIME_TYPE).startsWith(png ? "image/png" : "image/jp"));
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(png ? ".png" : ".jpg"));
        byte[] bytes = gallery.get(n - 1).second.toByteArray();
        // A PNG starts with the byte 0x89 of its signature, and a JPEG starts with 0xFF, the first
        // byte of its start marker.
        assertEquals(png ? (byte) 0x89 : (byte) 0xFF, bytes[0]);
        // The bytes are decoded and their width compared, which also shows they form a complete
        // picture.
        assertEquals(width, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }

    /** The result has replaced the picked photo on PrePhoto's screen, and its save button is shown. */
    static boolean resultShown(PrePhoto pre) {
        // The decor view is laid out first, so the drawable and visibility are read in their
        // current state.
        lay(pre.getWindow().getDecorView());
        // The shown bitmap must differ from pre.bitmap, the picked photo, so a screen still
        // showing the input does not count.
        return pre.imageView.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) pre.imageView.getDrawable()).getBitmap() != pre.bitmap
                && pre.saveBtn.getVisibility() == View.VISIBLE;
    }

    /** The messages of the dialogs shown so far, oldest first. */
    static List<String> shownMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            // A dialog without a message view adds null, so each entry still lines up with its
            // dialog.
            messages.add(message == null ? null : message.getText().toString());
        }
        return messages;
    }
}
