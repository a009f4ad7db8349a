package com.gl;

/**
 * Reply state of a device command (user list, arm or disarm); no code names a constant.
 */
public enum DevOperateCommondState {
    ;
}
