/*
 * Describes one conference file. Gson fills the fields that carry @SerializedName from JSON, while
 * startTime, compeleteTime, status, path, downloadSize, previousFileSize and isSelected have no
 * annotation and are normally set through the constructors or setters. The three nested enums
 * attach names to integer codes. No accessor here converts between a field and an enum, so
 * comparisons go through each enum's value(). Boxed fields start as null and primitive ones as 0,
 * which matters when unboxing.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class DataEntry extends BaseEntry {

    /**
     * Version stamp that Java serialization checks when an instance is read back, so changing it
     * breaks reading previously written instances.
     */
    private static final long serialVersionUID = 8416750291987787881L;

    /**
     * Boxed, so it is null on an entry built with the no-argument constructor until Gson or setId
     * supplies it.
     */
    @SerializedName("file_id")
    private Long id;

    private Long startTime;

    private Long compeleteTime;

    /**
     * Boxed Integer that is null until set. Unboxing getStatus() into an int on a fresh entry
     * therefore throws NullPointerException.
     */
    private Integer status;

    @SerializedName("file_name")
    private String fileName;

    @SerializedName("file_src")
    private String fileSrc;

    private String path;

    @SerializedName("file_suffix")
    private String fileSuffix;

    @SerializedName("conf_id")
    private Long confId;

    @SerializedName("conf_name")
    private String confName;

    /**
     * Primitive long that defaults to 0. The constructor and setFileFSize take a Long and unbox
     * it, so passing null to either throws NullPointerException.
     */
    @SerializedName("file_fsize")
    private long fileFSize;

    @SerializedName("file_share_url")
    private String fileShareUrl;

    @SerializedName("file_share_url_new")
    private String fileShareUrlNew;

    /**
     * Separate key from "qiniu_host", with nothing here choosing between the two. getQiniuHost and
     * getQiniuHostNew each return only their own field.
     */
    @SerializedName("qiniu_host_new")
    private String qiniuHostNew;

    @SerializedName("preview_src")
    private String previewSrc;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("order_staters")
    private String orderStaters;

    @SerializedName("file_price")
    private String filePrice;

    @SerializedName("speaker_name")
    private String speakerName;
    @SerializedName("is_audit")
    private String isAudit;

    @SerializedName("speaker_company")
    private String speakerCompany;

    @SerializedName("speaker_office")
    private String speakerOffice;

    @SerializedName("reject_reason")
    private String rejectReason;

    @SerializedName("confbean_cost")
    private int confbeanCost;

    @SerializedName("file_ctime")
    private String fileCTime;

    @SerializedName("file_power")
    private int filePower;

    @SerializedName("file_power_status")
    private int filePowerStatus;

    @SerializedName("stat_share_count")
    private int statShareCount;

    @SerializedName("stat_download_count")
    private int statDownloadCount;

    @SerializedName("stat_like_count")
    private int statLikeCount;

    @SerializedName("stat_collect_count")
    private int stateCollectCount;

    @SerializedName("stat_comment_count")
    private int stateCommentCount;
    @SerializedName("stat_share")
    private int stateShare;

    @SerializedName("stat_like")
    private int stateLike;

    @SerializedName("stat_collect")
    private int stateCollect;

    @SerializedName("file_preview_state")
    private int filePreviewState;

    /**
     * Read from a JSON array of strings, and null when the key is absent.
     */
    @SerializedName("file_preview")
    private String[] filePreviews;

    /**
     * Carries no annotation and is a primitive, so it reads as 0 until a setter runs. The same
     * holds for previousFileSize.
     */
    private long downloadSize;

    private long previousFileSize;

    @SerializedName("qiniu_host")
    private String qiniuHost;

    @SerializedName("file_share_logo_url")
    private String fileShareLogoUrl;

    public String getFileShareUrlNew() {
        return fileShareUrlNew;
    }

    public void setFileShareUrlNew(String fileShareUrlNew) {
        this.fileShareUrlNew = fileShareUrlNew;
    }

    public String getQiniuHostNew() {
        return qiniuHostNew;
    }

    public void setQiniuHostNew(String qiniuHostNew) {
        this.qiniuHostNew = qiniuHostNew;
    }

    public String getPreviewSrc() {
        return previewSrc;
    }

    public void setPreviewSrc(String previewSrc) {
        this.previewSrc = previewSrc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderStaters() {
        return orderStaters;
    }

    public void setOrderStaters(String orderStaters) {
        this.orderStaters = orderStaters;
    }

    public String getFilePrice() {
        return filePrice;
    }

    public void setFilePrice(String filePrice) {
        this.filePrice = filePrice;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public String getSpeakerCompany() {
        return speakerCompany;
    }

    public void setSpeakerCompany(String speakerCompany) {
        this.speakerCompany = speakerCompany;
    }

    public String getSpeakerOffice() {
        return speakerOffice;
    }

    public void setSpeakerOffice(String speakerOffice) {
        this.speakerOffice = speakerOffice;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public int getConfbeanCost() {
        return confbeanCost;
    }

    public void setConfbeanCost(int confbeanCost) {
        this.confbeanCost = confbeanCost;
    }

    public String getFileCTime() {
        return fileCTime;
    }

    public void setFileCTime(String fileCTime) {
        this.fileCTime = fileCTime;
    }

    public long getFileFSize() {
        return fileFSize;
    }

    public int getFilePower() {
        return filePower;
    }

    public void setFilePower(int filePower) {
        this.filePower = filePower;
    }

    public int getFilePowerStatus() {
        return filePowerStatus;
    }

    public void setFilePowerStatus(int filePowerStatus) {
        this.filePowerStatus = filePowerStatus;
    }

    public int getStatShareCount() {
        return statShareCount;
    }

    public void setStatShareCount(int statShareCount) {
        this.statShareCount = statShareCount;
    }

    public int getStatDownloadCount() {
        return statDownloadCount;
    }

    public void setStatDownloadCount(int statDownloadCount) {
        this.statDownloadCount = statDownloadCount;
    }

    public int getStatLikeCount() {
        return statLikeCount;
    }

    public void setStatLikeCount(int statLikeCount) {
        this.statLikeCount = statLikeCount;
    }

    public int getStateCollectCount() {
        return stateCollectCount;
    }

    public void setStateCollectCount(int stateCollectCount) {
        this.stateCollectCount = stateCollectCount;
    }

    public int getStateCommentCount() {
        return stateCommentCount;
    }

    public void setStateCommentCount(int stateCommentCount) {
        this.stateCommentCount = stateCommentCount;
    }

    public int getStateShare() {
        return stateShare;
    }

    public void setStateShare(int stateShare) {
        this.stateShare = stateShare;
    }

    public int getStateLike() {
        return stateLike;
    }

    public void setStateLike(int stateLike) {
        this.stateLike = stateLike;
    }

    public int getStateCollect() {
        return stateCollect;
    }

    public void setStateCollect(int stateCollect) {
        this.stateCollect = stateCollect;
    }

    public int getFilePreviewState() {
        return filePreviewState;
    }

    public void setFilePreviewState(int filePreviewState) {
        this.filePreviewState = filePreviewState;
    }

    /**
     * Returns the stored array itself, so writing to its elements changes this entry.
     */
    public String[] getFilePreviews() {
        return filePreviews;
    }

    public void setFilePreviews(String[] filePreviews) {
        this.filePreviews = filePreviews;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getPreviousFileSize() {
        return previousFileSize;
    }

    public void setPreviousFileSize(long previousFileSize) {
        this.previousFileSize = previousFileSize;
    }

    public Long getCompeleteTime() {
        return compeleteTime;
    }

    public void setCompeleteTime(Long compeleteTime) {
        this.compeleteTime = compeleteTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSrc() {
        return fileSrc;
    }

    public void setFileSrc(String fileSrc) {
        this.fileSrc = fileSrc;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public Long getConfId() {
        return confId;
    }

    public void setConfId(Long confId) {
        this.confId = confId;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getFileShareUrl() {
        return fileShareUrl;
    }

    public void setFileShareUrl(String fileShareUrl) {
        this.fileShareUrl = fileShareUrl;
    }


    /**
     * Leaves every field at its default: null for boxed and String fields and 0 or false for
     * primitives.
     */
    public DataEntry() {
    }

    /**
     * Sets only id, leaving everything else at its defaults.
     */
    public DataEntry(Long id) {
        this.id = id;
    }

    /**
     * Sets only the twelve fields it names, so JSON-only fields such as userId and the stat
     * counters stay null or 0. fileFSize is unboxed on assignment, so a null argument there throws
     * NullPointerException before construction finishes.
     */
    public DataEntry(Long id, Long startTime, Long compeleteTime, Integer status, String fileName, String fileSrc, String path, String fileSuffix, Long confId, String confName, Long fileFSize, String fileShareUrl) {
        this.id = id;
        this.startTime = startTime;
        this.compeleteTime = compeleteTime;
        this.status = status;
        this.fileName = fileName;
        this.fileSrc = fileSrc;
        this.path = path;
        this.fileSuffix = fileSuffix;
        this.confId = confId;
        this.confName = confName;
        this.fileFSize = fileFSize;
        this.fileShareUrl = fileShareUrl;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setFileFSize(Long fileFSize) {
        this.fileFSize = fileFSize;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Selection flag held on the entry itself, false by default. Its setter is named
     * setIsSelected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public String getQiniuHost() {
        return qiniuHost;
    }

    public void setQiniuHost(String qiniuHost) {
        this.qiniuHost = qiniuHost;
    }

    /**
     * value() returns a boxed Integer, so DOWNLOADING.value() is Integer 1. Comparing it with
     * another Integer such as getStatus() is reliable with equals rather than ==.
     */
    public enum Status {
        PAUSE(0),
        DOWNLOADING(1),
        DOWNLOADED(2),
        CANCEL(3),
        WAITING(4),
        COMPELETE(5);

        private Integer value;

        Status(Integer value) {
            this.value = value;
        }

        public Integer value() {
            return this.value;
        }
    }

    /**
     * Codes 0 to 2 follow declaration order, so CAN_NOT_DOWNLOAD.value() is 2. There is no lookup
     * from an int back to a constant, so an int such as getFilePowerStatus() is tested against
     * value().
     */
    public enum FilePowerStatus {
        CAN_DOWNLOAD(0),
        CAN_DOWNLOAD_AFTER_SHARE(1),
        CAN_NOT_DOWNLOAD(2);

        private final int value;

        FilePowerStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Codes 0 to 3 follow declaration order, so DOWNLOAD_AFTER_SHARE.value() is 3. Like
     * FilePowerStatus, it has no reverse lookup from an int.
     */
    public enum FilePower {
        DOWNLOAD_NO_ONE(0),
        DOWNLOAD_FOR_ATTENDEE(1),
        DOWNLOAD_FOR_EVERYONE(2),
        DOWNLOAD_AFTER_SHARE(3);

        private final int value;

        FilePower(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public String getFileShareLogoUrl() {
        return fileShareLogoUrl;
    }

    public void setFileShareLogoUrl(String fileShareLogoUrl) {
        this.fileShareLogoUrl = fileShareLogoUrl;
    }
}
