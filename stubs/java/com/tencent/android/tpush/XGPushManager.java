// Stand-in for the Tencent XG push SDK's XGPushManager (not served by any registry). No push
// service is reachable here: registering only records that the app asked for it.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    private static boolean registered;

    /** Registers this install for pushes; nothing is sent to a push server. */
    public static void registerPush(Context context) {
        registered = true;
    }
}
