package com.gl;

/**
 * By declaration order, ALARM_OFF is ordinal 0 and ALARM_ON is ordinal 1.
 */
public enum PhysicsOnekeyAlarmType {
	ONEKEY_ALARM_TYPE_THIRD_ALARM_OFF,
	ONEKEY_ALARM_TYPE_THIRD_ALARM_ON,
}
