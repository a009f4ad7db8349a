/*
 * Reported states of the four Fb1 channels, one byte each, with the same per-channel layout as the
 * state half of Fb1ControlInfo.
 */
package com.gl;

/** Fb1状态信息 */
public final class Fb1StateInfo {
    /** enum */
    public byte mOneState;
    /** enum */
    public byte mTwoState;
    /** enum */
    public byte mThreeState;
    /** enum */
    public byte mFourState;

    /**
     * Arguments map in order one to four onto the matching fields with no range check.
     */
    public Fb1StateInfo(
        byte one_state,
        byte two_state,
        byte three_state,
        byte four_state
    ) {
        this.mOneState = one_state;
        this.mTwoState = two_state;
        this.mThreeState = three_state;
        this.mFourState = four_state;
    }

    /** enum */
    public byte getOneState() {
        return mOneState;
    }

    /** enum */
    public byte getTwoState() {
        return mTwoState;
    }

    /** enum */
    public byte getThreeState() {
        return mThreeState;
    }

    /** enum */
    public byte getFourState() {
        return mFourState;
    }
}
