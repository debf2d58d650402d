/*
 * Draws each camera frame through a chain of GL passes and can capture the result as a photo.
 * renderResult runs the frame in textureFrame through mCameraFilter, then through mBeautyFilter
 * when beauty parameters exist, then through the optional user filter, and finally draws it to the
 * screen with mBaseImageFilter. setupRendering must run first to create those filters, and
 * onDisplaySizeChanged supplies the target size. setFilter and runOnDrawEnd put work on
 * synchronized queues that renderResult drains on the render thread. takePicture only sets a flag,
 * and the next renderResult reads the screen back into a bitmap and opens PreviewPhoto with it.
 */
package cn.pritetia.taohua.glimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;

import cn.pritetia.taohua.data.CameraParam;
import cn.pritetia.taohua.glimage.filter.GLBaseImageFilter;
import cn.pritetia.taohua.glimage.filter.GLCameraFilter;
import cn.pritetia.taohua.glimage.filter.GLFilterGroup;
import cn.pritetia.taohua.glimage.filter.GLImageFilter;
import cn.pritetia.taohua.glimage.filter.beauty.GLImageBeautyFilter;
import cn.pritetia.taohua.glimage.filter.beauty.IBeautify;
import cn.pritetia.taohua.glimage.utils.OpenGLUtils;
import cn.pritetia.taohua.glimage.utils.TextureRotationUtils;
import cn.pritetia.taohua.photo.FaceMeshLoader;
import cn.pritetia.taohua.photo.PreviewPhoto;
import cn.pritetia.taohua.photo.facemesh.FaceMeshResult;
import cn.pritetia.taohua.photo.solutioncore.ResultGlRenderer;
import cn.pritetia.taohua.utils.ImageBinder;

import com.google.mediapipe.framework.TextureFrame;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

public class GLCameraRenderer implements ResultGlRenderer<FaceMeshResult> {
    private static final String TAG = "FaceMeshResRenderer";
    private GLImageFilter filter;
    private Bitmap bitmap;
    private Context mContext;
    private GLImageBeautyFilter mBeautyFilter;
    private GLCameraFilter mCameraFilter;
    private GLBaseImageFilter mBaseImageFilter;
    /**
     * -1 until onDisplaySizeChanged is called. These values size every framebuffer and the
     * captured photo.
     */
    private int mDisplayWidth = -1, mDisplayHeight = -1;
    private TextureFrame textureFrame;
    private int mianmoId;
    private FloatBuffer mVertexBuffer, mTextureBuffer;
    private FaceMeshLoader faceMeshLoader;

    private CameraParam mCameraParam;
    private Boolean isPictureTaking = false;
    private boolean isBeauty = false;

    private int currentID;

    // 处理在onDraw从线程从队列中获取的任务
    private final Queue<Runnable> runOnDraw;

    // 处理在onDraw完成后才需要处理的任务
    private final Queue<Runnable> runOnDrawEnd;

    /**
     * Leaves mContext and mCameraParam unset. The context constructor also fetches the shared
     * CameraParam, which renderResult reads for beauty settings.
     */
    public GLCameraRenderer() {
        currentID = -1;
        initBuffer();
        runOnDraw = new LinkedList<>();
        runOnDrawEnd = new LinkedList<>();
    }

    public GLCameraRenderer(Context context) {
        mContext = context;
        currentID = -1;
        initBuffer();
        mCameraParam = CameraParam.getInstance();
        runOnDraw = new LinkedList<>();
        runOnDrawEnd = new LinkedList<>();
    }

    public void initBuffer() {
        // A full-screen quad and its texture coordinates, reused by every draw pass.
        mVertexBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);
        mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void onDisplaySizeChanged(final int width, final int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        Log.e(TAG, "onDisplaySizeChanged ==== " + mDisplayWidth + ", " + mDisplayHeight);
    }

    public void setTextureFrame(TextureFrame textureFrame) {
        this.textureFrame = textureFrame;
    }

