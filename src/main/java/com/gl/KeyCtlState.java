package com.gl;

/**
 * Direction key of a remote; the ordinal is sent as a byte (NOTHING is 0, UP to CENTER are 1 to 5).
 */
public enum KeyCtlState {
    CTL_STATE_NOTHING,
    CTL_STATE_UP,
    CTL_STATE_DOWN,
    CTL_STATE_LEFT,
    CTL_STATE_RIGHT,
    CTL_STATE_CENTER,
    ;
}
