/*
 * Reads the app's own version name from the package manager, falling back to an empty string when
 * the lookup fails.
 */
package im.huiyijia.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DataUtils {

    /**
     * 当前版本名
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
