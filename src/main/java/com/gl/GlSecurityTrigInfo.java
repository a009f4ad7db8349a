/*
 * Holds one alarm trigger record, the element type of the list passed to
 * GlSecurityHandleObserver.onGetSecurityTrigRecordResponse.
 */
package com.gl;

/**
 * Fields are public and not final, so writing one directly changes what its getter returns; the
 * constructor stores each argument as given, with no null checks on the enum or the name.
 */
public final class GlSecurityTrigInfo {
    public byte mTrigId;
    public int mSecurityDevUid;
    /**
     * Tells a third-party trigger from a sylarex trigger; TRIG_RESERVE is the enum's third value.
     */
    public com.gl.GlSecurityTrigType mTrigType;
    public byte mSecurityDevType;
    public String mTrigName;
    public int mTrigTime;
    public byte mTrigVal;

    public GlSecurityTrigInfo(
            byte trigId,
            int securityDevUid,
            com.gl.GlSecurityTrigType trigType,
            byte securityDevType,
            String trigName,
            int trigTime,
            byte trigVal) {
        this.mTrigId = trigId;
        this.mSecurityDevUid = securityDevUid;
        this.mTrigType = trigType;
        this.mSecurityDevType = securityDevType;
        this.mTrigName = trigName;
        this.mTrigTime = trigTime;
        this.mTrigVal = trigVal;
    }

    public byte getTrigId() {
        return mTrigId;
    }

    public int getSecurityDevUid() {
        return mSecurityDevUid;
    }

    public com.gl.GlSecurityTrigType getTrigType() {
        return mTrigType;
    }

    public byte getSecurityDevType() {
        return mSecurityDevType;
    }

    public String getTrigName() {
        return mTrigName;
    }

    public int getTrigTime() {
        return mTrigTime;
    }

    public byte getTrigVal() {
        return mTrigVal;
    }
}
