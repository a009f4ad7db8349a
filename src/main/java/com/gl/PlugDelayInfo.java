/*
 * Holds one delay entry: a plug number byte, an on/off flag, an int delay and a boolean for the
 * state after the delay, all assigned by the constructor.
 */
package com.gl;

public final class PlugDelayInfo {
	public byte mPlugDelayNum;
	public boolean mPlugDelayOnOff;
	public int mPlugDelay;
	public boolean mPlugStateAfterDelay;
	
	public PlugDelayInfo(byte plugDelayNum, boolean plugDelayOnOff,
			int plugDelay, boolean plugStateAfterDelay) {
		mPlugDelayNum = plugDelayNum;
		mPlugDelayOnOff = plugDelayOnOff;
		mPlugDelay = plugDelay;
		mPlugStateAfterDelay = plugStateAfterDelay;
	}
	
	public byte getPlugDelayNum() {
		return mPlugDelayNum;
	}

	public boolean getPlugDelayOnOff() {
		return mPlugDelayOnOff;
	}

	public int getPlugDelay() {
		return mPlugDelay;
	}

	public boolean getPlugStateAfterDelay() {
		return mPlugStateAfterDelay;
	}
}
