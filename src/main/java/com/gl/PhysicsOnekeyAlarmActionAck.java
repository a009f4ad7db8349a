/*
 * Pairs a GlNormalAction with a SecurityActionState; the constructor stores both references
 * unchanged, and the getters return the current field values.
 */
package com.gl;

public final class PhysicsOnekeyAlarmActionAck {
	public GlNormalAction mPhysicsOnekeyAction;
	public SecurityActionState mActionState;
	
	public PhysicsOnekeyAlarmActionAck(GlNormalAction physicsOnekeyAction,
			SecurityActionState actionState) {
		mPhysicsOnekeyAction = physicsOnekeyAction;
		mActionState = actionState;
	}
	
	public GlNormalAction getPhysicsOnekeyAction() {
		return mPhysicsOnekeyAction;
	}

	public SecurityActionState getActionState() {
		return mActionState;
	}
}
