/*
 * Drives the image and camera filter screens against the stub server and checks the GL filter
 * objects they build, read through field. The helpers open a panel and wait until its cards and
 * type lists have loaded, then tap a card. They then wait until the matching filter class sits in
 * its slot of mFilterGroup with its texture loaded. Filter uses are read back from the server with
 * uses. The renderers' callbacks are called by hand on the test thread.
 */
package cn.pritetia.taohua.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.MangoActivity;
import cn.pritetia.taohua.glimage.GLCameraRenderer;
import cn.pritetia.taohua.glimage.GLRenderer;
import cn.pritetia.taohua.glimage.filter.GLBlendMutiplyFilter;
import cn.pritetia.taohua.glimage.filter.GLColorFilter;
import cn.pritetia.taohua.glimage.filter.GLFilterGroup;
import cn.pritetia.taohua.glimage.filter.GLGranularityFilter;
import cn.pritetia.taohua.glimage.filter.GLImageFilter;
import cn.pritetia.taohua.glimage.filter.GLLookupFilter;
import cn.pritetia.taohua.glimage.filter.GLTwoInputFilter;
import cn.pritetia.taohua.photo.GlScreenTest;
import cn.pritetia.taohua.photo.PreviewPhoto;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.Server;

/**
 * The colour filter screens, which nothing in the app opens: CameraFilterActivity (live camera) and
 * ImageFilterActivity (a picture, given as "image_uri"). Filters come from the server; a chosen one's image is
 * loaded into the GL filter of its slot in the screen's filter group (1 LUT, 2 overlay, 3 grain).
 */
public class FilterTest extends GlScreenTest {

    private static ImageFilterActivity openImage() {
        // The picture is a generated 480×640 JPEG, passed as a URI string in image_uri.
        ImageFilterActivity screen = Robolectric.buildActivity(ImageFilterActivity.class,
                new Intent().putExtra("image_uri", picked(jpeg(480, 640)).toString())).setup().get();
        // Waits until the screen has stored the user's details from the server.
        waitUntil("the user's details", () -> field(screen, "customerDetail") != null);
        return screen;
    }

    /** Opens a panel by its button and taps a card of the list it loads, once its type list (if any) has loaded too. */
    private static void choose(Activity screen, String panel, String card) {
        tap(screen, panel);
        // lay runs on the decor view before each search, so newly added cards can be found.
        waitUntil("the card " + card, () -> find(lay(screen.getWindow().getDecorView()), card) != null
                && typesLoaded(screen.getWindow().getDecorView()));
        tap(screen, card);
    }

