/*
 * Wraps the orders array as RegistrationEntry objects, plus a boxed update_times value. The key is
 * orders even though the entries are registrations, and both fields stay null when missing.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.RegistrationEntry;

import java.util.List;

/**
 * 同行人列表
 */
public class RegistrationList {
    @SerializedName("orders")
    private List<RegistrationEntry> list;

    @SerializedName("update_times")
    private Long updateTimes;

    public List<RegistrationEntry> getList() {
        return list;
    }

    public void setList(List<RegistrationEntry> list) {
        this.list = list;
    }

    public Long getUpdateTimes() {
        return updateTimes;
    }

    public void setUpdateTimes(Long updateTimes) {
        this.updateTimes = updateTimes;
    }
}
