/*
 * Carries a slave id, a ThinkerSlaveActState and four volume and index pairs: alarm, reserve,
 * doorbell and system. The constructor takes them in that pair order and stores each into its own
 * public field, and the getters return those fields.
 */
package com.gl;

public final class ThinkerSoundlightAckInfo {
	public byte mSlaveId;
	/**
	 * Null is accepted here; nothing checks it.
	 */
	public ThinkerSlaveActState mStateAck;
	public byte mAlarmVol;
	public byte mAlarmIndex;
	public byte mReserveVol;
	public byte mReserveIndex;
	public byte mDoorbellVol;
	public byte mDoorbellIndex;
	public byte mSysVol;
	public byte mSysIndex;
	
	/**
	 * Argument order matters: each Vol comes right before its Index, so swapping two bytes
	 * compiles silently and stores wrong values.
	 */
	public ThinkerSoundlightAckInfo(byte slaveId, ThinkerSlaveActState stateAck,
		byte alarmVol, byte alarmIndex, byte reserveVol, byte reserveIndex,
		byte doorbellVol, byte doorbellIndex, byte sysVol, byte sysIndex) {
		this.mSlaveId = slaveId;
		this.mStateAck = stateAck;
		this.mAlarmVol = alarmVol;
		this.mAlarmIndex = alarmIndex;
		this.mReserveVol = reserveVol;
		this.mReserveIndex = reserveIndex;
		this.mDoorbellVol = doorbellVol;
		this.mDoorbellIndex = doorbellIndex;
		this.mSysVol = sysVol;
		this.mSysIndex = sysIndex;
	}
	
	public byte getSlaveId() {
		return this.mSlaveId;
	}
	
	public ThinkerSlaveActState getStateAck() {
		return this.mStateAck;
	}
	
	public byte getAlarmVol() {
		return this.mAlarmVol;
	}
	
	public byte getAlarmIndex() {
		return this.mAlarmIndex;
	}
	
	public byte getReserveVol() {
		return this.mReserveVol;
	}
	
	public byte getReserveIndex() {
		return this.mReserveIndex;
	}
	
	public byte getDoorbellVol() {
		return this.mDoorbellVol;
	}
	
	public byte getDoorbellIndex() {
		return this.mDoorbellIndex;
	}
	
	public byte getSysVol() {
		return this.mSysVol;
	}
	
	public byte getSysIndex() {
		return this.mSysIndex;
	}
}
