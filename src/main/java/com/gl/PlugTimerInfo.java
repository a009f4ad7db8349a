/*
 * Describes one plug timer: id, order, on/off byte, a PlugCtrlState, week byte, delay on/off byte,
 * name, and int time and delay time.
 */
package com.gl;

public final class PlugTimerInfo {
	public byte mTimerId;
	public byte mTimerOrder;
	public byte mTimerOnoff;
	/**
	 * Held by reference, so changes made to this PlugCtrlState after construction show through
	 * getTimerState.
	 */
	public PlugCtrlState mTimerState;
	public byte mTimerWeek;
	public byte mTimerDelayOnoff;
	public String mTimerName;
	/**
	 * Both times are plain ints with no unit or range check in this class.
	 */
	public int mTimerTime;
	public int mTimerDelayTime;
	
	/**
	 * The name comes before the two int times in the parameter list, so callers must pass
	 * timerTime and timerDelayTime last, in that order.
	 */
	public PlugTimerInfo(byte timerId, byte timerOrder, byte timerOnoff,
			PlugCtrlState timerState, byte timerWeek, byte timerDelayOnoff,
			String timerName, int timerTime, int timerDelayTime) {
		mTimerId = timerId;
		mTimerOrder = timerOrder;
		mTimerOnoff = timerOnoff;
		mTimerState = timerState;
		mTimerWeek = timerWeek;
		mTimerDelayOnoff = timerDelayOnoff;
		mTimerName = timerName;
		mTimerTime = timerTime;
		mTimerDelayTime = timerDelayTime;
	}

	public byte getTimerId() {
		return mTimerId;
	}

	public byte getTimerOrder() {
		return mTimerOrder;
	}

	public byte getTimerOnoff() {
		return mTimerOnoff;
	}

	public PlugCtrlState getTimerState() {
		return mTimerState;
	}

	public byte getTimerWeek() {
		return mTimerWeek;
	}

	public byte getTimerDelayOnoff() {
		return mTimerDelayOnoff;
	}

	public String getTimerName() {
		return mTimerName;
	}

	public int getTimerTime() {
		return mTimerTime;
	}

	public int getTimerDelayTime() {
		return mTimerDelayTime;
	}
}
