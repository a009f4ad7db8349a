package com.gl;

/**
 * Plug actions in ordinal order from zero: reserve, check, control and state update.
 */
public enum PlugCcAction {
	PLUG_ACTION_RESERVE,
	PLUG_ACTION_CHECK,
	PLUG_ACTION_CONTROL,
	PLUG_STATE_UPDATE,
}
