/*
 * Draws a face-mesh sticker over each detected face with its own GL program, and can also draw a
 * plain full-screen textured quad. setupRendering compiles and links the program through
 * initProgramHandle and fills the per-vertex texture coordinates once. renderResult then rebuilds
 * the vertex positions from each face's landmarks, uploads the projection matrix, refreshes the
 * sticker texture from the loader and draws it with blending through drawTexture. initFrameBuffer
 * must run before bindFrameBuffer, which renders into a single offscreen framebuffer until
 * unBindFrameBuffer restores the default one and returns its color texture. setMianmo must be
 * called before renderResult, because the loader is used without a null check.
 */
package cn.pritetia.taohua.photo.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import cn.pritetia.taohua.photo.FaceMeshLoader;
import cn.pritetia.taohua.photo.facemesh.FaceMeshResult;
import cn.pritetia.taohua.utils.FaceMeshTexture;
import cn.pritetia.taohua.utils.OpenGLUtils;
import cn.pritetia.taohua.utils.TextureRotationUtils;

import com.google.mediapipe.formats.proto.LandmarkProto;

import java.nio.FloatBuffer;
import java.util.List;

public class GLFaceMeshFilter {

    private static String TAG = GLFaceMeshFilter.class.getSimpleName();

    private Context context;

    private float vertex[];
    private float texture[];
    /**
     * Vertices drawn per face mesh; it sizes the position array at 3 floats per vertex and the
     * texture array at 2, so 2640 gives 7920 and 5280 floats.
     */
    private static int vertexNum = 2640;

    private int program;
    private int textureCoordinateHandle;
    private int positionHandle;
    private int inputTextureHandle;
    public Bitmap bitmap;

    private int projectionMatrixHandle;
    private FaceMeshLoader faceMeshLoader;

    private FloatBuffer mTextureBuffer;
    private FloatBuffer mVertexBuffer;

    protected int mFrameBuffers[];
    protected int mFrameBufferTextures[];
    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mImageWidth;
    private int mImageHeight;
    private float mRatio;

    private String mVertexShader;
    private String mFragmentShader;

    /**
     * A value of -1 for both sizes means no framebuffer exists yet; destroyFrameBuffer resets them
     * to this.
     */
    protected int mFrameWidth = -1;
    protected int mFrameHeight = -1;


    /**
     * Only allocates arrays and stores the shader sources; no GL call is made here, so the GL
     * objects are created later by setupRendering on a thread with a current GL context.
     */
    public GLFaceMeshFilter(final Context context, String vertexShader, String fragmentShader){
        vertex = new float[vertexNum * 3];
        texture = new float[vertexNum * 2];

        this.context = context;

        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    public GLFaceMeshFilter(Context context) {

        this(context, VERTEX_SHADER, FRAGMENT_SHADER);

    }


    /**
     * The attribute and uniform names here must match the names looked up in initProgramHandle, or
     * those handles come back as -1.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uProjectionMatrix;\n" +
            "attribute vec4 vPosition;\n" +
            "attribute vec4 aTextureCoord;   // 图像纹理坐标\n" +
            "varying vec2 textureCoordinate; // 图像纹理坐标\n" +
            "void main() {\n  " +
            "//gl_Position = vPosition; \n" + // 未进行矩阵变换
            "  gl_Position = uProjectionMatrix * vPosition;\n" +
            "  textureCoordinate = aTextureCoord.xy;" +
            "}";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;                            \n" +
            "uniform sampler2D inputTexture;                                \n" +
            "void main() {                                              \n" +
            "    gl_FragColor = texture2D(inputTexture, textureCoordinate); \n" +
            "}                                                          \n";


    /**
     * Creates, sources and compiles a shader of the given type and returns its handle for
     * attaching to the program.
     */
    private int loadShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;

    }

