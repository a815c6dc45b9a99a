package im.huiyijia.app.model.entry;

/**
 * 支付宝订单信息, read by Gson from "alipayInfo" of /file/order/createFileOrder and handed to the
 * pay screen as an extra. No caller reads a field of it yet.
 */
public class AliPayEntry extends BaseEntry {
}
