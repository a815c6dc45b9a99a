// Stand-in for the WeChat open SDK's WXAPIFactory: there is no WeChat app to talk to, so
// registering fails, and a sign-in request is answered, as WeChat answers, by starting the app's
// <package>.wxapi.WXEntryActivity, always with a refusal (no one can sign in here).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String KEY_STATE = "_wxapi_sendauth_resp_state";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
                intent.putExtra(KEY_STATE, req.state);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(KEY_ERR_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(KEY_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
                resp.state = intent.getStringExtra(KEY_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
