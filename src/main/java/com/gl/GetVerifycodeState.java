package com.gl;

/** 获取验证码状态 */
public enum GetVerifycodeState {
    /** 成功 */
    VC_STATE_OK,
    /** 服务不可用 */
    VC_STATE_SERVER_ERR,
    /** 电话号码没有注册 */
    VC_STATE_PHONE_NOT_RIGESTER,
    /** 电话号码已经注册 */
    VC_STATE_PHONE_ALREADY_RIGESTER,
    /** 邮箱没有验证 */
    VC_STATE_EMAIL_NOT_VERYFY,
    /**
     * Only VC_STATE_OK is success; every other value names a failure.
     */
    ;
}
