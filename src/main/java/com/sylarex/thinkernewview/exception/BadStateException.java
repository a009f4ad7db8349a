/*
 * Subtype of Smart360ControlException, so a catch of that type also handles it; its four
 * constructors only pass message and cause upward.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 智能控制中心未联网异常
 */
public class BadStateException extends Smart360ControlException {

    public BadStateException() {

    }

    public BadStateException(String message, Throwable cause) {
        super(message, cause);
    }

    public BadStateException(String message) {
        super(message);
    }

    public BadStateException(Throwable cause) {
        super(cause);
    }
}
