/*
 * Checks the beauty camera screen and the picture preview that follows it. The first test goes
 * from the whitening slider, through the renderer's CameraParam, to the shutter. It then runs the
 * renderer's frame by hand to get the PreviewPhoto intent and saves the picture with storage
 * permission. The other two check the login prompt on a logged-out shutter and a failed save
 * without storage permission.
 */
package cn.pritetia.taohua.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.Login;
import cn.pritetia.taohua.data.CameraParam;
import cn.pritetia.taohua.utils.ImageBinder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** 美颜拍照 (BeautyActivity) and the captured picture's screen (PreviewPhoto). */
public class BeautyTest extends GlScreenTest {

    @Test
    public void whiteningSliderSetsTheBeautyParamsAndTheShutterOpensAPictureThatSavesToTheGallery() throws Exception {
        String account = register();
        grantCamera();
        BeautyActivity beauty = Robolectric.buildActivity(BeautyActivity.class, openFromHome("美颜拍照")).setup().get();
        beauty.findViewById(R.id.beauty_btn).performClick();
        // Waits until the 美白 label appears in the laid-out panel.
        waitUntil("the beauty panel", () -> find(lay(beauty.getWindow().getDecorView()), "美白") != null);

        SeekBar slider = beauty.findViewById(R.id.value_progress);
        // The starting value is read because only the change of 10 is asserted.
        int from = slider.getProgress();
        // slide returns a progress 10 above the start, e.g. 50 becomes 60.
        assertEquals(from + 10, slide(slider, 2));
        assertTrue(shown(beauty).contains(String.valueOf(from + 10)));
        FaceMeshResultGlRenderer renderer = field(beauty, "renderer");
        // The renderer hands these params to GLImageBeautyFilter.onBeauty on every camera frame.
        CameraParam params = field(renderer, "mCameraParam");
        // Intensity is progress / 100, so a progress of 60 gives 0.6.
        assertEquals((from + 10) / 100f, params.beauty.complexionIntensity, 1e-6);

        // A tap on the preview closes the panel; then the shutter.
        View preview = ((ViewGroup) beauty.findViewById(R.id.layout_camera_preview)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at (10, 10) make one tap.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The panel's fragment is gone once the tap has closed it.
        waitUntil("the panel closed", () -> beauty.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG") == null);
        beauty.findViewById(R.id.takePhoto).performClick();
        // The shutter logs the use 0/1 for the account.
        waitUntil("the use logged", () -> uses("beauty", account).equals(List.of("0/1")));

        // The GL thread's next frame reads the picture back (blank here: no camera frame, no GL) for PreviewPhoto.
        renderer.setupRendering();
        renderer.renderResult(null, new float[16]);
        Intent shot = shadowOf(beauty).getNextStartedActivity();
        assertTrue(shot.getBooleanExtra("isBeauty", false));
        // Storage permissions are granted before PreviewPhoto starts, so the save can write to the
        // gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreviewPhoto picture = Robolectric.buildActivity(PreviewPhoto.class, shot).setup().get();
        // Set up before the save tap, so the written bytes are captured.
        ByteArrayOutputStream saved = firstGalleryPicture(picture);
        picture.findViewById(R.id.saveGroup).performClick();
        dialogSays("保存成功!");
        assertEquals((byte) 0xd8, saved.toByteArray()[1]);
        // Saving logs a second entry after the shutter's.
        waitUntil("the save logged", () -> uses("beauty", account).equals(List.of("0/1", "0/2")));
    }

    @Test
    public void shutterWhileLoggedOutOffersLogin() {
        grantCamera();
        // No account is registered, so the screen runs logged out.
        BeautyActivity beauty = Robolectric.buildActivity(BeautyActivity.class).setup().get();
        beauty.findViewById(R.id.takePhoto).performClick();
        dialogSays("你还没有登录，请登录后使用");
        // Accepting the prompt starts Login.
        confirm();
        assertEquals(Login.class.getName(), shadowOf(beauty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pictureIsNotSavedWithoutTheStoragePermission() {
        Bundle picture = new Bundle();
        // The 90×120 bitmap goes in wrapped in an ImageBinder under the key image.
        picture.putBinder("image", new ImageBinder(Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888)));
        PreviewPhoto preview = Robolectric.buildActivity(PreviewPhoto.class, new Intent().putExtras(picture)).setup().get();
        preview.findViewById(R.id.saveGroup).performClick();
        // Storage permission was never granted in this test.
        dialogSays("保存失败!");
        // The failed save inserts nothing through the content resolver.
        assertTrue(shadowOf(preview.getContentResolver()).getInsertStatements().isEmpty());
    }
}
