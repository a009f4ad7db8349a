/*
 * Mutable record of an air conditioner's reported state, with switch, mode, temperature, fan speed
 * and fan direction each kept as a raw byte whose meaning is left to the caller.
 */
package com.gl;

/** 空调状态 */
public final class AcStateInfo {
    /** 电源开关 */
    public byte mAcStateSwitch;
    /** 模式 */
    public byte mAcStateMode;
    /** 温度 */
    public byte mAcStateTemp;
    /** 风速 */
    public byte mAcStateWind;
    /** 风向 */
    public byte mAcStateWindDir;

    /**
     * Copies the five bytes straight into the public fields without validation; because the fields
     * are public, later writes can change them without going through the constructor.
     */
    public AcStateInfo(
        byte ac_state_switch,
        byte ac_state_mode,
        byte ac_state_temp,
        byte ac_state_wind,
        byte ac_state_wind_dir
    ) {
        this.mAcStateSwitch = ac_state_switch;
        this.mAcStateMode = ac_state_mode;
        this.mAcStateTemp = ac_state_temp;
        this.mAcStateWind = ac_state_wind;
        this.mAcStateWindDir = ac_state_wind_dir;
    }

    /** 电源开关 */
    public byte getAcStateSwitch() {
        return mAcStateSwitch;
    }

    /** 模式 */
    public byte getAcStateMode() {
        return mAcStateMode;
    }

    /** 温度 */
    public byte getAcStateTemp() {
        return mAcStateTemp;
    }

    /** 风速 */
    public byte getAcStateWind() {
        return mAcStateWind;
    }

    /** 风向 */
    public byte getAcStateWindDir() {
        return mAcStateWindDir;
    }
}
