/*
 * Holds one list record that Gson fills: id, two type codes, content, state, update time and
 * visibility as scalars. It also holds a tag list, a StatisticEntry from statistic_info and a
 * UserEntry from user. The conference field carries no annotation, so it is filled under Gson's
 * field naming for conferenceEntry or through its setter. The tag list starts empty and each
 * nested object starts null.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场列表专用记录实体
 *
 */
public class SquareEntry extends BaseEntry {

    /**
     * If instances go through Java serialization, changing this number makes earlier serialized
     * forms fail to deserialize.
     */
    private static final long serialVersionUID = 3737423480005209675L;

    @SerializedName("record_id")
    private long recordId;

    @SerializedName("record_type")
    private int recordType;

    @SerializedName("record_content")
    private String recordContent;

    /**
     * Read from record_t_type and kept separate from recordType; both are int codes whose meanings
     * are not defined in this class.
     */
    @SerializedName("record_t_type")
    private int recordTType;

    @SerializedName("record_type_extra")
    private String recordTypeExtra;

    @SerializedName("record_state")
    private int recordState;

    /**
     * Primitive long, so a missing record_utime gives 0; this class does not fix its time unit.
     */
    @SerializedName("record_utime")
    private long recordUtime;

    @SerializedName("record_visible_range")
    private int recordVisibleRange;

    /**
     * Starts as an empty ArrayList, so a record without a tags key still yields an empty list. An
     * explicit JSON null, or setTags(null), replaces it with null.
     */
    @SerializedName("tags")
    private List<TagEntry> tags = new ArrayList<TagEntry>();

    /**
     * Counts and mark flags parsed into StatisticEntry; null when statistic_info is absent.
     */
    @SerializedName("statistic_info")
    private StatisticEntry statisticEntry;

    private ConferenceEntry conferenceEntry;

    @SerializedName("user")
    private UserEntry userEntry;

    public int getRecordVisibleRange() {
        return recordVisibleRange;
    }

    public void setRecordVisibleRange(int recordVisibleRange) {
        this.recordVisibleRange = recordVisibleRange;
    }

    public String getRecordContent() {
        return recordContent;
    }

    public void setRecordContent(String recordContent) {
        this.recordContent = recordContent;
    }

    public String getRecordTypeExtra() {
        return recordTypeExtra;
    }

    public void setRecordTypeExtra(String recordTypeExtra) {
        this.recordTypeExtra = recordTypeExtra;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getRecordTType() {
        return recordTType;
    }

    public void setRecordTType(int recordTType) {
        this.recordTType = recordTType;
    }

    public int getRecordState() {
        return recordState;
    }

    public void setRecordState(int recordState) {
        this.recordState = recordState;
    }

    public long getRecordUtime() {
        return recordUtime;
    }

    public void setRecordUtime(long recordUtime) {
        this.recordUtime = recordUtime;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this entry.
     */
    public List<TagEntry> getTags() {
        return tags;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through getTags.
     */
    public void setTags(List<TagEntry> tags) {
        this.tags = tags;
    }

    public StatisticEntry getStatisticEntry() {
        return statisticEntry;
    }

    public void setStatisticEntry(StatisticEntry statisticEntry) {
        this.statisticEntry = statisticEntry;
    }

    public ConferenceEntry getConferenceEntry() {
        return conferenceEntry;
    }

    public void setConferenceEntry(ConferenceEntry conferenceEntry) {
        this.conferenceEntry = conferenceEntry;
    }

    public UserEntry getUserEntry() {
        return userEntry;
    }

    public void setUserEntry(UserEntry userEntry) {
        this.userEntry = userEntry;
    }

}
