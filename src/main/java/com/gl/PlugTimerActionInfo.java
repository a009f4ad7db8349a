/*
 * Couples a PlugTimerAction with a PlugTimerInfo, both held by reference and returned unchanged.
 */
package com.gl;

public final class PlugTimerActionInfo {
	public PlugTimerAction mAction;
	public PlugTimerInfo mTimerInfo;
	
	public PlugTimerActionInfo(PlugTimerAction action, PlugTimerInfo timerInfo) {
		mAction = action;
		mTimerInfo = timerInfo;
	}

	public PlugTimerAction getAction() {
		return mAction;
	}

	public PlugTimerInfo getTimerInfo() {
		return mTimerInfo;
	}
}
