package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class SpeakerEntry extends BaseEntry {

    /**
     * Keep this id fixed. Java serialization rejects stored instances whose saved id differs from
     * this one.
     */
    private static final long serialVersionUID = -7697190474262698859L;
    /**
     * 演讲嘉宾图像
     */
    @SerializedName("avatar_path")
    private String avatarPath;

    /**
     * 演讲嘉宾简介
     */
    @SerializedName("descript")
    private String descript;

    /**
     * 演讲嘉宾ID
     */
    @SerializedName("speakerid")
    private String speakerid;

    /**
     * 演讲嘉宾联系电话
     */
    @SerializedName("speakermobile")
    private String speakermobile;

    /**
     * 演讲嘉宾姓名
     */
    @SerializedName("name")
    private String name;

    /**
     * 演讲嘉宾性别
     */
    @SerializedName("sex")
    private String sex;

    /**
     * 演讲嘉宾职位
     */
    @SerializedName("speakertitle")
    private String speakertitle;
    
    /**
     * 演讲嘉宾公司名称
     */
    @SerializedName("speakercompany")
    private String companyName;
    
    /**
     * 演讲嘉宾名称
     */
    @SerializedName("speakername")
    private String speakername;

    /**
     * @return the name
     */
    public String getName() {
        // name comes from the key name, while speakername comes from its own key. The two are
        // never synchronized, so either can be null while the other is set.
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the avatarPath
     */
    public String getAvatarPath() {
        return avatarPath;
    }

    /**
     * @param avatarPath
     *            the avatarPath to set
     */
    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    /**
     * @return the speakerid
     */
    public String getSpeakerid() {
        // The id is a String, so compare it with equals rather than numerically.
        return speakerid;
    }

    /**
     * @param speakerid
     *            the speakerid to set
     */
    public void setSpeakerid(String speakerid) {
        this.speakerid = speakerid;
    }

    /**
     * @return the sex
     */
    public String getSex() {
        // sex is a String here, while FriendEntry and NewFriendMessageEntry hold sex as an
        // Integer.
        return sex;
    }

    /**
     * @param sex
     *            the sex to set
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * @return the speakertitle
     */
    public String getSpeakertitle() {
        return speakertitle;
    }

    /**
     * @param speakertitle
     *            the speakertitle to set
     */
    public void setSpeakertitle(String speakertitle) {
        this.speakertitle = speakertitle;
    }

    /**
     * @return the descript
     */
    public String getDescript() {
        return descript;
    }

    /**
     * @param descript
     *            the descript to set
     */
    public void setDescript(String descript) {
        this.descript = descript;
    }

    /**
     * @return the speakermobile
     */
    public String getSpeakermobile() {
        return speakermobile;
    }

    /**
     * @param speakermobile
     *            the speakermobile to set
     */
    public void setSpeakermobile(String speakermobile) {
        this.speakermobile = speakermobile;
    }

    public String getCompanyName() {
        // Filled from the key speakercompany, not companyName as in FriendEntry.
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSpeakername() {
        return speakername;
    }

    public void setSpeakername(String speakername) {
        this.speakername = speakername;
    }

}
