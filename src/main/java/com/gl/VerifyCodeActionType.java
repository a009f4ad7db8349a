/*
 * A reserve value takes ordinal 0, so real actions start at ordinal 1.
 */
package com.gl;

public enum VerifyCodeActionType {
	VERIFY_CODE_ACTIN_RESERVE,
	
	VERIFY_CODE_ACTION_GET_PASSWD,		/* 获取重置密码的验证码 */
	VERIFY_CODE_ACTION_REGISTER,		/* 获取注册的验证码 */
	VERIFY_CODE_ACTION_BY_EMAIL,		/* 是否通过邮箱获取验证码，验证邮箱 */
	VERIFY_CODE_ACTION_VOICE_ALARM,		/* 验证码是否是语音的形式 */
}
