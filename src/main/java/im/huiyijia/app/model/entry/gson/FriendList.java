/*
 * Carries two arrays from one response, friend_list as FriendEntry objects and chatgroup_list as
 * ChatGroupEntry objects, together with last_id and update_time strings. It declares last_id
 * itself rather than extending BaseConfList.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.ChatGroupEntry;
import im.huiyijia.app.model.entry.FriendEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友圈
 */
public class FriendList {

    /**
     * The field name starts with a capital letter, but the annotation fixes the JSON key as
     * last_id, so renaming the field does not affect parsing.
     */
    @SerializedName("last_id")
    private String LastId;

    /**
     * Kept as a String here, whereas CardList and RegistrationList hold update_times as a number.
     */
    @SerializedName("update_time")
    private String updateTime;

    @SerializedName("friend_list")
    private List<FriendEntry> friendEntries = new ArrayList<FriendEntry>();

    @SerializedName("chatgroup_list")
    private List<ChatGroupEntry> groupEntries = new ArrayList<ChatGroupEntry>();

    public String getLastId() {
        return LastId;
    }

    public void setLastId(String lastId) {
        LastId = lastId;
    }

    public List<FriendEntry> getFriendEntries() {
        return friendEntries;
    }

    public void setFriendEntries(List<FriendEntry> friendEntries) {
        this.friendEntries = friendEntries;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setGroupEntries(List<ChatGroupEntry> groupEntries){
        this.groupEntries = groupEntries;
    }

    /**
     * 获取快聊群
     */
    public List<ChatGroupEntry> getGroupEntries() {
        return groupEntries;
    }
}
