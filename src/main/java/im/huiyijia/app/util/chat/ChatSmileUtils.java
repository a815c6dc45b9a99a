/*
 * Finds smiley codes in chat text and overlays each valid one with its drawable, returning a
 * spannable that still holds the original characters. Codes outside the table stay as plain text.
 */
package im.huiyijia.app.util.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import im.huiyijia.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情: the code "[ee_N]" in a message stands for the drawable ee_N (N = 1..35).
 */
public class ChatSmileUtils {

    /**
     * One or two digits, so a code like [ee_100] never matches and the parsed number fits 0..99.
     */
    private static final Pattern SMILE = Pattern.compile("\\[ee_(\\d{1,2})\\]");

    /**
     * Position N-1 holds ee_N; the range check in getSmiledText relies on this length.
     */
    private static final int[] ICONS = {
            R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5,
            R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10,
            R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13, R.drawable.ee_14, R.drawable.ee_15,
            R.drawable.ee_16, R.drawable.ee_17, R.drawable.ee_18, R.drawable.ee_19, R.drawable.ee_20,
            R.drawable.ee_21, R.drawable.ee_22, R.drawable.ee_23, R.drawable.ee_24, R.drawable.ee_25,
            R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28, R.drawable.ee_29, R.drawable.ee_30,
            R.drawable.ee_31, R.drawable.ee_32, R.drawable.ee_33, R.drawable.ee_34, R.drawable.ee_35};

    /**
     * 把文字中的表情代码换成表情图片
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // The span covers the code's characters rather than removing them, so the text keeps its
        // length and copying it keeps the codes.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        Matcher matcher = SMILE.matcher(text);
        while (matcher.find()) {
            int index = Integer.parseInt(matcher.group(1));
            // Drops 0 and anything above 35. [ee_05] parses to 5 and shows ee_5.
            if (index >= 1 && index <= ICONS.length) {
                // For "hi[ee_3]" the match spans 2 to 8 and uses ICONS[2]; exclusive bounds keep
                // text typed at either edge out of the image.
                spannable.setSpan(new ImageSpan(context, ICONS[index - 1]), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
