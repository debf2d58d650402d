package cn.pritetia.taohua.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts dp to whole pixels for the screen density, rounded to the nearest pixel. For
     * example, 2.5dp at density 3 gives 8px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
