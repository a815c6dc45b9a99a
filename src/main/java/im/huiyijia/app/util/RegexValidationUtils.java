/*
 * Checks phone numbers and email addresses against precompiled patterns that must match the whole
 * string.
 */
package im.huiyijia.app.util;

import java.util.regex.Pattern;

public class RegexValidationUtils {

    /**
     * Eleven digits: 1, then 3 to 9, then nine more.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 11位手机号
     */
    public static boolean checkMobile(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }

    public static boolean checkEmail(String email) {
        return EMAIL.matcher(email).matches();
    }
}
