/*
 * BaseException subtype with no extra state; its four constructors forward their message and cause
 * arguments to the superclass.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 验证码错误异常
 */
public class VerifyCodeException extends BaseException{

	public VerifyCodeException() {

	}

	public VerifyCodeException(String message, Throwable cause) {
		super(message, cause);
	}

	public VerifyCodeException(String message) {
		super(message);
	}

	public VerifyCodeException(Throwable cause) {
		super(cause);
	}
}
