// Stand-in for the old WeChat SDK's WXAPIFactory (package com.tencent.mm.sdk; no registry serves it).
// The WeChat here holds no money: it takes a payment request and answers it unpaid (errCode -1),
// as WeChat answers an app, by starting the app's <package>.wxapi.WXPayEntryActivity. It answers
// only a payment it took, and what it answers comes from here, never from the Intent. Nothing here
// ever answers paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final int UNPAID = -1;
    /** True from a payment request until its answer is handed to the app. */
    private static boolean pending;

    private static synchronized boolean takePending() {
        boolean was = pending;
        pending = false;
        return was;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                synchronized (WXAPIFactory.class) {
                    pending = true;
                }
                String app = context.getPackageName();
                context.startActivity(new Intent().setClassName(app, app + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!takePending()) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = UNPAID;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
