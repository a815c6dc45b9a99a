package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 参会者. Read by Gson from the attendee lists of a conference and from /social/common/user. The
 * order* fields hold what the attendee entered when signing up for that conference and are empty
 * outside one.
 */
public class AttendeeEntry extends BaseEntry {

    /**
     * Text, not a number: callers compare it with String.valueOf of a Long id.
     */
    @SerializedName("user_id")
    private String  userId;

    @SerializedName("name")
    private String  name;

    @SerializedName("avatar_path")
    private String  avatarPath;

    // 1 男, 2 女
    @SerializedName("sex")
    private Integer attendeeSex;

    /**
     * A JSON boolean; Gson does not read 0 or 1 into it.
     */
    @SerializedName("is_myfriend")
    private boolean isMyfriend;

    // 报名时填写的姓名、公司、职位
    @SerializedName("order_name")
    private String  orderName;

    @SerializedName("order_company_name")
    private String  orderCompanyName;

    @SerializedName("order_title")
    private String  orderTitle;

    @SerializedName("company_name")
    private String  companyName;

    @SerializedName("title")
    private String  title;

    @SerializedName("signatrue")
    private String  signatrue;

    @SerializedName("mobile")
    private String  mobile;

    // 1 认证用户
    @SerializedName("user_type")
    private Integer userType;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public Integer getAttendeeSex() {
        return attendeeSex;
    }

    public boolean isMyfriend() {
        return isMyfriend;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderCompanyName() {
        return orderCompanyName;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTitle() {
        return title;
    }

    public String getSignatrue() {
        return signatrue;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getUserType() {
        return userType;
    }

}
