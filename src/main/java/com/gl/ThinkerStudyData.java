/*
 * Pairs a success flag and ThinkerStudyType with raw study bytes, stored as passed in.
 */
package com.gl;

public final class ThinkerStudyData {

	public boolean mIsStudySuccess;
	public ThinkerStudyType mStudyType;
	public byte[] mStudyData;
	
	public ThinkerStudyData(boolean isStudySuccess, ThinkerStudyType studyType, final byte[] studyData) {
		this.mIsStudySuccess = isStudySuccess;
		this.mStudyType = studyType;
		// Stored by reference, so the caller's array and getStudyData() share content; it may be
		// null.
		this.mStudyData = studyData;
	}
	
	public boolean getIsStudySuccess() {
		return this.mIsStudySuccess;
	}
	
	public ThinkerStudyType getStudyType() {
		return this.mStudyType;
	}
	
	public byte[] getStudyData() {
		return this.mStudyData;
	}
}
