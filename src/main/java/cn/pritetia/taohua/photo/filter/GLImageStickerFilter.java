package cn.pritetia.taohua.photo.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import cn.pritetia.taohua.face.LandmarkEngine;
import cn.pritetia.taohua.face.OneFace;
import cn.pritetia.taohua.photo.FaceImageStickerLoader;
import cn.pritetia.taohua.photo.data.DynamicStickerNormalData;
import cn.pritetia.taohua.utils.FacePointsUtils;
import cn.pritetia.taohua.utils.OpenGLUtils;
import cn.pritetia.taohua.utils.TextureRotationUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Framebuffer pass for still images: copies the input into its framebuffer, then draws every
 * sticker on every face of LandmarkEngine on top, placed like GLStickerFilter places them on the
 * camera preview. Built on the GL thread.
 */
public class GLImageStickerFilter extends GLImageFilter {

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    textureCoordinate = aTextureCoord.xy;\n" +
            "}";

    // Sticker x and y are scaled so that the z = 0 plane seen through the frustum below spans the
    // whole framebuffer.
    private static final float ProjectionScale = 2.0f;

    // Set from initProgramHandle, which the super constructor runs: no initialiser here.
    private int mMVPMatrixHandle;

    private final float[] mProjectionMatrix = new float[16];
    private final float[] mViewMatrix = new float[16];
    private final float[] mModelMatrix = new float[16];
    private final float[] mMVPMatrix = new float[16];
    private final float[] mViewProjectionMatrix = new float[16];
    private final float[] mStickerVertices = new float[8];
    private float mRatio;
    private boolean mBlend;

    private FloatBuffer mStickerVertexBuffer;
    private final FloatBuffer mStickerTextureBuffer =
            OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices_180_flipx);

    private List<FaceImageStickerLoader> mStickerList = new ArrayList<>();

    public GLImageStickerFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
        Matrix.setIdentityM(mMVPMatrix, 0);
    }

    @Override
    public void initProgramHandle() {
        super.initProgramHandle();
        mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
    }

    /**
     * Keeps the caller's list itself.
     */
    public void setSickerList(List<FaceImageStickerLoader> stickerList) {
        mStickerList = stickerList;
    }

    @Override
    public void onInputSizeChanged(int width, int height) {
        super.onInputSizeChanged(width, height);
        mRatio = (float) width / height;
        // Eye at z = 6, near plane at 3: at z = 0 the visible half-height is 2, the
        // ProjectionScale.
        Matrix.frustumM(mProjectionMatrix, 0, -mRatio, mRatio, -1, 1, 3f, 9f);
        Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 6.0f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
    }

    @Override
    public int drawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (textureId == -1 || mFrameBuffers == null || !mIsInitialized || !mFilterEnable) {
            return textureId;
        }
        // The input is copied untransformed.
        Matrix.setIdentityM(mMVPMatrix, 0);
        super.drawFrameBuffer(textureId, vertexBuffer, textureBuffer);

        int faceSize = LandmarkEngine.getInstance().getFaceSize();
        for (int faceIndex = 0; faceIndex < faceSize; faceIndex++) {
            OneFace oneFace = LandmarkEngine.getInstance().getOneFace(faceIndex);
            if (oneFace.landmarkList == null || oneFace.landmarkList.size() == 0) {
                continue;
            }
            for (FaceImageStickerLoader stickerLoader : mStickerList) {
                stickerLoader.updateStickerTexture(mContext);
                stickerLoader.createStickerTexture();
                if (stickerLoader.getStickerTexture() == -1) {
                    continue;
                }
                calculateStickerVertices(stickerLoader.getStickerData(), oneFace);
                bindFrameBuffer();
                mBlend = true;
                onDrawTexture(stickerLoader.getStickerTexture(), mStickerVertexBuffer, mStickerTextureBuffer);
                mBlend = false;
                unBindFrameBuffer();
            }
        }
        return mFrameBufferTextures[0];
    }

    @Override
    public void onDrawFrameBegin() {
        super.onDrawFrameBegin();
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);
        if (mBlend) {
            // Sticker images hold premultiplied colour: "over", with alpha summed.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
            GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
        }
    }

    @Override
    public void onDrawFrameAfter() {
        super.onDrawFrameAfter();
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * The sticker quad and its MVP for one face: width = landmark distance startIndex..endIndex
     * times baseScale, centred on the mean of centerList, moved by offsetX/offsetY (fractions of the
     * sticker size) and turned by the face's roll, yaw and pitch about that centre.
     */
    private void calculateStickerVertices(DynamicStickerNormalData stickerData, OneFace oneFace) {
        float distance = (float) FacePointsUtils.getDistance(
                oneFace.landmarkList.get(stickerData.startIndex).getX() * mImageWidth,
                oneFace.landmarkList.get(stickerData.startIndex).getY() * mImageHeight,
                oneFace.landmarkList.get(stickerData.endIndex).getX() * mImageWidth,
                oneFace.landmarkList.get(stickerData.endIndex).getY() * mImageHeight)
                * stickerData.baseScale;
        float height = distance * stickerData.height / stickerData.width;

        // Centre in pixels, y growing upwards as in GL.
        float x = 0f;
        float y = 0f;
        for (int index : stickerData.centerList) {
            x += oneFace.landmarkList.get(index).getX() * mImageWidth;
            y += (1f - oneFace.landmarkList.get(index).getY()) * mImageHeight;
        }
        x = x / stickerData.centerList.length;
        y = y / stickerData.centerList.length;

        float centerX = ((x / mImageHeight) * 2f - mRatio) * ProjectionScale;
        float centerY = ((y / mImageHeight) * 2f - 1f) * ProjectionScale;

        // Half sizes of the quad.
        float rectWidth = distance / mImageHeight * ProjectionScale;
        float rectHeight = rectWidth * stickerData.height / stickerData.width;
        float offsetX = distance * stickerData.offsetX / mImageHeight * ProjectionScale;
        float offsetY = height * stickerData.offsetY / mImageHeight * ProjectionScale;
        float rectCenterX = centerX + offsetX * 2f;
        float rectCenterY = centerY + offsetY * 2f;

        mStickerVertices[0] = rectCenterX - rectWidth;
        mStickerVertices[1] = rectCenterY - rectHeight;
        mStickerVertices[2] = rectCenterX + rectWidth;
        mStickerVertices[3] = rectCenterY - rectHeight;
        mStickerVertices[4] = rectCenterX - rectWidth;
        mStickerVertices[5] = rectCenterY + rectHeight;
        mStickerVertices[6] = rectCenterX + rectWidth;
        mStickerVertices[7] = rectCenterY + rectHeight;
        mStickerVertexBuffer = OpenGLUtils.createFloatBuffer(mStickerVertices);

        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, centerX, centerY, 0f);
        Matrix.rotateM(mModelMatrix, 0, -oneFace.roll, 0F, 0F, 1F);
        Matrix.rotateM(mModelMatrix, 0, -oneFace.yaw, 0F, 1F, 0F);
        Matrix.rotateM(mModelMatrix, 0, oneFace.pitch, 1F, 0F, 0F);
        Matrix.translateM(mModelMatrix, 0, -centerX, -centerY, 0f);

        Matrix.multiplyMM(mViewProjectionMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mViewProjectionMatrix, 0, mModelMatrix, 0);
    }
}
