package com.gl;

/**
 * Kind of data passed through to a sub-device; no code names a constant.
 */
public enum ThinkerSlaveDataPassType {
    ;
}
