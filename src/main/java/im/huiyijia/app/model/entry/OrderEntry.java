package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 资料订单
 */
public class OrderEntry extends BaseEntry {

    /**
     * "0" 待支付, "1" 支付成功, "2" 支付失败, "3" 已取消. Text, because callers switch on it.
     */
    @SerializedName("order_status")
    private String orderStatus;

    public String getOrderStatus() {
        return orderStatus;
    }

}
