package com.gl;

/**
 * Kind of reply to data passed through to a sub-device; no code names a constant.
 */
public enum ThinkerSlaveDataPassAckType {
    ;
}
