/*
 * Pairs a sound-light alarm action with the id of the slave device it applies to. It is a plain
 * holder whose public fields can be reassigned after construction, and the getters return the
 * current values.
 */
package com.gl;

public final class GlSoundAlarmActionInfo {
    /** Public constructor. */
    public GlSoundAlarmActionInfo(
            /** 声光报警操作 */
            SoundAlarmAction sdAlarmAction,
            /** 从设备ID */
            byte glSlaveId) {
        mSdAlarmAction = sdAlarmAction;
        mGlSlaveId = glSlaveId;
    }

    public SoundAlarmAction getSdAlarmAction() {
        return mSdAlarmAction;
    }

    public byte getGlSlaveId() {
        return mGlSlaveId;
    }

    /** 声光报警操作 */
    public SoundAlarmAction mSdAlarmAction;
    /** 从设备ID */
    public byte mGlSlaveId;
}
