/*
 * Describes one slave by id, GlSlaveType, a state byte and three data bytes, stored unchanged from
 * the constructor.
 */
package com.gl;

public final class ThinkerSlaveInfo {
	public byte mSlaveId;
	public GlSlaveType mSlaveType;
	public byte mSlaveState;
	/**
	 * Three raw signed bytes with no interpretation applied here; read one as unsigned with (b &
	 * 0xFF), e.g. -1 gives 255.
	 */
	public byte mSlaveData0;
	public byte mSlaveData1;
	public byte mSlaveData2;
	
	public ThinkerSlaveInfo(byte slaveId, GlSlaveType slaveType, byte slaveState, byte slaveData0, 
							byte slaveData1, byte slaveData2) {
		this.mSlaveId = slaveId;
		this.mSlaveType = slaveType;
		this.mSlaveState = slaveState;
		this.mSlaveData0 = slaveData0;
		this.mSlaveData1 = slaveData1;
		this.mSlaveData2 = slaveData2;
	}
	
	public byte getSlaveId() {
		return mSlaveId;
	}
	public GlSlaveType getSlaveType() {
		return mSlaveType;
	}
	public byte getSlaveState() {
		return mSlaveState;
	}
	public byte getSlaveData0() {
		return mSlaveData0;
	}
	public byte getSlaveData1() {
		return mSlaveData1;
	}
	public byte getSlaveData2() {
		return mSlaveData2;
	}
}
