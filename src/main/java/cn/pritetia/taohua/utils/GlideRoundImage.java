/*
 * Implements a Glide bitmap transformation that first center-crops the loaded image to the
 * requested size. It then redraws the result into a bitmap of the same size with rounded corners.
 * The corner radius is fixed at construction from a dp value scaled by the system display density,
 * and transform chains the crop and the rounding.
 */
package cn.pritetia.taohua.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundImage extends BitmapTransformation {

    /**
     * Radius in pixels, used for both the x and y corner radii.
     */
    private float radius = 0f;

    public GlideRoundImage(Context context) {
        this(context, 4);
    }
    public GlideRoundImage(Context context, int dp) {
        // Converts dp to pixels with the system density; at a density of 3.0, the default 4 dp
        // becomes a 12 px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, TransformationUtils.centerCrop(pool,toTransform,outWidth,outHeight));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source){
        // A null crop result yields null rather than a bitmap.
        if (source == null) return null;
        // Takes a pooled ARGB_8888 bitmap of the source size when one is available and otherwise
        // creates a new one; the alpha channel is needed for the pixels outside the rounded
        // rectangle.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null){
            // 创建一个空白的、width 和 height分别与输入图片一致的Bitmap实例。 Bitmap.Config.ARGB_8888代表了每个像素存储方式。即一个像素32个bit，4个字节。
            // Bitmap.Config包含以下4个常量，每个独占 1、2、4、4个字节，即一个像素占有的字节大小，越大则颜色越丰富。
            // ALPHA_8; RGB_565; ARGB_4444; ARGB_8888;
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // 设置着色器,设置后后面所有的操作都将与这个着色器有关。 在整个Bitmap区域，x轴方向，从左到右，使用source图片完成着色；类似的，y轴方向，从上到下，使用source图片完成着色。如果，source图片不够大，则超出的区域，将填充source边缘的颜色，这是强行设定的，具体常量表示参考TileMode
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The rectangle covers the whole source, so only the corner areas outside the arcs are
        // left unpainted.
        RectF rectF = new RectF(0,0,source.getWidth(), source.getHeight());
        // radius 图片的圆角半径
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
