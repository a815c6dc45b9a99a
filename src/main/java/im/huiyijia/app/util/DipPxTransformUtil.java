/*
 * Converts between dp, px and sp using the display's density and font scale.
 */
package im.huiyijia.app.util;

import android.content.Context;

public class DipPxTransformUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds non-negative values to nearest: 1.4dp at density 2
        // gives 3.3, so 3.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * px 转 sp
     */
    public static float px2sp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
