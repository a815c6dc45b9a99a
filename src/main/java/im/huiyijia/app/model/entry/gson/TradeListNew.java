/*
 * Holds the full trade catalogue: a timestamp and the TradeListEntry items. The keys here are the
 * exact camelCase names updateTimestamp and tradeMap, unlike the snake_case of the other lists.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.TradeListEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部行业, from /conference/conftradeList. Keys are camelCase like those of TradeListEntry.
 */
public class TradeListNew {

    /**
     * Kept as the text that was sent; nothing here parses or compares it.
     */
    @SerializedName("updateTimestamp")
    private String updateTimestamp;

    /**
     * Despite its name, this is a JSON array read into a list, not a map.
     */
    @SerializedName("tradeMap")
    private List<TradeListEntry> tradeMap = new ArrayList<TradeListEntry>();

    public String getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(String updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public List<TradeListEntry> getTradeMap() {
        return tradeMap;
    }

    public void setTradeMap(List<TradeListEntry> tradeMap) {
        this.tradeMap = tradeMap;
    }
}
