/*
 * Holds the followed-trade reply: an update time and the MyTradeEntry items. The list starts
 * empty, so a reply without my_trade still yields a list.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.MyTradeEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的行业. Same keys as TradeList.
 */
public class MyTradeList {

    /**
     * Kept as the text that was sent; nothing here parses it.
     */
    @SerializedName("update_time")
    private String updateTime;

    @SerializedName("my_trade")
    private List<MyTradeEntry> myTrade = new ArrayList<MyTradeEntry>();

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<MyTradeEntry> getMyTrade() {
        return myTrade;
    }

    public void setMyTrade(List<MyTradeEntry> myTrade) {
        this.myTrade = myTrade;
    }
}
