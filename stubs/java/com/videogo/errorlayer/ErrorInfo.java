// Stand-in for the Ezviz open SDK's ErrorInfo: the error code carried by a BaseException.
package com.videogo.errorlayer;

public class ErrorInfo {

    public int errorCode;

    public ErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }
}