    /** Whether every shown filter-type list has its types (a card tapped before them finds no selected type). */
    private static boolean typesLoaded(View view) {
        // A hidden subtree does not hold up the wait, even if it contains a type list.
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (view.getId() == R.id.rv_type) {
            // A type list counts only once it has an adapter with at least one item.
            return ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // One unloaded list anywhere below makes the whole tree unloaded.
                if (!typesLoaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The filter in a slot once its image has loaded. */
    private static <T extends GLImageFilter> T loaded(Activity screen, int slot, Class<T> kind) {
        GLFilterGroup group = field(screen, "mFilterGroup");
        // For two-input filters the wait also needs the texture bitmap, since the filter object
        // can be in place before its image loads.
        waitUntil(kind.getSimpleName() + " in slot " + slot, () -> kind.isInstance(group.getFilter(slot))
                && (!(group.getFilter(slot) instanceof GLTwoInputFilter) || ((GLTwoInputFilter) group.getFilter(slot)).getBitmap() != null));
        return kind.cast(group.getFilter(slot));
    }

    private static void closePanel(Activity screen, int closeButton) {
        screen.findViewById(closeButton).performClick();
        // The panel counts as closed once its fragment container holds no views.
        waitUntil("the panel closed", () -> ((FrameLayout) screen.findViewById(R.id.fragment_bottom_container)).getChildCount() == 0);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // One event at point (5, 5), with down time equal to event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void lutFilterOnAPictureTakesTheSliderComparesWithTheOriginalAndIsLoggedAndSaved() throws Exception {
        String account = register();
        ImageFilterActivity screen = openImage();
        assertTrue(shown(screen).containsAll(List.of("滤镜", "调节", "漏光", "材质")));
        choose(screen, "滤镜", "暖阳");
        assertTrue(shown(screen).containsAll(List.of("经典", "人像", "风景", "清冷", "黑白", "70")));
        GLLookupFilter lut = loaded(screen, 1, GLLookupFilter.class);
        // The loaded lookup texture is 512 pixels wide.
        assertEquals(512, lut.getBitmap().getWidth());
        // slide returns the new progress, here 75, and the filter's intensity is progress / 100,
        // so 0.75.
        assertEquals(75, slide(screen.findViewById(R.id.value_progress), 1));
        assertEquals(0.75f, (float) field(lut, "mIntensity"), 1e-6);

        View compare = screen.findViewById(R.id.iv_compare);
        // Holding compare turns the filter off to show the original; releasing turns it back on.
        touch(compare, MotionEvent.ACTION_DOWN);
        assertFalse(field(lut, "mFilterEnable"));
        touch(compare, MotionEvent.ACTION_UP);
        assertTrue(field(lut, "mFilterEnable"));

        screen.findViewById(R.id.btn_save).performClick();
        // Save logs the filter's use on the server before the picture is written.
        waitUntil("the filter's use logged", () -> uses("filter", account).equals(List.of("1/1")));
        // The GL thread: the surface comes up at the GL view's size, and the next frame is read back and saved.
        GLRenderer renderer = field(screen, "glRenderer");
        View gl = ((FrameLayout) screen.findViewById(R.id.preview_display_layout)).getChildAt(0);
        // The callbacks run in GL order: surface created, sized to the GL view, then one frame.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
        // Set up before the frame, so the saved picture's bytes are captured.
        ByteArrayOutputStream saved = firstGalleryPicture(screen);
        renderer.onDrawFrame(null);
        dialogSays("保存成功");
        // Checks the second saved byte to show a picture was written.
        assertEquals((byte) 0xd8, saved.toByteArray()[1]);

        // Back to the original picture: a comparison leaves the filter off.
        screen.findViewById(R.id.iv_original).performClick();
        // After 原图, a full press and release of compare leaves the filter off instead of turning
        // it back on.
        touch(compare, MotionEvent.ACTION_DOWN);
        touch(compare, MotionEvent.ACTION_UP);
        assertFalse(field(lut, "mFilterEnable"));
    }

    @Test
    public void lightLeakTextureAndGrainPanelsFillTheOverlayAndGrainSlots() throws Exception {
        register();
        ImageFilterActivity screen = openImage();
        // 晨光 in the 漏光 panel puts a colour filter in slot 2.
        choose(screen, "漏光", "晨光");
        loaded(screen, 2, GLColorFilter.class);
        closePanel(screen, R.id.btn_right);
        // 材质 uses the same slot 2, replacing the light leak with a multiply blend whose texture is
        // 512 wide.
        choose(screen, "材质", "纸纹");
        assertEquals(512, loaded(screen, 2, GLBlendMutiplyFilter.class).getBitmap().getWidth());
        closePanel(screen, R.id.btn_right);

        choose(screen, "调节", "颗粒");
        // On the grain slider, progress 20 gives intensity 0.1 on the grain filter in slot 3.
        assertEquals(20, slide(screen.findViewById(R.id.value_progress), 4));
        assertEquals(0.1f, (float) field(loaded(screen, 3, GLGranularityFilter.class), "mIntensity"), 1e-6);
    }

    @Test
    public void membersOnlyFilterOffersTheFilterMembershipToOthersAndSavesForMembers() throws Exception {
        String account = register();
        ImageFilterActivity screen = openImage();
        // 黑白 is members only, and this account has no membership yet.
        choose(screen, "滤镜", "黑白");
        screen.findViewById(R.id.btn_save).performClick();
        dialogSays("该效果只有会员才能用，是否前往会员充值界面？");
        // Accepting the prompt starts MangoActivity; nothing is logged because the save did not go
        // through.
        confirm();
        assertEquals(MangoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(uses("filter", account).isEmpty());

        // A 30-day filter membership; a freshly opened screen picks it up with the user's details.
        Server.store().setMember(account, "mango", 30);
        ImageFilterActivity member = openImage();
        waitUntil("the membership", () -> field(member, "customerDetail") != null);
        choose(member, "滤镜", "黑白");
        member.findViewById(R.id.btn_save).performClick();
        waitUntil("the filter's use logged", () -> uses("filter", account).equals(List.of("3/1")));
    }

    @Test
    public void cameraFiltersAreLoggedOnTheShutterWhichOpensThePicture() throws Exception {
        String account = register();
        // Camera permission is granted before the screen starts.
        grantCamera();
        CameraFilterActivity screen = Robolectric.buildActivity(CameraFilterActivity.class).setup().get();
        waitUntil("the user's details", () -> field(screen, "customerDetail") != null);
        // The camera screen opens its filter panel by button id rather than by label.
        screen.findViewById(R.id.filter_btn).performClick();
        waitUntil("the card 清冷", () -> find(lay(screen.getWindow().getDecorView()), "清冷") != null);
        tap(screen, "清冷");
        GLLookupFilter lut = loaded(screen, 1, GLLookupFilter.class);
        SeekBar slider = screen.findViewById(R.id.value_progress);
        // Progress 80 gives intensity 0.8.
        assertEquals(80, slide(slider, 2));
        assertEquals(0.8f, (float) field(lut, "mIntensity"), 1e-6);
        closePanel(screen, R.id.ib_down);

        screen.findViewById(R.id.light_btn).performClick();
        waitUntil("the card 晨光", () -> find(lay(screen.getWindow().getDecorView()), "晨光") != null);
        tap(screen, "晨光");
        loaded(screen, 2, GLColorFilter.class);
        closePanel(screen, R.id.ib_down);

        screen.findViewById(R.id.takePhoto).performClick();
        // The shutter logs both chosen filters; they are compared as a set, so their order does
        // not matter.
        waitUntil("both filters' use logged", () -> new HashSet<>(uses("filter", account)).equals(Set.of("2/1", "8/1")));
        // The GL thread's next frame reads the picture back (blank here: no camera frame, no GL) for PreviewPhoto.
        GLCameraRenderer renderer = field(screen, "glRenderer");
        renderer.setupRendering();
        renderer.renderResult(null, new float[16]);
        Intent shot = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreviewPhoto.class.getName(), shot.getComponent().getClassName());
        // The picture is flagged for PreviewPhoto as beauty output.
        assertTrue(shot.getBooleanExtra("isBeauty", false));
    }
}
