/*
 * One followed trade as Gson reads it: id, name and a subscribe flag. It is read-only, since there
 * are no setters.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 我关注的行业, an item of /conference/myTradeList.
 */
public class MyTradeEntry extends BaseEntry {

    @SerializedName("trade_id")
    private Long   tradeId;

    @SerializedName("trade_name")
    private String tradeName;

    /**
     * A primitive int, so a missing is_subscribe reads as 0, the same as not subscribed.
     */
    @SerializedName("is_subscribe")
    private int    isSubscribe; //1 已经订阅 0 未订阅

    public Long getTradeId() {
        return tradeId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

}
