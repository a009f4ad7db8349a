/*
 * Two one-key alarm states, off then on, so OFF has ordinal zero.
 */
package com.gl;

public enum OnekeyAlarmState {
	ONEKEY_ALARM_STATE_OFF,
	ONEKEY_ALARM_STATE_ON,
}
