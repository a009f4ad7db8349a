package com.gl;

/**
 * Icon id request of GlPlugHandle.plugIconIdAct; no code names a constant.
 */
public enum IconIdAct {
    ;
}
