/*
 * Possible outcomes of a request to bind a device to the server.
 */
package com.gl;

public enum BindDevState {
    /** 成功 */
    BIND_DEV_STATE_OK,
    /** 服务器错误 */
    BIND_DEV_STATE_ERR,
    /** session非法,请重新登录 */
    BIND_DEV_STATE_SESSION_ERR,
    /** 设备已经被其他人绑定 */
    BIND_DEV_STATE_EXIST,
    ;
}
