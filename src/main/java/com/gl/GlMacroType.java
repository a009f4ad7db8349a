package com.gl;

/**
 * Kind of macro: run by a click or by a timer.
 */
public enum GlMacroType {
    GL_MACRO_CLICK,
    GL_MACRO_TIMER,
    ;
}
