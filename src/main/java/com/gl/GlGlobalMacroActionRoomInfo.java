/*
 * Bundles one action of a global macro: the macro and action ids, the RoomInfo, RoomButtonInfo,
 * RcKeyInfo, Fb1ControlInfo, PlugCtrlState and AcPanelStateInfo objects it refers to, and a
 * rollback flag, delay, name, raw key-code bytes and a curtain byte. The constructor copies each
 * argument into the matching public field, and each getter returns that field directly. A value
 * placed by the constructor or written straight into a field is what the getters report.
 */
package com.gl;

/**
 * 执行全局情景动作的房间信息
 */

public final class GlGlobalMacroActionRoomInfo {
    /**
     * Every argument is stored as given, with no null or range checks, so a null reference
     * argument is later read back as null through its getter.
     */
    public GlGlobalMacroActionRoomInfo(byte globalMacroId, byte globalMacroActionId,
            RoomInfo globalMacroActionRoomInfo,
            RoomButtonInfo globalMacroActionButtonInfo,
            RcKeyInfo globalMacroActionKeyInfo,
            Fb1ControlInfo globalMacroActionFb1CtlInfo,
            boolean globalMacroActionFb1Rollback,
            PlugCtrlState globalMacroActionPlugState,
            short globalMacroActionDelay, String globalMacroActionName,
            byte[] globalMacroActionKeyCodeData,
            byte globalMacroActionCurtain,
            AcPanelStateInfo acPanelState) {
        this.mGlobalMacroId = globalMacroId;
        this.mGlobalMacroActionId = globalMacroActionId;
        this.mGlobalMacroActionRoomInfo = globalMacroActionRoomInfo;
        this.mGlobalMacroActionButtonInfo = globalMacroActionButtonInfo;
        this.mGlobalMacroActionKeyInfo = globalMacroActionKeyInfo;
        this.mGlobalMacroActionFb1CtlInfo = globalMacroActionFb1CtlInfo;
        this.mGlobalMacroActionFb1Rollback = globalMacroActionFb1Rollback;
        this.mGlobalMacroActionPlugState = globalMacroActionPlugState;
        this.mGlobalMacroActionDelay = globalMacroActionDelay;
        this.mGlobalMacroActionName = globalMacroActionName;
        // The array reference is kept, not copied, so later edits to the caller's array show up
        // through getGlobalMacroActionKeyCodeData, and edits to the returned array change this
        // object's data.
        this.mGlobalMacroActionKeyCodeData = globalMacroActionKeyCodeData;
        this.mGlobalMacroActionCurtain = globalMacroActionCurtain;
        this.mAcPanelState = acPanelState;
    }

    /**
     * Ids are signed Java bytes, so an id sent as 200 reads back as -56; callers that need the
     * range 0 to 255 should mask with & 0xFF.
     */
    public byte getGlobalMacroId() {
        return mGlobalMacroId;
    }

    public byte getGlobalMacroActionId() {
        return mGlobalMacroActionId;
    }

    public RoomInfo getGlobalMacroActionRoomInfo() {
        return mGlobalMacroActionRoomInfo;
    }

    public RoomButtonInfo getGlobalMacroActionButtonInfo() {
        return mGlobalMacroActionButtonInfo;
    }

    public RcKeyInfo getGlobalMacroActionKeyInfo() {
        return mGlobalMacroActionKeyInfo;
    }

    public Fb1ControlInfo getGlobalMacroActionFb1CtlInfo() {
        return mGlobalMacroActionFb1CtlInfo;
    }

    public boolean getGlobalMacroActionFb1Rollback() {
        return mGlobalMacroActionFb1Rollback;
    }

    public PlugCtrlState getGlobalMacroActionPlugState() {
        return mGlobalMacroActionPlugState;
    }

    /**
     * Returned as a signed short, so (short) 40000 comes back as -25536; mask with & 0xFFFF if the
     * value is meant as unsigned.
     */
    public short getGlobalMacroActionDelay() {
        return mGlobalMacroActionDelay;
    }

    public String getGlobalMacroActionName() {
        return mGlobalMacroActionName;
    }

    public byte[] getGlobalMacroActionKeyCodeData() {
        return mGlobalMacroActionKeyCodeData;
    }

    public byte getGlobalMacroActionCurtain() {
        return mGlobalMacroActionCurtain;
    }

    public AcPanelStateInfo getAcPanelState() {
        return mAcPanelState;
    }

    /**
     * These fields are public and non-final, so any code can replace a value after construction,
     * and the getters then return the new value.
     */
    public byte mGlobalMacroId;

    public byte mGlobalMacroActionId;

    public RoomInfo mGlobalMacroActionRoomInfo;

    public RoomButtonInfo mGlobalMacroActionButtonInfo;

    public RcKeyInfo mGlobalMacroActionKeyInfo;

    public Fb1ControlInfo mGlobalMacroActionFb1CtlInfo;

    public boolean mGlobalMacroActionFb1Rollback;

    public PlugCtrlState mGlobalMacroActionPlugState;

    public short mGlobalMacroActionDelay;

    public String mGlobalMacroActionName;

    public byte[] mGlobalMacroActionKeyCodeData;

    public byte mGlobalMacroActionCurtain;

    public AcPanelStateInfo mAcPanelState;
}
