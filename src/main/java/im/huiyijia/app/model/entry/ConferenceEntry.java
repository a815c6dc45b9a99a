/*
 * Holds one conference as Gson reads it from JSON, with each field bound to a key by
 * @SerializedName and reached through plain getters and setters, plus a toString that prints every
 * instance field. Several values can arrive under two spellings, a camelCase key and a snake_case
 * key such as confId and conf_id. Each spelling has its own field and accessors, parsing fills
 * only the ones the JSON carries, and nothing here copies a value from one spelling to the other.
 * Two flags are stored as ints but exposed as booleans.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConferenceEntry extends BaseEntry {
    /**
     * Version stamp that Java serialization compares when an instance is read back, so changing it
     * makes previously written instances unreadable.
     */
    private static final long serialVersionUID = -3581302219447335394L;
    /**
     * Filled only from the camelCase key "confId". A response that sends "conf_id" leaves this at
     * 0 and fills conf_id instead: {"conf_id":12} gives getConfId() 0 and getConf_id() 12.
     */
    @SerializedName("confId")
    private long confId;
    @SerializedName("confName")
    private String confName;
    @SerializedName("logo_path")
    private String logoPath;
    @SerializedName("fullAddress")
    private String fullAddress;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName(value = "attend_count")
    private int attendCount;
    @SerializedName(value = "speakerCount")
    private int speakerCount;
    /**
     * Stored as the raw int from "user_follow". isCollect() treats any nonzero value as true, so a
     * parsed 2 reads as collected, while setCollect only ever writes 1 or 0.
     */
    @SerializedName("user_follow")
    private int isCollect;
    @SerializedName("speaker_list")
    private List<SpeakerEntry> speakerList;
    /**
     * Starts at 0, so isLike() reports false until parsing or setLike supplies a value.
     */
    @SerializedName("is_upvote")
    private int isLike = 0;
    @SerializedName(value = "sponsor_name")
    private String sponsorName;
    @SerializedName(value = "sponsor_logo")
    private String sponsorLogo;
    @SerializedName(value = "upvote_num")
    private int upvoteNum = 0;
    /**
     * Starts as an empty string, unlike most String fields here, which start as null.
     */
    @SerializedName(value = "share_uri")
    private String shareUrl = "";
    @SerializedName(value = "conduct_city")
    private String conductCity = "";
    @SerializedName(value = "user_attend")
    private int userAttend = 0;
    /**
     * Snake_case twin of confId. Together with start_time, end_time, full_address and conf_name,
     * it is filled only when the JSON uses those keys. Gson requires every serialized name in the
     * class to be distinct, so these keys must stay different from the camelCase ones.
     */
    @SerializedName(value = "conf_id")
    private long conf_id;
    @SerializedName("start_time")
    private String start_time;
    @SerializedName("end_time")
    private String end_time;
    @SerializedName("full_address")
    private String full_address;
    @SerializedName("conf_name")
    private String conf_name;
    @SerializedName("descript")
    private String descript;

    @SerializedName("attend_max")
    private int attendMax;

    @SerializedName("conf_location")
    private String confLocation;

    @SerializedName("charge")
    private int charge;

    @SerializedName("trade_name")
    private String tradeName;

    @SerializedName("conference_name")
    private String conferenceName;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("tags")
    private String tags;

    /**
     * Read as JSON booleans, unlike isCollect and isLike, which arrive as ints and are converted
     * by their accessors.
     */
    @SerializedName("is_end")
    private boolean isEnd;

    @SerializedName("is_full")
    private boolean isFull;

    @SerializedName("groupid")
    private String groupid;

    /**
     * Kept and exposed as a raw int, with no boolean conversion of the kind isCollect and isLike
     * get.
     */
    @SerializedName("is_sign")
    private int isSign;

    @SerializedName("ticket_id")
    private long ticketId;
    @SerializedName("conf_pv_count")
    private int confPvCount;
    @SerializedName("confSchedule")
    private String confSchedule;
    @SerializedName("confTicket")
    private String confTicket;
    /**
     * The _new keys are stored in separate fields beside confTicket, confSchedule and descript,
     * and no getter falls back from one to the other.
     */
    @SerializedName("confTicket_new")
    private String confTicketNew;
    @SerializedName("confSchedule_new")
    private String confScheduleNew;
    @SerializedName("descript_new")
    private String descriptNew;
    public long getConfId() {
        return confId;
    }

    public void setConfId(long confId) {
        this.confId = confId;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logo_path) {
        this.logoPath = logo_path;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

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

    public int getAttendCount() {
        return attendCount;
    }

    public void setAttendCount(int attend_count) {
        this.attendCount = attend_count;
    }

    public int getSpeakerCount() {
        return speakerCount;
    }

    public void setSpeakerCount(int speakerCount) {
        this.speakerCount = speakerCount;
    }

    /**
     * Any nonzero stored value counts as true: 1 gives true, 0 gives false and -1 gives true.
     */
    public boolean isCollect() {
        return isCollect != 0;
    }

    /**
     * Normalises to 1 or 0, so a value set here always reads back unchanged through isCollect().
     */
    public void setCollect(boolean isCollect) {
        if(isCollect) {
            this.isCollect = 1;
        } else {
            this.isCollect = 0;
        }
    }

    public List<SpeakerEntry> getSpeakerList() {
        return speakerList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getSpeakerList().
     */
    public void setSpeaker_list(List<SpeakerEntry> speakerList) {
        this.speakerList = speakerList;
    }

    /**
     * Same rule as isCollect(): any nonzero stored value, whether parsed or set, reads as true.
     */
    public boolean isLike() {
        return isLike != 0;
    }

    /**
     * Writes 1 or 0 only, whatever integer the JSON may have supplied before.
     */
    public void setLike(boolean isLike) {
        if(isLike) {
            this.isLike = 1;
        } else {
            this.isLike = 0;
        }
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public void setUpvoteNum(int upvoteNum) {
        this.upvoteNum = upvoteNum;
    }

    public int getUserAttend() {
        return userAttend;
    }

    public void setUserAttend(int userAttend) {
        this.userAttend = userAttend;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public void setSponsorLogo(String sponsorLogo) {
        this.sponsorLogo = sponsorLogo;
    }

    public int getAttendMax() {
        return attendMax;
    }

    public void setAttendMax(int attendMax) {
        this.attendMax = attendMax;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getConductCity() {
        return conductCity;
    }

    public void setConductCity(String conductCity) {
        this.conductCity = conductCity;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupid() {
        return groupid;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public long getTicketId() {
        return ticketId;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public String getConfLocation() {
        return confLocation;
    }

    public void setConfLocation(String confLocation) {
        this.confLocation = confLocation;
    }

    /**
     * Returns only the value parsed from "conf_id". A response using "confId" leaves this at 0.
     */
    public long getConf_id() {
        return conf_id;
    }

    public void setConf_id(long conf_id) {
        this.conf_id = conf_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getFull_address() {
        return full_address;
    }

    public void setFull_address(String full_address) {
        this.full_address = full_address;
    }

    public String getConf_name() {
        return conf_name;
    }

    public void setConf_name(String conf_name) {
        this.conf_name = conf_name;
    }

    public int getConfPvCount() {
        return confPvCount;
    }

    public void setConfPvCount(int confPvCount) {
        this.confPvCount = confPvCount;
    }

    public String getConfSchedule() {
        return confSchedule;
    }

    public void setConfSchedule(String confSchedule) {
        this.confSchedule = confSchedule;
    }

    public String getConfTicket() {
        return confTicket;
    }

    public void setConfTicket(String confTicket) {
        this.confTicket = confTicket;
    }

    public String getConfTicketNew() {
        return confTicketNew;
    }

    public void setConfTicketNew(String confTicketNew) {
        this.confTicketNew = confTicketNew;
    }

    public String getConfScheduleNew() {
        return confScheduleNew;
    }

    public void setConfScheduleNew(String confScheduleNew) {
        this.confScheduleNew = confScheduleNew;
    }

    public String getDescriptNew() {
        return descriptNew;
    }

    public void setDescriptNew(String descriptNew) {
        this.descriptNew = descriptNew;
    }

    @Override
    public String toString() {
        // Lists every instance field, with both spellings side by side so a log shows which set
        // parsing filled. Strings are wrapped in single quotes, so a null prints as 'null'.
        // speakerList prints through List.toString, which calls each SpeakerEntry's toString.
        return "ConferenceEntry{" +
                "confId=" + confId +
                ", conf_id=" + conf_id +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", full_address='" + full_address + '\'' +
                ", conf_name='" + conf_name + '\'' +
                ", startTime='" + startTime + '\'' +
                ", confName='" + confName + '\'' +
                ", logoPath='" + logoPath + '\'' +
                ", fullAddress='" + fullAddress + '\'' +
                ", confLocation='" + confLocation + '\'' +
                ", descript='" + descript + '\'' +
                ", endTime='" + endTime + '\'' +
                ", attendMax=" + attendMax +
                ", attendCount=" + attendCount +
                ", speakerCount=" + speakerCount +
                ", isCollect=" + isCollect +
                ", speakerList=" + speakerList +
                ", isLike=" + isLike +
                ", sponsorName='" + sponsorName + '\'' +
                ", sponsorLogo='" + sponsorLogo + '\'' +
                ", upvoteNum=" + upvoteNum +
                ", shareUrl='" + shareUrl + '\'' +
                ", conductCity='" + conductCity + '\'' +
                ", userAttend=" + userAttend +
                ", charge=" + charge +
                ", tradeName='" + tradeName + '\'' +
                ", conferenceName='" + conferenceName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", tags='" + tags + '\'' +
                ", isEnd=" + isEnd +
                ", isFull=" + isFull +
                ", groupid='" + groupid + '\'' +
                ", isSign=" + isSign +
                ", ticketId=" + ticketId +
                ", confPvCount=" + confPvCount +
                ", confSchedule='" + confSchedule + '\'' +
                ", confTicket='" + confTicket + '\'' +
                ", confTicketNew='" + confTicketNew + '\'' +
                ", confScheduleNew='" + confScheduleNew + '\'' +
                ", descriptNew='" + descriptNew + '\'' +
                '}';
    }
}
