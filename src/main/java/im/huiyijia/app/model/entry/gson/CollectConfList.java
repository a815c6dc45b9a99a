/*
 * Reads the collectconf_list array into ConferenceEntry objects, along with the last_id inherited
 * from BaseConfList.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.ConferenceEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的讲座
 */
public class CollectConfList  extends BaseConfList {

    /**
     * Starts empty, so a response without this key yields an empty list rather than null.
     */
    @SerializedName("collectconf_list")
    private List<ConferenceEntry> conferenceEntries = new ArrayList<ConferenceEntry>();

    public List<ConferenceEntry> getConferenceEntries() {
        return conferenceEntries;
    }

    public void setConferenceEntries(List<ConferenceEntry> conferenceEntries) {
        this.conferenceEntries = conferenceEntries;
    }
}
