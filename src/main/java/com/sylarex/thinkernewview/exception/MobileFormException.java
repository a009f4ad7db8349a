/*
 * BaseException subtype carrying only its type; its message and cause constructors delegate
 * directly to the superclass.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 手机号码格式不正确时异常
 */
public class MobileFormException extends BaseException{

	public MobileFormException() {

	}
	public MobileFormException(String message, Throwable cause) {
		super(message, cause);
	}

	public MobileFormException(String message) {
		super(message);
	}

	public MobileFormException(Throwable cause) {
		super(cause);
	}
}
