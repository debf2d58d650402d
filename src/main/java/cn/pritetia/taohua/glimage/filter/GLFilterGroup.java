/*
 * Chains up to four image filters, stored by integer id, into one filter. Each lifecycle call runs
 * the base class step and then forwards to each sub-filter under ids 0 to 3, in ascending id
 * order. Drawing passes the texture through those sub-filters in series and returns the last
 * output texture. Filters stored under other ids can still be fetched and toggled, but the loops
 * skip them.
 */
package cn.pritetia.taohua.glimage.filter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import cn.pritetia.taohua.glimage.utils.OpenGLUtils;
import cn.pritetia.taohua.glimage.utils.TextureRotationUtils;

import java.nio.FloatBuffer;

public class GLFilterGroup extends GLImageFilter {
    /**
     * Keyed by filter id, so at most one filter per id; only ids 0 to 3 are visited by the loops
     * below.
     */
    private SparseArray<GLImageFilter> filters = new SparseArray<>();

    /**
     * Shared by every sub-filter draw in place of the buffers the caller passes to
     * drawFrameBuffer.
     */
    private FloatBuffer mVertexBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);
    private FloatBuffer mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);

    /**
     * Counts every stored id, including ids outside 0 to 3 that never get drawn.
     */
    public int filterSize() {
        return filters.size();
    }

    public GLFilterGroup(Context context) {
        super(context);
    }

    public void addFilter(int filterId, GLImageFilter filter) {
        if (filter == null) return;
        Log.e(TAG, "添加滤镜");
        // Putting an existing id replaces the filter already stored there.
        filters.put(filterId, filter);
    }
    public GLImageFilter getFilter(int type){
        return filters.get(type);
    }
    @Override
    public void initProgramHandle() {
        super.initProgramHandle();
        Log.e(TAG, "initProgramHandle filterSize == " + filterSize());
        // Absent ids return null from the SparseArray and are skipped, so gaps such as 0 and 2
        // only are allowed.
        for (int i = 0; i < 4; i++) {
            GLImageFilter f = filters.get(i);
            if (f != null) {
                f.ifNeedInit();
            }
        }
    }

    @Override
    public void initFrameBuffer(int width, int height) {
        super.initFrameBuffer(width, height);
        Log.e(TAG, "filterSize " + filterSize());
        for (int i = 0; i < 4; i++) {
            GLImageFilter f = filters.get(i);
            if (f != null) {
                Log.e(TAG, "initFrameBuffer 初始化第 " + i + " 个");
                f.initFrameBuffer(width, height);
                OpenGLUtils.checkGlError("initFrameBuffer");
            }
        }
    }

    @Override
    public void onInputSizeChanged(final int width, final int height) {
        super.onInputSizeChanged(width, height);
        for (int i = 0; i < 4; i++) {
            GLImageFilter f = filters.get(i);
            if (f != null) {
                f.onInputSizeChanged(width, height);
            }
        }
    }

    @Override
    public void onDisplaySizeChanged(final int width, final int height) {
        super.onDisplaySizeChanged(width, height);
        for (int i = 0; i < 4; i++) {
            GLImageFilter f = filters.get(i);
            if (f != null) {
                f.onDisplaySizeChanged(width, height);
            }
        }
    }

    @Override
    public int drawFrameBuffer(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // 串行：每个滤镜的输出纹理作为下一个滤镜的输入
        for (int i = 0; i < 4; i++) {
            GLImageFilter f = filters.get(i);
            if (f != null) {
                // With filters at 0 and 2, input T becomes f0's output T0, then f2's output T2,
                // which is returned; with none, T is returned unchanged.
                textureId = f.drawFrameBuffer(textureId, mVertexBuffer, mTextureBuffer);
            }
        }
        return textureId;
    }

    /**
     * 开启所有滤镜
     */
    public void allFiltersEnable(boolean enable) {
        for (int i = 0; i < 4; i++) {
            GLImageFilter f = filters.get(i);
            if (f != null) {
               f.setFilterEnable(enable);
            }
        }
    }
    /**
     * 开启单个滤镜
     */
    public void singleFilterEnable(int type,boolean enable) {
        // An id with no filter makes this a no-op.
        GLImageFilter f = filters.get(type);
        if (f != null) {
            f.setFilterEnable(enable);
        }
    }

}
