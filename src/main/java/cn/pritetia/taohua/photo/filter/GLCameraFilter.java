/*
 * Camera-stage filter that draws an input texture into an offscreen framebuffer through an
 * MVP-transformed pass-through shader, cropping texture coordinates so the image fills or fits the
 * display size. drawFrameBuffer resets the matrix, derives a crop rectangle from the image and
 * display sizes, and hands the stored vertex buffer with that crop to the parent draw.
 * drawMeshFrameBuffer takes caller-supplied buffers and draws them through onDrawMeshTexture,
 * which brackets the draw call with onDrawFrameBegin and onDrawFrameAfter so blending is on only
 * for that draw.
 */
package cn.pritetia.taohua.photo.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import cn.pritetia.taohua.photo.FaceImageMeshLoader;
import cn.pritetia.taohua.utils.OpenGLUtils;
import cn.pritetia.taohua.utils.TextureRotationUtils;

import java.nio.FloatBuffer;

public class GLCameraFilter extends GLImageFilter{


    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;        // 变换矩阵\n" +
                    "attribute vec4 aPosition;       // 图像顶点坐标\n" +
                    "attribute vec4 aTextureCoord;   // 图像纹理坐标\n" +
                    "\n" +
                    "varying vec2 textureCoordinate; // 图像纹理坐标\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_Position = uMVPMatrix * aPosition;\n" +
                    "    textureCoordinate = aTextureCoord.xy;\n" +
                    "}";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputTexture;\n" +
                    "\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
                    "}";

    /**
     * Stays -1 when the program handle is -1, which makes onDrawFrameBegin skip the matrix upload.
     */
    private int mMVPMatrixHandle;
    private float[] mMVPMatrix = new float[16];

    private FloatBuffer mVertexBuffer, mTextureBuffer;
    private boolean shouldFitToWidth = true;




    public GLCameraFilter(Context mContext) {
        super(mContext, VERTEX_SHADER, FRAGMENT_SHADER);
        initMatrix();
        // releaseBuffer inside initBuffer finds nothing to free at construction; the vertex buffer
        // is built once here and reused by every drawFrameBuffer call.
        initBuffer();
    }

    private void initMatrix() {
        Matrix.setIdentityM(mMVPMatrix, 0);
    }

