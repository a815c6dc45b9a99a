/*
 * Reads the joinconf_list array into ConferenceEntry objects, along with the last_id inherited
 * from BaseConfList.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.ConferenceEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 参加的讲座
 */
public class JoinConfList extends BaseConfList {

    /**
     * Starts empty, so a response lacking the key still gives an empty list instead of null.
     */
    @SerializedName("joinconf_list")
    private List<ConferenceEntry> conferenceEntries = new ArrayList<ConferenceEntry>();

    public List<ConferenceEntry> getConferenceEntries() {
        return conferenceEntries;
    }

    public void setConferenceEntries(List<ConferenceEntry> conferenceEntries) {
        this.conferenceEntries = conferenceEntries;
    }
}
