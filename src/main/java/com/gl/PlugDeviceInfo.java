/*
 * Wraps a single DevInfo reference, stored and returned unchanged.
 */
package com.gl;

public final class PlugDeviceInfo {
	public DevInfo mGlDevInfo;
	
	public PlugDeviceInfo(DevInfo glDevInfo) {
		mGlDevInfo = glDevInfo;
	}

	public DevInfo getGlDevInfo() {
		return mGlDevInfo;
	}
}
