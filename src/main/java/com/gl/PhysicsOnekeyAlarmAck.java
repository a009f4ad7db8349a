/*
 * Pairs a SecurityActionState with a OnekeyAlarmState; the constructor stores both references as
 * passed, null included.
 */
package com.gl;

public final class PhysicsOnekeyAlarmAck {
	public SecurityActionState mActionState;
	public OnekeyAlarmState mAlarmState;
	
	public PhysicsOnekeyAlarmAck(SecurityActionState actionState, OnekeyAlarmState alarmState) {
		mActionState = actionState;
		mAlarmState = alarmState;
	}

	public SecurityActionState getActionState() {
		return mActionState;
	}

	public OnekeyAlarmState getAlarmState() {
		return mAlarmState;
	}
}
