/*
 * Adds no state to BaseException; its value is a distinct type for catch clauses, and its four
 * constructors match the superclass signatures one to one.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 判断手机可注册性时的异常
 */
public class MobileAreadyExistsException extends BaseException {

    public MobileAreadyExistsException() {

    }

    public MobileAreadyExistsException(String message, Throwable cause) {
        super(message, cause);
    }

    public MobileAreadyExistsException(String message) {
        super(message);
    }

    public MobileAreadyExistsException(Throwable cause) {
        super(cause);
    }
}
