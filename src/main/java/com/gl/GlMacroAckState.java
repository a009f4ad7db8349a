package com.gl;

/**
 * Reply state of a macro or linkage request.
 */
public enum GlMacroAckState {
    OK,
    ERR,
    RUNNING_OR_FULL,
    ;
}
