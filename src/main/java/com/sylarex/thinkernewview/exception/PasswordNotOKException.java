/*
 * BaseException subtype adding no state, with four constructors that each delegate to the matching
 * superclass constructor.
 */
package com.sylarex.thinkernewview.exception;

/**
 * 原密码，密码为空等异常
 */
public class PasswordNotOKException extends BaseException{

	public PasswordNotOKException() {

	}
	public PasswordNotOKException(String message, Throwable cause) {
		super(message, cause);
	}

	public PasswordNotOKException(String message) {
		super(message);
	}

	public PasswordNotOKException(Throwable cause) {
		super(cause);
	}
}
