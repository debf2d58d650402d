package cn.pritetia.taohua.glimage.filter;

import android.content.Context;

/**
 * The glimage filters' base: the photo {@link cn.pritetia.taohua.photo.filter.GLImageFilter},
 * except that the constructors make no GL call. These filters are built on the UI thread (for
 * example in Glide callbacks) and set up on the GL thread by ifNeedInit().
 */
public class GLImageFilter extends cn.pritetia.taohua.photo.filter.GLImageFilter {

    public GLImageFilter(Context context) {
        this(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public GLImageFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader, false);
    }
}
