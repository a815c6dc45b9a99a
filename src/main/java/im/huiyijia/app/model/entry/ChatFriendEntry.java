/*
 * Extends the Easemob EMContact with profile data for a chat partner: avatar, sex, friendship
 * flags, chat type, friend type and a conference id. It has no Gson annotations and does not
 * extend BaseEntry. The getters for both friendship flags and friendType turn null into 0, while
 * the other getters return stored values unchanged.
 */
package im.huiyijia.app.model.entry;

import com.easemob.chat.EMContact;

public class ChatFriendEntry extends EMContact {

    private String  avatarPath;

    private Integer sex;

    private Integer isHisFriend;

    private Integer isMyFriend;

    /**
     * Starts at 1 on every new object; setChatType(null) makes getChatType return null, since that
     * getter has no fallback.
     */
    private Integer chatType = 1;

    private Integer friendType;

    /**
     * A String here, whereas ChatGroupEntry stores conf_id as a Long, so moving a value between
     * them needs explicit conversion.
     */
    private String  confId;

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setIsHisFriend(Integer isHisFriend) {
        this.isHisFriend = isHisFriend;
    }

    public Integer getIsHisFriend() {
        return isHisFriend == null ? 0 : isHisFriend;
    }

    public void setIsMyFriend(Integer isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    public Integer getIsMyFriend() {
        return isMyFriend == null ? 0 : isMyFriend;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public Integer getChatType() {
        return chatType;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public Integer getFriendType() {
        return friendType == null ? 0 : friendType;
    }

    public void setFriendType(Integer friendType) {
        this.friendType = friendType;
    }

}
