/*
 * Smart360ControlException subtype, so handlers of that type catch it as well as handlers of
 * BaseException; it adds no state, and each constructor forwards message and cause unchanged.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 智能控制中心未连不能操作第三方异常
 */
public class SmallzhiBoxNotOnlineException extends Smart360ControlException {

    public SmallzhiBoxNotOnlineException() {

    }

    public SmallzhiBoxNotOnlineException(String message, Throwable cause) {
        super(message, cause);
    }

    public SmallzhiBoxNotOnlineException(String message) {
        super(message);
    }

    public SmallzhiBoxNotOnlineException(Throwable cause) {
        super(cause);
    }
}
