/*
 * Holds one on-site interaction message: vote, question or lottery. Server fields come in through
 * snake_case keys, while id, question, type, status and time have no key name, so Gson maps those
 * by their Java names. The nested enums supply the int codes stored in type and status.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 现场互动消息. Either read by Gson from the "data" attribute of a pushed message or built locally
 * for a question sent to the question wall. Rows of SceneMessageEntryDao get their own id, since
 * many messages share one confId.
 */
public class SceneMessageEntry extends BaseEntry {

    /**
     * Boxed and without a key name, so Gson fills it only from a key named id; otherwise it stays
     * null.
     */
    private Long   id;

    @SerializedName("conf_id")
    private Long   confId;

    @SerializedName("title")
    private String title;

    @SerializedName("descript")
    private String descript;

    @SerializedName("sponsor_name")
    private String sponsorName;

    @SerializedName("sponsor_logo")
    private String sponsorLogo;

    @SerializedName("logo_uri")
    private String logoUri;

    /**
     * 投票链接
     */
    @SerializedName("link_uri")
    private String linkUri;

    // 提问内容
    private String question;

    // Type.value(), also the list view type
    private int    type;

    // Status.value()
    private int    status;

    // 接收或发送时间 (ms)
    private long   time;

    /**
     * Empty constructor: every object field is null and type, status and time are 0.
     */
    public SceneMessageEntry() {
    }

    /**
     * Sets only the id; type and status stay 0, which means VOTE and SENDING.
     */
    public SceneMessageEntry(Long id) {
        this.id = id;
    }

    /**
     * Sets every field in declaration order; type and status take the ints from Type.value() and
     * Status.value(), not the enums themselves.
     */
    public SceneMessageEntry(Long id, Long confId, String title, String descript, String sponsorName, String sponsorLogo,
            String logoUri, String linkUri, String question, int type, int status, long time) {
        this.id = id;
        this.confId = confId;
        this.title = title;
        this.descript = descript;
        this.sponsorName = sponsorName;
        this.sponsorLogo = sponsorLogo;
        this.logoUri = logoUri;
        this.linkUri = linkUri;
        this.question = question;
        this.type = type;
        this.status = status;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getConfId() {
        return confId;
    }

    public void setConfId(Long confId) {
        this.confId = confId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public void setSponsorLogo(String sponsorLogo) {
        this.sponsorLogo = sponsorLogo;
    }

    public String getLogoUri() {
        return logoUri;
    }

    public void setLogoUri(String logoUri) {
        this.logoUri = logoUri;
    }

    public String getLinkUri() {
        return linkUri;
    }

    public void setLinkUri(String linkUri) {
        this.linkUri = linkUri;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Returns the raw code. There is no lookup back to the enum, so compare it with
     * Type.X.value().
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Raw code as well; compare it with Status.X.value().
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 消息类型. The values are the adapter's view types and must stay below its view type count.
     */
    public enum Type {
        /**
         * Codes run 0, 1, 2 with no gap, so a view type count of at least 3 covers them all.
         */
        VOTE(0),
        QUESTION(1),
        LOTTERY(2);

        /**
         * Final, so a constant's code cannot change at run time.
         */
        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * 提问的发送状态
     */
    public enum Status {
        /**
         * 0 is also the default of an unset status field, so an entry built without one reads as
         * SENDING.
         */
        SENDING(0),
        SEND_SUCCESS(1),
        SEND_FAILED(2);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

}
