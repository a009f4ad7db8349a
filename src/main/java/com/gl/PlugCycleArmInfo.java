/*
 * Describes one cycle entry for a switch: an on/off byte, on and off timer values, a final state,
 * a week byte, int start and end times and a name.
 */
package com.gl;

public final class PlugCycleArmInfo {
	public byte mSwitchId;
	public byte mOnOff;
	/**
	 * Timers are signed shorts, so a value over 32767 reads back negative.
	 */
	public short mOnTimer;
	public short mOffTimer;
	public byte mFinalState;
	/**
	 * Kept as a single raw byte; nothing in this class encodes or decodes it.
	 */
	public byte mWeek;
	public int mStartTime;
	public int mEndTime;
	public String mName;
	
	public PlugCycleArmInfo(byte switchId, byte onOff, short onTimer,
			short offTimer, byte finalState, byte week, int startTime,
			int endTime, String name) {
		mSwitchId = switchId;
		mOnOff = onOff;
		mOnTimer = onTimer;
		mOffTimer = offTimer;
		mFinalState = finalState;
		mWeek = week;
		mStartTime = startTime;
		mEndTime = endTime;
		mName = name;
	}

	public byte getSwitchId() {
		return mSwitchId;
	}

	public byte getOnOff() {
		return mOnOff;
	}

	public short getOnTimer() {
		return mOnTimer;
	}

	public short getOffTimer() {
		return mOffTimer;
	}

	public byte getFinalState() {
		return mFinalState;
	}

	public byte getWeek() {
		return mWeek;
	}

	public int getStartTime() {
		return mStartTime;
	}

	public int getEndTime() {
		return mEndTime;
	}

	public String getName() {
		return mName;
	}
}
