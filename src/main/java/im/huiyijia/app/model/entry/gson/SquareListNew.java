/*
 * Holds five plain values rather than a record list: pattern and list_num as ints, and seminar_id,
 * trade_id and location as strings. The identifiers are strings here, whereas TradeEntry stores
 * its seminar id as an int and its trade id as a Long, so values moving between the two classes
 * need conversion.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

public class SquareListNew {

    @SerializedName("pattern")
    private int pattern;

    @SerializedName("seminar_id")
    private String seminarId;

    @SerializedName("trade_id")
    private String tradeId;

    @SerializedName("location")
    private String location;

    @SerializedName("list_num")
    private int listNum;

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public String getSeminarId() {
        return seminarId;
    }

    public void setSeminarId(String seminarId) {
        this.seminarId = seminarId;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getListNum() {
        return listNum;
    }

    public void setListNum(int listNum) {
        this.listNum = listNum;
    }

}
