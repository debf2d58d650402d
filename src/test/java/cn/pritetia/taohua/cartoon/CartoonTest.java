package cn.pritetia.taohua.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.AppTest;
import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.R;

import com.alibaba.fastjson.JSON;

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
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Server;

/** The AI effects: Cartoon's samples, price and balance, the upload in PrePhoto, saving to the gallery. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartoonTest extends AppTest {

    private static final List<ByteArrayOutputStream> gallery = new ArrayList<>();

    @After
    public void restoreServer() {
        Server.store().setModelShow("official", false);
    }

    @Test
    public void effectFromIndexUploadsThePickedPhotoShowsTheResultAndSavesIt() throws Exception {
        String account = register(5);
        Cartoon cartoon = openCartoon("动漫特效1");
        List<String> grid = gridTexts(cartoon, "2 金币");
        assertTrue(grid.toString(), grid.containsAll(List.of("原图", "人像日漫风", "萌漫风")));
        assertTrue(texts(cartoon.getWindow().getDecorView()).contains("动漫特效1"));

        PrePhoto pre = pick(cartoon, 1, PrePhoto.class);
        assertEquals("正在制作中, 请稍等", message(ShadowDialog.getLatestDialog()));
        View upload = pre.findViewById(R.id.uploadBtn);
        View save = pre.findViewById(R.id.saveBtn);
        waitUntil("the result", () -> save.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, upload.getVisibility());
        assertEquals(3f, Server.store().user(account).gold, 0f);
        waitUntil("the saved notice", () -> "图片已自动保存到相册".equals(message(ShadowDialog.getLatestDialog())));
        assertSaved(1, "image/jpg", pre.resBitmap.getWidth());

        save.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertSaved(2, "image/jpg", 1024);
    }

    @Test
    public void sampleTapsAreRefusedForTheOriginalAndOfferGoldWhenTheBalanceIsShort() {
        register(1);
        Cartoon cartoon = openCartoon("动漫特效2");
        gridTexts(cartoon, "2 金币");
        tap(cartoon, 0);
        assertNull(shadowOf(cartoon).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        tap(cartoon, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("金币余额不足，是否前往充值", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("cn.pritetia.taohua.customer.Gold", shadowOf(cartoon).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverRefusalShowsItsMessageAndTheUploadCanBeRetried() throws Exception {
        String account = register(2);
        Cartoon cartoon = openCartoon("动漫特效2");
        gridTexts(cartoon, "2 金币");
        Server.store().setGold(account, 0);
        PrePhoto pre = pick(cartoon, 2, PrePhoto.class);
        waitUntil("the server's message", () -> "金币余额不足，请充值后再试".equals(message(ShadowDialog.getLatestDialog())));
        View upload = pre.findViewById(R.id.uploadBtn);
        assertEquals(View.VISIBLE, upload.getVisibility());
        assertEquals(View.GONE, pre.findViewById(R.id.saveBtn).getVisibility());

        Server.store().setGold(account, 2);
        upload.performClick();
        waitUntil("the result", () -> pre.findViewById(R.id.saveBtn).getVisibility() == View.VISIBLE);
        assertSaved(1, "image/jpg", pre.resBitmap.getWidth());
    }

    private static final String[] LABELS = {"动漫特效1", "动漫特效2", "动漫特效3", "卡通头像", "动漫头像", "人像动漫", "游戏特效",
            "口罩动漫", "人像素描", "性别转换", "变老变年轻", "变老变小孩", "油画特效", "一键美化", "智能变美", "人脸变清晰", "照片上色",
            "人脸美颜", "老照片修复", "图像加强", "通用抠图", "人像抠图", "物体抠图", "头像抠图", "人像分割"};

    /** Each label's effect id, interface type and sample fields reach the server's matching effect: the price shown is the price charged. */
    @Test
    public void everyEffectLabelChargesThePriceItShowsForItsOwnEffect() throws Exception {
        Server.store().setModelShow("official", true);
        String account = register(100);
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        int saved = 0;
        for (String label : LABELS) {
            Cartoon cartoon = Robolectric.buildActivity(Cartoon.class, fromHome(index, label)).setup().get();
            assertEquals(label, cartoon.cartoonData.getTitle());
            waitUntil(label + " price", () -> cartoon.cartoonData.getGold() != null);
            int price = cartoon.cartoonData.getGold();
            gridTexts(cartoon, price == 0 ? "免费" : price + " 金币");
            float before = Server.store().user(account).gold;
            int type = cartoon.cartoonData.getInterfaceType();
            int last = cartoon.dataList.size() - 1;
            if (type == 122) {
                pick(cartoon, last, TencentBeauty.class);
                continue;
            }
            PrePhoto pre = pick(cartoon, last, PrePhoto.class);
            waitUntil(label + " result", () -> pre.findViewById(R.id.saveBtn).getVisibility() == View.VISIBLE);
            assertEquals(label, price, before - Server.store().user(account).gold, 0f);
            assertSaved(++saved, type >= 116 && type <= 120 ? "image/png" : "image/jpg", pre.resBitmap.getWidth());
        }
    }

    // ---- helpers ----

    /** A fresh account with the given gold, logged in as Login stores it. */
    static String register(float gold) {
        String account = "c" + System.nanoTime();
        try (InputStream in = new URL("https://api.example/customerreg.html?account=" + account + "&password=pass1234").openStream()) {
            String token = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("token");
            RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_Infos", 0).edit()
                    .putBoolean("privacy", true).putString("account", account).putString("token", token).commit();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Server.store().setGold(account, gold);
        // The gallery: what each screen writes to its MediaStore rows (numbered from 1 per screen).
        gallery.clear();
        for (int i = 1; i < 3; i++) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + i), () -> {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        gallery.add(out);
                        return out;
                    });
        }
        return account;
    }

    static Cartoon openCartoon(String label) {
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        return Robolectric.buildActivity(Cartoon.class, fromHome(index, label)).setup().get();
    }

    /** Taps the icon with this label in Index's sections and returns the intent it starts. */
    static Intent fromHome(Index index, String label) {
        RecyclerView lists = index.findViewById(R.id.center_recycler_view);
        View[] found = new View[1];
        waitUntil(label, () -> {
            layout(lists, 20000);
            found[0] = find(lists, label);
            return found[0] != null;
        });
        View item = found[0];
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertNotNull(label, intent);
        return intent;
    }

    /** The grid's texts once the price has arrived (title and price per sample). */
    static List<String> gridTexts(Cartoon cartoon, String price) {
        View screen = cartoon.getWindow().getDecorView();
        waitUntil(price, () -> {
            layout(screen, 20000);
            return texts(cartoon.gridView).contains(price) && cartoon.userGold != null;
        });
        return texts(cartoon.gridView);
    }

    static void tap(Cartoon cartoon, int pos) {
        GridView grid = cartoon.gridView;
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
    }

    /** Taps a sample, answers the photo picker with a picture and builds the screen the picture goes to. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T pick(Activity from, int pos, Class<T> next) throws Exception {
        if (from instanceof Cartoon) {
            tap((Cartoon) from, pos);
        } else {
            from.findViewById(R.id.photo).performClick();
        }
        Intent picker = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        File file = File.createTempFile("picked", ".jpg");
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 90));
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(next, started).setup().get();
    }

    /** The n-th picture written to the gallery: its MediaStore row and its bytes. */
    static void assertSaved(int n, String mime, int width) {
        List<ShadowContentResolver.InsertStatement> rows = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement s : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            if (s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                rows.add(s);
            }
        }
        assertEquals(n, rows.size());
        ContentValues values = rows.get(n - 1).getContentValues();
        assertEquals("DCIM/insfish/", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals(mime, values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(mime.equals("image/png") ? ".png" : ".jpg"));
        byte[] bytes = gallery.get(n - 1).toByteArray();
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(width, saved.getWidth());
    }

    static String message(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static void waitUntil(String what, BooleanSupplier condition) {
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
