/*
 * Extends Smart360ControlException, so handlers for that type or for BaseException also catch it;
 * its constructors just forward message and cause.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 账号下，无智能控制中心异常
 */
public class NoSmallzhiBoxException extends Smart360ControlException {

    public NoSmallzhiBoxException() {

    }

    public NoSmallzhiBoxException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoSmallzhiBoxException(String message) {
        super(message);
    }

    public NoSmallzhiBoxException(Throwable cause) {
        super(cause);
    }
}
