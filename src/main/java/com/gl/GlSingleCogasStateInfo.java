/*
 * Holds one reading of battery, CO and gas values for a single device.
 */
package com.gl;

public final class GlSingleCogasStateInfo {
    public byte mBatteryValue;
    /**
     * A short rather than a byte, so it spans -32768 to 32767 while the two byte fields stop at
     * 127.
     */
    public short mCoValue;
    public byte mGasValue;

    public GlSingleCogasStateInfo(
            byte batteryValue,
            short coValue,
            byte gasValue) {
        this.mBatteryValue = batteryValue;
        this.mCoValue = coValue;
        this.mGasValue = gasValue;
    }

    public byte getBatteryValue() {
        return mBatteryValue;
    }

    public short getCoValue() {
        return mCoValue;
    }

    public byte getGasValue() {
        return mGasValue;
    }
}
