/*
 * Bundles the settings for one macrokey (its number, control way, control type and config data) in
 * a plain holder whose constructor stores each argument unchanged.
 */
package com.gl;

public final class GlSetMacorkeyInfo {
    public byte mMacrokeyNum;
    public MacroKeyWayDefine mKeyControlWay;
    public com.gl.GlMacrokeyControlType mKeyControlType;
    /**
     * Holds the reference passed in, not a copy, so later changes to that MacrokeyConfigData
     * object show through getMacrokeyConfigInfo.
     */
    public MacrokeyConfigData mMacrokeyConfigInfo;

    public GlSetMacorkeyInfo(
            byte macrokeyNum,
            MacroKeyWayDefine keyControlWay,
            com.gl.GlMacrokeyControlType keyControlType,
            MacrokeyConfigData macrokeyConfigInfo) {
        this.mMacrokeyNum = macrokeyNum;
        this.mKeyControlWay = keyControlWay;
        this.mKeyControlType = keyControlType;
        this.mMacrokeyConfigInfo = macrokeyConfigInfo;
    }

    public byte getMacrokeyNum() {
        return mMacrokeyNum;
    }

    public MacroKeyWayDefine getKeyControlWay() {
        return mKeyControlWay;
    }

    public com.gl.GlMacrokeyControlType getKeyControlType() {
        return mKeyControlType;
    }

    public MacrokeyConfigData getMacrokeyConfigInfo() {
        return mMacrokeyConfigInfo;
    }
}
