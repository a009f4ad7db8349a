package com.gl;

/**
 * LG_STATE_NOT_VER_EMAIL is last, at ordinal 9. New states added after it leave earlier ordinals
 * unchanged.
 */
public enum UserLoginState {
	LG_STATE_OK,				/* 登录成功 */
	LG_STATE_ERR,				/* 登录错误：帐号或密码错误 */
	LG_STATE_NEED_CODE,			/* 需要验证码验证 */
	LG_STATE_OK_AND_KICK,		/* 登录成功且有其他帐号被踢下线 */
	LG_STATE_USER_NOT_EXIST,	/* 用户不存在 */
	LG_STATE_APP_MUST_UPDATE,	/* APP需要强制升级 */
	LG_STATE_APP_HAVE_UPDATE,	/* APP有新版本可升级 */
	LG_STATE_APP_NO_UPDATE,		/* APP无新版本 */
	LG_STATE_KICK_USER,			/* 其他帐号被踢下线 */
	LG_STATE_NOT_VER_EMAIL,
}
