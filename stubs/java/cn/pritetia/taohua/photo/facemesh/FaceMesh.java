// Stand-in for the MediaPipe Face Mesh solution (MediaPipe's Java solution API, repackaged into the
// app). The real one runs a face-landmark model through native libmediapipe_jni, tflite models and GPU
// code; no MediaPipe artifact is served here, so the model can't run. Here it finds no face: every image
// sent delivers a result with an empty landmark list to the result listener, as the real model does when
// it finds none. It has no GL context of its own.
package cn.pritetia.taohua.photo.facemesh;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.mediapipe.formats.proto.LandmarkProto;
import com.google.mediapipe.framework.TextureFrame;

import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class FaceMesh {
    /** The app's shaders are GLSL ES 1.00, so an OpenGL ES 2 context serves the views sharing this one. */
    private static final int GL_MAJOR_VERSION = 2;

    private ResultListener resultListener;

    public interface ResultListener {
        void run(FaceMeshResult result);
    }

    public interface ErrorListener {
        void onError(String message, RuntimeException e);
    }

    public FaceMesh(Context context, FaceMeshOptions options) {
    }

    /** A camera frame (streaming mode). The result is delivered on the calling thread. */
    public void send(TextureFrame textureFrame) {
        deliver(textureFrame);
    }

    /** A still image (static image mode). The result is delivered on the calling thread. */
    public void send(Bitmap inputBitmap) {
        deliver(null);
    }

    private void deliver(TextureFrame inputTextureFrame) {
        List<LandmarkProto.NormalizedLandmarkList> noFace = Collections.emptyList();
        if (resultListener != null) {
            resultListener.run(new FaceMeshResult(noFace, inputTextureFrame));
        }
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    /** Finding no face is no error, so this stand-in never calls the error listener. */
    public void setErrorListener(ErrorListener listener) {
    }

    /** No GL context of its own (null): views that would share it create a context of their own. */
    public EGLContext getGlContext() {
        return null;
    }

    public int getGlMajorVersion() {
        return GL_MAJOR_VERSION;
    }

    /** Releases the model; this stand-in holds no native or GL resources, so there is nothing to free. */
    public void close() {
    }
}
