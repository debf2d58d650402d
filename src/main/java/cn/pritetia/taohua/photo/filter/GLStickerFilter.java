/*
 * Draws sticker images onto detected faces with one OpenGL ES program, and can also copy a texture
 * into an offscreen framebuffer. setupRendering compiles the program and fixed sticker texture
 * coordinates, and onInputSizeChanged builds the projection and view matrices. renderResult then
 * loops over faces and stickers: calculateStickerVertices turns landmarks into a quad and a
 * model-view-projection matrix, and drawTexture draws it with alpha blending. All drawing shares
 * the program handles and the matrix fields, so setupRendering and onInputSizeChanged must run on
 * the GL thread before any render call.
 */
package cn.pritetia.taohua.photo.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.opengl.Matrix;

import cn.pritetia.taohua.face.LandmarkEngine;
import cn.pritetia.taohua.face.OneFace;
import cn.pritetia.taohua.photo.FaceStickerLoader;
import cn.pritetia.taohua.photo.data.DynamicStickerNormalData;
import cn.pritetia.taohua.photo.facemesh.FaceMeshResult;
import cn.pritetia.taohua.utils.FacePointsUtils;
import cn.pritetia.taohua.utils.OpenGLUtils;
import cn.pritetia.taohua.utils.TextureRotationUtils;

