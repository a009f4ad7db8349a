/*
 * Pairs a GlNormalAction with a linkage id byte and a GlMacroAckState; each getter returns the
 * public field that the constructor filled, with no checks or copies.
 */
package com.gl;

/**
 * 联动动作需反馈的信息
 */

public final class GlLinkageActAckInfo {
    public GlLinkageActAckInfo(GlNormalAction action, byte linkageId, GlMacroAckState ackState) {
        this.mAction = action;
        this.mLinkageId = linkageId;
        this.mAckState = ackState;
    }

    public GlNormalAction getAction() {
        return mAction;
    }

    public byte getLinkageId() {
        return mLinkageId;
    }

    public GlMacroAckState getAckState() {
        return mAckState;
    }

    public GlNormalAction mAction;

    public byte mLinkageId;

    public GlMacroAckState mAckState;
}
