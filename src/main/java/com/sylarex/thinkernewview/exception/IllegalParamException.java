/*
 * BaseException subtype with no fields or logic; each constructor hands its message, its cause or
 * both straight to the superclass.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 注册账号密码或手机号码非法时异常
 */
public class IllegalParamException extends BaseException {

    public IllegalParamException() {

    }

    public IllegalParamException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalParamException(String message) {
        super(message);
    }

    public IllegalParamException(Throwable cause) {
        super(cause);
    }
}
