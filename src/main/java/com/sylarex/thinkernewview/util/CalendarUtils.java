package com.sylarex.thinkernewview.util;

import com.sylarex.thinkernewview.R;

import java.util.Calendar;

/**
 * Dates counted in days from today, for the power statistics pages. A negative offset is in the
 * past: getDataByCondition(-7) is the same day last week.
 */
public class CalendarUtils {

    /**
     * Short weekday names, indexed by Calendar.DAY_OF_WEEK - 1 (Sunday first).
     */
    private static final int[] WEEK_NAMES = {R.string.text_dot_sun, R.string.text_dot_mon,
            R.string.text_dot_tues, R.string.text_dot_wed, R.string.text_dot_thur,
            R.string.text_dot_fri, R.string.text_dot_sat};

    public static Calendar getDataByCondition(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar;
    }

    /**
     * Days in the month; month is 1-based (2 is February).
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * String resource of the weekday name of the day at dayOffset.
     */
    public static int getWeek(int dayOffset) {
        return WEEK_NAMES[getDataByCondition(dayOffset).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Week of the year of the day at dayOffset.
     */
    public static int getWeekNum(int dayOffset) {
        return getDataByCondition(dayOffset).get(Calendar.WEEK_OF_YEAR);
    }
}
