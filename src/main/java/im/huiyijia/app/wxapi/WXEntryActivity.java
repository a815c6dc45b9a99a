/*
 * Receives the result of a sign-in request handed back by the WeChat SDK and relays it as an app
 * broadcast, then closes. handleIntent dispatches each incoming intent to onReq or onResp.
 */
package im.huiyijia.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat answers WeiXinHelper's sign-in request here. The answer goes to LoginActivity as a
 * broadcast: WECHAT_LOGIN_SUCCESS with the "code", or WECHAT_LOGIN_FAILED.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created here and reused by onNewIntent, so that method relies on
        // onCreate having run.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent("im.huiyijia.app.WECHAT_LOGIN_SUCCESS");
            // The cast assumes a successful response is an auth response carrying the code.
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            // Limits the success broadcast to receivers in this app's package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        } else {
            sendBroadcast(new Intent("im.huiyijia.app.WECHAT_LOGIN_FAILED"));
        }
        // Finishing in both branches means the activity never remains after a response.
        finish();
    }
}
