/*
 * Holds the reply to handling a finished macro: the macro id, whether it was cancelled or
 * confirmed as GlMacroDoneAction, and the result. The constructor fills public fields that the
 * getters return unchanged.
 */
package com.gl;

/**
 * 宏完成执行的处理响应
 * 依序为：mMacroId:宏或宏联动的本地id
 * mMacroDoneAction 宏或宏联动完成执行的状态
 * mAckState: 操作结果
 */
public final class GlMacroDoneAckInfo {
    public GlMacroDoneAckInfo(
            byte mMacroId,
            GlMacroDoneAction mMacroDoneAction,
            GlMacroAckState mAckState) {
        this.mMacroId = mMacroId;
        this.mMacroDoneAction = mMacroDoneAction;
        this.mAckState = mAckState;
    }

    public byte getMacroId() {
        return mMacroId;
    }

    public GlMacroDoneAction getMacroDoneAction() {
        return mMacroDoneAction;
    }

    public GlMacroAckState getAckState() {
        return mAckState;
    }

//Fields
    public byte mMacroId;
    public GlMacroDoneAction mMacroDoneAction;
    public GlMacroAckState mAckState;
}
