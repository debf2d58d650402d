package cn.pritetia.taohua.glimage.filter.beauty;

import android.content.Context;

/**
 * The glimage name for {@link cn.pritetia.taohua.photo.filter.beauty.GLImageBeautyFilter}; built
 * on the GL thread like it.
 */
public class GLImageBeautyFilter extends cn.pritetia.taohua.photo.filter.beauty.GLImageBeautyFilter
        implements IBeautify {

    public GLImageBeautyFilter(Context context) {
        super(context);
    }
}
