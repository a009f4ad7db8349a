/*
 * Combines a PlugTimerAction, a PlugTimerActionStateAck and a byte timer id; ids from 128 to 255
 * read back negative as signed bytes.
 */
package com.gl;

public final class PlugTimerActionAckInfo {
	public PlugTimerAction mAction;
	public PlugTimerActionStateAck mStateAck;
	public byte mTimerId;
	
	public PlugTimerActionAckInfo(PlugTimerAction action,
			PlugTimerActionStateAck stateAck, byte timerId) {
		mAction = action;
		mStateAck = stateAck;
		mTimerId = timerId;
	}

	public PlugTimerAction getAction() {
		return mAction;
	}

	public PlugTimerActionStateAck getStateAck() {
		return mStateAck;
	}

	public byte getTimerId() {
		return mTimerId;
	}
}
