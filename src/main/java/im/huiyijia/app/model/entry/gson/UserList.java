/*
 * Gson target for a list of users. The JSON key update_times fills updateTime and users fills
 * userEntries. The getters and setters pass the same objects through.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.UserEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚会报名用户
 */
public class UserList {

    /**
     * Primitive long like PartyList's, so 0 when update_times is absent.
     */
    @SerializedName("update_times")
    private long updateTime;

    /**
     * Starts as an empty list, so a reply without a users key still yields a non-null list.
     */
    @SerializedName("users")
    private List<UserEntry> userEntries = new ArrayList<UserEntry>();

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<UserEntry> getUserEntries() {
        return userEntries;
    }

    public void setUserEntries(List<UserEntry> userEntries) {
        this.userEntries = userEntries;
    }
}
