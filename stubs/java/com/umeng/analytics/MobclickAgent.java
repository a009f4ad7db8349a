// Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry).
// Analytics collection is an outside service: these calls record and send nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    /** Session start of an activity; no statistics are kept or sent. */
    public static void onResume(Context context) {
    }

    /** Session end of an activity; no statistics are kept or sent. */
    public static void onPause(Context context) {
    }

    /** Page-view start; no statistics are kept or sent. */
    public static void onPageStart(String pageName) {
    }

    /** Page-view end; no statistics are kept or sent. */
    public static void onPageEnd(String pageName) {
    }

    /** Counted event; no statistics are kept or sent. */
    public static void onEvent(Context context, String eventId) {
    }

    /** Event with attributes and a value; no statistics are kept or sent. */
    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
    }
}
