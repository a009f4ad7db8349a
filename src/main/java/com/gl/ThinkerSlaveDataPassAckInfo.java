/*
 * Holds a slave id, an ack transfer type, a package id and a data payload, each stored as passed
 * in.
 */
package com.gl;

public final class ThinkerSlaveDataPassAckInfo {
	public byte mSlaveId;
	public ThinkerSlaveDataPassAckType mAckTransType;
	/**
	 * Short is signed, so ids above 32767 read negative; use (id & 0xFFFF), e.g. -1 becomes 65535.
	 */
	public short mPkgId;
	public byte[] mData;
	
	public ThinkerSlaveDataPassAckInfo(byte slaveId, ThinkerSlaveDataPassAckType ackTransType, short pkgId
			, byte[] data) {
		this.mSlaveId = slaveId;
		this.mAckTransType = ackTransType;
		this.mPkgId = pkgId;
		this.mData = data;
	}
	
	public byte getSlaveId() {
		return this.mSlaveId;
	}
	public ThinkerSlaveDataPassAckType getAckTransType() {
		return this.mAckTransType;
	}
	public short getPkgId() {
		return this.mPkgId;
	}
	public byte[] getData() {
		return this.mData;
	}
}
