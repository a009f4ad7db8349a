package com.gl;

/**
 * Adding constants anywhere but the end shifts the ordinal of every later constant.
 */
public enum GlRelateType
{
	RELATE_LINKAGE,  // 智能联动
	RELATE_SECURITY, // 安防
	;
}
