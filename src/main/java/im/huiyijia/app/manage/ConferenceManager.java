/*
 * Holds one ConferenceEntry in a static field so any screen in the process can read the current
 * conference; it is null until set, the last set wins, and nothing is persisted.
 */
package im.huiyijia.app.manage;

import im.huiyijia.app.model.entry.ConferenceEntry;

public class ConferenceManager {
    private static ConferenceEntry mEntry;

    public static ConferenceEntry getmEntry() {
        return mEntry;
    }

    public static void setmEntry(ConferenceEntry mEntry) {
        ConferenceManager.mEntry = mEntry;
    }
}
