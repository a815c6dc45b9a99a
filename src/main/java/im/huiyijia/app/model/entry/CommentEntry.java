/*
 * Holds one comment as Gson reads it from JSON, with the sample values shown beside each key. Ids
 * and counters are primitives, so any absent key reads as 0, while the String fields stay null. No
 * constructor is declared, so the default one runs, and the rest is plain getters and setters.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class CommentEntry extends BaseEntry {

    private static final long serialVersionUID = -2723510772591428984L;

    // "comment_id": 3,
    @SerializedName("comment_id")
    private long              commentId;

    // "comment_msg": "asdasdsadas",
    @SerializedName("comment_msg")
    private String            commentMsg;

    // "comment_pid": 2,
    @SerializedName("comment_pid")
    private long              commentPid;

    // "stat_like_count": 12,
    @SerializedName("stat_like_count")
    private int               statLikeCount;

    // "stat_like": 0,
    @SerializedName("stat_like")
    private int               statLike;

    // "user_id": 1,
    @SerializedName("user_id")
    private long              userId;

    // "user_avater": "",
    @SerializedName("user_avater")
    private String            userAvater;

    // "comment_utime": "12:11",
    @SerializedName("comment_utime")
    private String            commentUtime;

    /**
     * Unlike the other keys it has no sample value here; it is null when the payload omits
     * user_name.
     */
    @SerializedName("user_name")
    private String            userName;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getCommentMsg() {
        return commentMsg;
    }

    public void setCommentMsg(String commentMsg) {
        this.commentMsg = commentMsg;
    }

    public long getCommentPid() {
        return commentPid;
    }

    public void setCommentPid(long commentPid) {
        this.commentPid = commentPid;
    }

    public int getStatLikeCount() {
        return statLikeCount;
    }

    public void setStatLikeCount(int statLikeCount) {
        this.statLikeCount = statLikeCount;
    }

    public int getStatLike() {
        return statLike;
    }

    public void setStatLike(int statLike) {
        this.statLike = statLike;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserAvater() {
        return userAvater;
    }

    public void setUserAvater(String userAvater) {
        this.userAvater = userAvater;
    }

    public String getCommentUtime() {
        return commentUtime;
    }

    public void setCommentUtime(String commentUtime) {
        this.commentUtime = commentUtime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