    /**
     * Deletes any earlier program first, so calling this again through setupRendering replaces the
     * program instead of keeping the old one alive.
     */
    public void initProgramHandle() {

        if (program != 0) GLES20.glDeleteProgram(program);
        program = GLES20.glCreateProgram();

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER,
                mVertexShader);

        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER,
                mFragmentShader);
        // 尝试将这两个shader加入塞入到program:
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Deleting after attaching only marks the shaders; GL keeps them while they are attached
        // and frees them when the program is deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        System.out.println("programID: " + program);

        // Handles are -1 for names the linked program does not use; drawTexture and renderResult
        // check the texture-coordinate and projection handles for this.
        textureCoordinateHandle =
                GLES20.glGetAttribLocation(program, "aTextureCoord");
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        inputTextureHandle =
                GLES20.glGetUniformLocation(program, "inputTexture");
        projectionMatrixHandle =
                GLES20.glGetUniformLocation(program, "uProjectionMatrix");


        Log.v(TAG, "positionHandle, projectionMatrixHandle, textureCoordinateHandle, inputTextureHandle: "
                + positionHandle + ", " + projectionMatrixHandle + ", " + textureCoordinateHandle + ", " + inputTextureHandle);
    }

    /**
     * The loader set here supplies the sticker texture that renderResult draws on every face.
     */
    public void setMianmo(FaceMeshLoader faceMeshLoader) {


        this.faceMeshLoader = faceMeshLoader;
    }


    public void setupRendering() {

        initProgramHandle();

        // Unrolls the index table into one coordinate pair per drawn vertex: index k copies
        // textureV[2k] and textureV[2k+1], so index 10 reads entries 20 and 21; the table must
        // hold at most vertexNum entries to fit this array.
        for (int i = 0, j = 0; i < FaceMeshTexture.indices.length; i++) {
            texture[j++] = FaceMeshTexture.textureV[FaceMeshTexture.indices[i] * 2];
            texture[j++] = FaceMeshTexture.textureV[FaceMeshTexture.indices[i] * 2 + 1];
        }

        // Built only once, because texture coordinates do not change between frames; only
        // positions are rebuilt in renderResult.
        mTextureBuffer = OpenGLUtils.createFloatBuffer(texture);

    }

    /**
     * Draws a quad as a 4-vertex triangle strip with 2 position floats per vertex, using whatever
     * projection matrix was last uploaded to this program.
     */
    public void drawFrame(int textureId) {
        GLES20.glUseProgram(program);
        drawTexture(textureId, OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices), OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices),
                2, GLES20.GL_TRIANGLE_STRIP, 4);
    }

    public void bindFrameBuffer() {
        System.out.println("GLImageFilter::bindFrameBuffer");

        // The viewport matches the framebuffer size set by initFrameBuffer; without that call
        // mFrameBuffers is null.
        GLES20.glViewport(0, 0, mFrameWidth, mFrameHeight);
        int fbo = mFrameBuffers[0];
        if(fbo > 0) GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        GLES20.glUseProgram(program);
    }

    public int unBindFrameBuffer() {
        System.out.println("GLImageFilter::unBindFrameBuffer");
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Returns the color texture that received the draws made while the framebuffer was bound.
        return mFrameBufferTextures[0];
    }

    /**
     * Every face reuses the same vertex array and buffer, so each face is drawn inside the loop
     * before the next face overwrites them.
     */
    public void renderResult(int textureId, FaceMeshResult result, float[] projectionMatrix) {
        if (result == null) {
            return;
        }

        GLES20.glUseProgram(program);


        int numFaces = result.multiFaceLandmarks().size();
        for (int faceIndex = 0; faceIndex < numFaces; ++faceIndex) {
            List<LandmarkProto.NormalizedLandmark> landmarkList = result.multiFaceLandmarks().get(faceIndex).getLandmarkList();

            // Each index picks one landmark, and each group of three consecutive indices forms one
            // triangle, so index i fills vertex floats 3i to 3i+2 with x, y and z.
            for (int i = 0, j = 0; i < FaceMeshTexture.indices.length; i++) {
                vertex[j++] = landmarkList.get(FaceMeshTexture.indices[i]).getX();
                vertex[j++] = landmarkList.get(FaceMeshTexture.indices[i]).getY();
                vertex[j++] = landmarkList.get(FaceMeshTexture.indices[i]).getZ();
            }

            mVertexBuffer = OpenGLUtils.createFloatBuffer(vertex);

            Log.v(TAG, "facemesh === projectionMatrixHandle === " + projectionMatrixHandle);
            if(projectionMatrixHandle != -1) {
                GLES20.glUniformMatrix4fv(projectionMatrixHandle, 1,
                        false, projectionMatrix, 0);
            }

            // The texture is refreshed for every face; a result of -1 means no sticker is
            // available, and that face is skipped.
            faceMeshLoader.updateStickerTexture(this.context);

            if (faceMeshLoader.getStickerTexture() != -1) {

                Log.v(TAG, "faceMeshLoader.getStickerTexture() === " + faceMeshLoader.getStickerTexture());

                GLES30.glEnable(GLES30.GL_BLEND);
                GLES30.glBlendEquation(GLES30.GL_FUNC_ADD);
                // Color is blended as source plus destination times one minus source alpha, which
                // fits premultiplied-alpha stickers; alpha is added from both sides.
                GLES30.glBlendFuncSeparate(GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA, GLES30.GL_ONE, GLES30.GL_ONE);

                drawTexture(faceMeshLoader.getStickerTexture(), mVertexBuffer,
                        mTextureBuffer, 3, GLES20.GL_TRIANGLES, vertexNum);

                GLES30.glDisable(GLES30.GL_BLEND);
            }
        }
    }

    public void release() {
        GLES20.glDeleteProgram(program);
        // Resetting to 0 keeps initProgramHandle from deleting this program a second time.
        program = 0;
        destroyFrameBuffer();
    }

    /**
     * Positions take coordsPerVertex floats and texture coordinates always take 2 floats; count
     * vertices are drawn in the given mode, and both attribute arrays are disabled again
     * afterwards, so later draws by other programs do not inherit them.
     */
    private void drawTexture(int textureId, FloatBuffer vertexBuffer,
                             FloatBuffer textureBuffer, int coordsPerVertex, int mode, int count) {

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, coordsPerVertex,
                GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);

        // Reads and discards any pending GL error flag.
        GLES20.glGetError();

        textureBuffer.position(0);
        if (textureCoordinateHandle != -1) {
            System.out.println("GLImageMesh === textureCoordinateHandle != -1");

            GLES20.glVertexAttribPointer(textureCoordinateHandle, 2,
                    GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler is pointed at texture unit 0, which is the unit the texture was just bound
        // to.
        GLES20.glUniform1i(inputTextureHandle, 0);

        // The mesh always draws vertexNum vertices, whatever the length of the index table.
        GLES20.glDrawArrays(mode, 0,
                count);

        GLES20.glDisableVertexAttribArray(positionHandle);
        if (textureCoordinateHandle != -1) {
            GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void initFrameBuffer(int width, int height) {
        // A framebuffer is rebuilt only when the size changes: 720x1280 twice keeps the first one,
        // and a later 1080x1920 deletes it and creates a new one.
        if(mFrameBuffers != null && (mFrameWidth != width || mFrameHeight != height)) destroyFrameBuffer();
        if (mFrameBuffers == null) {
            mFrameWidth = width;
            mFrameHeight = height;
            mFrameBuffers = new int[1];
            mFrameBufferTextures = new int[1];
            OpenGLUtils.createFrameBuffer(mFrameBuffers, mFrameBufferTextures, width, height);
        }
    }

    /**
     * Deletes the texture and then the framebuffer, nulls both arrays and sets the sizes back to
     * -1, so the next initFrameBuffer creates them again; calling it again only resets the sizes.
     */
    public void destroyFrameBuffer() {
        if (mFrameBufferTextures != null) {
            GLES20.glDeleteTextures(1, mFrameBufferTextures, 0);
            mFrameBufferTextures = null;
        }
        if (mFrameBuffers != null) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffers, 0);
            mFrameBuffers = null;
        }
        mFrameWidth = -1;
        mFrameHeight = -1;
    }

}
