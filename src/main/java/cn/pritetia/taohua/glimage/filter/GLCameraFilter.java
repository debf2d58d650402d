package cn.pritetia.taohua.glimage.filter;

import android.content.Context;

/**
 * The glimage name for {@link cn.pritetia.taohua.photo.filter.GLCameraFilter}. Like it, it is
 * built on the GL thread, so ifNeedInit() finds it already set up.
 */
public class GLCameraFilter extends cn.pritetia.taohua.photo.filter.GLCameraFilter {

    public GLCameraFilter(Context context) {
        super(context);
    }
}
