/*
 * Groups one linkage: its id, order, push and on/off bytes, its name, the trigger description in
 * GlLinkageTriggerInfo and the full action description in GlLinkageActionInfo. The constructor
 * stores each argument unchanged, and every getter returns the matching public field. The nested
 * objects are therefore shared with whoever built them, not copied, so a change made through one
 * reference is seen through the other.
 */
package com.gl;

/**
 * 联动信息
 */

public final class GlLinkageInfo {
    public GlLinkageInfo(byte linkageId, byte linkageOrder, byte linkagePush, byte linkageOnOff,
            String linkageName, GlLinkageTriggerInfo linkageTriggerInfo,
            GlLinkageActionInfo linkageActionInfo) {
        this.mLinkageId = linkageId;
        this.mLinkageOrder = linkageOrder;
        this.mLinkagePush = linkagePush;
        this.mLinkageOnOff = linkageOnOff;
        this.mLinkageName = linkageName;
        this.mLinkageTriggerInfo = linkageTriggerInfo;
        this.mLinkageActionInfo = linkageActionInfo;
    }

    public byte getLinkageId() {
        return mLinkageId;
    }

    public byte getLinkageOrder() {
        return mLinkageOrder;
    }

    public byte getLinkagePush() {
        return mLinkagePush;
    }

    public byte getLinkageOnOff() {
        return mLinkageOnOff;
    }

    public String getLinkageName() {
        return mLinkageName;
    }

    public GlLinkageTriggerInfo getLinkageTriggerInfo() {
        return mLinkageTriggerInfo;
    }

    public GlLinkageActionInfo getLinkageActionInfo() {
        return mLinkageActionInfo;
    }

    public byte mLinkageId;

    public byte mLinkageOrder;

    public byte mLinkagePush;

    public byte mLinkageOnOff;

    public String mLinkageName;

    public GlLinkageTriggerInfo mLinkageTriggerInfo;

    public GlLinkageActionInfo mLinkageActionInfo;
}
