/*
 * Describes one saved macro-key action: the slave id it targets, an fb1 action type, the control
 * info to apply, and a sound/light action with its motion count. MacrokeyOnekeyInfo pairs one of
 * these with a key control type.
 */
package com.gl;

public final class MacrokeyConfigData {
    /**
     * Save info slave ID
     */
    public byte mSlaveId;
    
    /**
     * fb1 control action type
     */
    public MacrokeyControlFb1ActionType mActionType;
    
    /**
     * Save info control
     */
    public Fb1ControlInfo mControlInfo;
    
    /**
     * Save action time in sound/light control(motion count)
     */
    public byte mSoundlightTime;
    
    /**
     * Save action in sound/light control
     */
    public MacrokeyCtrlSlAction mSoundlightAct;
    
    /**
     * The controlInfo reference and both enum values are stored as given, with no null check.
     */
    public MacrokeyConfigData(
            byte slaveId,
            MacrokeyControlFb1ActionType actionType,
            Fb1ControlInfo controlInfo,
            byte soundlightTime,
            MacrokeyCtrlSlAction soundlightAct) {
        this.mSlaveId = slaveId;
        this.mActionType = actionType;
        this.mControlInfo = controlInfo;
        this.mSoundlightTime = soundlightTime;
        this.mSoundlightAct = soundlightAct;
    }
    
    public byte getSlaveId() {
        return mSlaveId;
    }
    
    public MacrokeyControlFb1ActionType getActionType() {
        return mActionType;
    }
    
    public Fb1ControlInfo getControlInfo() {
        return mControlInfo;
    }
    
    /**
     * mSoundlightTime is a signed byte, so a count of 200 reads back as -56 unless masked with &
     * 0xFF.
     */
    public byte getSoundlightTime() {
        return mSoundlightTime;
    }
    
    public MacrokeyCtrlSlAction getSoundlightAct() {
        return mSoundlightAct;
    }
}
