package im.huiyijia.app.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 生肖和星座
 */
public class CalendarUtils {

    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    // Day of each month (January first) on which that month's second sign begins.
    private static final int[] CONSTELLATION_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private Calendar mCalendar;

    public CalendarUtils(Calendar calendar) {
        mCalendar = calendar;
    }

    /**
     * 生肖, by the lunar year (a birthday before the Spring Festival belongs to the year before)
     */
    public String animalsYear() {
        ChineseCalendar chineseCalendar = new ChineseCalendar(mCalendar.getTime());
        // the lunar year counts 1..60 in the sexagenary cycle, and year 1 is a year of the rat
        return ANIMALS[(chineseCalendar.get(ChineseCalendar.YEAR) - 1) % 12];
    }

    /**
     * 星座
     */
    public String getConstellation(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return CONSTELLATIONS[day < CONSTELLATION_START_DAYS[month] ? month : month + 1];
    }
}
