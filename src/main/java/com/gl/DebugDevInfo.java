/*
 * Result of one debug round for a device: the DevInfo it refers to, success and total counts as
 * bytes, and the delay in milliseconds.
 */
package com.gl;

/** 调试信息 */
public final class DebugDevInfo {
    /** 返回的设备信息 */
    public DevInfo mDebugDev;
    /** 本次成功个数 */
    public byte mDebugSuccessCount;
    /** 总个数 */
    public byte mDebugTotalCount;
    /** 本次延时，毫秒 */
    public int mDebugDelay;

    /**
     * The counts are signed bytes, so values above 127 read back as negative; no check keeps
     * success at or below total.
     */
    public DebugDevInfo(
        DevInfo debug_dev,
        byte debug_success_count,
        byte debug_total_count,
        int debug_delay
    ) {
        this.mDebugDev = debug_dev;
        this.mDebugSuccessCount = debug_success_count;
        this.mDebugTotalCount = debug_total_count;
        this.mDebugDelay = debug_delay;
    }

    /** 返回的设备信息 */
    public DevInfo getDebugDev() {
        return mDebugDev;
    }

    /** 本次成功个数 */
    public byte getDebugSuccessCount() {
        return mDebugSuccessCount;
    }

    /** 总个数 */
    public byte getDebugTotalCount() {
        return mDebugTotalCount;
    }

    /** 本次延时，毫秒 */
    public int getDebugDelay() {
        return mDebugDelay;
    }
}
