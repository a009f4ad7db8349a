/*
 * Packs a door lock's battery, state and config as three raw bytes, exposed both as public fields
 * and through getters.
 */
package com.gl;

/**
 * 门锁状态信息封装类
 */
public final class GlDoorlockInfo {
    /**
     * Java bytes are signed, so a raw reading of 200 arrives as -56; mask with 0xFF to recover the
     * 0 to 255 range.
     */
    public byte mDoorlockBettery;
    public byte mDoorlockState;
    public byte mDoorlockConfig;
    
    public GlDoorlockInfo(
            byte doorlockBettery,
            byte doorlockState,
            byte doorlockConfig) {
        this.mDoorlockBettery = doorlockBettery;
        this.mDoorlockState = doorlockState;
        this.mDoorlockConfig = doorlockConfig;
    }

    public byte getDoorlockBettery() {
        return mDoorlockBettery;
    }

    public byte getDoorlockState() {
        return mDoorlockState;
    }

    public byte getDoorlockConfig() {
        return mDoorlockConfig;
    }
    
}
