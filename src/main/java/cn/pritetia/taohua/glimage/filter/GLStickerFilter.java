/*
 * Draws face stickers as textured quads over detected faces, and can also copy a texture into an
 * offscreen framebuffer. setupRendering compiles and links the shader pair and prepares the
 * sticker texture coordinates. onInputSizeChanged must then supply the image size, because the
 * perspective projection, the camera and the pixel-to-scene conversion in calculateStickerVertices
 * all depend on it. For every face in a FaceMeshResult and every loaded sticker, renderResult
 * reads that face's landmarks and angles from the LandmarkEngine singleton, builds a quad and a
 * rotation matrix into shared fields, uploads the matrix and draws through drawTexture with alpha
 * blending. The framebuffer path needs initFrameBuffer to run before bindFrameBuffer or
 * drawFrameBuffer.
 */
package cn.pritetia.taohua.glimage.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;

import cn.pritetia.taohua.face.LandmarkEngine;
import cn.pritetia.taohua.face.OneFace;
import cn.pritetia.taohua.glimage.utils.OpenGLUtils;
import cn.pritetia.taohua.glimage.utils.TextureRotationUtils;
import cn.pritetia.taohua.photo.FaceStickerLoader;
import cn.pritetia.taohua.photo.data.DynamicStickerNormalData;
import cn.pritetia.taohua.photo.facemesh.FaceMeshResult;
import cn.pritetia.taohua.utils.FacePointsUtils;

