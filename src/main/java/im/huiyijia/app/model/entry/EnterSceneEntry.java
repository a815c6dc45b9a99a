/*
 * Carries a conference's id, name, start and end time, group id, sign flag, scene id and ticket
 * id, read by Gson from snake_case JSON keys and reached through plain getters and setters. Unlike
 * ConferenceEntry, it neither extends BaseEntry nor declares a serialVersionUID.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class EnterSceneEntry {
    @SerializedName(value="conf_id")
    private long confId;

    @SerializedName(value="conf_name")
    private String confName;

    @SerializedName(value="start_time")
    private String startTime;

    @SerializedName(value="end_time")
    private String endTime;

    /**
     * The JSON key "groupid" maps to the camelCase field groupId, so the accessors are getGroupId
     * and setGroupId.
     */
    @SerializedName(value="groupid")
    private String groupId;

    /**
     * Kept as a raw int, and the class offers no boolean view of it.
     */
    @SerializedName(value="is_sign")
    private int isSign;

    @SerializedName(value="scene_id")
    private int sceneId;

    /**
     * Held as a long, while sceneId is an int, so a scene id beyond the int range would not fit.
     */
    @SerializedName(value="ticket_id")
    private long ticketId;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public long getConfId() {
        return confId;
    }

    public void setConfId(long confId) {
        this.confId = confId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public long getTicketId() {
        return ticketId;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }
}
