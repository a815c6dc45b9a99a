package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 报名信息: what the user entered when signing up for a conference, one row per confId. Read by
 * Gson from the "orders" of /user/orders or built locally after a sign-up.
 */
public class RegistrationEntry extends BaseEntry {

    @SerializedName("conf_id")
    private Long    confId;

    // 姓名
    @SerializedName("name")
    private String  name;

    // 公司
    @SerializedName("company_name")
    private String  company_name;

    // 手机
    @SerializedName("mobile")
    private String  mobile;

    // 职位
    @SerializedName("title")
    private String  title;

    // 会议中的身份
    @SerializedName("user_type")
    private Integer userType;

    public RegistrationEntry() {
    }

    public RegistrationEntry(Long confId) {
        this.confId = confId;
    }

    public RegistrationEntry(Long confId, String name, String company_name, String mobile, String title, Integer userType) {
        this.confId = confId;
        this.name = name;
        this.company_name = company_name;
        this.mobile = mobile;
        this.title = title;
        this.userType = userType;
    }

    public Long getConfId() {
        return confId;
    }

    public void setConfId(Long confId) {
        this.confId = confId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null when the key was absent.
     */
    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

}