    public void setFilter(GLImageFilter filter) {
        Log.e(TAG, "设置滤镜外");
        // Swapping the field, releasing the old filter and setting up the new one all wait for
        // the render thread, where the GL context is current. Each queued task configures the
        // filter passed in with it.
        final GLImageFilter newFilter = filter;

        runOnDraw(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "设置滤镜内");
                // The old filter is released here, on the render thread, after the field already
                // points to the new one.
                final GLImageFilter oldFilter = GLCameraRenderer.this.filter;
                GLCameraRenderer.this.filter = newFilter;
                if (oldFilter != null) {
                    Log.e(TAG, "oldFilter.destroy()");
                    oldFilter.release();
                }
                // 按需初始化当前滤镜
                GLCameraRenderer.this.filter.ifNeedInit();
                // 需要设置surfaceview显示宽高
                GLCameraRenderer.this.filter.onDisplaySizeChanged(mDisplayWidth, mDisplayHeight);
                // 初始化frameBuffer
                GLCameraRenderer.this.filter.initFrameBuffer(mDisplayWidth, mDisplayHeight);

                GLCameraRenderer.this.filter.onInputSizeChanged(mDisplayWidth, mDisplayHeight);
            }
        });
    }

    @Override
    public void setupRendering() {
        // Creates the GL objects of the fixed chain, so it must run on the GL thread before the
        // first renderResult.
        mBaseImageFilter = new GLBaseImageFilter(mContext);
        mBaseImageFilter.setupRendering();

        mBeautyFilter = new GLImageBeautyFilter(mContext);
        mBeautyFilter.ifNeedInit();

        mCameraFilter = new GLCameraFilter(mContext);
        mCameraFilter.ifNeedInit();
    }

    @Override
    public void renderResult(FaceMeshResult result, float[] matrix) {
        // -1 means no texture was produced. Nothing is drawn to the screen then, but a pending
        // capture still reads pixels.
        int imageId = -1;

        if (textureFrame != null) {
            // Sizes and the framebuffer are set again on every frame, so a change in display or
            // camera frame size applies to the next frame.
            mCameraFilter.onDisplaySizeChanged(mDisplayWidth, mDisplayHeight);
            mCameraFilter.onInputSizeChanged(textureFrame.getWidth(), textureFrame.getHeight());
            mCameraFilter.initFrameBuffer(mDisplayWidth, mDisplayHeight);
            imageId = mCameraFilter.drawFrameBuffer(textureFrame.getTextureName(), mVertexBuffer, mTextureBuffer);

            // Beauty runs only when CameraParam carries beauty settings, and it takes the camera
            // pass output as its input.
            if (mBeautyFilter instanceof IBeautify && mCameraParam.beauty != null) {
                mBeautyFilter.onDisplaySizeChanged(mDisplayWidth, mDisplayHeight);
                mBeautyFilter.initFrameBuffer(mDisplayWidth, mDisplayHeight);
                mBeautyFilter.onBeauty(mCameraParam.beauty);
                imageId = mBeautyFilter.drawFrameBuffer(imageId, mVertexBuffer, mTextureBuffer);
            }

            // Queued setFilter work runs only while a frame is present. Otherwise it stays queued.
            runAll(runOnDraw);
            if (filter != null) {
                // 判断 filter 是不是GLFilterGroup
                if (filter instanceof GLFilterGroup) {
                    GLFilterGroup filterGroup = (GLFilterGroup) filter;
                    // An empty group is skipped, so imageId passes through unchanged.
                    if (filterGroup.filterSize() != 0) {
                        imageId = filter.drawFrameBuffer(imageId, mVertexBuffer, mTextureBuffer);
                    }
                }
                else {
                    imageId = filter.drawFrameBuffer(imageId, mVertexBuffer, mTextureBuffer);
                }
                // 处理在onDraw完成后才需要处理的任务
                runAll(runOnDrawEnd);
            }
        }
        if (imageId != -1) {
            // 将图像渲染到surfaceView上
            mBaseImageFilter.drawFrame(imageId);
        }

        // 保存图像
        if (isPictureTaking) {
            // 恢复标志位
            isPictureTaking = false;

            Log.e(TAG, "isPictureTaking === textureFrame size === " + mDisplayWidth + ", " + mDisplayHeight);

            // 读取像素数据
            int imageSize = mDisplayWidth * mDisplayHeight;
            int[] buf = new int[imageSize];
            int[] buf2 = new int[imageSize];
            IntBuffer iBuffer = IntBuffer.wrap(buf);
            iBuffer.position(0);
            // glReadPixels为我们提供当前绑定的帧的像素缓冲区，该像素缓冲区基于FrameBuffer
            GLES20.glReadPixels(0, 0, mDisplayWidth, mDisplayHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, iBuffer);

            // 不进行这样的处理，则可能出现上下颠倒的问题
            for (int i = 0; i < mDisplayHeight; i++) {
                for (int j = 0; j < mDisplayWidth; j++) {
                    // Swaps the bytes at bits 0–7 and 16–23 and keeps alpha and green. For
                    // example, 0xFF332211 becomes 0xFF112233, which puts the channels in the order
                    // createBitmap(int[]) expects.
                    int pix = buf[i * mDisplayWidth + j];
                    int blue = (pix >> 16) & 0xff;
                    int red = (pix << 16) & 0x00ff0000;
                    int pix1 = (pix & 0xff00ff00) | red | blue;
                    // Row i is written to row height−1−i, because GL rows start at the bottom.
                    // With a height of 4, row 0 lands in row 3.
                    buf2[(mDisplayHeight - i - 1) * mDisplayWidth + j] = pix1;
                }
            }

            final Bitmap dst = Bitmap.createBitmap(mDisplayWidth, mDisplayHeight, Bitmap.Config.ARGB_8888);
            dst.copyPixelsFromBuffer(iBuffer);

            // 用颠倒了的buf2 重新创建图片，此时的图片就是正的了
            Bitmap bb = Bitmap.createBitmap(buf2, mDisplayWidth, mDisplayHeight, Bitmap.Config.ARGB_8888);

            // 在新窗口中显示图片
            Intent intent = new Intent(mContext, PreviewPhoto.class);
            Bundle bundle = new Bundle();
            Log.e(TAG, "isPictureTaking === mDisplayWidth, mDisplayHeight === " + mDisplayWidth + ", " + mDisplayHeight);
            // The bitmap travels inside an ImageBinder in the bundle rather than as a Parcelable
            // extra, along with the beauty flag for the preview screen.
            bundle.putBinder("image", new ImageBinder(bb));
            bundle.putBoolean("isBeauty", isBeauty);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * 拍照
     */
    public void takePicture() {
        // Picked up by the next renderResult call, which clears the flag and captures that frame.
        isPictureTaking = true;
    }

    public void setBeauty(boolean beauty) {
        isBeauty = beauty;
    }

    // 在draw时从线程从队列中获取的任务
    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }

    // 在draw完成后才需要处理的任务
    protected void runOnDrawEnd(final Runnable runnable) {
        synchronized (runOnDrawEnd) {
            runOnDrawEnd.add(runnable);
        }
    }

    /**
     * Drains the queue in FIFO order while holding its lock, so runOnDraw or runOnDrawEnd calls
     * from other threads wait until the drain finishes.
     */
    private void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }
}
