/*
 * Holds a UserOperateCommonState status with two bytes, mGlLevel and mGlCount, in the same shape
 * as UserLoginAckInfo but with a different status type.
 */
package com.gl;

public final class UserLevelInfo {
	public UserOperateCommonState mStatus;
	public byte mGlLevel;
	public byte mGlCount;
	
	public UserLevelInfo(UserOperateCommonState status, byte glLevel, byte glCount) {
		this.mStatus = status;
		this.mGlLevel = glLevel;
		this.mGlCount = glCount;
	}
	
	public UserOperateCommonState getStatus() {
		return this.mStatus;
	}
	
	public byte getGlLevel() {
		return this.mGlLevel;
	}
	
	public byte getGlCount() {
		return this.mGlCount;
	}
}
