/*
 * Keeps the main type, called macro id, action type, delay and name of a linkage action, the same
 * first five values GlLinkageActionInfo carries, without its room, button, key or device data.
 * Each getter returns the public field the constructor set. The delay is a signed short, so 0x8000
 * reads back as -32768.
 */
package com.gl;

/**
 * 执行动作摘要信息，不包含房间、按钮等信息
 */

public final class GlLinkageActionSimpleInfo {
    public GlLinkageActionSimpleInfo(GlLinkageActionType linkageActionMainType,
            byte linkageCallMacroId, GlActionType linkageActionType, short linkageActionDelay,
            String linkageActionName) {
        this.mLinkageActionMainType = linkageActionMainType;
        this.mLinkageCallMacroId = linkageCallMacroId;
        this.mLinkageActionType = linkageActionType;
        this.mLinkageActionDelay = linkageActionDelay;
        this.mLinkageActionName = linkageActionName;
    }

    public GlLinkageActionType getLinkageActionMainType() {
        return mLinkageActionMainType;
    }

    public byte getLinkageCallMacroId() {
        return mLinkageCallMacroId;
    }

    public GlActionType getLinkageActionType() {
        return mLinkageActionType;
    }

    public short getLinkageActionDelay() {
        return mLinkageActionDelay;
    }

    public String getLinkageActionName() {
        return mLinkageActionName;
    }

    public GlLinkageActionType mLinkageActionMainType;

    public byte mLinkageCallMacroId;

    public GlActionType mLinkageActionType;

    public short mLinkageActionDelay;

    public String mLinkageActionName;
}
