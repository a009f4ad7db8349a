package com.gl;

/**
 * Reply state of a sub-device (slave) action on a Thinker host.
 */
public enum ThinkerSlaveActState {
    SLAVE_ACT_OK,
    SLAVE_ACT_NOT_OK,
    SLAVE_ACT_RESERVE,
    SLAVE_ADD_FULL,
    SLAVE_ADD_EXIT,
    ;
}
