package com.gl;

/**
 * Whether a device's armed and alarming counts could be read; no code names a constant.
 */
public enum GlDxSecurityNumsState {
    ;
}
