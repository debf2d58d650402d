package cn.pritetia.taohua.utils;

import android.graphics.Bitmap;
import android.os.Binder;

/**
 * Hands a Bitmap to another screen of this process through Bundle.putBinder, so the picture is not
 * copied into the Intent. It only works inside one process.
 */
public class ImageBinder extends Binder {
    private final Bitmap bitmap;

    public ImageBinder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
