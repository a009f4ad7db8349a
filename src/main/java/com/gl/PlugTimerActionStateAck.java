package com.gl;

/**
 * Reply state of a socket timer request.
 */
public enum PlugTimerActionStateAck {
    TIMER_STATE_OK,
    TIMER_STATE_FULL,
    TIMER_STATE_ID_ERR,
    ;
}
