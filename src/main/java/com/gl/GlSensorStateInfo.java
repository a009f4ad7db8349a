/*
 * Carries a snapshot of one slave's sensor states: door, infrared, macrokey, four Fb1 channels,
 * sound-light and door lock. Each value is read through the getter of the matching public field.
 */
package com.gl;

public final class GlSensorStateInfo {
    public byte mSlaveId;
    public com.gl.GlSlaveType mSlaveType;
    public boolean mDoorState;
    public boolean mIrState;
    public boolean mMacrokeySync;
    public byte mMacrokeyKeyid;
    /**
     * The four Fb1 flags are separate booleans, one per channel, with no array or count behind
     * them, so adding a channel means a new field, constructor parameter and getter.
     */
    public boolean mFb1OneState;
    public boolean mFb1TwoState;
    public boolean mFb1ThreeState;
    public boolean mFb1FourState;
    public boolean mSoundlightState;
    /**
     * Door lock state and config are raw bytes rather than booleans or enums, and the constructor
     * passes their values through unchanged.
     */
    public byte mDoorlockState;
    public byte mDoorlockConfig;

    /**
     * Arguments are positional and eight of them are booleans, so swapping two adjacent boolean
     * arguments still compiles but stores states in the wrong fields; the parameter order matches
     * the field order above.
     */
    public GlSensorStateInfo(
            byte slaveId,
            com.gl.GlSlaveType slaveType,
            boolean doorState,
            boolean irState,
            boolean macrokeySync,
            byte macrokeyKeyid,
            boolean fb1OneState,
            boolean fb1TwoState,
            boolean fb1ThreeState,
            boolean fb1FourState,
            boolean soundlightState,
            byte doorlockState,
            byte doorlockConfig) {
        this.mSlaveId = slaveId;
        this.mSlaveType = slaveType;
        this.mDoorState = doorState;
        this.mIrState = irState;
        this.mMacrokeySync = macrokeySync;
        this.mMacrokeyKeyid = macrokeyKeyid;
        this.mFb1OneState = fb1OneState;
        this.mFb1TwoState = fb1TwoState;
        this.mFb1ThreeState = fb1ThreeState;
        this.mFb1FourState = fb1FourState;
        this.mSoundlightState = soundlightState;
        this.mDoorlockState = doorlockState;
        this.mDoorlockConfig = doorlockConfig;
    }

    public byte getSlaveId() {
        return mSlaveId;
    }

    public com.gl.GlSlaveType getSlaveType() {
        return mSlaveType;
    }

    public boolean getDoorState() {
        return mDoorState;
    }

    public boolean getIrState() {
        return mIrState;
    }

    public boolean getMacrokeySync() {
        return mMacrokeySync;
    }

    public byte getMacrokeyKeyid() {
        return mMacrokeyKeyid;
    }

    public boolean getFb1OneState() {
        return mFb1OneState;
    }

    public boolean getFb1TwoState() {
        return mFb1TwoState;
    }

    public boolean getFb1ThreeState() {
        return mFb1ThreeState;
    }

    public boolean getFb1FourState() {
        return mFb1FourState;
    }

    public boolean getSoundlightState() {
        return mSoundlightState;
    }

    public byte getDoorlockState() {
        return mDoorlockState;
    }

    public byte getDoorlockConfig() {
        return mDoorlockConfig;
    }
}
