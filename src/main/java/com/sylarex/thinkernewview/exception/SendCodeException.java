/*
 * BaseException subtype whose constructors add nothing and forward any message or cause directly
 * to the superclass.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 验证码发送异常
 */
public class SendCodeException extends BaseException{

	public SendCodeException() {

	}

	public SendCodeException(String message, Throwable cause) {
		super(message, cause);
	}

	public SendCodeException(String message) {
		super(message);
	}

	public SendCodeException(Throwable cause) {
		super(cause);
	}
}
