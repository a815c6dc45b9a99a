/*
 * Holds one friend record that Gson fills from JSON, with each field bound to its key through
 * @SerializedName, and exposes it through plain getters and setters. Instances come either from
 * Gson or from one of the three constructors, which only copy their arguments. The boxed Long,
 * Integer and String fields stay null when their key is absent. Only getFriendType substitutes a
 * value for null.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 *
* ClassName: FriendEntry <br/>
* Function: 基本的好友实体类<br/>
*
 */
public class FriendEntry extends BaseEntry {

    /**
     * If instances go through Java serialization, changing this number makes earlier serialized
     * forms fail to deserialize.
     */
    private static final long serialVersionUID = 1442070283751447386L;

    @SerializedName("friend_id")
    private Long friendId;

    @SerializedName("friend_name")
    private String friendName;

    @SerializedName("avatar_path")
    private String avatarPath;

    @SerializedName("friend_sex")
    private Integer friend_sex;

    /**
     * The key is matched exactly as written in the annotation, so changing that string stops this
     * field from being filled.
     */
    @SerializedName("signatrue")
    private String signatrue;

    @SerializedName("companyName")
    private String companyName;

    @SerializedName("companyPosition")
    private String companyPosition;

    @SerializedName("tags")
    private String tags;

    /**
     * The JSON key is msg, so the field name and its getter differ from what arrives in the
     * payload.
     */
    @SerializedName("msg")
    private String validmsg;

    /**
     * Boxed, so an absent is_myfriend key stays null and can be told apart from any number sent;
     * callers that unbox it must handle null first.
     */
    @SerializedName("is_myfriend")
    private Integer isMyFriend;

    @SerializedName("is_hisfriend")
    private Integer isHisFriend;

    @SerializedName("friend_type")
    private Integer friendType;

    public FriendEntry() {
    }

    /**
     * Sets only friendId and leaves every other field null.
     */
    public FriendEntry(Long friendId) {
        this.friendId = friendId;
    }

    /**
     * Copies the twelve arguments into the matching fields in declared order, with no null checks
     * or validation.
     */
    public FriendEntry(Long friendId, String friendName, String avatarPath, Integer friend_sex, String signatrue,
            String companyName, String companyPosition, String tags, String validmsg, Integer isMyFriend,
            Integer isHisFriend, Integer friendType) {
        this.friendId = friendId;
        this.friendName = friendName;
        this.avatarPath = avatarPath;
        this.friend_sex = friend_sex;
        this.signatrue = signatrue;
        this.companyName = companyName;
        this.companyPosition = companyPosition;
        this.tags = tags;
        this.validmsg = validmsg;
        this.isMyFriend = isMyFriend;
        this.isHisFriend = isHisFriend;
        this.friendType = friendType;
    }

    public Long getFriendId() {
        return friendId;
    }

    public void setFriendId(Long friendId) {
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

    public Integer getFriend_sex() {
        return friend_sex;
    }

    public void setFriend_sex(Integer friend_sex) {
        this.friend_sex = friend_sex;
    }

    public String getSignatrue() {
        return signatrue;
    }

    public void setSignatrue(String signatrue) {
        this.signatrue = signatrue;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyPosition() {
        return companyPosition;
    }

    public void setCompanyPosition(String companyPosition) {
        this.companyPosition = companyPosition;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getValidmsg() {
        return validmsg;
    }

    public void setValidmsg(String validmsg) {
        this.validmsg = validmsg;
    }

    public Integer getIsMyFriend() {
        return isMyFriend;
    }

    public void setIsMyFriend(Integer isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    public Integer getIsHisFriend() {
        return isHisFriend;
    }

    public void setIsHisFriend(Integer isHisFriend) {
        this.isHisFriend = isHisFriend;
    }

    /**
     * Unlike the other getters, this never returns null: a missing friend_type yields 0 and a
     * stored 3 yields 3, so callers can compare without a null check. The field itself may still
     * hold null, as setFriendType(null) shows.
     */
    public Integer getFriendType() {
        return friendType == null ? 0 : friendType;
    }

    public void setFriendType(Integer friendType) {
        this.friendType = friendType;
    }
}
