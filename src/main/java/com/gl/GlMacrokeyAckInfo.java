/*
 * Carries the reply to a wireless button control request: the acknowledgement type, the button ID
 * and key count, a safe-mode flag and the per-key list. The constructor sets each of these once,
 * and they are read back through the getters or the public fields.
 */
package com.gl;

import java.util.ArrayList;

/**
 * 无线按钮控制应答信息
 */
public final class GlMacrokeyAckInfo {

    /** 动作应答类型 */
    public GlMacrokeyActAckType mStateAck;
    /** 无线按钮 ID */
    public byte mMacrokeyId;
    /** 无线按钮键数量 */
    public byte mMacrokeyNum;
    /** 无线按钮是否在安全模式下遥控 */
    public boolean mIsSafeRcInSafeMode;
    /** 无线按钮每一键信息 */
    public ArrayList<MacrokeyOnekeyInfo> mMacrokeyInfo;

    public GlMacrokeyAckInfo(GlMacrokeyActAckType stateAck,
                             byte macrokeyId, byte macrokeyNum, boolean isSafeRcInSafeMode, ArrayList<MacrokeyOnekeyInfo> macrokeyInfo) {
        this.mStateAck = stateAck;
        this.mMacrokeyId = macrokeyId;
        this.mMacrokeyNum = macrokeyNum;
        this.mIsSafeRcInSafeMode = isSafeRcInSafeMode;
        this.mMacrokeyInfo = macrokeyInfo;
    }

    public GlMacrokeyActAckType getStateAck() {
        return mStateAck;
    }

    public byte getMacrokeyId() {
        return mMacrokeyId;
    }

    public byte getMacrokeyNum() {
        return mMacrokeyNum;
    }

    public boolean getIsSafeRcInSafeMode() {
        return mIsSafeRcInSafeMode;
    }

    /**
     * Returns the same list object the constructor received, not a copy, so changes made through
     * it show up in this object too.
     */
    public ArrayList<MacrokeyOnekeyInfo> getMacrokeyInfo() {
        return mMacrokeyInfo;
    }
}
