/*
 * This test builds Index with no prior consent, records the consent dialog, taps agree, then waits
 * for the home list to fill and its first icon to load before recording again. write saves the
 * visible texts and draws the activity's decor view into a bitmap. When a dialog is given, it dims
 * that bitmap and draws the dialog's decor view centred on top. Native graphics mode is what makes
 * the drawing and PNG encoding produce real pixels.
 */
package cn.pritetia.taohua;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The start: Index opened as a user's first launch opens it, with the backend stand-in up. What the screen shows
 * (visible texts and a PNG screenshot) is written under target/start/, before and after the user agrees.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsTheConsentDialogThenTheHomeSections() throws IOException {
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        View screen = index.getWindow().getDecorView();
        Dialog consent = ShadowDialog.getLatestDialog();
        View dialog = consent.getWindow().getDecorView();
        List<String> shown = texts(dialog);
        write("1-consent", screen, dialog, shown);
        // Joining the texts lets the policy title match even if it is split across several views;
        // the list is the failure message.
        assertTrue(shown.toString(), String.join("", shown).contains("《隐私政策》"));

        dialog.findViewById(R.id.agreeBtn).performClick();
        RecyclerView lists = index.findViewById(R.id.center_recycler_view);
        // Needs both an adapter and at least one laid-out child before the icons can be looked
        // for.
        waitUntil("the home sections", () -> lists.getAdapter() != null && lists.getChildCount() > 0);
        // findViewById returns the first item_image; a drawable there shows the icons have loaded
        // before the screenshot is taken.
        waitUntil("the icons", () -> ((ImageView) lists.findViewById(R.id.item_image)).getDrawable() != null);
        shown = texts(screen);
        write("2-home", screen, null, shown);
        assertTrue(shown.toString(), shown.contains("AR特效") && shown.contains("特效拍照"));
    }

    private static void write(String name, View screen, View dialog, List<String> texts) throws IOException {
        File dir = new File("target/start");
        dir.mkdirs();
        Files.write(new File(dir, name + ".txt").toPath(), texts, StandardCharsets.UTF_8);
        // The decor view must already be laid out, since createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            // Black at alpha 100 of 255 dims the screen behind the dialog.
            canvas.drawARGB(100, 0, 0, 0);
            // Centres the dialog: for a 1080x1920 screen and a 900x600 dialog, the shift is (90,
            // 660).
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
