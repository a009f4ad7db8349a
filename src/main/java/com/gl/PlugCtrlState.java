/*
 * Holds two groups of four booleans, one of control flags and one of plug states, each member
 * named by its position one to four.
 */
package com.gl;

public final class PlugCtrlState {
	public boolean mPlugCtrlOne;
	public boolean mPlugCtrlTwo;
	public boolean mPlugCtrlThree;
	public boolean mPlugCtrlFour;
	public boolean mPlugOneState;
	public boolean mPlugTwoState;
	public boolean mPlugThreeState;
	public boolean mPlugFourState;
	
	/**
	 * Takes all four control flags first, then the four states; since every parameter is boolean,
	 * swapping the two groups still compiles and silently stores them in the wrong fields.
	 */
	public PlugCtrlState(boolean plugCtrlOne, boolean plugCtrlTwo,
			boolean plugCtrlThree, boolean plugCtrlFour, boolean plugOneState,
			boolean plugTwoState, boolean plugThreeState, boolean plugFourState) {
		mPlugCtrlOne = plugCtrlOne;
		mPlugCtrlTwo = plugCtrlTwo;
		mPlugCtrlThree = plugCtrlThree;
		mPlugCtrlFour = plugCtrlFour;
		mPlugOneState = plugOneState;
		mPlugTwoState = plugTwoState;
		mPlugThreeState = plugThreeState;
		mPlugFourState = plugFourState;
	}

	public boolean getPlugCtrlOne() {
		return mPlugCtrlOne;
	}

	public boolean getPlugCtrlTwo() {
		return mPlugCtrlTwo;
	}

	public boolean getPlugCtrlThree() {
		return mPlugCtrlThree;
	}

	public boolean getPlugCtrlFour() {
		return mPlugCtrlFour;
	}

	public boolean getPlugOneState() {
		return mPlugOneState;
	}

	public boolean getPlugTwoState() {
		return mPlugTwoState;
	}

	public boolean getPlugThreeState() {
		return mPlugThreeState;
	}

	public boolean getPlugFourState() {
		return mPlugFourState;
	}
}
