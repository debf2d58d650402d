/*
 * Extends the single-texture filter with a second input: a bitmap is uploaded as an extra texture
 * and sampled through the inputTexture2 uniform on texture unit 3, with its own aTextureCoord2
 * coordinates. setBitmap and setSecondVertex make no GL calls themselves but queue Runnables
 * through runOnDraw. onDrawFrameBegin binds the second coordinates and texture before each draw,
 * and onDrawFrameAfter disables the extra attribute. release deletes the second texture along with
 * the parent's resources.
 */
package cn.pritetia.taohua.glimage.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import cn.pritetia.taohua.glimage.utils.OpenGLUtils;
import cn.pritetia.taohua.glimage.utils.TextureRotationUtils;

import java.nio.FloatBuffer;

public class GLTwoInputFilter extends GLImageFilter {
    protected static final String TWO_INPUT_VERTEX_SHADER = "" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "attribute vec4 aTextureCoord2;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = aPosition;\n" +
            "    textureCoordinate = aTextureCoord.xy;\n" +
            "    textureCoordinate2 = aTextureCoord2.xy;\n" +
            "}";

    /**
     * -1 means no second texture exists yet. onDrawFrameBegin then skips binding it, and release
     * sets the field back to -1 after deleting the texture.
     */
    private int filterSourceTexture2 = -1;
    private int mTextureCoordinateHandle2;
    private int mInputTextureHandle2;
    private FloatBuffer texture2CoordinatesBuffer;

    public GLTwoInputFilter(Context context, String vertex, String fragment) {
        super(context, vertex, fragment);
        // The unrotated second-texture coordinates stay in effect until setSecondVertex replaces them.
        texture2CoordinatesBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);
    }

    public GLTwoInputFilter(Context context, String fragmentShader) {
        this(context, TWO_INPUT_VERTEX_SHADER, fragmentShader);
    }

    @Override
    public void initProgramHandle() {
        super.initProgramHandle();
        // Each handle is -1 when the linked program lacks that name. onDrawFrameBegin and
        // onDrawFrameAfter check the attribute handle for this before using it.
        mTextureCoordinateHandle2 = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord2");
        mInputTextureHandle2 = GLES20.glGetUniformLocation(mProgramHandle, "inputTexture2");
        Log.e(TAG, "mTextureCoordinateHandle2, mInputTextureHandle2" +" =====" + mTextureCoordinateHandle2+", "+mInputTextureHandle2+", ");
    }

    private Bitmap bitmap;
    /**
     * A recycled bitmap is rejected without changing the stored one, while null clears the stored
     * bitmap but leaves any existing texture. The recycled check is repeated inside the Runnable
     * because the bitmap can be recycled before the queued task runs. The first upload creates a
     * texture id; later uploads pass the current id to createTexture and store what it returns.
     */
    public void setBitmap(final Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) {
            Log.e(TAG, "bitmap != null && bitmap.isRecycled()");
            return;
        }
        this.bitmap = bitmap;
        if (bitmap == null) {
            Log.e(TAG, "this.bitmap == null");
            return;
        }
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                if (filterSourceTexture2 == -1) {
                    if (bitmap.isRecycled()) {
                        return;
                    }
                    OpenGLUtils.checkGlError("before OpenGLUtils.createTexture(bitmap);");
                    filterSourceTexture2 = OpenGLUtils.createTexture(bitmap);
                } else {
                    if (bitmap.isRecycled()) {
                        return;
                    }
                    filterSourceTexture2 = OpenGLUtils.createTexture(bitmap, filterSourceTexture2);
                }
            }
        });
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    @Override
    public void onDrawFrameBegin() {
        super.onDrawFrameBegin();

        if (filterSourceTexture2 == -1) {
            Log.e(TAG, "filterSourceTexture2 is GL_NOT_TEXTURE");
            return;
        }
        // The buffer is rewound because glVertexAttribPointer reads from its current position, and
        // mCoordsPerVertex floats are read per vertex.
        texture2CoordinatesBuffer.position(0);
        if (mTextureCoordinateHandle2 != -1) {
            GLES20.glVertexAttribPointer(mTextureCoordinateHandle2, mCoordsPerVertex, GLES20.GL_FLOAT, false, 0, texture2CoordinatesBuffer);
            OpenGLUtils.checkGlError(TAG + " glVertexAttribPointer mTextureCoordinateHandle2");
            GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle2);
            OpenGLUtils.checkGlError(TAG + " glEnableVertexAttribArray mTextureCoordinateHandle2");
        }

        // 纹理单元0已被第一个输入纹理使用，为避免冲突，这里使用纹理单元3
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        OpenGLUtils.checkGlError(TAG + " glActiveTexture");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
        OpenGLUtils.checkGlError(TAG + " glBindTexture");
        GLES20.glUniform1i(mInputTextureHandle2, 3);
        OpenGLUtils.checkGlError(TAG + " glUniform1i");
    }

    @Override
    public void onDrawFrameAfter() {
        super.onDrawFrameAfter();
        if (mTextureCoordinateHandle2 != -1) {
            GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle2);
        }
    }

   /**
    * The new coordinates replace the buffer only when the queued task runs, so draws before that
    * still use the old ones. coords must hold mCoordsPerVertex floats per vertex.
    */
   public void setSecondVertex(final float[] coords) {
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                texture2CoordinatesBuffer = OpenGLUtils.createFloatBuffer(coords);
            }
        });
   }

   @Override
    public void release() {
        super.release();
        // Resetting to -1 lets a later setBitmap create a fresh texture instead of passing the
        // deleted id.
        if (filterSourceTexture2 != -1) {
            GLES20.glDeleteTextures(1, new int[]{filterSourceTexture2}, 0);
            filterSourceTexture2 = -1;
        }
    }
}
