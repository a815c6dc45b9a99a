/*
 * Drives WeChat login through the WeChat SDK: the constructor creates the API object and registers
 * the app ID, and login sends an authorization request with scope snsapi_userinfo and state
 * "huiyijia"; the SDK delivers the reply through its own callback, not through this class.
 */
package im.huiyijia.app.login;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinHelper {
    private Context mContext;
    private IWXAPI api;
    private final static int THUMB_SIZE = 150;

    public WeiXinHelper(Context con) {
        mContext = con;

        // The same app ID is passed to creation and registration.
        api = WXAPIFactory.createWXAPI(mContext,
                "YOUR_WEIXIN_APP_ID", false);
        api.registerApp("YOUR_WEIXIN_APP_ID");
    }

    public void login() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "huiyijia";

        api.sendReq(req);
    }
}
