/*
 * Six dialog kinds as plain enum constants with no fields.
 */
package com.sylarex.thinkernewview.custom;

public enum DialogType {
	InputDialog,
	Common,
	CustomDialog,
	InputNumber,
	TowInputDialog,
	SecurityAlarm
}
