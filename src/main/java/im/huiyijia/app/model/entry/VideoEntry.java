/*
 * Holds one video record that Gson parses from keys prefixed video_, including a name, cover
 * image, URI, source and three time values. All times stay strings as received, and the accessors
 * only copy values in and out.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 视频实体类
 */
public class VideoEntry extends BaseEntry {

    private static final long serialVersionUID = 8848142792186231308L;

    @SerializedName("video_name")
    private String videoName;//视频名

    /**
     * The three time fields, video_ctime, video_stime and video_etime, are kept as raw strings;
     * nothing here parses them or checks their order.
     */
    @SerializedName("video_ctime")
    private String videoCTime;

    @SerializedName("video_uri")
    private String videoUri;

    @SerializedName("video_cover")
    private String videoCover;//视频封面

    @SerializedName("video_stime")
    private String videoSTime;

    @SerializedName("video_etime")
    private String videoETime;

    /**
     * A primitive int, so a missing video_id key leaves 0 rather than null.
     */
    @SerializedName("video_id")
    private int videoId;

    @SerializedName("video_source")
    private String videoSource;

    /**
     * A static accessor for the serialization constant; the value is the same for every instance,
     * and Gson skips static fields, so it plays no part in JSON mapping.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoCTime() {
        return videoCTime;
    }

    public void setVideoCTime(String videoCTime) {
        this.videoCTime = videoCTime;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }


    public String getVideoETime() {
        return videoETime;
    }

    public void setVideoETime(String videoETime) {
        this.videoETime = videoETime;
    }

    public String getVideoSTime() {
        return videoSTime;
    }

    public void setVideoSTime(String videoSTime) {
        this.videoSTime = videoSTime;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }
}
