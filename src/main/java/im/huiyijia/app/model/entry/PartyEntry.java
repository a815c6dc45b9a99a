/*
 * Holds one party record that Gson fills from snake_case keys: ids, name, place, start time,
 * payment type, description, head count, sign-in count, user type and sign-in flag. It also holds
 * a nested UserEntry read from the user object. The class has only plain accessors and the
 * implicit no-arg constructor. Numeric fields are primitives, so absent keys read as 0, while the
 * String fields and the nested user stay null.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class PartyEntry extends BaseEntry {

    /**
     * If instances go through Java serialization, changing this number makes earlier serialized
     * forms fail to deserialize.
     */
    private static final long serialVersionUID = -2698793629488813400L;

    /**
     * 派对ID
     */
    @SerializedName("party_id")
    private long partyId;

    /**
     * 派对名称
     */
    @SerializedName("party_name")
    private String partyName;

    /**
     * 派对地点
     */
    @SerializedName("party_location ")
    private String partyLocation;

    /**
     * 派对详细地址
     */
    @SerializedName("party_address")
    private String partyAddress;

    /**
     * 派对开始时间
     */
    @SerializedName("party_stime")
    private String partySTime;

    /**
     * 是否收费
     */
    @SerializedName("party_pay_type")
    private int partyPayType;

    /**
     * 会议ID
     */
    @SerializedName("conf_id")
    private long confId;

    /**
     * 派对描述
     */
    @SerializedName("party_descript")
    private String partyDescript;

    /**
     * 派对人数
     */
    @SerializedName("party_num")
    private int partyNum;

    /**
     * 用户信息
     */
    @SerializedName("user")
    private UserEntry userEntry;

    /**
     * 派对签到人数
     */
    @SerializedName("party_sign_num")
    private String partySignNum;

    /**
     * 用户类型
     */
    @SerializedName("user_type")
    private int userType;

    /**
     * 是否签到
     */
    @SerializedName("is_sign")
    private int isSign;

    /**
     * Returns 0 when party_id was absent, because the field is a primitive long.
     */
    public long getPartyId() {
        return partyId;
    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyLocation() {
        return partyLocation;
    }

    public void setPartyLocation(String partyLocation) {
        this.partyLocation = partyLocation;
    }

    public String getPartyAddress() {
        return partyAddress;
    }

    public void setPartyAddress(String partyAddress) {
        this.partyAddress = partyAddress;
    }

    /**
     * Returns the start time exactly as the JSON text held it. Nothing here parses or checks its
     * format, so ordering or comparing times means parsing it first.
     */
    public String getPartySTime() {
        return partySTime;
    }

    public void setPartySTime(String partySTime) {
        this.partySTime = partySTime;
    }

    /**
     * An int whose values are defined by the JSON source, not by this class; 0 is also what an
     * absent party_pay_type yields.
     */
    public int getPartyPayType() {
        return partyPayType;
    }

    public void setPartyPayType(int partyPayType) {
        this.partyPayType = partyPayType;
    }

    public long getConfId() {
        return confId;
    }

    public void setConfId(long confId) {
        this.confId = confId;
    }

    public String getPartyDescript() {
        return partyDescript;
    }

    public void setPartyDescript(String partyDescript) {
        this.partyDescript = partyDescript;
    }

    public int getPartyNum() {
        return partyNum;
    }

    public void setPartyNum(int partyNum) {
        this.partyNum = partyNum;
    }

    /**
     * Gson builds this UserEntry from the nested user object, and it is null when that key is
     * absent, so check it before reading from it.
     */
    public UserEntry getUserEntry() {
        return userEntry;
    }

    public void setUserEntry(UserEntry userEntry) {
        this.userEntry = userEntry;
    }

    /**
     * Returns the sign-in count as a String while getPartyNum returns an int. Comparing the two
     * needs a parse, which fails on null or non-numeric text.
     */
    public String getPartySignNum() {
        return partySignNum;
    }

    public void setPartySignNum(String partySignNum) {
        this.partySignNum = partySignNum;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * An int flag rather than a boolean; a missing is_sign reads as 0.
     */
    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }
}
