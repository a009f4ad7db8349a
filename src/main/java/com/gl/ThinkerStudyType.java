package com.gl;

/**
 * Kind of code a Thinker host learned; no code names a constant.
 */
public enum ThinkerStudyType {
    ;
}
