// Stand-in for MediaPipe's CameraInput (MediaPipe's Java solution API, repackaged into the app): the
// camera device, which the real one opens through CameraX and hands on as GL texture frames. There is no
// camera device here: start() opens nothing and no frame is ever delivered to the frame listener.
package cn.pritetia.taohua.photo.solutioncore;

import android.app.Activity;
import android.util.Log;

import com.google.mediapipe.framework.TextureFrame;

import javax.microedition.khronos.egl.EGLContext;

public class CameraInput {
    private static final String TAG = "CameraInput";

    public enum CameraFacing {
        FRONT,
        BACK
    }

    public interface NewFrameListener {
        void onNewFrame(TextureFrame frame);
    }

    public CameraInput(Activity activity) {
    }

    /** Camera frames would go to this listener; the stand-in camera delivers none. */
    public void setNewFrameListener(NewFrameListener listener) {
    }

    public void start(Activity activity, EGLContext eglContext, CameraFacing cameraFacing, int width, int height) {
        Log.w(TAG, "no camera device here: no frame is delivered");
    }

    public void close() {
    }
}
