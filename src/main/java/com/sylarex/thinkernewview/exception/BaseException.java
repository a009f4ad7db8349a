/*
 * A checked exception with the four usual Exception constructors, each passing its message and
 * cause straight to Exception.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 服务器返回错误时的异常基类，具体错误码对应各个子类
 */
public class BaseException extends Exception {

    public BaseException() {
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
