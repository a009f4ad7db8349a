/*
 * Holds one relation record as passed in: a slave signal byte, a GlRelateType, a relate id,
 * linkage and one-key alarm type bytes, and a name.
 */
package com.gl;

public final class ThinkerRelateAlarmInfo {
	public byte mSlaveSignal;
	/**
	 * Kept as the enum value given; null is accepted because the constructor performs no checks.
	 */
	public GlRelateType mRelateType;
	public byte mRelateId;
	public byte mLinkageType;
	public byte mOnekeyAlarmType;
	public String mRelateName;
	
	public ThinkerRelateAlarmInfo(byte slaveSignal, GlRelateType relateType, byte relateId, byte linkageType, byte onekeyAlarmType, String relateName) {
		this.mSlaveSignal = slaveSignal;
		this.mRelateType = relateType;
		this.mRelateId = relateId;
		this.mLinkageType = linkageType;
		this.mOnekeyAlarmType = onekeyAlarmType;
		this.mRelateName = relateName;
	}
	
	public byte getSlaveSignal() {
		return mSlaveSignal;
	}
	
	public GlRelateType getRelateType() {
		return mRelateType;
	}
	
	public byte getRelateId() {
		return mRelateId;
	}
	
	public byte getLinkageType() {
		return mLinkageType;
	}
	
	public byte getOnekeyAlarmType() {
		return mOnekeyAlarmType;
	}
	
	public String getRelateName() {
		return mRelateName;
	}
}
