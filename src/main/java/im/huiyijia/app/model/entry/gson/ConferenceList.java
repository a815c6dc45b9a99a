/*
 * Reads the conference_list array into ConferenceEntry objects, along with the last_id inherited
 * from BaseConfList.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.ConferenceEntry;

import java.util.ArrayList;
import java.util.List;

public class ConferenceList extends BaseConfList{

    /**
     * Initialized empty, so a missing key gives callers an empty list, not null.
     */
    @SerializedName("conference_list")
    private List<ConferenceEntry> conferenceEntries = new ArrayList<ConferenceEntry>();

    public List<ConferenceEntry> getConferenceEntries() {
        return conferenceEntries;
    }

    public void setConferenceEntries(List<ConferenceEntry> conferenceEntries) {
        this.conferenceEntries = conferenceEntries;
    }
}
