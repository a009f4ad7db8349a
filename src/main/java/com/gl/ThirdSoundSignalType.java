/*
 * Ordinals run 0 to 2, with RESERVE at 0.
 */
package com.gl;

public enum ThirdSoundSignalType {
	RESERVE,
	THIRD_SOUND_SIGNAL_OPEN,
	THIRD_SOUND_SIGNAL_CLOSE,
}
