/*
 * Has the same id, order, push, on/off, name and trigger fields as GlLinkageInfo, but holds its
 * action as a GlLinkageActionSimpleInfo, which carries only the main type, called macro id, action
 * type, delay and name.
 */
package com.gl;

/**
 * 联动摘要信息，不包含执行动作的具体内容
 */

public final class GlLinkageSimpleInfo {
    /**
     * Arguments are stored as given. If a GlLinkageSimpleInfo and a GlLinkageInfo are built from
     * one GlLinkageTriggerInfo, both hold that same trigger object, so a field changed on it shows
     * through either.
     */
    public GlLinkageSimpleInfo(byte linkageId, byte linkageOrder, byte linkagePush,
            byte linkageOnOff, String linkageName, GlLinkageTriggerInfo linkageTriggerInfo,
            GlLinkageActionSimpleInfo linkageActionSimpleInfo) {
        this.mLinkageId = linkageId;
        this.mLinkageOrder = linkageOrder;
        this.mLinkagePush = linkagePush;
        this.mLinkageOnOff = linkageOnOff;
        this.mLinkageName = linkageName;
        this.mLinkageTriggerInfo = linkageTriggerInfo;
        this.mLinkageActionSimpleInfo = linkageActionSimpleInfo;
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

    public GlLinkageActionSimpleInfo getLinkageActionSimpleInfo() {
        return mLinkageActionSimpleInfo;
    }

    public byte mLinkageId;

    public byte mLinkageOrder;

    public byte mLinkagePush;

    public byte mLinkageOnOff;

    public String mLinkageName;

    public GlLinkageTriggerInfo mLinkageTriggerInfo;

    public GlLinkageActionSimpleInfo mLinkageActionSimpleInfo;
}
