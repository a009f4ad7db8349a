/*
 * Pairs a ThirdSoundSignalType with a SoundAlarmAction; both are stored as passed, and null is not
 * rejected.
 */
package com.gl;

public final class ThirdSoundSignalInfo {
	public ThirdSoundSignalType mSignalType;
	public SoundAlarmAction mSignalAction;
	
	public ThirdSoundSignalInfo(ThirdSoundSignalType signalType, SoundAlarmAction signalAction) {
		this.mSignalType = signalType;
		this.mSignalAction = signalAction;
	}
	
	public ThirdSoundSignalType getSignalType() {
		return this.mSignalType;
	}
	
	public SoundAlarmAction getSignalAction() {
		return this.mSignalAction;
	}
}
