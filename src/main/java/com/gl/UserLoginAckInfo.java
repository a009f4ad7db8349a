/*
 * Reports a UserLoginState together with mGlLevel and mGlCount bytes; matches UserLevelInfo except
 * for the status enum used.
 */
package com.gl;

public final class UserLoginAckInfo {
	public UserLoginState mStatus;
	public byte mGlLevel;
	public byte mGlCount;
	
	public UserLoginAckInfo(final UserLoginState status, byte glLevel, byte glCount) {
		this.mStatus = status;
		this.mGlLevel = glLevel;
		this.mGlCount = glCount;
	}
	
	public UserLoginState getStatus() {
		return this.mStatus;
	}
	
	public byte getGlLevel() {
		return this.mGlLevel;
	}
	
	public byte getGlCount() {
		return this.mGlCount;
	}
}
