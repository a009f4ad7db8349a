package com.gl;

/**
 * Add, change, delete or start of a macro, linkage or global macro; the order follows the ack switches in socket/MacroHandle.
 */
public enum GlNormalAction {
    ADD,
    CHANGE,
    DELETE,
    RESERVE,
    START,
    ;
}
