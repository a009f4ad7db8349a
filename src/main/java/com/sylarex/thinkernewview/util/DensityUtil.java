package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * dp to pixel conversion and a guard against double taps.
 */
public class DensityUtil {

    /**
     * Taps closer together than this count as one.
     */
    private static final long FAST_CLICK_INTERVAL = 800;

    private static long lastClickTime;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * True when the previous tap was less than 800 ms ago; such a tap is ignored by the callers.
     * Only accepted taps reset the clock, which counts from boot, so setting the phone's time
     * changes nothing.
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
