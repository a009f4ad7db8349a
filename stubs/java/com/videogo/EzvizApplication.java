// Stand-in for the Ezviz demo app's EzvizApplication, here a plain holder of the Ezviz app key and
// the open SDK. No Ezviz developer key comes with this build, so AppKey stays empty and the add
// page reports that it cannot start the Ezviz sign-in.
package com.videogo;

import com.videogo.openapi.EZOpenSDK;

public class EzvizApplication {

    public static String AppKey;

    private static EZOpenSDK openSDK;

    public static synchronized EZOpenSDK getOpenSDK() {
        if (openSDK == null) {
            openSDK = new EZOpenSDK();
        }
        return openSDK;
    }
}
