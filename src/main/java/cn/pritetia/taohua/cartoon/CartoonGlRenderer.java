/*
 * Turns a pending capture request into a screenshot of the current GL framebuffer and hands it to
 * PrePhoto. takePicture only raises a flag; the next renderResult call reads the pixels using the
 * size of the frame set through setTextureFrame, converts them to an Android bitmap, crops it when
 * the display is square, scales it to 90% and starts PrePhoto with the host activity's intent
 * extras plus the image. The context must be an Activity whose intent carries extras, and
 * setTextureFrame must have been called before a capture.
 */
package cn.pritetia.taohua.cartoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Bundle;

import cn.pritetia.taohua.photo.facemesh.FaceMeshResult;
import cn.pritetia.taohua.photo.solutioncore.ResultGlRenderer;
import cn.pritetia.taohua.utils.ImageBinder;

import com.google.mediapipe.framework.TextureFrame;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.IntBuffer;

public class CartoonGlRenderer implements ResultGlRenderer<FaceMeshResult> {
    private String TAG = "CartoonGlRenderer";

    private Context mContext;
    private int mDisplayWidth, mDisplayHeight;

    private TextureFrame textureFrame;
    /**
     * Cleared at the start of the capturing renderResult call, so each takePicture yields exactly
     * one screenshot.
     */
    private boolean isPictureTaking = false;
    private Bundle bundle;

    public CartoonGlRenderer(Context mContext) {
        this.mContext = mContext;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setTextureFrame(TextureFrame textureFrame) {
        this.textureFrame = textureFrame;
    }

    @Override
    public void setupRendering()  {
    }



    /**
     * The stored display size is only used to detect a square display, which triggers the crop
     * below.
     */
    public void onDisplaySizeChanged(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
    }

    @Override
    public void renderResult(FaceMeshResult result, float[] transformMatrix) {
        if (isPictureTaking) {
            isPictureTaking = false;
            // The read region is sized from the texture frame, not from the display.
            int width = this.textureFrame.getWidth();
            int height = this.textureFrame.getHeight();
            // 截图并跳转
            int screenshotSize = width * height;
            int pixelsBuffer[] = new int[screenshotSize];
            int flippedBuffer[] = new int[screenshotSize];
            IntBuffer ib = IntBuffer.wrap(pixelsBuffer);
            ((Buffer) ib).position(0);
            // glReadPixels reads from the currently bound framebuffer with row 0 at the bottom,
            // which is why rows are flipped below.
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

            //Making created bitmap (from OpenGL points) compatible with Androids bitmap:
            //flip rows vertically and swap the red and blue channels
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int pix = pixelsBuffer[row * width + col];
                    // Each RGBA pixel read as a little-endian int is 0xAABBGGRR; swapping the low
                    // and third bytes gives Android's 0xAARRGGBB, e.g. pure red 0xFF0000FF becomes
                    // 0xFFFF0000, while row 0 lands in the last row.
                    flippedBuffer[(height - row - 1) * width + col] = pix & ~0xff00ff | pix << 16 & 0xff0000 | pix >> 16 & 0xff;
                }
            }
            Bitmap sourceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            sourceBitmap.copyPixelsFromBuffer(ib);

            Bitmap bmp = Bitmap.createBitmap(flippedBuffer, width, height, Bitmap.Config.ARGB_8888);
            Intent intent = new Intent(this.mContext, PrePhoto.class);

            if (mDisplayWidth == mDisplayHeight) {
                // For a square display only the lower 75% of the flipped image is kept, e.g. a
                // height of 1280 gives cropHeight 960 starting at y 320.
                int cropHeight = (int) (this.textureFrame.getHeight() * 0.75);
                bmp = Bitmap.createBitmap(bmp, 0, this.textureFrame.getHeight() - cropHeight, this.textureFrame.getWidth(), cropHeight);
            }

            System.out.println("inBitmap size ===== " + bmp.getWidth() + ", " + bmp.getHeight());


            // 压缩图片
            int imageSize = bmp.getWidth() * bmp.getHeight();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            byte[] byteArray = stream.toByteArray();

            int finallySize = byteArray.length;

            float d = (float)imageSize / finallySize;
            float n = (float)Math.sqrt(d);

            // 创建一个矩阵用于缩放图片
            Matrix matrix = new Matrix();
            // Shrinks each side to 90% with filtering, e.g. 1080x960 becomes 972x864.
            matrix.setScale(0.9f, 0.9f);

            // 使用Bitmap.createBitmap()方法创建一个新的Bitmap对象
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            stream.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            ImageBinder binder = new ImageBinder(bmp);

            // Reuses the extras that started the host activity so PrePhoto gets the same effect
            // parameters, with the image added as a binder.
            Bundle bundle = ((Activity)this.mContext).getIntent().getExtras();
            bundle.putBinder("image", binder);
            intent.putExtras(bundle);
            this.mContext.startActivity(intent);
        }
    }

    /**
     * Only raises the flag; the actual capture happens on the next renderResult call.
     */
    public void takePicture() {
        this.isPictureTaking = true;
    }
}
