/*
 * Pairs a slave id, GlSlaveType and name with a ThinkerSlaveAct and a ThinkerSlaveActState, all
 * stored unchanged by the constructor and read back through getters.
 */
package com.gl;

public final class ThinkerSalveActAckInfo {
	public byte mSlaveId;
	public ThinkerSlaveAct mSlaveAct;
	public GlSlaveType mSlaveType;
	public String mSlaveName;
	/**
	 * Reported through getAckState(); each constructor argument, including this one, may be null
	 * since none is checked.
	 */
	public ThinkerSlaveActState mAckState;
	
	public ThinkerSalveActAckInfo(byte slaveId, ThinkerSlaveAct slaveAct,
			GlSlaveType slaveType, String slaveName, ThinkerSlaveActState ackState) {
		this.mSlaveId = slaveId;
		this.mSlaveAct = slaveAct;
		this.mSlaveType = slaveType;
		this.mSlaveName = slaveName;
		this.mAckState = ackState;
	}
	
	public byte getSlaveId() {
		return this.mSlaveId;
	}
	
	public ThinkerSlaveAct getSlaveAct() {
		return this.mSlaveAct;
	}
	
	public GlSlaveType getSlaveType() {
		return this.mSlaveType;
	}
	
	public String getSlaveName() {
		return this.mSlaveName;
	}
	
	public ThinkerSlaveActState getAckState() {
		return this.mAckState;
	}
}
