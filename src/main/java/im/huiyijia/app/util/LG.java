/*
 * Static logging wrappers over android.util.Log that prefix each tag with the caller class's
 * simple name. e and i log only when isDebug is true, while w, d and v always log.
 */
package im.huiyijia.app.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log management
 *
 */

public class LG {
    /**
     * 是否为Debug模式
     */
    public static boolean isDebug = false;
    /**
     * 应用名字
     */
    public static String TAG = "HYJ";

    /**
     * The tag is "SimpleName:" followed by TAG_L, or by the default TAG when TAG_L is null or
     * empty; "" + msg turns a null message into the text "null".
     */
    public static void e(Class<?> clazz, String TAG_L, String msg) {
        if (isDebug) {
            if (TextUtils.isEmpty(TAG_L))
                Log.e(clazz.getSimpleName() + ":" + TAG, "" + msg);
            else
                Log.e(clazz.getSimpleName() + ":" + TAG_L, "" + msg);
        }
    }

    public static void i(Class<?> clazz, String TAG_L, String msg) {
        if (isDebug) {
            if (TextUtils.isEmpty(TAG_L))
                Log.i(clazz.getSimpleName() + ":" + TAG, "" + msg);
            else
                Log.i(clazz.getSimpleName() + ":" + TAG_L, "" + msg);
        }
    }

    /**
     * Unlike e and i, this has no isDebug check.
     */
    public static void w(Class<?> clazz, String TAG_L, String msg) {
        if (TextUtils.isEmpty(TAG_L))
            Log.w(clazz.getSimpleName() + ":" + TAG, "" + msg);
        else
            Log.w(clazz.getSimpleName() + ":" + TAG_L, "" + msg);
    }

    public static void d(Class<?> clazz, String TAG_L, String msg) {
        if (TextUtils.isEmpty(TAG_L))
            Log.d(clazz.getSimpleName() + ":" + TAG, "" + msg);
        else
            Log.d(clazz.getSimpleName() + ":" + TAG_L, "" + msg);
    }

    public static void v(Class<?> clazz, String TAG_L, String msg) {
        if (TextUtils.isEmpty(TAG_L))
            Log.v(clazz.getSimpleName() + ":" + TAG, "" + msg);
        else
            Log.v(clazz.getSimpleName() + ":" + TAG_L, "" + msg);
    }
}
