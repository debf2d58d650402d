package cn.pritetia.taohua.photo.filter;

import android.content.Context;
import android.opengl.GLES20;

import cn.pritetia.taohua.utils.OpenGLUtils;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Base filter: draws one texture as a quad (aPosition, aTextureCoord, inputTexture on unit 0),
 * either into its own framebuffer texture (drawFrameBuffer) or to the current target (drawFrame).
 * The public constructors build the program at once, so they must run on the GL thread; the
 * protected one with initNow false leaves that to ifNeedInit(). All drawing runs on the GL thread.
 */
public class GLImageFilter {

    protected static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    textureCoordinate = aTextureCoord.xy;\n" +
            "}";

    protected static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
            "}";

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    protected String mVertexShader;
    protected String mFragmentShader;

    // Set by initProgramHandle; -1 while there is no program.
    protected int mProgramHandle = -1;
    protected int mPositionHandle = -1;
    protected int mTextureCoordinateHandle = -1;
    protected int mInputTextureHandle = -1;

    // Floats per vertex in the position buffer, and vertices per quad.
    protected int mCoordsPerVertex = 2;
    protected int mVertexCount = 4;

    protected boolean mIsInitialized = false;
    protected boolean mFilterEnable = true;

    protected int mImageWidth;
    protected int mImageHeight;
    protected int mDisplayWidth;
    protected int mDisplayHeight;

    protected int[] mFrameBuffers;
    protected int[] mFrameBufferTextures;
    protected int mFrameWidth = -1;
    protected int mFrameHeight = -1;

    // Work handed in from other threads, run on the GL thread at the start of the next draw.
    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<>();

    public GLImageFilter(Context context) {
        this(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public GLImageFilter(Context context, String vertexShader, String fragmentShader) {
        this(context, vertexShader, fragmentShader, true);
    }

    /**
     * With initNow false no GL call is made here, so the filter can be built on any thread and is
     * set up later by ifNeedInit() on the GL thread.
     */
    protected GLImageFilter(Context context, String vertexShader, String fragmentShader, boolean initNow) {
        mContext = context;
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
        if (initNow) {
            initProgramHandle();
        }
    }

    /**
     * Builds the program and looks up the common handles. Subclasses call super first and then
     * look up their own uniforms.
     */
    public void initProgramHandle() {
        mProgramHandle = OpenGLUtils.createProgram(mVertexShader, mFragmentShader);
        mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        mTextureCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        mInputTextureHandle = GLES20.glGetUniformLocation(mProgramHandle, "inputTexture");
        mIsInitialized = mProgramHandle != -1;
    }

    public void ifNeedInit() {
        if (!mIsInitialized) {
            initProgramHandle();
        }
    }

    public void onInputSizeChanged(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void onDisplaySizeChanged(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
    }

    public void setFilterEnable(boolean enable) {
        mFilterEnable = enable;
    }

    /**
     * Draws to whatever framebuffer is bound, with the display size as viewport.
     */
    public void drawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (textureId == -1 || !mIsInitialized) {
            return;
        }
        GLES20.glViewport(0, 0, mDisplayWidth, mDisplayHeight);
        GLES20.glUseProgram(mProgramHandle);
        onDrawTexture(textureId, vertexBuffer, textureBuffer);
        GLES20.glUseProgram(0);
    }

    /**
     * Draws the texture into this filter's framebuffer and returns the framebuffer texture. The
     * input id comes back unchanged when there is no texture or framebuffer, or the filter is not
     * initialised or is disabled, so filters chain without checks.
     */
    public int drawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (textureId == -1 || mFrameBuffers == null || !mIsInitialized || !mFilterEnable) {
            return textureId;
        }
        bindFrameBuffer();
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        onDrawTexture(textureId, vertexBuffer, textureBuffer);
        return unBindFrameBuffer();
    }

    /**
     * Sets the attributes and the input texture, then draws the quad. onDrawFrameBegin runs right
     * before the draw call, onDrawFrameAfter right after it.
     */
    protected void onDrawTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mPositionHandle, mCoordsPerVertex, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);

        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mTextureCoordinateHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureType(), textureId);
        GLES20.glUniform1i(mInputTextureHandle, 0);

        onDrawFrameBegin();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mVertexCount);
        onDrawFrameAfter();

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextureCoordinateHandle);
        GLES20.glBindTexture(getTextureType(), 0);
    }

    /**
     * Hook for uniforms and GL state of this draw; the program is in use here.
     */
    public void onDrawFrameBegin() {
    }

    public void onDrawFrameAfter() {
    }

    public int getTextureType() {
        return GLES20.GL_TEXTURE_2D;
    }

    /**
     * Binds the framebuffer with its size as viewport and makes the program current.
     */
    public void bindFrameBuffer() {
        GLES20.glViewport(0, 0, mFrameWidth, mFrameHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        GLES20.glUseProgram(mProgramHandle);
    }

    /**
     * Restores program 0 and the default framebuffer, and returns the texture just drawn into.
     */
    public int unBindFrameBuffer() {
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFrameBufferTextures[0];
    }

    /**
     * Creates the framebuffer, or recreates it when the size changed.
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
        if (mFrameBufferTextures != null) {
            GLES20.glDeleteTextures(mFrameBufferTextures.length, mFrameBufferTextures, 0);
            mFrameBufferTextures = null;
        }
        if (mFrameBuffers != null) {
            GLES20.glDeleteFramebuffers(mFrameBuffers.length, mFrameBuffers, 0);
            mFrameBuffers = null;
        }
        mFrameWidth = -1;
        mFrameHeight = -1;
    }

    /**
     * Deletes the program and the framebuffer; ifNeedInit() builds the program again.
     */
    public void release() {
        if (mIsInitialized) {
            GLES20.glDeleteProgram(mProgramHandle);
        }
        mProgramHandle = -1;
        mIsInitialized = false;
        destroyFrameBuffer();
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }
}
