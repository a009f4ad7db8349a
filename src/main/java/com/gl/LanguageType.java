package com.gl;

/**
 * Ordinals run in declaration order, from SIMPLIFIED_CHINESE at 0 to SPANISH at 3.
 */
public enum LanguageType {
    /**
     * Language type for client send to server to get message in the corresponding language
     */
    SIMPLIFIED_CHINESE,
    TRADITIONAL_CHINESE,
    ENGLISH,
    SPANISH;
}
