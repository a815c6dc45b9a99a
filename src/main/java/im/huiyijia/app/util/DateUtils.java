/*
 * Converts between Date objects, strings in several fixed patterns and relative labels for
 * display. StringToDate parses "yyyy/MM/dd HH:mm" and parseDate uses a caller-given pattern; both
 * print the stack trace and return null when parsing fails. The string-to-string helpers pass that
 * result straight to a formatter. getTimestampString picks a today, yesterday, weekday or
 * month-day label by comparing dayKey values, and commentDate turns elapsed hours into hours-ago
 * or days-ago text. Every method builds its own SimpleDateFormat, so no formatter is shared
 * between calls.
 */
package im.huiyijia.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * type is a SimpleDateFormat pattern, applied to the current time in the default locale.
     */
    public static String getTime(String type) {
        Date date = new Date();// 获取当前的日期
        SimpleDateFormat sf = new SimpleDateFormat(type, Locale.getDefault());
        return sf.format(date);
    }

    /**
     * 将String类型日期转换为Date
     *
     * @param stringDate
     * @return
     */
    public static Date StringToDate(String stringDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        Date date = null;
        try {
            date = simpleDateFormat.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Date类型转换为String
     * @param date
     * @return
     */
    public static String dateToStringIncludeYear(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        return simpleDateFormat.format(date);
    }
    public static String dateToString(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        return simpleDateFormat.format(date);
    }
    public static Date parseDate(String date,String format) {
    	// Uses the default locale, unlike the CHINA-locale formatters elsewhere in this class.
    	SimpleDateFormat df = new SimpleDateFormat(format);
    	Date d = null;
		try {
			d = df.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return d;
    }
    
    /**
     * 将String类型日期转换为String
     * @param date
     * @return
     */
    public static String stringToString(String date) {
        Date dateNew = StringToDate(date); //将String类型日期转换为Date
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        return simpleDateFormat.format(dateNew);
    }
    public static String stringToStringMMdd(String date) {
        Date dateNew = StringToDate(date); //将String类型日期转换为Date
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        return simpleDateFormat.format(dateNew);
    }
    /**
     * Day-of-year never exceeds 366, so year*1000 + day gives one key per calendar day, and later
     * days get larger keys; day 45 of year Y becomes Y*1000 + 45.
     */
    private static int dayKey(Calendar c) {
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * dateToString yields "MM月dd日 HH:mm". Its first seven characters are the month, the day and
     * the space, so substring(7) keeps only "HH:mm" for the today, yesterday and weekday labels.
     */
    public static String getTimestampString(Date date) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendarNow = Calendar.getInstance();
        String s = "";
        calendar.setTime(date);
        calendarNow.setTime(new Date());
        // Both the year and the day-of-year are compared.
        if (dayKey(calendarNow) == dayKey(calendar))
            //当前年月日——今天
            s = dateToString(calendar.getTime()).substring(7);
        else {
            // Stepping back one day tests for yesterday, and the step is undone before the week
            // test. Which Monday set(DAY_OF_WEEK) lands on follows the default locale's first day
            // of the week.
            calendarNow.add(Calendar.DAY_OF_YEAR, -1);
            if (dayKey(calendarNow) == dayKey(calendar))
                //当前年月日-1——昨天
                s = "昨天 " + dateToString(calendar.getTime()).substring(7);
            else {
                //即获取本周的第一天，通过date能否刚好大于等于此最早日期判断date是否在本周
                calendarNow.add(Calendar.DAY_OF_YEAR, 1);
                // Dates on or after this Monday are shown as a weekday name.
                calendarNow.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                //判断时间是否是本周
                if (dayKey(calendarNow) <= dayKey(calendar)) {
                    //在本周之内——就显示星期几
                    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                        case Calendar.SUNDAY: s="周日 "+dateToString(calendar.getTime()).substring(7);break;
                        case Calendar.MONDAY: s="周一 "+dateToString(calendar.getTime()).substring(7);break;
                        case Calendar.TUESDAY: s="周二 "+dateToString(calendar.getTime()).substring(7);break;
                        case Calendar.WEDNESDAY: s="周三 "+dateToString(calendar.getTime()).substring(7);break;
                        case Calendar.THURSDAY: s="周四 "+dateToString(calendar.getTime()).substring(7);break;
                        case Calendar.FRIDAY: s="周五 "+dateToString(calendar.getTime()).substring(7);break;
                        case Calendar.SATURDAY: s="周六 "+dateToString(calendar.getTime()).substring(7);break;
                        default: s="本周"+calendar.get(Calendar.DAY_OF_WEEK)+dateToString(calendar.getTime()).substring(7);break;
                    }
                }else{
                    //不在本周内显示 MM月dd日 HH:mm的形式
                    s = dateToString(date);
                }
            }
        }
        return s;
    }
    /**
     * 时间转换  如：2016-01-14 21:44:34——1天前  1个小时前  3天前
     * @param date
     * @return
     */
    public static String commentDate(String date){
    	Date date1 = parseDate(date, "yyyy-MM-dd HH:mm:ss");
    	Date nowDate = new Date();
    	// Integer division truncates, so 90 elapsed minutes counts as 1 hour.
    	long time = (nowDate.getTime()-date1.getTime())/1000/60/60;//转成小时
    	String result = "";
    	if(time < 24){//24小时内，显示小时数
    		result = time+"小时前";
    	}else{
    		// With 50 hours, 50/24 = 2 gives "2天前". With 100 hours, 4 days exceeds 3, so the first
    		// ten characters of the input are returned, which is the yyyy-MM-dd part.
    		time = time/24;
    		if(time <= 3){//3天内显示具体天数
    			result = time+"天前";
    		}else{//显示日期
    			result = date.substring(0, 10);
    		}
    	}
    	return result;
    }
    
    public static String dateToString2(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return simpleDateFormat.format(date);
    }
    
    /**
     * 秒转时分秒
     * @param time
     * @return
     */
	public static String secondToString(int time) {
		// 3725 seconds gives hour 1, minute 2 and second 5, so the result is "01:02:05"; 125
		// seconds has no hour part and gives "02:05". Hours above 99 print in full.
		long hour = time / 3600;
		long minute = time % 3600 / 60;
		long second = time % 60;
		StringBuilder str = new StringBuilder();
		if (hour > 0) {
			str.append(hour < 10 ? "0" + hour : hour);
			str.append(":");
		}
		str.append(minute < 10 ? "0" + minute : minute);
		str.append(":");
		str.append(second < 10 ? "0" + second : second);
		return str.toString();
	}
    
    /**
     * 时间戳-yyyy-MM-dd HH:mm:ss
     * @param time 单位毫秒
     * @return
     */
    public static String longToString(long time){
		// time is epoch milliseconds, formatted in the default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return simpleDateFormat.format(new Date(time));
    }
}
