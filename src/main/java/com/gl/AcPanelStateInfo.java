/*
 * Mutable holder for one air-conditioner remote panel reading: a power flag plus mode, fan speed,
 * set temperature and room temperature as raw bytes, filled by the constructor and read through
 * getters or the public fields.
 */
package com.gl;

/** 空调遥控器状态 */
public final class AcPanelStateInfo {
    /** 开或者关 */
    public boolean mPower;
    /** 工作模式 */
    public byte mMode;
    /** 风速 */
    public byte mSpeed;
    /** 温度 */
    public byte mTemperature;
    /** 环境温度 */
    public byte mRoomTemperature;

    /**
     * Stores each argument unchanged with no range checks, so any byte value, negative ones
     * included, is kept as given.
     */
    public AcPanelStateInfo(
        boolean power,
        byte mode,
        byte speed,
        byte temperature,
        byte room_temperature
    ) {
        this.mPower = power;
        this.mMode = mode;
        this.mSpeed = speed;
        this.mTemperature = temperature;
        this.mRoomTemperature = room_temperature;
    }

    /** 开或者关 */
    public boolean getPower() {
        return mPower;
    }

    /** 工作模式 */
    public byte getMode() {
        return mMode;
    }

    /** 风速 */
    public byte getSpeed() {
        return mSpeed;
    }

    /** 温度 */
    public byte getTemperature() {
        return mTemperature;
    }

    /** 环境温度 */
    public byte getRoomTemperature() {
        return mRoomTemperature;
    }
}
