/*
 * Broadcast receiver that, on every broadcast it gets, builds a WeChat SDK API object and
 * registers this app's ID with it.
 */
package com.sylarex.thinkernewview.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }
}
