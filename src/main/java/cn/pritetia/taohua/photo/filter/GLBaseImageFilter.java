/*
 * Compiles a vertex and fragment shader pair into one GLES 2.0 program and draws a single textured
 * quad with it, either into whatever target is bound or into a one-texture offscreen framebuffer
 * owned by the filter. initProgramHandle (or setupRendering, which calls it) must run on the GL
 * thread before any draw so the program and attribute handles are valid. initFrameBuffer must run
 * before bindFrameBuffer or drawFrameBuffer, because those read mFrameBuffers[0] and
 * mFrameBufferTextures[0]. Framebuffer draws return the color texture id so the result can feed
 * the next pass, and release frees the framebuffer and the program.
 */
package cn.pritetia.taohua.photo.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import cn.pritetia.taohua.utils.OpenGLUtils;
import cn.pritetia.taohua.utils.TextureRotationUtils;

import java.nio.FloatBuffer;

public class GLBaseImageFilter {
    private Context mContext;

    protected String mVertexShader;
    protected String mFragmentShader;
    protected int mFrameWidth = -1;
    protected int mFrameHeight = -1;
    protected int[] mFrameBuffers;
    protected int[] mFrameBufferTextures;

    public Bitmap bitmap;

    protected static final String VERTEX_SHADER = "attribute vec4 vPosition;                                  \n" +
            "attribute vec4 aTextureCoord;                              \n" +
            "varying vec2 textureCoordinate;                            \n" +
            "void main() {                                              \n" +
            "    gl_Position = vPosition;                               \n" +
            "    textureCoordinate = aTextureCoord.xy;                  \n" +
            "}                                                          \n";

    protected static final String FRAGMENT_SHADER = "precision mediump float;                                   \n" +
            "varying vec2 textureCoordinate;                            \n" +
            "uniform sampler2D inputTexture;                                \n" +
            "void main() {                                              \n" +
            "    gl_FragColor = texture2D(inputTexture, textureCoordinate); \n" +
            "}                                                          \n";

    protected int program;
    protected int positionHandle;
    protected int textureCoordinateHandle;
    protected int inputTextureHandle;

    /**
     * Uses the built-in pass-through shaders; the shader-only constructor leaves mContext null.
     */
    public GLBaseImageFilter(Context context) {
        this(VERTEX_SHADER, FRAGMENT_SHADER);
        mContext = context;
    }

    public GLBaseImageFilter(String vertexShader, String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    /**
     * Creates a shader object of the given type, sets its source and compiles it, returning the GL
     * handle.
     */
    private int loadShader(int type, String shaderCode){
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * The attribute and uniform names looked up here must match those declared in mVertexShader
     * and mFragmentShader. glGetAttribLocation yields -1 when the name is not an active attribute,
     * which drawTexture checks for the texture coordinate.
     */
    public void initProgramHandle() {
        program = GLES20.glCreateProgram();
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, mVertexShader);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, mFragmentShader);
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Deleting after linking is allowed because GL defers deletion of a shader while it is
        // still attached to a program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        System.out.println("programID: " + program);
        textureCoordinateHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        inputTextureHandle = GLES20.glGetUniformLocation(program, "inputTexture");
    }

    private FloatBuffer mTextureBuffer;
    private float mRatio;
    private FloatBuffer mVertexBuffer;
    private int mImageWidth;
    private int mImageHeight;
    private int mDisplayWidth;
    private int mDisplayHeight;

    public void setupRendering() {
        initProgramHandle();
        mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);

    }

    public void drawFrame(int textureId) {
        GLES20.glUseProgram(program);
        // Builds fresh direct buffers on every call and draws into the currently bound framebuffer
        // with the current viewport.
        FloatBuffer gLCubeBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);
        FloatBuffer gLTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);
        drawTexture(textureId, gLCubeBuffer, gLTextureBuffer);

    }

    public void drawFrame(int textureId, FloatBuffer gLCubeBuffer, FloatBuffer gLTextureBuffer){
        GLES20.glUseProgram(program);
        drawTexture(textureId, gLCubeBuffer, gLTextureBuffer);
    }

    /**
     * Draws with the caller's vertex positions and TextureVertices_flipx coordinates into the
     * offscreen framebuffer, returning its texture id for chaining.
     */
    public int drawFrameBuffer(int textureId, float[] vertex) {
        bindFrameBuffer();
        drawTexture(textureId, OpenGLUtils.createFloatBuffer(vertex), OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices_flipx));
        return unBindFrameBuffer();
    }


    public int drawFrameBuffer(int textureId) {
        bindFrameBuffer();
        drawTexture(textureId, OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices), OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices_flipx));
        return unBindFrameBuffer();
    }

    public void bindFrameBuffer() {
        System.out.println("GLImageFilter::bindFrameBuffer");
        // The viewport is set to the framebuffer size, so the output covers the whole offscreen
        // texture whatever the screen size is.
        GLES20.glViewport(0, 0, mFrameWidth, mFrameHeight);
        // A zero id is not bound, so drawing then goes to whatever framebuffer is already bound.
        if (mFrameBuffers[0] > 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        }

        GLES20.glUseProgram(program);
    }

    public int unBindFrameBuffer() {
        System.out.println("GLImageFilter::unBindFrameBuffer");
        // Restores program 0 and the default framebuffer so later drawing reaches the screen
        // again.
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFrameBufferTextures[0];
    }

    public void release() {
        destroyFrameBuffer();
        GLES20.glDeleteProgram(program);
    }


    /**
     * Each buffer holds 2 floats per vertex for 4 vertices drawn as a triangle strip, so both need
     * at least 8 floats.
     */
    private void drawTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {

        {

            // Rewound because glVertexAttribPointer reads client memory from the buffer's current
            // position.
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(positionHandle);

            textureBuffer.position(0);
            if (textureCoordinateHandle >= 0) {
                System.out.println("textureCoordinateHandle >= 0");
                GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
                GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
            }

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Sampler value 0 matches the GL_TEXTURE0 unit activated just above.
            GLES20.glUniform1i(inputTextureHandle, 0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionHandle);

            if (textureCoordinateHandle >= 0) {
                GLES20.glDisableVertexAttribArray(textureCoordinateHandle);
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }

    }


    /**
     * Reallocates only when the size changes: calling with 720x1280 twice keeps the existing
     * framebuffer, while a later 1080x1920 destroys and recreates it.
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

    /**
     * Null-safe, so it can run before any framebuffer exists; resetting both sizes to -1 means the
     * next initFrameBuffer always allocates.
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
