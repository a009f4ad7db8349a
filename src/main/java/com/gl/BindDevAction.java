package com.gl;

/**
 * RESERVE is a reserved value, not a bind or unbind request.
 */
public enum BindDevAction {
    /** 预留状态 */
    RESERVE,
    /** 绑定 */
    BIND,
    /** 解绑 */
    UNBIND,
    ;
}
