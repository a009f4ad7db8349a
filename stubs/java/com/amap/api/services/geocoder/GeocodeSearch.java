// Stand-in for the AMap search SDK's GeocodeSearch (the served jar would query AMap's servers).
// There is no geocoding server here: every reverse-geocoding query fails. The answer comes back
// on the main thread, as the real SDK's does, with no result and a code other than 1000 (success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;

public class GeocodeSearch {

    public static final String GPS = "gps";

    /** Any code but 1000 is a failure to callers; this one means no server answered. */
    private static final int CODE_NO_SERVER = -1;

    private final Handler mainHandler;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onRegeocodeSearched(null, CODE_NO_SERVER);
            }
        });
    }
}
