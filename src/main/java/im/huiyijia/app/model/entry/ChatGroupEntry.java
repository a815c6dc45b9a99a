/*
 * Holds a chat group record that Gson fills from keys matching the field names exactly,
 * underscores included, and the accessors keep those underscores, for example getMembers_num. It
 * does not extend BaseEntry, so it gets no Serializable from there. There are empty, groupid-only
 * and full constructors, and every getter returns the stored value, null included.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class ChatGroupEntry {

    /**
     * Stored as a Long, while ChatFriendEntry keeps its conference id as a String.
     */
    @SerializedName("conf_id")
    private Long    conf_id;

    @SerializedName("createtime")
    private String  createtime;

    @SerializedName("chatgroup_logo")
    private String  chatgroup_logo;

    /** 是否是公开的群 */
    @SerializedName("group_public")
    private Boolean group_public;

    @SerializedName("owner")
    private Long    owner;

    @SerializedName("group_name")
    private String  group_name;

    /**
     * Integer and nullable, so a check like getMembers_num() < getMaxusers() throws when either
     * key was absent.
     */
    @SerializedName("members_num")
    private Integer members_num;

    @SerializedName("maxusers")
    private Integer maxusers;

    /**
     * The only field the one-arg constructor sets; every other field stays null.
     */
    @SerializedName("groupid")
    private String  groupid;

    @SerializedName("group_desc")
    private String  group_desc;

    @SerializedName("scene_id")
    private Long    scene_id;

    @SerializedName("sponsor_name")
    private String  sponsor_name;

    @SerializedName("sponsor_email")
    private String  sponsor_email;

    public ChatGroupEntry() {
    }

    public ChatGroupEntry(String groupid) {
        this.groupid = groupid;
    }

    /**
     * Argument order differs from field order: groupid comes first and scene_id then conf_id come
     * near the end. Those two are adjacent Long parameters, and owner is a Long as well, so
     * swapped arguments compile and store ids in the wrong fields.
     */
    public ChatGroupEntry(String groupid, Integer members_num, String chatgroup_logo, String group_name, Boolean group_public,
            String createtime, String sponsor_name, Long owner, Integer maxusers, Long scene_id, Long conf_id, String group_desc,
            String sponsor_email) {
        this.groupid = groupid;
        this.members_num = members_num;
        this.chatgroup_logo = chatgroup_logo;
        this.group_name = group_name;
        this.group_public = group_public;
        this.createtime = createtime;
        this.sponsor_name = sponsor_name;
        this.owner = owner;
        this.maxusers = maxusers;
        this.scene_id = scene_id;
        this.conf_id = conf_id;
        this.group_desc = group_desc;
        this.sponsor_email = sponsor_email;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public Integer getMembers_num() {
        return members_num;
    }

    public void setMembers_num(Integer members_num) {
        this.members_num = members_num;
    }

    public String getChatgroup_logo() {
        return chatgroup_logo;
    }

    public void setChatgroup_logo(String chatgroup_logo) {
        this.chatgroup_logo = chatgroup_logo;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public Boolean getGroup_public() {
        return group_public;
    }

    public void setGroup_public(Boolean group_public) {
        this.group_public = group_public;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getSponsor_name() {
        return sponsor_name;
    }

    public void setSponsor_name(String sponsor_name) {
        this.sponsor_name = sponsor_name;
    }

    public Long getOwner() {
        return owner;
    }

    public void setOwner(Long owner) {
        this.owner = owner;
    }

    public Integer getMaxusers() {
        return maxusers;
    }

    public void setMaxusers(Integer maxusers) {
        this.maxusers = maxusers;
    }

    public Long getScene_id() {
        return scene_id;
    }

    public void setScene_id(Long scene_id) {
        this.scene_id = scene_id;
    }

    public Long getConf_id() {
        return conf_id;
    }

    public void setConf_id(Long conf_id) {
        this.conf_id = conf_id;
    }

    public String getGroup_desc() {
        return group_desc;
    }

    public void setGroup_desc(String group_desc) {
        this.group_desc = group_desc;
    }

    public String getSponsor_email() {
        return sponsor_email;
    }

    public void setSponsor_email(String sponsor_email) {
        this.sponsor_email = sponsor_email;
    }

}
