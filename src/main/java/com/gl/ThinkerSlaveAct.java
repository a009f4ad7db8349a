package com.gl;

/**
 * Inserting or reordering constants shifts every later ordinal(), so new actions belong at the
 * end.
 */
public enum ThinkerSlaveAct {
	SLAVE_ACT_SCAN,				/* 扫描从设备 */
	SLAVE_ACT_ADD,				/* 添加从设备到主设备 */
	SLAVE_ACT_DEL,				/* 移除从设备 */
	SLAVE_ACT_EXIST,			/* 检测从设备是否在主设备上 */
	SLAVE_ACT_NO_SECURITY,		/* 添加从设备到主设备，且被添加的从设备不享受安全服务的提供 */
	SLAVE_ACT_CANCEL_SCAN,		/* 取消扫描从设备 */
	SLAVE_ACT_ADD_DOORLOCK,		/* 添加从设备到门锁 */
	SLAVE_ACT_DEL_DOORLOCK,		/* 移除从设备到门锁 */
	SLAVE_ACT_ADD_SOCKET,		/* 添加从设备到插座 */
}
