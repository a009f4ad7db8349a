/*
 * Describes one slave device: its byte id, type, name and online flag. Other slave descriptor
 * classes embed it as their common header.
 */
package com.gl;

/**
  * 返回的从设备描述信息
  * 
  */
public final class GlSlaveBaseDes {

    /**
     * A signed byte, so ids above 127 read as negative unless masked.
     */
    public byte mSlaveId;
    public GlSlaveType mSlaveType;
    public String mSlaveName;
    /**
     * Reports the state captured when this object was built; the value is not refreshed
     * afterwards.
     */
    public boolean mSlaveOnline;

    public GlSlaveBaseDes(byte slaveId, GlSlaveType slaveType, String slaveName, boolean slaveOnline) {
        this.mSlaveId=slaveId;
        this.mSlaveType=slaveType;
        this.mSlaveName=slaveName;
        this.mSlaveOnline=slaveOnline;
    }

    public byte getSlaveId() {
        return mSlaveId;
    }

    public GlSlaveType getSlaveType() {
        return mSlaveType;
    }

    public String getSlaveName() {
        return mSlaveName;
    }

    public boolean getSlaveOnline() {
        return mSlaveOnline;
    }
}
