/*
 * Wraps a card list response: the cards array becomes a list of CardEntry objects, and
 * update_times is kept as a boxed Long, which is null rather than 0 when the key is missing.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.CardEntry;

import java.util.List;

/**
 * 名片列表
 */
public class CardList {

    @SerializedName("cards")
    private List<CardEntry> list;

    @SerializedName("update_times")
    private Long updateTimes;

    public List<CardEntry> getList() {
        return list;
    }

    public void setList(List<CardEntry> list) {
        this.list = list;
    }

    public Long getUpdateTimes() {
        return updateTimes;
    }

    public void setUpdateTimes(Long updateTimes) {
        this.updateTimes = updateTimes;
    }
}
