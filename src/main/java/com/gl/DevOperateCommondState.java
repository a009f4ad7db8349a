package com.gl;

/**
 * Reply state of a device command (user list, arm or disarm); a reply always carries one
 * (PropertySocket switches on it).
 */
public enum DevOperateCommondState {
    DEVCMD_STATE_OK,
    ;
}
