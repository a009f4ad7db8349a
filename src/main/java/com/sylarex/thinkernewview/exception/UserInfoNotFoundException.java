/*
 * Adds only a distinct type to BaseException; its constructors pass message, cause or both
 * straight up, and the empty constructor takes the superclass defaults.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 服务器用户信息不存在异常
 */
public class UserInfoNotFoundException extends BaseException {

    public UserInfoNotFoundException() {

    }

    public UserInfoNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public UserInfoNotFoundException(String message) {
        super(message);
    }

    public UserInfoNotFoundException(Throwable cause) {
        super(cause);
    }
}
