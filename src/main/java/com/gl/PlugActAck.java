package com.gl;

/**
 * Reply state of a socket action.
 */
public enum PlugActAck {
    PLUG_ACT_OK,
    PLUG_ACK_FAIL,
    ;
}
