/*
 * Intermediate BaseException subtype extended by BadStateException, MicroForbiddenException,
 * NoSmallzhiBoxException and SmallzhiBoxNotOnlineException, so one catch of it covers all four;
 * its constructors forward their arguments unchanged.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 智能控制基本异常
 */
public class Smart360ControlException extends BaseException {

    public Smart360ControlException() {

    }

    public Smart360ControlException(String message, Throwable cause) {
        super(message, cause);
    }

    public Smart360ControlException(String message) {
        super(message);
    }

    public Smart360ControlException(Throwable cause) {
        super(cause);
    }
}
