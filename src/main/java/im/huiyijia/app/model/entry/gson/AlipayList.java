/*
 * Wraps the alipayInfo JSON array as a list of AliPayEntry objects; the field has no default
 * value, so the list is null when the key is missing.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.AliPayEntry;

import java.util.List;

public class AlipayList {
    @SerializedName("alipayInfo")
    private List<AliPayEntry> alipayInfo;

    public List<AliPayEntry> getAlipayInfo() {
        return alipayInfo;
    }

    public void setAlipayInfo(List<AliPayEntry> alipayInfo) {
        this.alipayInfo = alipayInfo;
    }
}
