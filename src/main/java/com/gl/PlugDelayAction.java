package com.gl;

/**
 * Delay request of a Wi-Fi socket: read or set.
 */
public enum PlugDelayAction {
    PLUG_DELAY_CHECK,
    PLUG_DELAY_SET,
    ;
}
