/*
 * Answers whether an app with the given package name is installed, by asking the package manager
 * for its package info.
 */
package im.huiyijia.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class SysUtils {

    /**
     * 是否安装了该包名的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // The package manager reports an unknown package only by throwing this.
            return false;
        }
    }
}