    private void initBuffer() {
        releaseBuffer();
        mVertexBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);
    }

    @Override
    public void initProgramHandle() {
        super.initProgramHandle();
        if (mProgramHandle != -1) {
            mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        } else {
            mMVPMatrixHandle = -1;
        }
        OpenGLUtils.checkGlError("initProgramHandle mMVPMatrixHandle");
        Log.v(TAG, "initProgramHandle mMVPMatrixHandle === " + mMVPMatrixHandle);
    }


    /**
     * Overwritten by each drawFrameBuffer call in triangle-strip order: (left,bottom),
     * (right,bottom), (left,top), (right,top).
     */
    public float[] texture = new float[8];

    @Override
    public int drawFrameBuffer(int textId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Reset to identity on every draw, so vertex positions pass through unchanged.
        Matrix.setIdentityM(mMVPMatrix, 0);

        float[] textureBoundary = calculateTextureBoundary();

        texture[0] = textureBoundary[0];
        texture[1] = textureBoundary[2];

        texture[2] = textureBoundary[1];
        texture[3] = textureBoundary[2];

        texture[4] = textureBoundary[0];
        texture[5] = textureBoundary[3];

        texture[6] = textureBoundary[1];
        texture[7] = textureBoundary[3];

        mTextureBuffer = OpenGLUtils.createFloatBuffer(texture);

        // The passed vertexBuffer and textureBuffer are not used here; mVertexBuffer and the
        // freshly computed crop buffer are drawn instead.
        super.drawFrameBuffer(textId, mVertexBuffer, mTextureBuffer);
        return mFrameBufferTextures[0];
    }


    public int drawMeshFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        Log.v(TAG,"textureId == OpenGLUtils.GL_NOT_TEXTURE || mFrameBuffers == null || !mIsInitialized || !mFilterEnable ? " + (textureId == -1 || mFrameBuffers == null || !mIsInitialized || !mFilterEnable));

        // When any condition fails the input id is returned unchanged, so a caller can chain
        // passes without checking whether this one drew.
        if (textureId != -1
                && mFrameBuffers != null
                && mIsInitialized
                && mFilterEnable) {
            Log.v(TAG, "绘制到fbo");
            bindFrameBuffer();
            onDrawMeshTexture(textureId, vertexBuffer, textureBuffer);
            textureId = unBindFrameBuffer();
        }
        return textureId;

    }

    @Override
    public void onDrawFrameBegin() {
        super.onDrawFrameBegin();
        Log.v(TAG, "mMVPMatrixHandle ==== " + mMVPMatrixHandle);
        if (mMVPMatrixHandle != -1) {
            GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);
        }
        // Color uses premultiplied-alpha source-over (ONE, ONE_MINUS_SRC_ALPHA), while alpha is
        // summed (ONE, ONE); onDrawFrameAfter turns blending off again.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
    }

    public void onDrawMeshTexture(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        Log.v(TAG, "onDrawTexture");
        Log.v(TAG, "onDrawMeshTexture onDrawTexture textureId ==== " + textureId);
        // Each buffer is rewound and needs 8 floats, two per vertex for the four-vertex strip
        // drawn below.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0,
                textureBuffer);
        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureType(), textureId);
        GLES20.glUniform1i(mInputTextureHandle, 0);

        // Runs after the texture and sampler are bound and before glDrawArrays, so the matrix
        // uniform and blend state apply to this draw.
        onDrawFrameBegin();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        onDrawFrameAfter();
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);
        GLES20.glBindTexture(getTextureType(), 0);
    }


    @Override
    public void onDrawFrameAfter() {
        super.onDrawFrameAfter();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private FaceImageMeshLoader faceMeshLoader;

    /**
     * Returns the texture crop {left, right, bottom, top} that fills the display,
     * or fits it when shouldFitToWidth is set and the image is wider than tall.
     */
    private float[] calculateTextureBoundary() {
        Log.v(TAG, "mImageSize ==== " + mImageWidth + ", " + mImageHeight);
        Log.v(TAG, "mDisplaySize ==== " + mDisplayWidth + ", " + mDisplayHeight);

        // The names are used as they stand: imageRatio is display width over image width, and
        // displayRatio is display height over image height; each stays 1 when its image dimension
        // is zero.
        float imageRatio = 1.0f;
        float displayRatio = 1.0f;

        if (mImageWidth > 0) {
            imageRatio = (float) mDisplayWidth / mImageWidth;
        }

        if (mImageHeight > 0) {
            displayRatio = (float) mDisplayHeight / mImageHeight;
        }

        float ratio = 1f;

        ratio = Math.max(imageRatio, displayRatio);
        // For a 1000x500 image on a 500x500 display the ratios are 0.5 and 1; fitting picks 0.5,
        // giving width 1 and height 2, so the crop is {0, 1, -0.5, 1.5}. Without fitting the ratio
        // is 1, giving {0.25, 0.75, 0, 1}, the middle half of the width.
        if (shouldFitToWidth) {
            if (mImageWidth > mImageHeight) {
                ratio = Math.min(imageRatio, displayRatio);
            }
        }
        Log.v(TAG, "scale === " + ratio);

        float ratioWidth = imageRatio / ratio;
        float ratioHeight = displayRatio / ratio;

        Log.v(TAG, "scaleWidth === " + ratioWidth);
        Log.v(TAG, "scaleHeight === " + ratioHeight);

        // Centers the span on 0.5, so a scaled size of s covers [(1-s)/2, (1+s)/2].
        float left = (1 - ratioWidth) * 0.5f;
        float right = left + ratioWidth;

        float bottom = (1 - ratioHeight) * 0.5f;
        float top = bottom + ratioHeight;

        return new float[]{ left, right, bottom, top };
    }

    public void releaseBuffer() {
        if (mVertexBuffer != null) {
            mVertexBuffer.clear();
            mVertexBuffer = null;
        }
        if (mTextureBuffer != null) {
            mTextureBuffer.clear();
            mTextureBuffer = null;
        }
    }

    /**
     * Takes effect at the next drawFrameBuffer, where the crop is recomputed.
     */
    public void setShouldFitToWidth(boolean shouldFitToWidth) {
        this.shouldFitToWidth = shouldFitToWidth;
    }


    public void setMianmo(FaceImageMeshLoader loader) {
        faceMeshLoader = loader;
    }
}
