/*
 * Holds a party list response: the parties array becomes PartyEntry objects, and update_times is a
 * primitive long. Unlike the boxed Long in CardList, a missing update_times here reads as 0, not
 * null.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.PartyEntry;

import java.util.List;

//聚会列表
public class PartyList {
    @SerializedName("update_times")
    private long updateTimes;

    @SerializedName("parties")
    private List<PartyEntry> partyEntries;

    public List<PartyEntry> getPartyEntries() {
        return partyEntries;
    }

    public void setPartyEntries(List<PartyEntry> partyEntries) {
        this.partyEntries = partyEntries;
    }

    public long getUpdateTimes() {
        return updateTimes;
    }

    public void setUpdateTimes(long updateTimes) {
        this.updateTimes = updateTimes;
    }
}
