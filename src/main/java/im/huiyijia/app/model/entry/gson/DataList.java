/*
 * Wraps one page of conference files as Gson reads it, pairing the item list with the inherited
 * paging field.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.DataEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料列表
 */
public class DataList extends BaseConfList {

    /**
     * Empty list when files is absent; last_id comes from BaseConfList.
     */
    @SerializedName("files")
    private List<DataEntry> dataEntries = new ArrayList<DataEntry>();

    public List<DataEntry> getDataEntries() {
        return dataEntries;
    }

    /**
     * Accepts null, which would then replace the empty default list.
     */
    public void setDataEntries(List<DataEntry> dataEntries) {
        this.dataEntries = dataEntries;
    }
}
