/*
 * Holds the like, collect, comment and share counts of one item, plus three int flags for the
 * like, collect and share marks. Gson fills it from snake_case keys, and SquareEntry reaches it
 * through statistic_info. Every field is a primitive int, so an absent key reads as 0 and no
 * getter returns null.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class StatisticEntry extends BaseEntry {
    
    private static final long serialVersionUID = 4710723406813835640L;

    /**
     * Keys use snake_case, such as stat_collect_count, unlike OrderStatisticEntry's
     * statCollectCount, so neither class can read the other's JSON counts.
     */
    @SerializedName("stat_collect_count")
    private int statCollectCount;

    @SerializedName("stat_comment_count")
    private int statCommentCount;

    @SerializedName("stat_like_count")
    private int statLikeCount;

    @SerializedName("stat_share_count")
    private int statShareCount;
    
    /**
     * An int rather than a boolean; the meaning of each value comes from the JSON source, and a
     * missing key gives 0. The collect and share mark flags below work the same way.
     */
    @SerializedName("like_mark_enable")
    private int likeMarkEnable;
    
    @SerializedName("collect_mark_enable")
    private int collectMarkEnable;

    @SerializedName("share_mark_enable")
    private int shareMarkEnable;

    public int getShareMarkEnable() {
        return shareMarkEnable;
    }

    public void setShareMarkEnable(int shareMarkEnable) {
        this.shareMarkEnable = shareMarkEnable;
    }

    public int getStatCollectCount() {
        return statCollectCount;
    }

    public void setStatCollectCount(int statCollectCount) {
        this.statCollectCount = statCollectCount;
    }

    public int getStatShareCount() {
        return statShareCount;
    }

    public void setStatShareCount(int statShareCount) {
        this.statShareCount = statShareCount;
    }

    public int getStatCommentCount() {
        return statCommentCount;
    }

    public void setStatCommentCount(int statCommentCount) {
        this.statCommentCount = statCommentCount;
    }

    public int getStatLikeCount() {
        return statLikeCount;
    }

    public void setStatLikeCount(int statLikeCount) {
        this.statLikeCount = statLikeCount;
    }

    public int getLikeMarkEnable() {
        return likeMarkEnable;
    }

    public void setLikeMarkEnable(int likeMarkEnable) {
        this.likeMarkEnable = likeMarkEnable;
    }
    
    public int getCollectMarkEnable() {
        return collectMarkEnable;
    }
    public void setCollectMarkEnable(int collectMarkEnable) {
        this.collectMarkEnable = collectMarkEnable;
    }

}
