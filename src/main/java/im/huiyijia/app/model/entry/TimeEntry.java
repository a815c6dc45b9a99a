/*
 * Carries the four pieces of text shown on one date header of the conference list. Each field is
 * plain text with a getter and setter and no checks, so any of them may be null until set.
 */
package im.huiyijia.app.model.entry;

/**
 * Date header row of the conference list.
 */
public class TimeEntry extends BaseEntry {

    // 日期
    private String time;

    // 星期几
    private String dayOfWeek;

    // 本周、下周..., or empty
    private String week;

    // 会议进行中... and the like
    private String confing;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getWeek() {
        return week;
    }

    /**
     * When there is no week label, pass an empty string rather than null to match the field note.
     */
    public void setWeek(String week) {
        this.week = week;
    }

    public String getConfing() {
        return confing;
    }

    public void setConfing(String confing) {
        this.confing = confing;
    }

}
