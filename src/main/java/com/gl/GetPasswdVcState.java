/*
 * Outcomes of requesting a password-change verification code: ok, server error, phone error.
 */
package com.gl;

/** 获取修改密码验证码状态 */
public enum GetPasswdVcState {
    PVC_STATE_OK,
    PVC_STATE_SERVER_ERR,
    PVC_STATE_PHONE_ERR,
    ;
}
