/*
 * Lists three one-key alarm on/off action kinds; declaration order fixes each constant's ordinal.
 */
package com.gl;

public enum OnekeyAlarmOnoffActionType {
	ONEKEY_ALARM_ACTION_TYPE_RESERVE,
	ONEKEY_ALARM_ACTION_TYPE_CHECK,
	ONEKEY_ALARM_ACTION_TYPE_SET ,
}
