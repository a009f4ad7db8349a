/*
 * Carries master status values given to the constructor: two connection counts, lock state, text
 * temperature, humidity and three version bytes. Fields are public and non-final, so a direct
 * write to a field is what later getter calls return.
 */
package com.gl;

public final class ThinkerCheckMasterInfo {
	/**
	 * Byte fields are signed in Java: a raw value of 200 reads back as -56, and (b & 0xFF)
	 * restores 200.
	 */
	public byte mLocalConnectIpSum;
	public byte mRemoteConnectIpSum;
	public byte mLockState;
	/**
	 * Stored as given, possibly null; no parsing happens here.
	 */
	public String mTemperature;
	public byte mHumidity;
	public byte mRouterVersion;
	public byte mTopappVersion;
	public byte mMcuVersion;
	
	public ThinkerCheckMasterInfo(byte localConnectIpSum, byte remoteConnectIpSum, final byte lockState, 
								final String temperature, final byte humidity, 
								final byte routerVersion, final byte topappVersion, final byte mcuVersion) {
		this.mLocalConnectIpSum = localConnectIpSum;
		this.mRemoteConnectIpSum = remoteConnectIpSum;
		this.mLockState = lockState;
		this.mTemperature = temperature;
		this.mHumidity = humidity;
		this.mRouterVersion = routerVersion;
		this.mTopappVersion = topappVersion;
		this.mMcuVersion = mcuVersion;
	}
	
	public byte getLocalConnectIpSum() {
		return mLocalConnectIpSum;
	}
	
	public byte getRemoteConnectIpSum() {
		return mRemoteConnectIpSum;
	}
	
	public byte getLockState() {
		return mLockState;
	}
	
	public String getTemperature() {
		return mTemperature;
	}
	
	public byte getHumidity() {
		return mHumidity;
	}
	
	public byte getRouterVersion() {
		return mRouterVersion;
	}
	
	public byte getTopappVersion() {
		return mTopappVersion;
	}
	
	public byte getMcuVersion() {
		return mMcuVersion;
	}
}
