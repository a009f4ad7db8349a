package com.gl;

/**
 * STATE_OFF has ordinal 0 and STATE_ON has ordinal 1.
 */
public enum OnOffState {
    /**
     * Indicate a on/off state
     */
    STATE_OFF,
    STATE_ON;
}
