package com.gl;

/**
 * Timer request of a Wi-Fi socket.
 */
public enum PlugTimerAction {
    PLUG_TIMER_ACTION_ADD,
    PLUG_TIMER_ACTION_CHANGE,
    PLUG_TIMER_ACTION_DEL,
    ;
}
