/*
 * Groups three separate objects from one order response: statistic, order and file are each parsed
 * into their own entry type. Each one stays null when its key is missing, so callers need to check
 * each before use.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.model.entry.OrderEntry;
import im.huiyijia.app.model.entry.OrderStatisticEntry;

public class OrderList {

    @SerializedName("statistic")
    private OrderStatisticEntry orderStatisticEntry;

    /**
     * Expects a single OrderEntry object under the order key, not a list.
     */
    @SerializedName("order")
    private OrderEntry orderEntry;
    @SerializedName("file")
    private DataEntry dataEntry;//文件内容

    public OrderStatisticEntry getOrderStatisticEntry() {
        return orderStatisticEntry;
    }

    public void setOrderStatisticEntry(OrderStatisticEntry orderStatisticEntry) {
        this.orderStatisticEntry = orderStatisticEntry;
    }

    public OrderEntry getOrderEntry() {
        return orderEntry;
    }

    public void setOrderEntry(OrderEntry orderEntry) {
        this.orderEntry = orderEntry;
    }

    public DataEntry getDataEntry() {
        return dataEntry;
    }

    public void setDataEntry(DataEntry dataEntry) {
        this.dataEntry = dataEntry;
    }
}
