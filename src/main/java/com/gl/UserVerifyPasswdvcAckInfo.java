/*
 * Pairs a UserOperateCommonState with a session byte array; the array is stored and returned by
 * reference, not copied.
 */
package com.gl;

public final class UserVerifyPasswdvcAckInfo {
	public UserOperateCommonState mStatus;
	public byte[] mSession;
	
	public UserVerifyPasswdvcAckInfo(final UserOperateCommonState status, final byte[] session) {
		this.mStatus = status;
		this.mSession = session;
	}
	
	public UserOperateCommonState getStatus() {
		return this.mStatus;
	}
	
	public byte[] getSession() {
		return this.mSession;
	}
}
