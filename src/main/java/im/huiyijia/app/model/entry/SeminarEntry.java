package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class SeminarEntry extends BaseEntry {

    /**
     * Keep this id fixed. Java serialization rejects stored instances whose saved id differs from
     * this one.
     */
    private static final long serialVersionUID = 2990384557888174742L;

    /**
     * 流程ID
     */
    @SerializedName("seminar_id")
    private int seminarId;

    /**
     * 流程时间
     */
    @SerializedName("seminar_stime")
    private String seminarStime;
    
    /**
     * 流程结束时间
     */
    @SerializedName("seminar_etime")
    private String seminarEtime;

    /**
     * 流程具体内容
     */
    @SerializedName("seminar_name")
    private String seminarName;

    /**
     * 流程海报
     */
    @SerializedName("seminar_poster_uri")
    private String seminarPosterUri;

    /**
     * 流程连接
     */
    @SerializedName("seminar_link_url")
    private String seminarLinkUrl;

    /**
     * @return the seminarId
     */
    public int getSeminarId() {
        // seminarId is a primitive int, so a missing seminar_id reads as 0. Zero cannot signal an
        // absent id.
        return seminarId;
    }

    /**
     * @param seminarId
     *            the seminarId to set
     */
    public void setSeminarId(int seminarId) {
        this.seminarId = seminarId;
    }

    /**
     * @return the seminarStime
     */
    public String getSeminarStime() {
        // Start and end times stay raw strings from seminar_stime and seminar_etime. Nothing here
        // parses them or checks that the end follows the start.
        return seminarStime;
    }

    /**
     * @param seminarStime
     *            the seminarStime to set
     */
    public void setSeminarStime(String seminarStime) {
        this.seminarStime = seminarStime;
    }

    /**
     * @return the seminarLinkUrl
     */
    public String getSeminarLinkUrl() {
        // The link and poster values are passed through unchecked. They may be null when their
        // keys are absent.
        return seminarLinkUrl;
    }

    /**
     * @param seminarLinkUrl
     *            the seminarLinkUrl to set
     */
    public void setSeminarLinkUrl(String seminarLinkUrl) {
        this.seminarLinkUrl = seminarLinkUrl;
    }

    /**
     * @return the seminarPosterUri
     */
    public String getSeminarPosterUri() {
        return seminarPosterUri;
    }

    /**
     * @param seminarPosterUri
     *            the seminarPosterUri to set
     */
    public void setSeminarPosterUri(String seminarPosterUri) {
        this.seminarPosterUri = seminarPosterUri;
    }

    /**
     * @return the seminarName
     */
    public String getSeminarName() {
        return seminarName;
    }

    /**
     * @param seminarName
     *            the seminarName to set
     */
    public void setSeminarName(String seminarName) {
        this.seminarName = seminarName;
    }

    /**
     * @return the seminarEtime
     */
    public String getSeminarEtime() {
        return seminarEtime;
    }

    /**
     * @param seminarEtime the seminarEtime to set
     */
    public void setSeminarEtime(String seminarEtime) {
        this.seminarEtime = seminarEtime;
    }

}
