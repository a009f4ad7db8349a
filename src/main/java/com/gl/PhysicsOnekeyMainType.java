package com.gl;

/**
 * RESERVE holds ordinal 0, PHYSICS_SIGNAL_STUDY is 1 and PHYSICS_ONEKEY_PANEL is 2.
 */
public enum PhysicsOnekeyMainType {
	RESERVE,
	PHYSICS_SIGNAL_STUDY,
	PHYSICS_ONEKEY_PANEL,
}
