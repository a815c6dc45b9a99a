/*
 * Same shape as MyTradeList, differing only in the item type TradeEntry and in the getter names. A
 * change to the reply keys must therefore be made in both classes.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.TradeEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业列表. Reads the same /conference/myTradeList reply as MyTradeList, into TradeEntry items.
 */
public class TradeList {

    @SerializedName("update_time")
    private String updateTime;

    /**
     * The default empty list stays when my_trade is missing, but a JSON null sets the field to
     * null instead.
     */
    @SerializedName("my_trade")
    private List<TradeEntry> tradeEntries = new ArrayList<TradeEntry>();

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<TradeEntry> getTradeEntries() {
        return tradeEntries;
    }

    public void setTradeEntries(List<TradeEntry> tradeEntries) {
        this.tradeEntries = tradeEntries;
    }
}