import com.google.mediapipe.framework.TextureFrame;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GLStickerFilter {
    private String mVertexShader;
    private String mFragmentShader;
    /**
     * Each loader in this list is drawn once for every detected face, in list order.
     */
    private List<FaceStickerLoader> mStickerList;

    /**
     * These are filled by initProgramHandle; a location lookup gives -1 when the shader has no
     * such attribute or uniform.
     */
    private int program;
    private int positionHandle;
    private int textureCoordinateHandle;
    private int inputTextureHandle;
    private FloatBuffer mTextureBuffer;
    private FloatBuffer mVertexBuffer;
    /**
     * Positions are multiplied by uProjectionMatrix, which renderResult sets to the sticker's MVP
     * matrix and drawFrameBuffer sets to the caller's matrix.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uProjectionMatrix;\n" +
                    "attribute vec4 vPosition;\n" +
                    "attribute vec4 aTextureCoord;   // 图像纹理坐标\n" +
                    "varying vec2 textureCoordinate; // 图像纹理坐标\n" +
                    "void main() {\n" +
                    "  //gl_Position = vPosition; \n" +
                    "  gl_Position = uProjectionMatrix * vPosition;\n" +
                    "  textureCoordinate = aTextureCoord.xy;}";
    /**
     * Samples texture unit 0 unchanged; transparency comes from the GL blend state set by the
     * caller.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;                            \n" +
                    "uniform sampler2D inputTexture;                                \n" +
                    "void main() {                                              \n" +
                    "    gl_FragColor = texture2D(inputTexture, textureCoordinate); \n" +
                    "}                                                          \n";
    /**
     * With near plane 3 and the eye at z = 6, the z = 0 plane is twice the near distance away, so
     * its visible half-height is 2 and its half-width is 2 * mRatio. Scaling normalized
     * coordinates by 2 makes the image fill that plane exactly.
     */
    private static final float ProjectionScale = 2.0F;
    private int projectionMatrixHandle;

    /**
     * Keeps the caller's list object itself, so later changes to that list show up in the next
     * render.
     */
    public void setSickerList(List<FaceStickerLoader> stickerList) {
        mStickerList = stickerList;
    }

    /**
     * mContext is only passed to updateStickerTexture; the two-string constructor leaves it null.
     */
    public GLStickerFilter(Context context) {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
        mContext = context;
    }

    private Context mContext;

    public GLStickerFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
        // Starts empty, so the render loops draw nothing until setSickerList is called.
        mStickerList = new ArrayList<>();;
    }

    /**
     * Compiles the source into a new shader object and returns its handle for attaching to the
     * program.
     */
    private int loadShader(int type, String shaderCode) {
        int shader = GLES30.glCreateShader(type);

        GLES30.glShaderSource(shader, shaderCode);
        GLES30.glCompileShader(shader);

        return shader;
    }

    /**
     * Needs a current GL context; the handles it stores are read by every draw method.
     */
    public void initProgramHandle(){
        // 链接着色器
        program = GLES30.glCreateProgram();
        int vertexShader = loadShader(GLES30.GL_VERTEX_SHADER, mVertexShader);
        int fragShader = loadShader(GLES30.GL_FRAGMENT_SHADER, mFragmentShader);

        GLES30.glAttachShader(program, vertexShader);
        GLES30.glAttachShader(program, fragShader);
        GLES30.glLinkProgram(program);
        // Deleting after linking only marks the shaders; they stay in use while attached to the
        // program.
        GLES30.glDeleteShader(vertexShader);
        GLES30.glDeleteShader(fragShader);
        System.out.println("programID: "+ program);

        textureCoordinateHandle = GLES30.glGetAttribLocation(program, "aTextureCoord");
        positionHandle = GLES30.glGetAttribLocation(program, "vPosition");
        inputTextureHandle = GLES30.glGetUniformLocation(program, "inputTexture");
        projectionMatrixHandle = GLES30.glGetUniformLocation(program, "uProjectionMatrix");
        System.out.println("positionHandle, projectionMatrixHandle, textureCoordinateHandle, inputTextureHandle: "
                +positionHandle+", "+ projectionMatrixHandle +", "+textureCoordinateHandle+", "+inputTextureHandle);
    }

    public void setupRendering() {
        initProgramHandle();
        // These coordinates are used only for sticker quads in renderResult; drawFrame and
        // drawFrameBuffer build their own.
        mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices_180_flipx);
    }

    private int mImageWidth;
    private int mImageHeight;
    private float mRatio;
    /**
     * Example: 720 x 1280 gives mRatio 0.5625, so the frustum spans x in [-0.5625, 0.5625] and y
     * in [-1, 1] at near 3. The eye at z = 6 looking at the origin puts z = 0 halfway between near
     * 3 and far 9.
     */
    public void onInputSizeChanged(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;

        mRatio = (float) width / height;
        Matrix.frustumM(mProjectionMatrix, 0, -mRatio, mRatio, -1, 1, 3f, 9f);
        Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 6.0f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
    }

    /**
     * Draws into whatever framebuffer and viewport are current, and leaves the projection uniform
     * as last set on this program.
     */
    public void drawFrame(int textureId) {
        GLES30.glUseProgram(program);
        drawTexture(textureId, OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices), OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices));
    }

    public int drawFrameBuffer(int textureId, float[] projectionMatrix) {
        // initFrameBuffer must have run first, because bindFrameBuffer reads mFrameBuffers[0].
        bindFrameBuffer();

        FloatBuffer gLCubeBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);
        FloatBuffer gLTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices_flipx);

        // The uniform is set after bindFrameBuffer because glUniform writes to the program made
        // current there.
        GLES30.glUniformMatrix4fv(projectionMatrixHandle, 1, false, projectionMatrix, 0);

        drawTexture(textureId, gLCubeBuffer, gLTextureBuffer);

        int textureID = unBindFrameBuffer();

        return textureID;
    }

    public void bindFrameBuffer() {
        System.out.println("GLImageFilter::bindFrameBuffer");

        // The viewport takes the framebuffer size; when mFrameBuffers[0] is 0, drawing goes to the
        // framebuffer already bound.
        GLES30.glViewport(0, 0, mFrameWidth, mFrameHeight);
        if (mFrameBuffers[0] > 0) {
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, mFrameBuffers[0]);
        }

        GLES30.glUseProgram(program);
    }

    /**
     * Restores the default framebuffer but not the viewport, then returns the color texture that
     * holds the drawn frame.
     */
    public int unBindFrameBuffer() {
        System.out.println("GLImageFilter::unBindFrameBuffer");

        GLES30.glUseProgram(0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        return mFrameBufferTextures[0];
    }

    /**
     * Projection and view come from onInputSizeChanged; model, MVP and temp are rebuilt for each
     * sticker in calculateStickerVertices.
     */
    private float[] mProjectionMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mModelMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];
    private float[] mTempMatrix = new float[16];

    /**
     * Four x,y corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private float[] mStickerVertices = new float[8];

    public void renderResult(FaceMeshResult faceMeshResult, float[] projectionMatrix, TextureFrame textureFrame){
        if (faceMeshResult == null) {
            return ;
        }

        GLES30.glUseProgram(program);

        // The loop count comes from faceMeshResult, but each face's geometry is read from
        // LandmarkEngine at the same index i.
        int faceNum = faceMeshResult.multiFaceLandmarks().size();
        for (int i = 0; i < faceNum; i++) {
            for (FaceStickerLoader stickerLoader : mStickerList) {
                OneFace oneFace = LandmarkEngine.getInstance().getOneFace(i);

                // If the face has no landmarks, mVertexBuffer and mMVPMatrix keep their previous
                // values; before any computation mVertexBuffer is null, and drawTexture then
                // returns early.
                calculateStickerVertices(stickerLoader.getStickerData(), oneFace);

                if (projectionMatrixHandle != -1) {
                    GLES30.glUniformMatrix4fv(projectionMatrixHandle, 1, false, mMVPMatrix, 0);
                }

                stickerLoader.updateStickerTexture(mContext);
                System.out.println("stickerLoader.getStickerTexture(): "+stickerLoader.getStickerTexture());
                // A loader reporting -1 has no texture, so its sticker is skipped for this face.
                if (stickerLoader.getStickerTexture() != -1) {
                    GLES30.glEnable(GLES30.GL_BLEND);
                    GLES30.glBlendEquation(GLES30.GL_FUNC_ADD); // 混合因子
                    // RGB uses premultiplied-alpha "over": source premultiplied red 0.4 with alpha
                    // 0.5 over destination red 1.0 gives 0.4 + 1.0 * 0.5 = 0.9. Alpha adds source
                    // and destination.
                    GLES30.glBlendFuncSeparate(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA, GLES30.GL_ONE, GLES30.GL_ONE);
                    drawTexture(stickerLoader.getStickerTexture(), mVertexBuffer, mTextureBuffer);
                    // Turning blending off after each sticker keeps later draws unblended.
                    GLES30.glDisable(GLES30.GL_BLEND);
                }
            }
        }
    }

    /**
     * Same face-by-sticker loop as the overload above, with the same blending.
     */
    public void renderResult(FaceMeshResult faceMeshResult){
        if (faceMeshResult == null) {
            return ;
        }

        GLES30.glUseProgram(program);

        int faceNum = faceMeshResult.multiFaceLandmarks().size();
        for (int i = 0; i < faceNum; i++) {
            for (FaceStickerLoader stickerLoader : mStickerList) {
                OneFace oneFace = LandmarkEngine.getInstance().getOneFace(i);

                calculateStickerVertices(stickerLoader.getStickerData(), oneFace);

                if (projectionMatrixHandle != -1) {
                    GLES30.glUniformMatrix4fv(projectionMatrixHandle, 1, false, mMVPMatrix, 0);
                }

                stickerLoader.updateStickerTexture(mContext);
                System.out.println("stickerLoader.getStickerTexture(): "+stickerLoader.getStickerTexture());
                if (stickerLoader.getStickerTexture() != -1) {
                    GLES30.glEnable(GLES30.GL_BLEND);
                    GLES30.glBlendEquation(GLES30.GL_FUNC_ADD); // 混合因子
                    GLES30.glBlendFuncSeparate(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA, GLES30.GL_ONE, GLES30.GL_ONE);
                    drawTexture(stickerLoader.getStickerTexture(), mVertexBuffer, mTextureBuffer);
                    GLES30.glDisable(GLES30.GL_BLEND);
                }
            }
        }
    }

    /**
     * 释放
     */
    public void release() {
        // The framebuffer goes first, then the program; both calls need the GL context current.
        destroyFrameBuffer();
        GLES30.glDeleteProgram(program);
    }

    private int mDisplayWidth;
    private int mDisplayHeight;
    /**
     * Example: image 720 x 1280, start and end landmarks at x 0.4 and 0.6 on one row give 144 px,
     * and baseScale 1.5 makes distance 216. rectWidth = 216 / 1280 * 2 = 0.3375 is a half-width,
     * since corners are center ± rectWidth. A 200 x 100 sticker then gets rectHeight 0.16875.
     */
    private void calculateStickerVertices(DynamicStickerNormalData stickerNormalData, OneFace oneFace) {
        if (oneFace.landmarkList == null || oneFace.landmarkList.size() == 0) {
            return;
        }

        float distance = (float) FacePointsUtils.getDistance(oneFace.landmarkList.get(stickerNormalData.startIndex).getX() * mImageWidth, oneFace.landmarkList.get(stickerNormalData.startIndex).getY() * mImageHeight,
                oneFace.landmarkList.get(stickerNormalData.endIndex).getX() * mImageWidth, oneFace.landmarkList.get(stickerNormalData.endIndex).getY() * mImageHeight)
                * stickerNormalData.baseScale; // 长度=距离*自身计算长度尺寸；

        float height = distance * stickerNormalData.height / stickerNormalData.width; // 通过长度的比例去计算高度。

        System.out.println("");


        // 中心点：centerList 中各关键点的平均位置
        float x = 0f;
        float y = 0f;
        for (int index : stickerNormalData.centerList) {
            // ((X * 2 - 1) * 0.5 + 0.5) reduces to X, and ((1 - Y * 2) * 0.5 + 0.5) to 1 - Y.
            // Pixels are X * width and (1 - Y) * height, with y flipped to grow upward as GL
            // expects.
            x += (((oneFace.landmarkList.get(index).getX() * 2f -1f) * 0.5f + 0.5f) * mImageWidth);
            y += (((1f - oneFace.landmarkList.get(index).getY() * 2f) * 0.5f + 0.5f) * mImageHeight);
        }

        // An empty centerList divides 0 by 0 and gives NaN.
        x = x / stickerNormalData.centerList.length;
        y = y / stickerNormalData.centerList.length;



        // Both axes divide by the image height so one unit has the same length on x and y. For
        // example, x = 0 gives -2 * mRatio and x = width gives +2 * mRatio.
        float centerX = ((x / mImageHeight) * 2f - mRatio) * ProjectionScale;
        float centerY = ((y / mImageHeight) * 2f - 1f) * ProjectionScale;

        // 主矩阵尺寸
        float rectWidth = distance / mImageHeight * ProjectionScale;
        float rectHeight = rectWidth * stickerNormalData.height / stickerNormalData.width;
        // The horizontal offset scales with the landmark distance and the vertical one with the
        // sticker height, so offsets follow face size.
        float offestX = distance * stickerNormalData.offsetX / mImageHeight * ProjectionScale;
        float offestY = height * stickerNormalData.offsetY / mImageHeight * ProjectionScale;
        float rectCenterX = centerX + offestX * 2f;
        float rectCenterY = centerY + offestY * 2f;

        mStickerVertices[0] = rectCenterX - rectWidth;
        mStickerVertices[1] = rectCenterY - rectHeight;
        mStickerVertices[2] = rectCenterX + rectWidth;
        mStickerVertices[3] = rectCenterY - rectHeight;
        mStickerVertices[4] = rectCenterX - rectWidth;
        mStickerVertices[5] = rectCenterY + rectHeight;
        mStickerVertices[6] = rectCenterX + rectWidth;
        mStickerVertices[7] = rectCenterY + rectHeight;

        mVertexBuffer = OpenGLUtils.createFloatBuffer(mStickerVertices);

        // rotateM and translateM post-multiply, so vertices move back by the center first, then
        // turn by pitch about x, yaw about y and roll about z (in degrees), then return. The turn
        // is about the face center, not the quad's offset center.
        Matrix.setIdentityM(mModelMatrix, 0);
        Matrix.translateM(mModelMatrix, 0, centerX , centerY , 0f);

        Matrix.rotateM(mModelMatrix, 0, -oneFace.roll, 0F, 0F, 1F);
        Matrix.rotateM(mModelMatrix, 0, -oneFace.yaw, 0F, 1F, 0F);
        Matrix.rotateM(mModelMatrix, 0, oneFace.pitch, 1F, 0F, 0F);

        Matrix.translateM(mModelMatrix, 0, - centerX  , -centerY , 0f);

        Matrix.setIdentityM(mMVPMatrix, 0);

        // MVP = projection * view * model, which the vertex shader applies to each corner.
        Matrix.multiplyMM(mTempMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mTempMatrix, 0, mModelMatrix, 0);
    }


    /**
     * Binds two-component positions and texture coordinates, samples unit 0, and draws the four
     * vertices as a triangle strip. The texture-coordinate attribute is used only when its
     * location is valid.
     */
    private void drawTexture(int textureId, FloatBuffer gLCubeBuffer2,
                             FloatBuffer gLTextureBuffer2) {
        System.out.println("drawTexture ====== positionHandle, projectionMatrixHandle, textureCoordinateHandle, inputTextureHandle"
        +positionHandle+", "+ projectionMatrixHandle +", "+textureCoordinateHandle+", "+inputTextureHandle);

        if (gLCubeBuffer2 == null) {
            return;
        }
        gLCubeBuffer2.position(0);
        GLES30.glVertexAttribPointer(positionHandle, 2, GLES30.GL_FLOAT, false, 0, gLCubeBuffer2);
        GLES30.glEnableVertexAttribArray(positionHandle);

        gLTextureBuffer2.position(0);
        if (textureCoordinateHandle >= 0) {
            GLES30.glVertexAttribPointer(textureCoordinateHandle, 2, GLES30.GL_FLOAT, false, 0, gLTextureBuffer2);
            GLES30.glEnableVertexAttribArray(textureCoordinateHandle);
        }

        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);

        GLES30.glUniform1i(inputTextureHandle, 0);

        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);

        GLES30.glDisableVertexAttribArray(positionHandle);
        if (textureCoordinateHandle >= 0) {
            GLES30.glDisableVertexAttribArray(textureCoordinateHandle);
        }

        // Unbinding leaves no texture bound for GL calls made outside this class.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D,0);
    }

    /**
     * FrameBuffer
     */
    protected int mFrameBuffers[];
    protected int mFrameBufferTextures[];

    /**
     * -1 marks "no framebuffer", so any real size differs from it.
     */
    protected int mFrameWidth = -1;
    protected int mFrameHeight = -1;
    /**
     * A second call with the same size does nothing. A different size, such as 720 x 1280 then
     * 1080 x 1920, deletes the old objects and creates new ones.
     */
    public void initFrameBuffer(int width, int height) {

        if (mFrameBuffers != null && (mFrameWidth != width || mFrameHeight != height)) {
            destroyFrameBuffer();
        }

        if (mFrameBuffers == null) {
            mFrameWidth = width;
            mFrameHeight = height;
            mFrameBuffers = new int[1];
            mFrameBufferTextures= new int[1];
            OpenGLUtils.createFrameBuffer(mFrameBuffers, mFrameBufferTextures, width, height);
        }
    }

    /**
     * Once both arrays are null, a repeat call only resets the sizes to -1.
     */
    public void destroyFrameBuffer() {
        if (mFrameBufferTextures != null) {
            GLES30.glDeleteTextures(1, mFrameBufferTextures, 0);
            mFrameBufferTextures = null;
        }
        if (mFrameBuffers != null) {
            GLES30.glDeleteFramebuffers(1, mFrameBuffers, 0);
            mFrameBuffers = null;
        }
        mFrameWidth = -1;
        mFrameHeight = -1;
    }

    public Bitmap bitmap;

}
