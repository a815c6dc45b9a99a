/*
 * Holds share, like, collect, comment and download counters for one stat id and type, read by Gson
 * from camelCase keys. Every field is a primitive int, so any missing key reads as 0 and no getter
 * can return null.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class OrderStatisticEntry extends BaseEntry {

    /**
     * Keys here are camelCase, such as statId and statShareCount, while StatisticEntry uses
     * snake_case keys for similar counts. JSON written for one class therefore leaves the other's
     * counts at 0.
     */
    @SerializedName("statId")
    private int statId;
    @SerializedName("statType")
    private int statType;
    @SerializedName("statShareCount")
    private int statShareCount;
    @SerializedName("statLikeCount")
    private int statLikeCount;
    @SerializedName("statCollectCount")
    private int statCollectCount;
    @SerializedName("statCommentCount")
    private int statCommentCount;
    /**
     * The download count exists only in this class; StatisticEntry has no such field.
     */
    @SerializedName("statDownloadCount")
    private int statDownloadCount;

    public int getStatId() {
        return statId;
    }

    public void setStatId(int statId) {
        this.statId = statId;
    }

    public int getStatType() {
        return statType;
    }

    public void setStatType(int statType) {
        this.statType = statType;
    }

    public int getStatShareCount() {
        return statShareCount;
    }

    public void setStatShareCount(int statShareCount) {
        this.statShareCount = statShareCount;
    }

    public int getStatLikeCount() {
        return statLikeCount;
    }

    public void setStatLikeCount(int statLikeCount) {
        this.statLikeCount = statLikeCount;
    }

    public int getStatCollectCount() {
        return statCollectCount;
    }

    public void setStatCollectCount(int statCollectCount) {
        this.statCollectCount = statCollectCount;
    }

    public int getStatCommentCount() {
        return statCommentCount;
    }

    public void setStatCommentCount(int statCommentCount) {
        this.statCommentCount = statCommentCount;
    }

    public int getStatDownloadCount() {
        return statDownloadCount;
    }

    public void setStatDownloadCount(int statDownloadCount) {
        this.statDownloadCount = statDownloadCount;
    }

}
