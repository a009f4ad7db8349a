package com.gl;

/**
 * What triggers a linkage; RESERVE means none.
 */
public enum GlLinkageTriggerType {
    RESERVE,
    SLAVE,
    GL_DEVICE,
    TEMPERATURE,
    HUMIDITY,
    THIRD_SIGNAL,
    GL_PM25,
    ;
}
