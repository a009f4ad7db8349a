/*
 * Describes one physical one-key alarm entry as a main-type value, an alarm type, three byte
 * identifiers and a name, all stored by the constructor without checks.
 */
package com.gl;

public final class PhysicsOnekeyAlarmInfo {
	/**
	 * Holds a PhysicsOnekeyMainType, so it can be any of that enum's three constants, or null if
	 * the caller passes null.
	 */
	public PhysicsOnekeyMainType mSignalStudyOrPanelFlag;
	public PhysicsOnekeyAlarmType mPhysicsOnekeyType;
	/**
	 * Java bytes are signed, so ids and key codes from 128 to 255 read back as negative; for
	 * example (byte) 200 reads as -56, and masking with 0xFF gives 200 again.
	 */
	public byte mPhysicsOnekeyId;
	public byte mPhysicsOnekeyPanelId;
	public byte mPhysicsOnekeyPanelKeyCode;
	public String mPhysicsOnekeyName;
	
	public PhysicsOnekeyAlarmInfo(PhysicsOnekeyMainType signalStudyOrPanelFlag,
			PhysicsOnekeyAlarmType physicsOnekeyType, byte physicsOnekeyId,
			byte physicsOnekeyPanelId, byte physicsOnekeyPanelKeyCode,
			String physicsOnekeyName) {
		mSignalStudyOrPanelFlag = signalStudyOrPanelFlag;
		mPhysicsOnekeyType = physicsOnekeyType;
		mPhysicsOnekeyId = physicsOnekeyId;
		mPhysicsOnekeyPanelId = physicsOnekeyPanelId;
		mPhysicsOnekeyPanelKeyCode = physicsOnekeyPanelKeyCode;
		mPhysicsOnekeyName = physicsOnekeyName;
	}

	public PhysicsOnekeyMainType getSignalStudyOrPanelFlag() {
		return mSignalStudyOrPanelFlag;
	}

	public PhysicsOnekeyAlarmType getPhysicsOnekeyType() {
		return mPhysicsOnekeyType;
	}

	public byte getPhysicsOnekeyId() {
		return mPhysicsOnekeyId;
	}

	public byte getPhysicsOnekeyPanelId() {
		return mPhysicsOnekeyPanelId;
	}

	public byte getPhysicsOnekeyPanelKeyCode() {
		return mPhysicsOnekeyPanelKeyCode;
	}

	public String getPhysicsOnekeyName() {
		return mPhysicsOnekeyName;
	}
}
