/*
 * Describes a card sent between users, mapped by Gson from snake_case JSON keys. Besides the empty
 * and full constructors, two constructors build a fresh card from a UserEntry or a FriendEntry,
 * setting ids and codes to 0 and message texts to empty, with the source passed in by the caller.
 * Only the sendId, sendStatus and sendSource getters return 0 in place of null; the others return
 * the stored value as is.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.util.StringUtils;

public class CardEntry extends BaseEntry {

    // 赠送id
    @SerializedName("send_id")
    private Long              sendId;

    // 赠送消息
    @SerializedName("send_msg")
    private String            sendMsg;

    // send_mark
    @SerializedName("send_mark")
    private String            sendMark;

    // 用户id
    @SerializedName("user_id")
    private Long              sendUserId;

    // 姓名
    @SerializedName("name")
    private String            name;

    // 头像
    @SerializedName("avatar_path")
    private String            avatarPath;

    // 状态
    @SerializedName("send_status")
    private Integer           sendStatus;

    // 赠送类型
    @SerializedName("send_type")
    private Integer           sendType;

    // 赠送源
    @SerializedName("send_source")
    private Integer           sendSource;

    // 公司名
    @SerializedName("company_name")
    private String            companyName;

    // 职位
    @SerializedName("title")
    private String            title;

    // 手机
    @SerializedName("tel")
    private String            mobile;

    /**
     * Leaves every field null, so the defaulting getters report 0 until values are set.
     */
    public CardEntry() {
    }

    /**
     * The card describes the given user; only mobile is checked, and when StringUtils.isNotNull
     * rejects it an empty string is stored instead of the user's value.
     */
    public CardEntry(UserEntry user, int source) {
        // Starts at 0, the same value getSendId reports for null, so a new card and an unset one
        // read alike.
        this.sendId = 0L;
        this.sendUserId = user.getUserId();
        this.sendMsg = "";
        this.sendMark = "";
        this.name = user.getName();
        this.avatarPath = user.getAvatarPath();
        this.sendStatus = 0;
        this.sendType = 0;
        this.sendSource = source;
        this.companyName = user.getCompanyName();
        this.title = user.getTitle();
        this.mobile = StringUtils.isNotNull(user.getMobile()) ? user.getMobile() : "";
    }

    /**
     * Same layout as the user version, but the id comes from getFriendId, the title from
     * getCompanyPosition, and mobile is always empty because nothing is read from the friend for
     * it.
     */
    public CardEntry(FriendEntry friend, int source) {
        this.sendId = 0L;
        this.sendUserId = friend.getFriendId();
        this.sendMsg = "";
        this.sendMark = "";
        this.name = friend.getFriendName();
        this.avatarPath = friend.getAvatarPath();
        this.sendStatus = 0;
        this.sendType = 0;
        this.sendSource = source;
        this.companyName = friend.getCompanyName();
        this.title = friend.getCompanyPosition();
        this.mobile = "";
    }

    /**
     * Only the id is set, so getSendStatus and getSendSource give 0 while getSendType returns
     * null.
     */
    public CardEntry(Long sendId) {
        this.sendId = sendId;
    }

    /**
     * sendSource comes before sendType here, the reverse of the field order; both are Integer, so
     * swapped arguments compile and silently exchange the two values.
     */
    public CardEntry(Long sendId, String sendMsg, String sendMark, Long sendUserId, String name, String avatarPath, Integer sendStatus,
            Integer sendSource, Integer sendType, String companyName, String title, String mobile) {
        this.sendId = sendId;
        this.sendMsg = sendMsg;
        this.sendMark = sendMark;
        this.sendUserId = sendUserId;
        this.name = name;
        this.avatarPath = avatarPath;
        this.sendStatus = sendStatus;
        this.sendSource = sendSource;
        this.sendType = sendType;
        this.companyName = companyName;
        this.title = title;
        this.mobile = mobile;
    }

    public Long getSendId() {
        // The null check runs before unboxing, so an unset id yields 0 instead of a
        // NullPointerException; a card from the no-arg constructor reports 0.
        return sendId == null ? 0 : sendId;
    }

    public void setSendId(Long sendId) {
        this.sendId = sendId;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(String sendMsg) {
        this.sendMsg = sendMsg;
    }

    public String getSendMark() {
        return sendMark;
    }

    public void setSendMark(String sendMark) {
        this.sendMark = sendMark;
    }

    public Long getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(Long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public Integer getSendStatus() {
        // Unset status reads as 0, matching the value the UserEntry and FriendEntry constructors
        // store.
        return sendStatus == null ? 0 : sendStatus;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    public Integer getSendSource() {
        // Unset source reads as 0, so callers can unbox the result directly.
        return sendSource == null ? 0 : sendSource;
    }

    public void setSendSource(Integer sendSource) {
        this.sendSource = sendSource;
    }

    public Integer getSendType() {
        // Unlike status and source there is no fallback, so unboxing this to int throws when the
        // card came from the empty or id-only constructor.
        return sendType;
    }

    public void setSendType(Integer sendType) {
        this.sendType = sendType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
