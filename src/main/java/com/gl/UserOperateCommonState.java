package com.gl;

/**
 * Reply state of a user command; only USERCMD_STATE_OK means success.
 */
public enum UserOperateCommonState {
    USERCMD_STATE_OK,
    USERCMD_STATE_ERR,
    USERCMD_STATE_SESSION_ERR,
    ;
}
