/*
 * Keeps four text names, one per plug position one to four, stored as given; null or empty names
 * are not replaced.
 */
package com.gl;

public final class PlugNoteName {
	public String mOneName;
	public String mTwoName;
	public String mThreeName;
	public String mFourName;
	
	/**
	 * Arguments map in order to positions one through four.
	 */
	public PlugNoteName(String oneName, String twoName, String threeName,
			String fourName) {
		mOneName = oneName;
		mTwoName = twoName;
		mThreeName = threeName;
		mFourName = fourName;
	}

	public String getOneName() {
		return mOneName;
	}

	public String getTwoName() {
		return mTwoName;
	}

	public String getThreeName() {
		return mThreeName;
	}

	public String getFourName() {
		return mFourName;
	}
}
