/*
 * Reads the tip_list array into TipEntry objects; the list starts empty, so a response without the
 * key gives an empty list instead of null.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.TipEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示帖子
 */
public class TipList {
    @SerializedName("tip_list")
    private List<TipEntry> tipEntries = new ArrayList<TipEntry>();

    public List<TipEntry> getTipEntries() {
        return tipEntries;
    }

    public void setTipEntries(List<TipEntry> tipEntries) {
        this.tipEntries = tipEntries;
    }
}
