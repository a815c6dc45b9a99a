/*
 * Holds the selected speaker and a speaker list in static fields so screens in the process can
 * share them; both are null until set and nothing is persisted.
 */
package im.huiyijia.app.manage;

import im.huiyijia.app.model.entry.SpeakerEntry;

import java.util.List;

public class HonoredGuestManager {
    private static SpeakerEntry mEntry;
    private static List<SpeakerEntry> mList;

    public static SpeakerEntry getEntry() {
        return mEntry;
    }

    public static void setEntry(SpeakerEntry mEntry) {
        HonoredGuestManager.mEntry = mEntry;
    }

    public static List<SpeakerEntry> getList() {
        return mList;
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to that list show
     * through getList.
     */
    public static void setList(List<SpeakerEntry> mList) {
        HonoredGuestManager.mList = mList;
    }
    
    
}
