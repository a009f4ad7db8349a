/*
 * Holds the reply to a macro operation: the constructor stores the action, the macro id and the
 * result in public fields, and each getter returns its field unchanged.
 */
package com.gl;

/**
 * 宏操作响应
 * 依序为：action：响应类型、mMacroId：宏或宏联动的本地id、mAckState：操作结果
 */
public final class GlMacroActAckInfo {
    public GlMacroActAckInfo(
            GlNormalAction action,
            byte mMacroId,
            GlMacroAckState mAckState) {
        this.mAction = action;
        this.mMacroId = mMacroId;
        this.mAckState = mAckState;
    }

    public GlNormalAction getAction() {
        return mAction;
    }

    public byte getMacroId() {
        return mMacroId;
    }

    public GlMacroAckState getAckState() {
        return mAckState;
    }

//Fields
    public GlNormalAction mAction;
    /**
     * A signed Java byte, so a local id of 200 reads as -56 here; (mMacroId & 0xFF) gives back
     * 200.
     */
    public byte mMacroId;
    public GlMacroAckState mAckState;
}
