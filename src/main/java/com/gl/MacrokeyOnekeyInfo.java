/*
 * Pairs a one-key macro control type with the MacrokeyConfigData that key applies, both public and
 * set only by the constructor.
 */
package com.gl;

public final class MacrokeyOnekeyInfo {
    /**
     * Macrokey one key control type
     */
    public GlMacrokeyControlType mKeyControlType;
    
    /**
     * Macrokey one key control data
     */
    public MacrokeyConfigData mMacrokeyConfigInfo;
    
    /**
     * Both references are stored without copying, so later edits to the passed MacrokeyConfigData
     * show through getMacrokeyConfigInfo.
     */
    public MacrokeyOnekeyInfo(
            GlMacrokeyControlType keyControlType,
            MacrokeyConfigData macrokeyConfigInfo) {
        this.mKeyControlType = keyControlType;
        this.mMacrokeyConfigInfo = macrokeyConfigInfo;
    }
    
    public GlMacrokeyControlType getKeyControlType() {
        return mKeyControlType;
    }
    
    public MacrokeyConfigData getMacrokeyConfigInfo() {
        return mMacrokeyConfigInfo;
    }
}
