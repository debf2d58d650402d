// Stand-in for MediaPipe's SolutionGlSurfaceView (MediaPipe's Java solution API, repackaged into the
// app; no MediaPipe artifact is served here). It does the same GL glue job: a GLSurfaceView whose context
// shares the solution's GL context, rendering when dirty; on its GL thread it calls the app's
// ResultGlRenderer.setupRendering() once the surface exists, and per frame draws the result's input image
// (when asked to) and then calls renderResult() with the latest result. Without a display (as under
// Robolectric) the surface is never created, so its GL thread waits and draws nothing.
package cn.pritetia.taohua.photo.solutioncore;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.google.mediapipe.framework.TextureFrame;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wraps a GLSurfaceView whose EGL contexts come from a custom factory that shares the given
 * context, or no context when it is null, at the given client version. The public setters only
 * write volatile fields of the inner renderer, which the GL thread reads later. resultRenderer is
 * read at surface creation and on every frame, while renderInputImage and renderData are read on
 * every frame. Each frame clears to opaque black and stops if no result is set. Otherwise it may
 * draw the input texture as a full-view triangle strip, then passes the result with an
 * orthographic matrix that maps 0..1 coordinates with y pointing down.
 */
public class SolutionGlSurfaceView<T extends ImageSolutionResult> extends GLSurfaceView {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  textureCoordinate = aTextureCoord;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
            "}\n";

    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final SolutionRenderer renderer = new SolutionRenderer();

    public SolutionGlSurfaceView(Context context, EGLContext glContext, int glMajorVersion) {
        super(context);
        setEGLContextClientVersion(glMajorVersion);
        setEGLContextFactory(new EGLContextFactory() {
            @Override
            public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
                int[] contextAttrs = {EGL_CONTEXT_CLIENT_VERSION, glMajorVersion, EGL10.EGL_NONE};
                EGLContext shareContext = glContext != null ? glContext : EGL10.EGL_NO_CONTEXT;
                return egl.eglCreateContext(display, eglConfig, shareContext, contextAttrs);
            }

            @Override
            public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
                egl.eglDestroyContext(display, context);
            }
        });
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** Set before the view is attached, so setupRendering() runs when the surface is created. */
    public void setSolutionResultRenderer(ResultGlRenderer<T> resultRenderer) {
        renderer.resultRenderer = resultRenderer;
    }

    public void setRenderInputImage(boolean renderInputImage) {
        renderer.renderInputImage = renderInputImage;
    }

    /** The result drawn from the next frame on; call requestRender() to draw it. */
    public void setRenderData(T solutionResult) {
        renderer.renderData = solutionResult;
    }

    private class SolutionRenderer implements GLSurfaceView.Renderer {
        private volatile ResultGlRenderer<T> resultRenderer;
        private volatile boolean renderInputImage;
        private volatile T renderData;

        private final float[] projectionMatrix = new float[16];
        private final FloatBuffer vertexBuffer = createFloatBuffer(VERTICES);
        private final FloatBuffer textureBuffer = createFloatBuffer(TEXTURE_COORDS);
        private int program;
        private int positionHandle;
        private int textureCoordHandle;
        private int inputTextureHandle;

        SolutionRenderer() {
            // Normalized image coordinates (0..1, y down) fill the view.
            Matrix.orthoM(projectionMatrix, 0, 0f, 1f, 1f, 0f, -1f, 1f);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program = createProgram();
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
            inputTextureHandle = GLES20.glGetUniformLocation(program, "inputTexture");
            if (resultRenderer != null) {
                resultRenderer.setupRendering();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            T result = renderData;
            if (result == null) {
                return;
            }
            TextureFrame inputFrame = result.inputTextureFrame();
            if (renderInputImage && inputFrame != null) {
                drawInputImage(inputFrame.getTextureName());
            }
            if (resultRenderer != null) {
                resultRenderer.renderResult(result, projectionMatrix);
            }
        }

        private void drawInputImage(int textureName) {
            GLES20.glUseProgram(program);
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(positionHandle);
            GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(textureCoordHandle);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureName);
            GLES20.glUniform1i(inputTextureHandle, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionHandle);
            GLES20.glDisableVertexAttribArray(textureCoordHandle);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
        }
    }

    private static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(coords);
        ((Buffer) buffer).position(0);
        return buffer;
    }
}
