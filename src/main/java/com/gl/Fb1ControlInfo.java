/*
 * Control command for a four-channel Fb1 device: a boolean per channel says whether that channel
 * is targeted, and a matching byte per channel carries its desired state.
 */
package com.gl;

/** Fb1控制信息 */
public final class Fb1ControlInfo {
    /** 是否控制1 */
    public boolean mControlOne;
    /** 是否控制2 */
    public boolean mControlTwo;
    /** 是否控制3 */
    public boolean mControlThree;
    /** 是否控制4 */
    public boolean mControlFour;
    /** enum */
    public byte mOneState;
    /** enum */
    public byte mTwoState;
    /** enum */
    public byte mThreeState;
    /** enum */
    public byte mFourState;

    /**
     * Parameters arrive as four flags then four states, both ordered one to four; swapping two
     * silently misroutes a value, since all flags share one type and all states another.
     */
    public Fb1ControlInfo(
        boolean control_one,
        boolean control_two,
        boolean control_three,
        boolean control_four,
        byte one_state,
        byte two_state,
        byte three_state,
        byte four_state
    ) {
        this.mControlOne = control_one;
        this.mControlTwo = control_two;
        this.mControlThree = control_three;
        this.mControlFour = control_four;
        // A state byte is stored even when its control flag is false, e.g. control_two=false with
        // two_state=1 still sets mTwoState to 1.
        this.mOneState = one_state;
        this.mTwoState = two_state;
        this.mThreeState = three_state;
        this.mFourState = four_state;
    }

    /** 是否控制1 */
    public boolean getControlOne() {
        return mControlOne;
    }

    /** 是否控制2 */
    public boolean getControlTwo() {
        return mControlTwo;
    }

    /** 是否控制3 */
    public boolean getControlThree() {
        return mControlThree;
    }

    /** 是否控制4 */
    public boolean getControlFour() {
        return mControlFour;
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
