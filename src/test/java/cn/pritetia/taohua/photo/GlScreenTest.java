package cn.pritetia.taohua.photo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Server;

/**
 * Base of the face effect, beauty and filter screens' tests. These screens draw with OpenGL on a GL thread that
 * Robolectric never starts (no EGL surface), so where a job goes through the renderer the tests call the renderer
 * as that thread would; GL itself draws nothing here, so captured pictures are blank.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GlScreenTest extends AppTest {

    protected static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The account's use logs of a kind at the server, each as "id/type". */
    protected static List<String> uses(String kind, String account) {
        return Server.store().uses(kind, account).stream().map(u -> u[0] + "/" + u[1]).collect(Collectors.toList());
    }

    /** Taps the list row holding this view, as a finger on it would. */
    protected static void tap(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Taps the row at this position of a list. */
    protected static void tap(RecyclerView list, int position) {
        lay(list.getRootView());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the shown row with this text on the activity's screen. */
    protected static void tap(Activity activity, String text) {
        tap(find(lay(activity.getWindow().getDecorView()), text));
    }

    /** Moves a slider to the right by presses of the arrow key, as a user does; returns where it stands then. */
    protected static int slide(SeekBar slider, int presses) {
        for (int i = 0; i < presses; i++) {
            slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        return slider.getProgress();
    }

    /** Waits until the dialog shown last shows this message. */
    protected static void dialogSays(String message) {
        waitUntil("a dialog saying " + message, () -> message.equals(dialogMessage()));
    }

    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Presses 确认 on the confirm dialog shown last. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture in the gallery as the system picker hands it out: a content URI whose bytes are these. */
    protected static Uri picked(byte[] bytes) {
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(System.nanoTime()));
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    protected static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffd08060);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The test's first gallery picture: what the screen writes into the first row MediaStore gives. */
    protected static ByteArrayOutputStream firstGalleryPicture(Activity screen) {
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(screen.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        return saved;
    }

    /**
     * A private field of a screen or of its GL parts: the renderer and filter group that only the GL thread would
     * drive (reading them is how a test stands in for that thread), or a value no view shows (a check's answer, a
     * filter's intensity).
     */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
