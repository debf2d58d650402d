/*
 * Extends the base image filter so that after it draws the input image into its framebuffer, it
 * draws a sticker mesh over each face that LandmarkEngine reports. Texture coordinates are built
 * once in the constructor from FaceMeshTexture, while positions are rebuilt from each face's
 * landmarks on every call to drawFrameBuffer. Before each mesh draw, mMVPMatrix is set to an
 * orthographic projection derived from the image and display sizes, and onDrawFrameBegin uploads
 * it and turns on blending. onDrawFrameAfter turns blending off again. Meshes are drawn only after
 * setMianmo has supplied a loader.
 */
package cn.pritetia.taohua.photo.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import cn.pritetia.taohua.face.LandmarkEngine;
import cn.pritetia.taohua.face.OneFace;
import cn.pritetia.taohua.photo.FaceImageMeshLoader;
import cn.pritetia.taohua.utils.FaceMeshTexture;
import cn.pritetia.taohua.utils.OpenGLUtils;

import java.nio.FloatBuffer;

/**
 * 增加mesh绘制功能
 */
public class GLImageMeshFilter extends GLImageFilter {

    /**
     * Vertices drawn per face; it sizes the positions at 3 floats each and the texture coordinates
     * at 2 floats each.
     */
    private static int vertexNum = 2640;

    private float[] vertex;
    private float[] texture;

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
     * Stays null until setMianmo is called; while it is null, drawFrameBuffer draws only the base
     * image.
     */
    private FaceImageMeshLoader faceMeshLoader;
    /**
     * Shared between drawFrameBuffer, which sets it for each face, and onDrawFrameBegin, which
     * uploads it.
     */
    private float[] mMVPMatrix = new float[16];

    private FloatBuffer mTextureBuffer;
    private FloatBuffer mVertexBuffer;
    private int mMVPMatrixHandle;



