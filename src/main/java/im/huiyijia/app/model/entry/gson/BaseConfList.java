/*
 * Supplies the last_id string shared by the list responses that extend this class, such as the
 * conference and video lists.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

/**
 * 数据列表基类
 */
public class BaseConfList {
    @SerializedName("last_id")
    private String lastId;

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }
}
