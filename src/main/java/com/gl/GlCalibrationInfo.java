/*
 * Bundles one calibration record: a slave id byte, a GlCalibrationObject, a GlCalibrationWay and a
 * byte value, all set by the constructor and read back through getters.
 */
package com.gl;

public final class GlCalibrationInfo {
    /**
     * Fields are public and non-final, so each getter returns whatever was last assigned, not
     * necessarily the constructor argument.
     */
    public byte mSlaveId;
    public GlCalibrationObject mCalObject;
    public GlCalibrationWay mCalWay;
    public byte mCalValue;

    public GlCalibrationInfo(
            byte slaveId,
            GlCalibrationObject calObject,
            GlCalibrationWay calWay,
            byte calValue) {
        this.mSlaveId = slaveId;
        this.mCalObject = calObject;
        this.mCalWay = calWay;
        this.mCalValue = calValue;
    }

    public byte getSlaveId() {
        return mSlaveId;
    }

    public GlCalibrationObject getCalObject() {
        return mCalObject;
    }

    public GlCalibrationWay getCalWay() {
        return mCalWay;
    }

    public byte getCalValue() {
        return mCalValue;
    }

}
