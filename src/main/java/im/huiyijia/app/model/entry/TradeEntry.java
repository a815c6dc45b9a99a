/*
 * Describes one trade category: Gson fills tradeId, tradeName and isSubscribe from trade_id,
 * trade_name and is_subscribe. Because pattern, seminarId, isChecked and position have no
 * annotation, Gson reads and writes them under their own field names. The constructors let code
 * build entries directly, either in full or from an identifier alone.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 行业 {
 * "trade_id":2,
 * "trade_name":"外街"
 * }
 */
public class TradeEntry extends BaseEntry {
    private static final long serialVersionUID = -6596375094521266099L;

    /**
     * A boxed value with a default of 0, but the five-argument constructor can set it to null, so
     * callers that unbox it must allow for that.
     */
    private Integer pattern = 0;
    private int seminarId;

    private boolean isChecked = false;

    @SerializedName("trade_id")
    private Long tradeId = 0L;

    @SerializedName("is_subscribe")
    private Integer isSubscribe = 0; //1 已经订阅 0 未订阅
    @SerializedName("trade_name")
    private String tradeName;

    /**
     * Has no default, so it is null unless it is set through the five-argument constructor, the
     * setter or JSON.
     */
    private Integer position;

    public TradeEntry() {
    }

    public TradeEntry(Integer pattern, Long tradeId, String tradeName, Integer isSubscribe, Integer position) {
        this.pattern = pattern;
        this.tradeId = tradeId;
        this.tradeName = tradeName;
        this.isSubscribe = isSubscribe;
        this.position = position;
    }

    /**
     * Sets only the identifier: pattern and isSubscribe keep 0, isChecked stays false, and the
     * name and position stay null.
     */
    public TradeEntry(Long tradeId) {
        this.tradeId = tradeId;
    }

    public Integer getPattern() {
        return pattern;
    }

    public void setPattern(Integer pattern) {
        this.pattern = pattern;
    }

    public Long getTradeId() {
        return tradeId;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public Integer getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(Integer isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public int getSeminarId() {
        return seminarId;
    }

    public void setSeminarId(int seminarId) {
        this.seminarId = seminarId;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

}
