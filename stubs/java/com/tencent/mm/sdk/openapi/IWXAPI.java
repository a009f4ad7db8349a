// Stand-in for the old WeChat SDK's IWXAPI (package com.tencent.mm.sdk; no registry serves it).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    /** Registers the app with WeChat; false when WeChat cannot take it. */
    boolean registerApp(String appId);

    /** Hands a payment request to WeChat; false when it could not be handed over. */
    boolean sendReq(PayReq req);

    /** Passes WeChat's answer in an intent WeChat started to the handler; false if it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
