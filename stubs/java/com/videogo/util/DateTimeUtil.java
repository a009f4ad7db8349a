// Stand-in for the Ezviz open SDK's DateTimeUtil.
package com.videogo.util;

import java.util.Calendar;

public class DateTimeUtil {

    /** The current time, Serializable so it can travel as an Intent extra. */
    public static Calendar getNow() {
        return Calendar.getInstance();
    }
}
