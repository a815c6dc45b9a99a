/*
 * Holds one new-friend message row: a local id, the friend's id, name, avatar and sex, a status, a
 * validation text and a read flag. Unlike the neighbouring entries it does not extend BaseEntry,
 * so it carries nothing that class adds. Gson fills the annotated fields. The id has no annotation
 * and is set through the constructors or setId.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class NewFriendMessageEntry {
    
    private Long id;
    
    /**
     * Integer here, while FriendEntry stores friend_id as Long, so moving ids between the two
     * classes needs an explicit conversion.
     */
    @SerializedName("friend_id")
    private Integer friendId;
    
    @SerializedName("friend_name")
    private String friendName;
    
    @SerializedName("avatar_path")
    private String avatarPath;
    
    @SerializedName("friend_sex")
    private Integer friendSex;
    
    /**
     * 好友状态
     */
    @SerializedName("friend_status")
    private Integer friendStatus;
    
    /**
     * Read from the key validmsg, whereas FriendEntry fills its field of the same name from msg.
     */
    @SerializedName("validmsg")
    private String validmsg;
    
    /**
     * Boxed, so it is null when is_read is absent; guard against null before unboxing it for a
     * read check.
     */
    @SerializedName("is_read")
    private Integer isRead;

    public NewFriendMessageEntry() {
    }

    public NewFriendMessageEntry(Long id) {
        this.id = id;
    }

    /**
     * Copies all eight arguments in order without validation; any of them may be null.
     */
    public NewFriendMessageEntry(Long id, Integer friendId, String friendName, String avatarPath, Integer friendSex,
            Integer friendStatus, String validmsg, Integer isRead) {
        this.id = id;
        this.friendId = friendId;
        this.friendName = friendName;
        this.avatarPath = avatarPath;
        this.friendSex = friendSex;
        this.friendStatus = friendStatus;
        this.validmsg = validmsg;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getFriendId() {
        return friendId;
    }

    public void setFriendId(Integer friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public Integer getFriendSex() {
        return friendSex;
    }

    public void setFriendSex(Integer friendSex) {
        this.friendSex = friendSex;
    }

    public Integer getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(Integer friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getValidmsg() {
        return validmsg;
    }

    public void setValidmsg(String validmsg) {
        this.validmsg = validmsg;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }
    
}
