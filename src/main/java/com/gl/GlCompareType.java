/*
 * Enumerates four comparison kinds, whose ordinals run 0 to 3 in declaration order.
 */
package com.gl;

public enum GlCompareType {
    GL_COMPARE_RESERVE,
    GL_COMPARE_BIGER,
    GL_COMPARE_EQUAL,
    GL_COMPARE_SAMALLER;
}