    public GLImageMeshFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);

        vertex = new float[vertexNum * 3];
        texture = new float[vertexNum * 2];

        initMatrix();
        // At construction both buffers are still null, so this releases nothing; the texture
        // buffer is created just below.
        initBuffer();

        for (int i = 0, j = 0; i < FaceMeshTexture.indices.length; i++) {
            texture[j++] = FaceMeshTexture.textureV[FaceMeshTexture.indices[i] * 2];
            texture[j++] = FaceMeshTexture.textureV[FaceMeshTexture.indices[i] * 2 + 1];
        }

        mTextureBuffer = OpenGLUtils.createFloatBuffer(texture);
    }

    private void initMatrix() {
        Matrix.setIdentityM(mMVPMatrix, 0);
    }

    private void initBuffer() {
        releaseBuffer();
    }

    @Override
    public void initProgramHandle() {
        super.initProgramHandle();

        // If the base program handle is -1, the matrix handle is also set to -1, so
        // onDrawFrameBegin skips the upload.
        if (mProgramHandle != -1) {
            mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        } else {
            mMVPMatrixHandle = -1;
        }

        OpenGLUtils.checkGlError("initProgramHandle mMVPMatrixHandle");
        Log.v(TAG, "initProgramHandle mMVPMatrixHandle === " + mMVPMatrixHandle);
    }


    @Override
    public int drawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {

        // Resetting to identity first means any upload of mMVPMatrix during the base draw uses
        // identity instead of the projection left over from the last face of the previous frame.
        Matrix.setIdentityM(mMVPMatrix, 0);

        super.drawFrameBuffer(textureId,  vertexBuffer,  textureBuffer);

            // Every face reuses the same vertex array, and each face is drawn before the next face
            // overwrites it.
            int faceSize = LandmarkEngine.getInstance().getFaceSize();
            for(int faceIndex = 0; faceIndex < faceSize; faceIndex++) {
                if(faceMeshLoader != null) {
                    OneFace oneFace = LandmarkEngine.getInstance().getOneFace(faceIndex);
                    for (int i = 0, j = 0; i < FaceMeshTexture.indices.length; i++) {
                        vertex[j++] = oneFace.landmarkList.get(FaceMeshTexture.indices[i]).getX();
                        vertex[j++] = oneFace.landmarkList.get(FaceMeshTexture.indices[i]).getY();
                        vertex[j++] = oneFace.landmarkList.get(FaceMeshTexture.indices[i]).getZ();
                    }

                    mVertexBuffer = OpenGLUtils.createFloatBuffer(vertex);
                    for(int i = 0; i < vertex.length; i++) {
                        float value = vertex[i];
                        int index = i % 3;
                    }
                    // The sticker texture is updated and created for every face; -1 from
                    // getStickerTexture skips that face's draw.
                    faceMeshLoader.updateStickerTexture(mContext);
                    faceMeshLoader.createStickerTexture();

                    float[] textureBoundary = calculateTextureBoundary();
                    // Passing top as the bottom edge and bottom as the top edge flips y: with
                    // bounds 0 to 1, landmark (0,0) lands at clip (-1,1), the upper left, and
                    // (1,1) at (1,-1).
                    Matrix.orthoM(mMVPMatrix, 0, textureBoundary[0], textureBoundary[1], textureBoundary[3], textureBoundary[2], 1f, -1f);

                    StringBuilder mMVPMatrixString = new StringBuilder();
                    mMVPMatrixString.append("mMVPMatrix ==== ");
                    for(float value : mMVPMatrix) {
                        mMVPMatrixString.append(value);
                        mMVPMatrixString.append(", ");
                    }

                    Log.v(TAG, mMVPMatrixString.toString());

                    Log.v(TAG, "faceMeshLoader.getStickerTexture() ==== " + faceMeshLoader.getStickerTexture());

                    if (faceMeshLoader.getStickerTexture() != -1) {
                        drawMeshFrameBuffer(faceMeshLoader.getStickerTexture(), mVertexBuffer, mTextureBuffer);
                    }
                }
            }

        // The meshes are drawn into the same framebuffer as the base image, so this texture holds
        // both layers.
        return mFrameBufferTextures[0];
    }

    public int drawMeshFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {

        // The input id is returned unchanged when there is no texture, no framebuffer, no
        // initialized program or the filter is disabled.
        boolean result = textureId == -1 || mFrameBuffers == null || !mIsInitialized || !mFilterEnable;
        Log.v(TAG, "textureId == OpenGLUtils.GL_NOT_TEXTURE || mFrameBuffers == null || !mIsInitialized || !mFilterEnable ? " + result);

        if (textureId == -1 || mFrameBuffers == null || !mIsInitialized || !mFilterEnable)
            return textureId;

        Log.v(TAG, "绘制到fbo");
        bindFrameBuffer();
        onDrawMeshTexture(textureId, vertexBuffer, textureBuffer);
        textureId = unBindFrameBuffer();

        return textureId;
    }

    /**
     * Uploads the current projection and turns on premultiplied-alpha blending; onDrawFrameAfter
     * switches blending off, so the two calls must stay paired.
     */
    @Override
    public void onDrawFrameBegin() {
        super.onDrawFrameBegin();

        Log.v(TAG, "mMVPMatrixHandle ==== " + mMVPMatrixHandle);

        if (mMVPMatrixHandle != -1) {
            GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1,
                    false, mMVPMatrix, 0);
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
    }

    /**
     * Positions use 3 floats per vertex and texture coordinates 2; vertexNum vertices are drawn as
     * separate triangles between the begin and after hooks.
     */
    public void onDrawMeshTexture(int textureId, final FloatBuffer vertexBuffer, final FloatBuffer textureBuffer) {
            Log.v(TAG, "onDrawTexture");

        Log.v(TAG, "onDrawMeshTexture onDrawTexture textureId ==== " + textureId);

            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(mPositionHandle);

            textureBuffer.position(0);
            GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(getTextureType(), textureId);
            GLES20.glUniform1i(mInputTextureHandle, 0);

            onDrawFrameBegin();
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexNum);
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

    /**
     * Returns the landmark ranges for left, right, bottom and top that fill the display. Example:
     * a 1000x500 image on a 1000x1000 display gives x_scale 1 and y_scale 2; fitting to width
     * picks 1, so the result is left 0, right 1, bottom -0.5 and top 1.5, with the image centered
     * vertically. When the image sizes are 0, the result is 0 to 1 on both axes.
     */
    private float[] calculateTextureBoundary() {

        float x_scale = 1.0f;
        float y_scale = 1.0f;
        if (mImageWidth > 0) {
            x_scale = (float) mDisplayWidth / mImageWidth;
        }

        if (mImageHeight > 0) {
            y_scale = (float) mDisplayHeight / mImageHeight;
        }

        float scale = Math.max(x_scale, y_scale);
        // Only a wide image with fitting enabled uses the smaller scale; every other case uses the
        // larger scale and fills the display.
        if (shouldFitToWidth && mImageWidth > mImageHeight) {
            scale = Math.min(x_scale, y_scale);
        }

        x_scale /= scale;
        y_scale /= scale;

        float left = 0.5f * (1 - x_scale);
        float right = x_scale + left;
        float bottom = 0.5f * (1 - y_scale);
        float top = y_scale + bottom;

        return new float[]{left, right, bottom, top};
    }

    /**
     * Resets and drops both buffers; the texture buffer is created only in the constructor.
     */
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
     * Defaults to true and only matters when the image is wider than it is tall.
     */
    private boolean shouldFitToWidth = true;

    public void setShouldFitToWidth(boolean shouldFitToWidth) {
        this.shouldFitToWidth = shouldFitToWidth;
    }

    /**
     * Passing null turns mesh drawing off in drawFrameBuffer.
     */
    public void setMianmo(FaceImageMeshLoader faceMeshLoader) {
        this.faceMeshLoader = faceMeshLoader;
    }
}
