/*
 * Holds a code model string, two ints and a rules string, each stored exactly as passed to the
 * constructor with no checks and returned by its getter.
 */
package com.gl;

public final class RcCodeInfo {
	public String mRcCodeModel;
	public int mRcCodeKeyFile;
	public int mRcCodeSquency;
	public String mRcCodeRules;
	
	public RcCodeInfo(String rcCodeModel, int rcCodeKeyFile,
			int rcCodeSquency, String rcCodeRules) {
		mRcCodeModel = rcCodeModel;
		mRcCodeKeyFile = rcCodeKeyFile;
		mRcCodeSquency = rcCodeSquency;
		mRcCodeRules = rcCodeRules;
	}

	public String getRcCodeModel() {
		return mRcCodeModel;
	}

	public int getRcCodeKeyFile() {
		return mRcCodeKeyFile;
	}

	public int getRcCodeSquency() {
		return mRcCodeSquency;
	}

	public String getRcCodeRules() {
		return mRcCodeRules;
	}
}
