/*
 * Distinct BaseException type for catch clauses; its constructors accept a message, a cause, both
 * or nothing, and pass them up unchanged.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 查询无返回数据异常
 */
public class QueryNoDataException extends BaseException {

    public QueryNoDataException() {

    }

    public QueryNoDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public QueryNoDataException(String message) {
        super(message);
    }

    public QueryNoDataException(Throwable cause) {
        super(cause);
    }
}