import com.google.mediapipe.framework.TextureFrame;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GLStickerFilter {
    private Context mContext;

    private String mVertexShader;
    private String mFragmentShader;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureBuffer;

    private int program;
    private int positionHandle;
    private int projectionMatrixHandle;
    private int textureCoordinateHandle;
    private int inputTextureHandle;

    /**
     * These stay -1 until initFrameBuffer records the size that bindFrameBuffer uses for the
     * viewport. The arrays stay null until then, so bindFrameBuffer and unBindFrameBuffer must not
     * run earlier.
     */
    protected int mFrameWidth = -1;
    protected int mFrameHeight = -1;
    protected int[] mFrameBuffers ;
    protected int[] mFrameBufferTextures;
    /**
     * This is the half-height of the visible plane z = 0. The frustum spans -1..1 at near distance
     * 3 and the camera sits at distance 6, twice as far, so that plane shows y from -2 to 2 and x
     * from -2·ratio to 2·ratio. Sticker coordinates are scaled by this value so they land on that
     * plane.
     */
    private static final float ProjectionScale = 2.0f;
    /**
     * Projection and view are filled by onInputSizeChanged. calculateStickerVertices combines them
     * with the model matrix into mMVPMatrix, which the render loops upload, and mTempMatrix holds
     * projection × view in between.
     */
    private float[] mProjectionMatrix = new float[16];
    private float[] mViewMatrix = new float[16];
    private float[] mModelMatrix = new float[16];
    private float[] mMVPMatrix = new float[16];
    private float[] mTempMatrix = new float[16];

    /**
     * Holds four x,y corners in triangle-strip order: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private float[] mStickerVertices = new float[8];

    /**
     * Set by onInputSizeChanged, and mRatio is width / height. While these are 0 the pixel
     * conversions in calculateStickerVertices divide by zero, so that call must come first.
     */
    private int mImageWidth = 0, mImageHeight = 0;
    private float mRatio;

    public Bitmap bitmap;
    private List<FaceStickerLoader> mStickerList;
    private static final String VERTEX_SHADER =
            "uniform mat4 uProjectionMatrix;\n" +
                    "attribute vec4 vPosition;\n" +
                    "attribute vec4 aTextureCoord;   // 图像纹理坐标\n" +
                    "varying vec2 textureCoordinate; // 图像纹理坐标\n" +
                    "void main() {\n" +
                    "  //gl_Position = vPosition; \n" +
                    "  gl_Position = uProjectionMatrix * vPosition;\n" +
                    "  textureCoordinate = aTextureCoord.xy;" +
                    '}';
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;                            \n" +
            "uniform sampler2D inputTexture;                                \n" +
            "void main() {                                              \n" +
            "    gl_FragColor = texture2D(inputTexture, textureCoordinate); \n" +
            "}                                                          \n";

    public GLStickerFilter(String vertexShader, String fragmentShader) {
        this.mVertexShader = vertexShader;
        this.mFragmentShader = fragmentShader;
        this.mStickerList = new ArrayList<>();
    }

    public GLStickerFilter(Context context) {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
        mContext = context;
    }

    /**
     * Replaces the list reference. The render loops iterate it once per face, so every sticker is
     * drawn on every face.
     */
    public void setSickerList(List<FaceStickerLoader> stickerList) {
        this.mStickerList = stickerList;
    }

    private int loadShader(int type, String shaderCode){
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * The shader objects can be deleted right after linking because the linked program keeps what
     * it needs. Each handle is -1 when its name is absent from the linked program, and drawTexture
     * and the render loops test some of them for that.
     */
    public void initProgramHandle(){
        // Prepare shaders and OpenGL program
        program = GLES20.glCreateProgram();
        int vertexShader = loadShader(
                GLES20.GL_VERTEX_SHADER, mVertexShader);
        int fragmentShader = loadShader(
                GLES20.GL_FRAGMENT_SHADER, mFragmentShader);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        System.out.println("programID: " + program);

        textureCoordinateHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        // get handle to vertex shader's vPosition member
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");

        // get handle to fragment shader's inputTexture sampler
        inputTextureHandle = GLES20.glGetUniformLocation(program, "inputTexture");
        // get handle to shape's transformation matrix
        projectionMatrixHandle = GLES20.glGetUniformLocation(program, "uProjectionMatrix");
        System.out.println("positionHandle, projectionMatrixHandle, textureCoordinateHandle, inputTextureHandle: "+positionHandle+", "+projectionMatrixHandle+", "+textureCoordinateHandle+", "+inputTextureHandle);
    }

    /**
     * The sticker texture coordinates are built once here because they do not depend on the face;
     * only the vertex positions change per sticker.
     */
    public void setupRendering() {
        initProgramHandle();
        mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices_180_flipx);
    }

    /**
     * With width 720 and height 1280, mRatio is 0.5625 and the frustum spans x -0.5625..0.5625 and
     * y -1..1 at near plane 3, with the far plane at 9. The camera at z 6, looking at the origin
     * with y up, puts the plane z = 0 in the middle of that depth range.
     */
    public void onInputSizeChanged(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
        mRatio = (float) width / height;
        Matrix.frustumM(mProjectionMatrix, 0, -mRatio, mRatio, -1, 1, 3, 9);
        Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 6, 0, 0, 0, 0, 1, 0);
    }

    /**
     * Draws the full-screen quad with unflipped texture coordinates into whatever framebuffer is
     * bound. The program's uProjectionMatrix keeps whatever value was last uploaded.
     */
    public void drawFrame(int textureId) {
        GLES30.glUseProgram(program);
        drawTexture(textureId, OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices), OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices));
    }

    /**
     * Renders textureId into the offscreen framebuffer with x-flipped coordinates, uses
     * faceViewMatrix as the projection, and returns the framebuffer's color texture. The uniform
     * is uploaded after bindFrameBuffer because glUniform applies to the program that
     * bindFrameBuffer makes current.
     */
    public int drawFrameBuffer(int textureId, float[] faceViewMatrix) {
        bindFrameBuffer();
        FloatBuffer textureFloatBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);
        FloatBuffer textureCoordinateFloatBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices_flipx);
        GLES20.glUniformMatrix4fv(projectionMatrixHandle, 1, false, faceViewMatrix, 0);
        drawTexture(textureId, textureFloatBuffer, textureCoordinateFloatBuffer);
        return unBindFrameBuffer();
    }

    public void bindFrameBuffer() {
        System.out.println("GLImageFilter::bindFrameBuffer");
        GLES30.glViewport(0, 0, mFrameWidth, mFrameHeight);
        // A framebuffer id of 0 or less leaves the current binding in place, so the draw goes to
        // whatever target was bound before.
        if (mFrameBuffers[0] > 0) {
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, mFrameBuffers[0]);
        }
        GLES30.glUseProgram(program);
    }

    public int unBindFrameBuffer() {
        System.out.println("GLImageFilter::unBindFrameBuffer");
        GLES30.glUseProgram(0);//解绑program
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0); //解绑FrameBuffer
        // Returns the texture the framebuffer rendered into, so a later pass can use it as input.
        return mFrameBufferTextures[0];
    }

    /**
     * Face i of the result is matched with getOneFace(i), so the LandmarkEngine must hold faces
     * for the same frame and in the same order. For each face and sticker pair, the shared
     * mVertexBuffer and mMVPMatrix are rebuilt and used at once. That is why the calculation, the
     * uniform upload and the draw must stay in this order.
     */
    public void renderResult(FaceMeshResult result, float[] projectionMatrix, TextureFrame textureFrame) {
        if (result == null) {return;}
        GLES30.glUseProgram(program);
        int numFaces = result.multiFaceLandmarks().size();
        for (int i = 0; i < numFaces; i ++) {
            for (FaceStickerLoader stickerLoader : mStickerList) {
                OneFace oneFace = LandmarkEngine.getInstance().getOneFace(i);
                calculateStickerVertices(stickerLoader.getStickerData(), oneFace);
                if (projectionMatrixHandle != -1) {GLES30.glUniformMatrix4fv(projectionMatrixHandle, 1, false, mMVPMatrix, 0);}
                stickerLoader.updateStickerTexture(mContext);
                System.out.println("stickerLoader.getStickerTexture(): "+stickerLoader.getStickerTexture());
                // -1 means updateStickerTexture produced no texture for this sticker, so nothing
                // is drawn for it.
                if (stickerLoader.getStickerTexture() != -1) {
                    // Blending adds the sticker color to the destination scaled by one minus the
                    // sticker alpha, which suits premultiplied-alpha textures, and the alpha
                    // channels are summed. Blending is switched off again after each draw so it
                    // does not stay enabled for later draws.
                    GLES30.glEnable(GLES30.GL_BLEND);
                    GLES30.glBlendEquation(GLES30.GL_FUNC_ADD);
                    GLES30.glBlendFuncSeparate(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA, GLES30.GL_ONE, GLES30.GL_ONE);
                    drawTexture(stickerLoader.getStickerTexture(), mVertexBuffer, mTextureBuffer);
                    GLES30.glDisable(GLES30.GL_BLEND);
                }
            }
        }
    }

    /**
     * Runs the same loop as the other overload; it skips the matrix upload only when the uniform
     * handle is negative.
     */
    public void renderResult(FaceMeshResult result) {
        if (result == null) {return;}
        GLES30.glUseProgram(program);
        int numFaces = result.multiFaceLandmarks().size();
        for (int i = 0; i < numFaces; i ++) {
            for (FaceStickerLoader stickerLoader : mStickerList) {
                OneFace oneFace = LandmarkEngine.getInstance().getOneFace(i);
                calculateStickerVertices(stickerLoader.getStickerData(), oneFace);
                if (projectionMatrixHandle >= 0) {GLES30.glUniformMatrix4fv(projectionMatrixHandle, 1, false, mMVPMatrix, 0);}
                stickerLoader.updateStickerTexture(mContext);
                System.out.println("stickerLoader.getStickerTexture(): "+stickerLoader.getStickerTexture());
                if (stickerLoader.getStickerTexture() != -1) {
                    GLES30.glEnable(GLES30.GL_BLEND);
                    GLES30.glBlendEquation(GLES30.GL_FUNC_ADD);
                    GLES30.glBlendFuncSeparate(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA, GLES30.GL_ONE, GLES30.GL_ONE);
                    drawTexture(stickerLoader.getStickerTexture(), mVertexBuffer, mTextureBuffer);
                    GLES30.glDisable(GLES30.GL_BLEND);
                }
            }
        }
    }

    public void release() {
        GLES30.glDeleteProgram(program);
    }

    /**
     * Each buffer is read as 2 floats per vertex and the strip draws 4 vertices, so both buffers
     * must hold at least 8 floats. The buffers are rewound to position 0 because
     * glVertexAttribPointer reads from the buffer's current position. The texture is bound to unit
     * 0, which inputTexture is pointed at.
     */
    private void drawTexture(int texture, FloatBuffer vertexCoordinate, FloatBuffer textureCoordinate) {
        System.out.println("drawTexture ====== positionHandle, projectionMatrixHandle, textureCoordinateHandle, inputTextureHandle" + positionHandle + ", " + projectionMatrixHandle + ", " + textureCoordinateHandle + ", " + inputTextureHandle);
        vertexCoordinate.position(0);
        GLES30.glVertexAttribPointer(positionHandle, 2, GLES30.GL_FLOAT, false, 0, vertexCoordinate);
        GLES30.glEnableVertexAttribArray(positionHandle);
        textureCoordinate.position(0);

        // Without a texture-coordinate attribute the quad is still drawn; only the coordinate
        // array is left unbound.
        if (textureCoordinateHandle >= 0) {
            GLES30.glVertexAttribPointer(textureCoordinateHandle, 2, GLES30.GL_FLOAT, false, 0, textureCoordinate);
            GLES30.glEnableVertexAttribArray(textureCoordinateHandle);
        }
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
        GLES30.glUniform1i(inputTextureHandle, 0);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
        GLES30.glDisableVertexAttribArray(positionHandle);
        if (textureCoordinateHandle >= 0) {
            GLES30.glDisableVertexAttribArray(textureCoordinateHandle);
        }
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
    }

    /**
     * Allocation happens only while mFrameBuffers is null, so the first call fixes the size that
     * bindFrameBuffer uses. Later calls with the same size keep the existing framebuffer.
     */
    public void initFrameBuffer(int width, int height) {
        if (mFrameBuffers != null && (mFrameWidth != width || mFrameHeight != height)) {
            destroyFrameBuffer();
        }
        if (mFrameBuffers == null) {
            mFrameWidth = width;
            mFrameHeight = height;
            mFrameBuffers = new int[1];
            mFrameBufferTextures = new int[1];
            OpenGLUtils.createFrameBuffer(mFrameBuffers, mFrameBufferTextures, width, height);
        }
    }

    public void destroyFrameBuffer() {

    }

    /**
     * Landmarks are normalized 0..1 coordinates. They are scaled to pixels, then to scene units in
     * which one pixel is 4 / imageHeight, that is 2 / height for the -1..1 range times
     * ProjectionScale. Without landmarks the method returns early and leaves mVertexBuffer and
     * mMVPMatrix from the previous call, which the render loop then draws with.
     */
    private void calculateStickerVertices(DynamicStickerNormalData stickerData, OneFace oneFace) {
        if (oneFace.landmarkList == null || oneFace.landmarkList.size() == 0) {
            return ;
        }
        // sticker width in pixels, derived from the distance between two landmarks
        float distance = (float) (FacePointsUtils.getDistance(oneFace.landmarkList.get(stickerData.startIndex).getX() * mImageWidth, oneFace.landmarkList.get(stickerData.startIndex).getY() * mImageHeight, oneFace.landmarkList.get(stickerData.endIndex).getX() * mImageWidth, oneFace.landmarkList.get(stickerData.endIndex).getY() * mImageHeight)) * stickerData.baseScale;
        // The pixel height keeps the sticker's width:height ratio. With data width 200, height 100
        // and a distance of 300, heightPixel is 150.
        float heightPixel = stickerData.height * distance / stickerData.width;
        System.out.println("");
        float fliterCenterX0 = 0, fliterCenterY0 = 0;
        float sumX = 0, sumY = 0;
        // Averages the centerList landmarks in pixels. The x term reduces to x·width and the y
        // term to (1 − y)·height, which flips y to a bottom-up axis. centerList must not be empty,
        // or the averages become NaN.
        for (int index : stickerData.centerList) {
            sumX += (((oneFace.landmarkList.get(index).getX() * 2 - 1) * 0.5f + 0.5f) * mImageWidth);
            sumY += (((1 - oneFace.landmarkList.get(index).getY() * 2) * 0.5f + 0.5f) * mImageHeight);
        }

        float postionX = sumX/ stickerData.centerList.length, postionY = sumY/ stickerData.centerList.length;
        // Converts pixels to scene units. With a 720×1280 image and mRatio 0.5625, pixel (360,
        // 640) maps to (0, 0), and x pixel 720 maps to (1.125 − 0.5625)·2 = 1.125, the right edge
        // at 2·mRatio.
        postionX = (postionX / mImageHeight * 2 - mRatio) * ProjectionScale;
        postionY = (postionY / mImageHeight * 2 - 1) * ProjectionScale;
        fliterCenterX0 = postionX*1;
        fliterCenterY0 = postionY*1;
        // width and height are half-extents, since the corners sit at center ± these values. The
        // full quad is 4·distance/imageHeight scene units wide, which is exactly distance pixels.
        float width = distance / mImageHeight * ProjectionScale;
        float height = width * stickerData.height / stickerData.width;
        // The offsets are multiplied by ProjectionScale once here and again below, which gives
        // offsetX·distance and offsetY·heightPixel pixels in scene units. An offsetX of 0.5 shifts
        // the center by half the sticker width, and a positive offsetY moves it up.
        float stickerOffXPixel = distance * stickerData.offsetX / mImageHeight * ProjectionScale;
        float stickerOffYPixel = heightPixel * stickerData.offsetY / mImageHeight * ProjectionScale;
        fliterCenterX0 = fliterCenterX0 + stickerOffXPixel * ProjectionScale;
        fliterCenterY0 = fliterCenterY0 + stickerOffYPixel * ProjectionScale;

        mStickerVertices[0] = mStickerVertices[4] = fliterCenterX0 - width;
        mStickerVertices[1] = mStickerVertices[3] = fliterCenterY0 - height;
        mStickerVertices[2] = mStickerVertices[6] = fliterCenterX0 + width;
        mStickerVertices[5] = mStickerVertices[7] = fliterCenterY0 + height;
        // A new buffer is built on each call, and drawTexture reads it for the current sticker.
        mVertexBuffer = OpenGLUtils.createFloatBuffer(mStickerVertices);

        // rotate around the face center, without the sticker offset
        Matrix.setIdentityM(mModelMatrix, 0);
        // rotateM takes degrees: roll turns about z, yaw about y and pitch about x, with roll and
        // yaw negated. Because each call post-multiplies, a vertex is first moved by −center, then
        // rotated, then moved back.
        Matrix.translateM(mModelMatrix, 0, postionX, postionY, 0);
        Matrix.rotateM(mModelMatrix, 0, -oneFace.roll, 0, 0, 1);
        Matrix.rotateM(mModelMatrix, 0, -oneFace.yaw, 0, 1, 0);
        Matrix.rotateM(mModelMatrix, 0, oneFace.pitch, 1, 0, 0);
        Matrix.translateM(mModelMatrix, 0, -postionX, -postionY, 0);

        Matrix.setIdentityM(mMVPMatrix, 0);
        // MVP = projection × view × model, so the model rotation applies to the vertices first.
        Matrix.multiplyMM(mTempMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mTempMatrix, 0, mModelMatrix, 0);
    }
}
