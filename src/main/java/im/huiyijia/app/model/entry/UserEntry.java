/*
 * Holds a user's profile as Gson reads it by snake_case keys, with a getter and setter for every
 * field and three constructors for building rows directly. Text fields stay null when their key is
 * absent. sex, isMyFriend and userType are primitives and read as 0 instead, so 0 means unknown
 * sex, not a friend and not verified.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息. Read by Gson from /user/info, from conference sign-up replies and as the "user" object
 * of parties and square records; also the row of UserEntryDao, keyed by userId.
 */
public class UserEntry extends BaseEntry {

    // 用户id
    @SerializedName("user_id")
    private Long   userId;

    // 姓名
    @SerializedName("name")
    private String name;

    // 头像
    @SerializedName("avatar_path")
    private String avatarPath;

    // 公司名
    @SerializedName("company_name")
    private String companyName;

    // 职位
    @SerializedName("title")
    private String title;

    // 手机
    @SerializedName("mobile")
    private String mobile;

    /**
     * "yyyy-MM-dd".
     */
    @SerializedName("birthday")
    private String birthday;

    /**
     * 1 男, 2 女. Primitive, so an absent key reads as 0.
     */
    @SerializedName("sex")
    private int    sex;

    // 联系电话
    @SerializedName("tel")
    private String tel;

    // 个性签名 (spelled as the server spells it)
    @SerializedName("signatrue")
    private String signatrue;

    /**
     * Tags joined by single spaces.
     */
    @SerializedName("tags")
    private String tags;

    // 1 是好友, 0 不是
    @SerializedName("is_myfriend")
    private int    isMyFriend;

    // 1 认证用户
    @SerializedName("user_type")
    private int    userType;

    /**
     * Empty constructor: every object field is null and every int is 0.
     */
    public UserEntry() {
    }

    /**
     * Sets only the id, which is the key of the DAO row; the rest keep their defaults, for example
     * sex 0.
     */
    public UserEntry(Long userId) {
        this.userId = userId;
    }

    /**
     * Takes all thirteen fields in declaration order, with the ints as raw codes: sex 1 or 2,
     * isMyFriend 1 or 0, and userType 1 for a verified user.
     */
    public UserEntry(Long userId, String name, String avatarPath, String companyName, String title, String mobile,
            String birthday, int sex, String tel, String signatrue, String tags, int isMyFriend, int userType) {
        this.userId = userId;
        this.name = name;
        this.avatarPath = avatarPath;
        this.companyName = companyName;
        this.title = title;
        this.mobile = mobile;
        this.birthday = birthday;
        this.sex = sex;
        this.tel = tel;
        this.signatrue = signatrue;
        this.tags = tags;
        this.isMyFriend = isMyFriend;
        this.userType = userType;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * userId is the row key, so changing it changes which stored row this entry stands for.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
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

    public String getBirthday() {
        return birthday;
    }

    /**
     * No format check is done here; pass yyyy-MM-dd to match what the server sends.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns 0 when no sex was sent, so treat anything other than 1 or 2 as unknown.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSignatrue() {
        return signatrue;
    }

    public void setSignatrue(String signatrue) {
        this.signatrue = signatrue;
    }

    /**
     * Space-joined text: splitting "a b" on a single space gives the tags a and b.
     */
    public String getTags() {
        return tags;
    }

    /**
     * Join the tags with one space so that splitting gives them back unchanged.
     */
    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * An int, unlike the boolean on AttendeeEntry, so test it with == 1.
     */
    public int getIsMyFriend() {
        return isMyFriend;
    }

    public void setIsMyFriend(int isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    /**
     * 1 for a verified user; it is also 0 when the key was absent.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

}
