/*
 * Holds one group record that Gson fills through @SerializedName keys: id, name, logo, conference
 * id, start time, member count and ticket id. It has plain accessors and only the implicit no-arg
 * constructor.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class NeedSignGroupEntry extends BaseEntry {

    @SerializedName("group_id")
    private String groupId;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("chatgroup_logo")
    private String chatgroupLogo;
    /**
     * conf_id is a String here, so values from this class can't be passed straight to the Long
     * conf ids used in InteractionEntry and PartyEntry.
     */
    @SerializedName("conf_id")
    private String confId;
    /**
     * Primitive long, so a missing start_time leaves 0 rather than null, and that cannot be told
     * apart from a real zero. This class does not fix the unit of the number.
     */
    @SerializedName("start_time")
    private long startTime;
    /**
     * Boxed, unlike startTime, so an absent members_num stays null and getMembersNum can return
     * null.
     */
    @SerializedName("members_num")
    private Integer membersNum;
    
    @SerializedName("ticket_id")
    private String ticketId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getChatgroupLogo() {
        return chatgroupLogo;
    }

    public void setChatgroupLogo(String chatgroupLogo) {
        this.chatgroupLogo = chatgroupLogo;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Integer getMembersNum() {
        return membersNum;
    }

    public void setMembersNum(Integer membersNum) {
        this.membersNum = membersNum;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

}
