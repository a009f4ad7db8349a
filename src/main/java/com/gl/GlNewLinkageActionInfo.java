/*
 * Describes one action of a linkage as a flat record that covers every action kind at once. The
 * main type decides which of the other fields matter, as the field comments note for macro, normal
 * and quick-add actions. The constructor takes all fourteen values by position and stores them
 * without checks, and the getters return them unchanged. Fields that do not apply to the chosen
 * type still hold whatever the caller passed.
 */
package com.gl;

/**
 * 新联动执行动作信息
 */
public final class GlNewLinkageActionInfo {

    /** 动作唯一 ID */
    public byte mActionId;

    /** 动作顺序 */
    public byte mActionOrder;

    /** 动作延时 */
    public short mActionDelay;

    /** 动作类型 */
    public GlLinkageActionType mActionMainType;

    /** 动作类型为 宏 时生效 */
    public byte mActionMacroId;

    /** 动作类型为 普通、快速添加 时生效 */
    public String mActionNorName;

    /** 动作类型为 普通 时生效 */
    public GlActionType mActionNorType;

    /** 普通中的房间 ID */
    public byte mActionNorRoomId;

    /** 普通中的开关 ID */
    public byte mActionNorButtonId;

    /** 普通中的开关 ID 的按钮 ID */
    public byte mActionNorKeyId;

    /** 普通中的开关 ID 的按钮 ID 的按钮状态 */
    public byte mActionNorKeyState;

    /** 动作类型为 火警一级 快速弹窗信息 */
    public Fb1ControlInfo mActionFb1State;

    /** 智能插座控制状态 */
    public PlugCtrlState mActionPlugState;

    /** 动作码数据 */
    public byte[] mActionCodeData;

    /**
     * All fourteen parameters must be passed even when only some apply. Room, button, key and key
     * state are four bytes in a row, so swapping two of them still compiles and is not caught
     * here.
     */
    public GlNewLinkageActionInfo (byte actionId,
                                   byte actionOrder,
                                   short actionDelay,
                                   GlLinkageActionType actionMainType,
                                   byte actionMacroId,
                                   String actionNorName,
                                   GlActionType actionNorType,
                                   byte actionNorRoomId,
                                   byte actionNorButtonId,
                                   byte actionNorKeyId,
                                   byte actionNorKeyState,
                                   Fb1ControlInfo actionFb1State,
                                   PlugCtrlState actionPlugState,
                                   byte[] actionCodeData) {
        this.mActionId = actionId;
        this.mActionOrder = actionOrder;
        // actionDelay is a signed short, so it holds -32768 to 32767; a stored pattern 0xFFFF
        // reads as -1 and needs & 0xFFFF to give 65535.
        this.mActionDelay = actionDelay;
        this.mActionMainType = actionMainType;
        this.mActionMacroId = actionMacroId;
        this.mActionNorName = actionNorName;
        this.mActionNorType = actionNorType;
        this.mActionNorRoomId = actionNorRoomId;
        this.mActionNorButtonId = actionNorButtonId;
        this.mActionNorKeyId = actionNorKeyId;
        this.mActionNorKeyState = actionNorKeyState;
        this.mActionFb1State = actionFb1State;
        this.mActionPlugState = actionPlugState;
        this.mActionCodeData = actionCodeData;
    }

    public byte getActionId() {
        return mActionId;
    }

    public byte getActionOrder() {
        return mActionOrder;
    }

    public short getActionDelay() {
        return mActionDelay;
    }

    public GlLinkageActionType getActionMainType() {
        return mActionMainType;
    }

    public byte getActionMacroId() {
        return mActionMacroId;
    }

    public String getActionNorName() {
        return mActionNorName;
    }

    public GlActionType getActionNorType() {
        return mActionNorType;
    }

    public byte getActionNorRoomId() {
        return mActionNorRoomId;
    }

    public byte getActionNorButtonId() {
        return mActionNorButtonId;
    }

    public byte getActionNorKeyId() {
        return mActionNorKeyId;
    }

    public byte getActionNorKeyState() {
        return mActionNorKeyState;
    }

    public Fb1ControlInfo getActionFb1State() {
        return mActionFb1State;
    }

    public PlugCtrlState getActionPlugState() {
        return mActionPlugState;
    }

    /**
     * Returns the array the constructor received, not a copy, so writing into it changes the data
     * held by this object.
     */
    public byte[] getActionCodeData() {
        return mActionCodeData;
    }
}
