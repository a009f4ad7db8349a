/*
 * BaseException subtype with no fields; each constructor delegates its message and cause to the
 * matching superclass constructor.
 */
package com.sylarex.thinkernewview.exception;

/**
 * user id 为空异常
 */
public class UserIdIsNullException extends BaseException {

    public UserIdIsNullException() {

    }

    public UserIdIsNullException(String message, Throwable cause) {
        super(message, cause);
    }

    public UserIdIsNullException(String message) {
        super(message);
    }

    public UserIdIsNullException(Throwable cause) {
        super(cause);
    }
}
