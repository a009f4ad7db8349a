/*
 * Holds the byte id and name of one global macro; the constructor stores both in public fields,
 * and the two getters return them unchanged.
 */
package com.gl;

/**
 * 全局情景信息
 */

public final class GlGlobalMacroInfo {
    public GlGlobalMacroInfo(byte globalMacroId, String globalMacroName) {
        this.mGlobalMacroId = globalMacroId;
        this.mGlobalMacroName = globalMacroName;
    }

    public byte getGlobalMacroId() {
        return mGlobalMacroId;
    }

    public String getGlobalMacroName() {
        return mGlobalMacroName;
    }

    public byte mGlobalMacroId;

    public String mGlobalMacroName;
}
