/*
 * Holds one received card message. Gson maps the sender, send id, company, title, phone and time
 * from snake_case keys, while cardMessageId, status and isRead carry no annotation and are matched
 * by their own field names. Besides the empty, id-only and full constructors there are only
 * getters and setters, and none of them replaces null with a default.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 赠送实体
 */
public class CardMessageEntry extends BaseEntry {

    private static final long serialVersionUID = -3647661170109877302L;

    private Long              cardMessageId;

    // 赠送消息
    @SerializedName("send_msg")
    private String            sendMark;

    // 发送者用户id
    @SerializedName("user_id")
    private Long              fromUserId;

    // 姓名
    @SerializedName("name")
    private String            name;

    // 头像
    @SerializedName("avatar_path")
    private String            avatarPath;

    @SerializedName("send_id")
    private Long              sendId;
    
    /**
     * Matched by its field name "status", unlike CardEntry's send_status, and returned as null
     * when absent.
     */
    private Integer           status;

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
     * A Boolean that may be null, so a test such as if (entry.getIsRead()) throws when the key was
     * missing.
     */
    private Boolean           isRead;

    /**
     * The time arrives and stays as raw text; no parsing happens here.
     */
    @SerializedName("send_utime")
    private String            sendUtime;

    public CardMessageEntry() {
    }

    public CardMessageEntry(Long cardMessageId) {
        this.cardMessageId = cardMessageId;
    }

    /**
     * The fromUserName argument is stored in the name field, so getName returns it.
     */
    public CardMessageEntry(Long cardMessageId, String sendMark, Long fromUserId, String fromUserName, String avatarPath,
            Long sendId, Integer status, String companyName, String title, String mobile, Boolean isRead,
            String sendUtime) {
        this.cardMessageId = cardMessageId;
        this.sendMark = sendMark;
        this.fromUserId = fromUserId;
        this.name = fromUserName;
        this.avatarPath = avatarPath;
        this.sendId = sendId;
        this.status = status;
        this.companyName = companyName;
        this.title = title;
        this.mobile = mobile;
        this.isRead = isRead;
        this.sendUtime = sendUtime;
    }

    public Long getCardMessageId() {
        return cardMessageId;
    }

    public void setCardMessageId(Long cardMessageId) {
        this.cardMessageId = cardMessageId;
    }

    public String getSendMark() {
        return sendMark;
    }

    public void setSendMark(String sendMark) {
        this.sendMark = sendMark;
    }

    public Long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(Long fromUserId) {
        this.fromUserId = fromUserId;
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

    public Long getSendId() {
        return sendId;
    }

    public void setSendId(Long sendId) {
        this.sendId = sendId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean read) {
        this.isRead = read;
    }

    public String getSendUtime() {
        return sendUtime;
    }

    public void setSendUtime(String sendUtime) {
        this.sendUtime = sendUtime;
    }

}
