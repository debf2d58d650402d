/*
 * Runs the 图片特效 flow from the home screen onward. The picker's answer carries a picture URI into
 * PhotoImage, an effect is chosen from its carousel, and saving logs one use at the server and
 * writes a JPEG into the gallery. The tests drive the renderer by hand in the GL thread's place,
 * in a fixed order: create the surface, size it, then draw one frame; that frame brings the 保存成功
 * dialog. A second test shows that a missing file and bytes that are no image each make the screen
 * refuse and finish within onCreate.
 */
package cn.pritetia.taohua.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Index;
import cn.pritetia.taohua.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** 图片特效 (PhotoImage): face effects on a picture chosen in the system picker, saved to the gallery. */
public class PhotoImageTest extends GlScreenTest {

    /** Taps 图片特效 on the home screen, answers the system picker with a picture of these bytes; returns what Index starts. */
    private static Intent pickOnHome(byte[] picture) {
        agreePrivacy();
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        View lists = index.findViewById(R.id.center_recycler_view);
        // The icon list fills in later, so each check lays the list out again before searching it.
        waitUntil("the home icon 图片特效", () -> find(lay(lists), "图片特效") != null);
        tap(find(lists, "图片特效"));
        // The tap must start the system picker for a result; the asserts pin its action and MIME
        // type.
        Intent picker = shadowOf(index).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        // Answering the picker with RESULT_OK and the picked URI as data makes Index start the
        // next screen; that intent is returned, and the screen is built from it.
        shadowOf(index).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked(picture)));
        return shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void effectChosenOnAPickedPictureIsLoggedAndSavedToTheGallery() throws Exception {
        String account = register();
        PhotoImage image = Robolectric.buildActivity(PhotoImage.class, pickOnHome(jpeg(480, 640))).setup().get();
        RecyclerView effects = image.findViewById(R.id.texiaoListRV);
        // Seven cells means 无特效 plus the listed effects, and no shown dialog means loading is
        // over.
        waitUntil("the effects", () -> effects.getAdapter().getItemCount() == 7
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertTrue(shown(image).containsAll(List.of("无特效", "保存", "收藏", "最热", "最新")));
        tap(image, "最新");
        waitUntil("the newest effects", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // On the 最新 tab, position 1 is 皇冠.
        tap(effects, 1);
        assertEquals("皇冠", ((TextView) image.findViewById(R.id.nameTV)).getText().toString());
        ImageResultRenderer renderer = field(image, "renderer");
        // The sticker reaches the renderer after the name is shown, so the test waits for the list
        // to hold it.
        waitUntil("its sticker in the renderer", () -> ((List<?>) field(renderer, "mStickerList")).size() == 1);

        // Save is pressed only once the screen's photo check has answered true.
        waitUntil("the photo check", () -> field(image, "faceCheck"));
        image.findViewById(R.id.save_photo_tv).performClick();
        // Exactly one use of kind photo is logged for the account, with id 6 and type 2.
        waitUntil("the use logged", () -> uses("photo", account).equals(List.of("6/2")));

        // The GL thread: the surface comes up at the GL view's size, and the next frame is read back and saved.
        View gl = ((FrameLayout) image.findViewById(R.id.preview_display_layout)).getChildAt(0);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
        // The output stream must be registered before the frame is drawn, because the write into
        // gallery row 1 happens during onDrawFrame.
        ByteArrayOutputStream saved = firstGalleryPicture(image);
        renderer.onDrawFrame(null);
        dialogSays("保存成功");
        ContentValues row = shadowOf(image.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("DCIM/insfish/", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // 0xFF 0xD8 opens every JPEG, so the saved bytes are a JPEG even though GL drew nothing.
        assertEquals((byte) 0xff, saved.toByteArray()[0]);
        assertEquals((byte) 0xd8, saved.toByteArray()[1]);
    }

    @Test
    public void pictureThatCannotBeReadIsRefusedAndTheScreenCloses() throws Exception {
        register();
        // It finishes in onCreate, so the system runs no further lifecycle step.
        Intent deleted = pickOnHome(jpeg(4, 4)).putExtra("image_uri", Uri.fromFile(new File("/nonexistent/deleted.jpg")).toString());
        PhotoImage gone = Robolectric.buildActivity(PhotoImage.class, deleted).create().get();
        dialogSays("图片读取失败");
        assertTrue(gone.isFinishing());
        // Dismissing this dialog means the next wait can only be met by the second screen's
        // dialog, not by this one still showing.
        ShadowDialog.getLatestDialog().dismiss();

        PhotoImage image = Robolectric.buildActivity(PhotoImage.class,
                pickOnHome("not a picture".getBytes(StandardCharsets.UTF_8))).create().get();
        dialogSays("图片读取失败");
        assertTrue(image.isFinishing());
    }
}
