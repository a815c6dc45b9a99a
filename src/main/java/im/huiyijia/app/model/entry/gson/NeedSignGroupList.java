/*
 * Wraps the chatgroup_list array as NeedSignGroupEntry objects. The same key maps to
 * ChatGroupEntry in FriendList, and here the list stays null if the key is absent.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.NeedSignGroupEntry;

import java.util.List;

/**
 * 需要签到的群组
 */
public class NeedSignGroupList {

    @SerializedName("chatgroup_list")
    private List<NeedSignGroupEntry> chatgroupList;

    public List<NeedSignGroupEntry> getChatgroupList() {
        return chatgroupList;
    }

    public void setChatgroupList(List<NeedSignGroupEntry> chatgroupList) {
        this.chatgroupList = chatgroupList;
    }
}
