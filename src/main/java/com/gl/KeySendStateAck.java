package com.gl;

/**
 * Result of sending a remote key.
 */
public enum KeySendStateAck {
    KEY_SEND_STATE_OK,
    KEY_SEND_STATE_NOT_OK,
    ;
}
