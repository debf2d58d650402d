/*
 * Gives the photo GLBaseImageFilter a glimage package name; the constructor only forwards the
 * context.
 */
package cn.pritetia.taohua.glimage.filter;

import android.content.Context;

/**
 * The glimage name for {@link cn.pritetia.taohua.photo.filter.GLBaseImageFilter}.
 */
public class GLBaseImageFilter extends cn.pritetia.taohua.photo.filter.GLBaseImageFilter {

    public GLBaseImageFilter(Context context) {
        super(context);
    }
}
