/*
 * Converts dp to pixels with the screen density, rounding to nearest.
 */
package im.huiyijia.app.util;

import android.content.Context;

public class ViewUtil {

    /**
     * dp 转 px
     */
    public static int Dp2Px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
