/*
 * Pairs an int device id with the long value kept as its last alarm time.
 */
package com.sylarex.thinkernewview.data;

public class SecurityAlarmInfo {
    public int devId;
    public long lastAlarmTIme;
}
