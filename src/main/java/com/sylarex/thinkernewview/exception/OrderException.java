/*
 * Carries no data beyond BaseException; each of its four constructors forwards its arguments
 * unchanged to the superclass.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 创建订单时异常
 */
public class OrderException extends BaseException {

    public OrderException() {

    }
    public OrderException(String message, Throwable cause) {
        super(message, cause);
    }

    public OrderException(String message) {
        super(message);
    }

    public OrderException(Throwable cause) {
        super(cause);
    }
}
