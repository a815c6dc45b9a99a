package im.huiyijia.app.util;

import android.icu.text.Transliterator;

public class PingYinUtil {

    // Han characters to pinyin (surname readings for a leading character), then tone marks removed.
    private static final Transliterator TO_PINYIN = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");

    /**
     * 汉字转拼音，无空格；其他字符不变。null 返回 ""
     */
    public static String getPingYin(String src) {
        if (src == null) {
            return "";
        }
        return TO_PINYIN.transliterate(src).replaceAll("\\s", "");
    }
}
