package com.gl;

/**
 * 该枚举表示注册时的状态.
 */
public enum RegisterState {
    /**
     * 注册成功
     */
    RG_STATE_OK,

    /**
     * 验证码错误
     */
    RG_STATE_VCODE_ERR,

    /**
     * 内容错误
     */
    RG_STATE_CONTENT_ERR,

    /**
     * 账号名重复
     */
    RG_STATE_DUPBLE_ERR
}
