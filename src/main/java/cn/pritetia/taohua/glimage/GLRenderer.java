package cn.pritetia.taohua.glimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import cn.pritetia.taohua.glimage.filter.GLImageFilter;
import cn.pritetia.taohua.glimage.utils.OpenGLUtils;
import cn.pritetia.taohua.glimage.utils.TextureRotationUtils;
import cn.pritetia.taohua.photo.ImageResultRenderer.OnPhotoImageSave;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders one still bitmap through the filter set by setFilter and shows it. The bitmap is drawn
 * upright into a framebuffer, the filter works framebuffer to framebuffer, and the display pass
 * draws the result to the screen. After takePhoto(true) the next frame is read back and handed to
 * the OnPhotoImageSave listener on the GL thread.
 */
public class GLRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "GLRenderer";

    private Context mContext;
    private Bitmap bitmap;
    private int textureId = -1;
    private int mDisplayWidth = -1;
    private int mDisplayHeight = -1;
    private volatile boolean isPictureTaking = false;
    private OnPhotoImageSave onPhotoImageSave;

    private GLImageFilter filter;
    private GLImageFilter mBaseImageFilter;
    private GLImageFilter mDisplayFilter;

    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureBuffer;
    private FloatBuffer mBitmapTextureBuffer;

    // Work handed in from the UI thread, run on the GL thread at the start of the next frame.
    private final Queue<Runnable> runOnDraw = new LinkedList<>();

    public GLRenderer(Context context) {
        mContext = context;
        mVertexBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);
        mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);
        // A texture uploaded from a Bitmap has its top row at t = 0.
        mBitmapTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices_180_flipx);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOnPhotoImageSave(OnPhotoImageSave onPhotoImageSave) {
        this.onPhotoImageSave = onPhotoImageSave;
    }

    /**
     * With true, the next frame drawn is captured once.
     */
    public void takePhoto(boolean isPictureTaking) {
        this.isPictureTaking = isPictureTaking;
    }

    /**
     * Swaps the filter now; releasing the old one and setting up the new one wait for the GL
     * thread. Setting the same filter again re-initialises it, which sets up children added since.
     */
    public void setFilter(GLImageFilter filter) {
        final GLImageFilter oldFilter = this.filter;
        this.filter = filter;
        runOnDraw(() -> {
            if (oldFilter != null) {
                oldFilter.release();
            }
            if (filter != null) {
                filter.ifNeedInit();
                filter.onDisplaySizeChanged(mDisplayWidth, mDisplayHeight);
                filter.initFrameBuffer(mDisplayWidth, mDisplayHeight);
                filter.onInputSizeChanged(mDisplayWidth, mDisplayHeight);
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new context holds no texture yet.
        textureId = -1;
        mBaseImageFilter = new GLImageFilter(mContext);
        mBaseImageFilter.ifNeedInit();
        mDisplayFilter = new GLImageFilter(mContext);
        mDisplayFilter.ifNeedInit();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mDisplayWidth = width;
        mDisplayHeight = height;

        mBaseImageFilter.onDisplaySizeChanged(width, height);
        mBaseImageFilter.initFrameBuffer(width, height);
        mDisplayFilter.onDisplaySizeChanged(width, height);

        final GLImageFilter currentFilter = filter;
        if (currentFilter != null) {
            runOnDraw(() -> {
                currentFilter.onDisplaySizeChanged(width, height);
                currentFilter.initFrameBuffer(width, height);
                currentFilter.onInputSizeChanged(width, height);
            });
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        runAll(runOnDraw);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if (textureId == -1 && bitmap != null) {
            textureId = OpenGLUtils.createTexture(bitmap);
        }
        if (textureId == -1) {
            return;
        }

        int currentId = mBaseImageFilter.drawFrameBuffer(textureId, mVertexBuffer, mBitmapTextureBuffer);
        if (filter != null) {
            currentId = filter.drawFrameBuffer(currentId, mVertexBuffer, mTextureBuffer);
        }
        mDisplayFilter.drawFrame(currentId, mVertexBuffer, mTextureBuffer);

        // Read after the display pass, so the capture holds the composed frame.
        if (isPictureTaking) {
            isPictureTaking = false;
            onPhotoImageSave.onSave(readPixels());
        }
    }

    /**
     * Reads the screen into an upright ARGB bitmap of the display size.
     */
    private Bitmap readPixels() {
        int[] pixels = new int[mDisplayWidth * mDisplayHeight];
        int[] upright = new int[mDisplayWidth * mDisplayHeight];
        IntBuffer buffer = IntBuffer.wrap(pixels);
        buffer.position(0);
        GLES20.glReadPixels(0, 0, mDisplayWidth, mDisplayHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        // Each int reads as 0xAABBGGRR: swap red and blue into Bitmap's 0xAARRGGBB, and turn the
        // bottom-up GL rows upright.
        for (int i = 0; i < mDisplayHeight; i++) {
            for (int j = 0; j < mDisplayWidth; j++) {
                int pix = pixels[i * mDisplayWidth + j];
                int blue = (pix >> 16) & 0xff;
                int red = (pix << 16) & 0x00ff0000;
                upright[(mDisplayHeight - i - 1) * mDisplayWidth + j] = (pix & 0xff00ff00) | red | blue;
            }
        }
        Log.v(TAG, "capture " + mDisplayWidth + " x " + mDisplayHeight);
        return Bitmap.createBitmap(upright, mDisplayWidth, mDisplayHeight, Bitmap.Config.ARGB_8888);
    }

    private void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }

    private void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }
}
