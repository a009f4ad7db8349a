/*
 * Holds a username with root and permission bytes; mIsRoot is a byte, not a boolean, so callers
 * compare its value themselves.
 */
package com.gl;

public final class UserInfo {
	public byte mIsRoot;
	public byte mPermission;
	public String mUsername;
	
	public UserInfo(byte isRoot, byte permission, String username) {
		this.mIsRoot = isRoot;
		this.mPermission = permission;
		this.mUsername = username;
	}
	
	public byte getIsRoot() {
		return this.mIsRoot;
	}
	
	public byte getPermission() {
		return this.mPermission;
	}
	
	public String getUsername() {
		return this.mUsername;
	}
}
