/*
 * Reads the videos array into VideoEntry objects, along with the last_id inherited from
 * BaseConfList.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.VideoEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 */
public class VideoList extends BaseConfList {

    /**
     * Starts empty, so a missing videos key leaves an empty list, not null.
     */
    @SerializedName("videos")
    private List<VideoEntry> videoEntries = new ArrayList<VideoEntry>();

    public List<VideoEntry> getVideoEntries() {
        return videoEntries;
    }

    public void setVideoEntries(List<VideoEntry> videoEntries) {
        this.videoEntries = videoEntries;
    }
}
