/*
 * Bundles a slave id and GlSlaveType with a transfer type, package id and byte payload, each
 * stored as passed in.
 */
package com.gl;

public final class ThinkerSlaveDataPassInfo {
	public byte mSlaveId;
	public GlSlaveType mSlaveType;
	public ThinkerSlaveDataPassType mTransType;
	public short mPkgId;
	/**
	 * The array is stored by reference and getData() returns that same array, so writes to it by
	 * either side are shared.
	 */
	public byte[] mData;
	
	public ThinkerSlaveDataPassInfo(byte slaveId, GlSlaveType slaveType, ThinkerSlaveDataPassType transType
			, short pkgId, byte[] data) {
		this.mSlaveId = slaveId;
		this.mSlaveType = slaveType;
		this.mTransType = transType;
		this.mPkgId = pkgId;
		this.mData = data;
	}
	
	public byte getSlaveId() {
		return this.mSlaveId;
	}
	public GlSlaveType getSlaveType() {
		return this.mSlaveType;
	}
	public ThinkerSlaveDataPassType getTransType() {
		return this.mTransType;
	}
	public short getPkgId() {
		return this.mPkgId;
	}
	public byte[] getData() {
		return this.mData;
	}
}
