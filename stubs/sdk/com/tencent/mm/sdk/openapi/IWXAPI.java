// Stand-in for the WeChat open SDK's IWXAPI: the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI {

    /** Answers whether WeChat took the registration. */
    boolean registerApp(String appId);

    /** Answers whether the request reached WeChat. */
    boolean sendReq(SendAuth.Req req);

    /** Hands WeChat's answer carried by the intent to the handler; answers whether there was one. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
