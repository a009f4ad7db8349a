/*
 * Holds the reply to an operation on one action of a macro or linkage. The constructor stores the
 * four values in public fields, and each getter returns its field unchanged.
 */
package com.gl;

/**
 * 宏或宏联动动作操作响应
 * 依序为：操作类型、mMacroId：宏或宏联动本地id、mActionId：宏或宏联动动作id，mStateAck：操作结果
 */
public final class GlMacroActionActAckInfo {
    public GlMacroActionActAckInfo(
            GlNormalAction action,
            byte mMacroId,
            byte mActionId,
            GlMacroAckState mStateAck) {
        this.mAction = action;
        this.mMacroId = mMacroId;
        this.mActionId = mActionId;
        this.mStateAck = mStateAck;
    }

    public GlNormalAction getAction() {
        return mAction;
    }

    public byte getMacroId() {
        return mMacroId;
    }

    public byte getActionId() {
        return mActionId;
    }

    public GlMacroAckState getStateAck() {
        return mStateAck;
    }

//Fields
    public GlNormalAction mAction;
    public byte mMacroId;
    /**
     * Java has no unsigned byte, so an action id of 130 reads as -126; mask it with 0xFF before
     * comparing it with an int.
     */
    public byte mActionId;
    public GlMacroAckState mStateAck;

}
