package com.gl;

/**
 * Separates triggers from third-party devices and from sylarex devices, matching the two device
 * lists in GlSecurityHandle.
 */
public enum GlSecurityTrigType {
    TRIG_RESERVE,
    THIRD_TRIG,
    SYLAREX_TRIG,
}
