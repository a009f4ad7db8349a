/*
 * Pairs a slave id with its name; ThinkerGetNameAllInfo keeps a list of these.
 */
package com.gl;

public final class ThinkerSlaveNameInfo {
	public byte mSlaveId;
	public String mSlaveName;
	
	public ThinkerSlaveNameInfo(byte slaveId, String slaveName) {
		this.mSlaveId = slaveId;
		this.mSlaveName = slaveName;
	}
	
	public byte getSlaveId() {
		return this.mSlaveId;
	}
	
	public String getSlaveName() {
		return this.mSlaveName;
	}
}
