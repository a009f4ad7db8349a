// Stand-in for the old WeChat SDK's WXAPIFactory (package com.tencent.mm.sdk; no registry serves it).
// WeChat is not installed here, so the API it makes registers nothing and starts no payment:
// no "weChatPayOk" answer ever comes back, which leaves the order unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // There is no WeChat app to register with.
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                // There is no WeChat app to take the request.
                return false;
            }
        };
    }
}
