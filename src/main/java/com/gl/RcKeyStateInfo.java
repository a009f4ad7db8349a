/*
 * Describes one key state: its KeyCtlState, a name, a study flag byte, a KeySubtype study type,
 * and a code count and position.
 */
package com.gl;

public final class RcKeyStateInfo {
	public KeyCtlState mKeyState;
	public String mKeyStateName;
	public byte mKeyStateHasStudy;
	public KeySubtype mKeyStateStudyType;
	/**
	 * Count and position are signed bytes, so a stored 200 reads back as -56, and the two values
	 * are not checked against each other here.
	 */
	public byte mKeyCodeCount;
	public byte mKeyCodePos;
	
	public RcKeyStateInfo(KeyCtlState keyState, String keyStateName,
			byte keyStateHasStudy, KeySubtype keyStateStudyType,
			byte keyCodeCount, byte keyCodePos) {
		mKeyState = keyState;
		mKeyStateName = keyStateName;
		mKeyStateHasStudy = keyStateHasStudy;
		mKeyStateStudyType = keyStateStudyType;
		mKeyCodeCount = keyCodeCount;
		mKeyCodePos = keyCodePos;
	}

	public KeyCtlState getKeyState() {
		return mKeyState;
	}

	public String getKeyStateName() {
		return mKeyStateName;
	}

	public byte getKeyStateHasStudy() {
		return mKeyStateHasStudy;
	}

	public KeySubtype getKeyStateStudyType() {
		return mKeyStateStudyType;
	}
	
	public byte getKeyCodeCount() {
		return mKeyCodeCount;
	}
	
	public byte getKeyCodePos() {
		return mKeyCodePos;
	}
}
