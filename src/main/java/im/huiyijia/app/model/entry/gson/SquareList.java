/*
 * Holds one batch of square records: the records array is parsed into SquareEntry objects, last_id
 * is a string and update_times is a primitive long. It also carries del_record_ids, a separate
 * list of integer identifiers; nothing in this class applies them to the records.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.SquareEntry;

import java.util.List;

public class SquareList {

    @SerializedName("update_times")
    private long updateTimes;

    /**
     * Left null rather than empty when the key is missing, so callers must check it before
     * iterating.
     */
    @SerializedName("del_record_ids")
    private List<Integer> delRecordIds;

    @SerializedName("last_id")
    private String lastId;

    @SerializedName("records")
    private List<SquareEntry> squareEntries;

    public long getUpdateTimes() {
        return updateTimes;
    }

    public void setUpdateTimes(long updateTimes) {
        this.updateTimes = updateTimes;
    }

    public List<Integer> getDelRecordIds() {
        return delRecordIds;
    }

    public void setDelRecordIds(List<Integer> delRecordIds) {
        this.delRecordIds = delRecordIds;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public List<SquareEntry> getSquareEntries() {
        return squareEntries;
    }

    public void setSquareEntries(List<SquareEntry> squareEntries) {
        this.squareEntries = squareEntries;
    }
}
