/*
 * Acknowledgement of a sensor calibration: the slave action state plus, for temperature and
 * humidity separately, a GlCalibrationWay and a byte value.
 */
package com.gl;

public final class GlCalibrationAckInfo {
    public ThinkerSlaveActState mStateAck;
    public GlCalibrationWay mTemCalWay;
    /**
     * Signed byte, so its range is -128 to 127.
     */
    public byte mTemCalValue;
    public GlCalibrationWay mHumCalWay;
    public byte mHumCalValue;

    /**
     * Arguments follow field order, the temperature pair then the humidity pair, and are stored
     * unchecked.
     */
    public GlCalibrationAckInfo(
        ThinkerSlaveActState state_ack,
        GlCalibrationWay tem_cal_way,
        byte tem_cal_value,
        GlCalibrationWay hum_cal_way,
        byte hum_cal_value
    ) {
        this.mStateAck = state_ack;
        this.mTemCalWay = tem_cal_way;
        this.mTemCalValue = tem_cal_value;
        this.mHumCalWay = hum_cal_way;
        this.mHumCalValue = hum_cal_value;
    }

    public ThinkerSlaveActState getStateAck() {
        return mStateAck;
    }

    public GlCalibrationWay getTemCalWay() {
        return mTemCalWay;
    }

    public byte getTemCalValue() {
        return mTemCalValue;
    }

    public GlCalibrationWay getHumCalWay() {
        return mHumCalWay;
    }

    public byte getHumCalValue() {
        return mHumCalValue;
    }
}
