// Stand-in for the Ezviz open SDK's com.videogo.exception.BaseException: a failed SDK call and
// its error.
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {

    private final ErrorInfo errorInfo;

    public BaseException(ErrorInfo errorInfo) {
        super("Ezviz error " + errorInfo.errorCode);
        this.errorInfo = errorInfo;
    }

    public ErrorInfo getObject() {
        return errorInfo;
    }
}
