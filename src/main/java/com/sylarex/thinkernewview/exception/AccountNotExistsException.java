/*
 * Declares a BaseException subtype whose constructors forward message and cause unchanged; the
 * no-argument constructor implicitly calls BaseException's no-argument constructor.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 找回密码时，邮箱或手机号码在服务器不存在异常
 */
public class AccountNotExistsException extends BaseException {

    public AccountNotExistsException() {

    }

    public AccountNotExistsException(String message, Throwable cause) {
        super(message, cause);
    }

    public AccountNotExistsException(String message) {
        super(message);
    }

    public AccountNotExistsException(Throwable cause) {
        super(cause);
    }
}
