/*
 * Smart360ControlException subtype that adds nothing but its own type, letting callers catch this
 * case apart from its sibling exceptions; its constructors pass their arguments straight up.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 操作第三方设备时，返回企业级别的错误异常
 */
public class MicroForbiddenException extends Smart360ControlException {

    public MicroForbiddenException() {

    }

    public MicroForbiddenException(String message, Throwable cause) {
        super(message, cause);
    }

    public MicroForbiddenException(String message) {
        super(message);
    }

    public MicroForbiddenException(Throwable cause) {
        super(cause);
    }
}
