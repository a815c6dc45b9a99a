/*
 * Wraps the RS_DATA array of a response as a list of BannerEntry objects; the list is left null
 * when that key is absent.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.BannerEntry;

import java.util.List;

/**
 * Banner
 */
public class BannerList{

    @SerializedName("RS_DATA")
    private List<BannerEntry> rs_Data;

    public List<BannerEntry> getRs_Data() {
        return rs_Data;
    }

    public void setRs_Data(List<BannerEntry> rs_Data) {
        this.rs_Data = rs_Data;
    }
}
