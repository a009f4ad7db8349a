package com.gl;

/**
 * Adding constants anywhere but the end shifts the ordinal of every later constant.
 */
public enum GlSecurityDevType
{
	GL_SECURITY_DEV_KEY, // 按键
	GL_SECURITY_DEV_PIR, // 人体红外
	GL_SECURITY_DEV_DOOR,// 门窗磁
	GL_SECURITY_DEV_SOUND, // 声音报警设备
	;
}
