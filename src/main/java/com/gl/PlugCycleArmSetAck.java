package com.gl;

/**
 * Reply state of a socket cycle-arm setting.
 */
public enum PlugCycleArmSetAck {
    CYCLE_ARM_SET_SUCCEED,
    CYCLE_ARM_SET_FAIL,
    CYCLE_ARM_SET_FULL,
    ;
}
