package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 登录信息. Gson fills it from the login replies; loginTime, loginType and, for an SMS login,
 * mobile are set locally afterwards. LocalDataManager.LoginManager stores it under the Key names.
 */
public class LoginInfoEntry extends BaseEntry {

    /**
     * Sent as the access_token header of every request.
     */
    @SerializedName("access_token")
    private String  accessToken;

    /**
     * Password of the chat account.
     */
    @SerializedName("rong_token")
    private String  rongToken;

    /**
     * Also the chat user name.
     */
    @SerializedName("user_id")
    private Long    userId;

    @SerializedName("app_key")
    private String  appKey;

    /**
     * true for a user created by this login, who is sent to fill in the profile first.
     */
    @SerializedName("is_new")
    private boolean isNew;

    private String  mobile;

    // "yyyy-MM-dd HH:mm:ss"
    private String  loginTime;

    // LoginType.value()
    private Integer loginType;

    public LoginInfoEntry() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRongToken() {
        return rongToken;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Null on an entry fresh from Gson until setLoginType is called.
     */
    public Integer getLoginType() {
        return loginType;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    /**
     * SharedPreferences keys of the stored login.
     */
    public static class Key {
        public static final String ACCESSTOKEN = "access_token";
        public static final String RONGTOKEN   = "rong_token";
        public static final String USERID      = "user_id";
        public static final String MOBILE      = "mobile";
        public static final String LOGINTIME   = "login_time";
        public static final String LOGINTYPE   = "login_type";
    }

    /**
     * 登录方式. value() is boxed, so compare it with equals.
     */
    public enum LoginType {
        MOBILE(0),
        WEIXIN(1);

        private Integer value;

        LoginType(Integer value) {
            this.value = value;
        }

        public Integer value() {
            return this.value;
        }
    }

}
