/*
 * Carries the full description of a linkage action: a main type, a macro id to call, an action
 * type, a delay and a name, then a room, button id, key id, control info, rollback flag, plug
 * state, code bytes, curtain byte and panel state. The constructor copies each argument into a
 * public field, and the getters hand those fields back directly. GlLinkageActionSimpleInfo holds
 * only the first five of these values, and GlLinkageInfo embeds one instance of this class.
 */
package com.gl;

/**
 * 动作信息
 */

public final class GlLinkageActionInfo {
    /**
     * Nothing here ties the later arguments to the main type: every field is stored whatever
     * GlLinkageActionType is given, including RESERVE, and null references stay null.
     */
    public GlLinkageActionInfo(GlLinkageActionType linkageActionMainType,
            byte linkageCallMacroId, GlActionType linkageActionType, short linkageActionDelay,
            String linkageActionName, RoomInfo linkageActionRoomInfo, byte linkageActionButtonId,
            byte linkageActionKeyId, Fb1ControlInfo linkageActionFb1CtlInfo,
            boolean linkageActionFb1Rollback, PlugCtrlState linkageActionPlugState,
            byte[] linkageActCodeData, byte linkageActCurtainAction, AcPanelStateInfo acPanelState) {
        this.mLinkageActionMainType = linkageActionMainType;
        this.mLinkageCallMacroId = linkageCallMacroId;
        this.mLinkageActionType = linkageActionType;
        this.mLinkageActionDelay = linkageActionDelay;
        this.mLinkageActionName = linkageActionName;
        this.mLinkageActionRoomInfo = linkageActionRoomInfo;
        // Button and key ids are signed bytes, so an id of 130 comes back as -126 unless the
        // caller masks it with & 0xFF.
        this.mLinkageActionButtonId = linkageActionButtonId;
        this.mLinkageActionKeyId = linkageActionKeyId;
        this.mLinkageActionFb1CtlInfo = linkageActionFb1CtlInfo;
        this.mLinkageActionFb1Rollback = linkageActionFb1Rollback;
        this.mLinkageActionPlugState = linkageActionPlugState;
        // The code array is stored by reference, so the caller and this object share the same
        // bytes; a later change through either one is seen by both.
        this.mLinkageActionCodeData = linkageActCodeData;
        this.mLinkageActionCurtainAction = linkageActCurtainAction;
        this.mAcPanelState = acPanelState;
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

    public RoomInfo getLinkageActionRoomInfo() {
        return mLinkageActionRoomInfo;
    }

    public byte getLinkageActionButtonId() {
        return mLinkageActionButtonId;
    }

    public byte getLinkageActionKeyId() {
        return mLinkageActionKeyId;
    }

    public Fb1ControlInfo getLinkageActionFb1CtlInfo() {
        return mLinkageActionFb1CtlInfo;
    }

    public boolean getLinkageActionFb1Rollback() {
        return mLinkageActionFb1Rollback;
    }

    public PlugCtrlState getLinkageActionPlugState() {
        return mLinkageActionPlugState;
    }

    public byte[] getLinkageActionCodeData() {
        return mLinkageActionCodeData;
    }

    public byte getLinkageActionCurtainAction() {
        return mLinkageActionCurtainAction;
    }

    public AcPanelStateInfo getAcPanelState() {
        return mAcPanelState;
    }

    public GlLinkageActionType mLinkageActionMainType;

    public byte mLinkageCallMacroId;

    public GlActionType mLinkageActionType;

    public short mLinkageActionDelay;

    public String mLinkageActionName;

    public RoomInfo mLinkageActionRoomInfo;

    public byte mLinkageActionButtonId;

    public byte mLinkageActionKeyId;

    public Fb1ControlInfo mLinkageActionFb1CtlInfo;

    public boolean mLinkageActionFb1Rollback;

    public PlugCtrlState mLinkageActionPlugState;

    public byte[] mLinkageActionCodeData;

    public byte mLinkageActionCurtainAction;

    public AcPanelStateInfo mAcPanelState;
}
