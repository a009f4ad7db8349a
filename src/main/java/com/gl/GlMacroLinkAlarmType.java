package com.gl;

/**
 * How a macro is tied to the alarm; UNLINK means not tied.
 */
public enum GlMacroLinkAlarmType {
    UNLINK,
    ALARM,
    DISALARM,
    ;
}
