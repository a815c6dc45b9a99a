/*
 * Requests payment info from an AlipayService built by RestAdapterHelper and reports the result
 * through the OnGetAlipayInfoCallback registered in BaseModel's shared map. The JsonCallback
 * subclass looks up that callback when it is created, so putCallback must come before
 * getAlipayInfo. On success the "alipayInfo" member is parsed into an AliPayEntry, and both
 * failure paths call whenGetAlipayInfoFailed.
 */
package im.huiyijia.app.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.huiyijia.app.model.entry.AliPayEntry;
import im.huiyijia.app.service.AlipayService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

public class AlipayModel extends BaseModel {
    private AlipayService mService;

    public AlipayModel() {
        mService = RestAdapterHelper.create(AlipayService.class);
    }

    public void getAlipayInfo(String source, String productId, String productAmt, String id) {
        mService.getAlipayInfornation(source, productId, productAmt, id, new JsonCallback() {
            // Read once when the request starts; a callback registered later is not seen by this
            // request, and with none registered the result is dropped.
            OnGetAlipayInfoCallback callback = getCallback(OnGetAlipayInfoCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                // Gson parses only the "alipayInfo" member of the response object.
                AliPayEntry aliPayEntry = gson.fromJson(json.getAsJsonObject().get("alipayInfo"), AliPayEntry.class);
                if (callback != null) {
                    callback.whenGetAlipayInfoSuccess(aliPayEntry);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callback != null) {
                    callback.whenGetAlipayInfoFailed();
                }
            }

            @Override
            protected void onError(String code, String message) {
                // The JsonCallback default error handling runs first; failure is then reported
                // without the code or message.
                super.onError(code, message);
                if (callback != null) {
                    callback.whenGetAlipayInfoFailed();
                }
            }
        });
    }

    /**
     * 获取支付宝信息之后回调
     */
    public interface OnGetAlipayInfoCallback {
        void whenGetAlipayInfoSuccess(AliPayEntry alipayEntry);

        void whenGetAlipayInfoFailed();
    }
}
