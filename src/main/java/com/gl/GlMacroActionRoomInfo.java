/*
 * Gathers everything one macro action needs for its room target: the operation kind, the action
 * id, the room, and the per-device data for buttons, remote keys, Fb1 control, plug, curtain and
 * air-conditioner panel. It also holds a delay, a name and raw key-code bytes. The constructor
 * takes all thirteen values positionally and stores each in a public field, and every getter
 * returns its field as stored. Because many arguments share a type (several bytes), swapping two
 * in the constructor call still compiles, so the argument order in the class comment is the only
 * guide.
 */
package com.gl;

/**
 * 设置宏动作的房间信息
 * 依序为：action：操作类型，mActionId：动作的本地id，mActionRoomInfo：动作房间信息
 * mButtonInfo：按钮相关信息，mKeyInfo：红外遥控信息，
 * mFb1CtlInfo：FB1控制信息，mFb1Rollback：FB1回滚标识
 * mPlugState：插座相关信息，
 * mDelay：延迟，mActionName：宏动作的名字，mKeyCodeData：红外按钮按键信息，
 * mCurtainAction：窗帘动作类型，mAcPanelState：空调面板的状态信息
 */
public final class GlMacroActionRoomInfo {
    public GlMacroActionRoomInfo(
            GlNormalAction action,
            /*unsigned char*/ byte actionId,
            RoomInfo mActionRoomInfo,
            RoomButtonInfo mButtonInfo,
            RcKeyInfo mKeyInfo,
            Fb1ControlInfo mFb1CtlInfo,
            boolean mFb1Rollback,
            PlugCtrlState mPlugState,
            /*unsigned short*/ short mDelay,
            String mActionName,
            byte[] mKeyCodeData, /*unsigned char*/
            byte mCurtainAction,
            AcPanelStateInfo mAcPanelState) {
        this.mAction = action;
        this.mActionId = actionId;
        this.mActionRoomInfo = mActionRoomInfo;
        this.mButtonInfo = mButtonInfo;
        this.mKeyInfo = mKeyInfo;
        this.mFb1CtlInfo = mFb1CtlInfo;
        // A plain boolean, so it is false unless the caller passes true; it cannot be left unset.
        this.mFb1Rollback = mFb1Rollback;
        this.mPlugState = mPlugState;
        // Unsigned short in a signed Java short: 50000 is stored as -15536, and (mDelay & 0xFFFF)
        // gives back 50000.
        this.mDelay = mDelay;
        this.mActionName = mActionName;
        // The array reference is stored as given, not copied, so later writes to the caller's
        // array show up in this object.
        this.mKeyCodeData = mKeyCodeData;
        this.mCurtainAction = mCurtainAction;
        this.mAcPanelState = mAcPanelState;
    }

    public GlNormalAction getAction() {
        return mAction;
    }

    public byte getActionId() {
        return mActionId;
    }

    public RoomInfo getActionRoomInfo() {
        return mActionRoomInfo;
    }

    public RoomButtonInfo getButtonInfo() {
        return mButtonInfo;
    }

    public RcKeyInfo getKeyInfo() {
        return mKeyInfo;
    }

    public Fb1ControlInfo getFb1CtlInfo() {
        return mFb1CtlInfo;
    }

    public boolean getFb1Rollback() {
        return mFb1Rollback;
    }

    public PlugCtrlState getPlugState() {
        return mPlugState;
    }

    public short getDelay() {
        return mDelay;
    }

    public String getActionName() {
        return mActionName;
    }

    public byte[] getKeyCodeData() {
        // Returns the stored array itself, so writing into the result changes this object's
        // key-code data.
        return mKeyCodeData;
    }

    public byte getCurtainAction() {
        return mCurtainAction;
    }

    public AcPanelStateInfo getAcPanelState() {
        return mAcPanelState;
    }

//Fields
    public GlNormalAction mAction;
    public byte mActionId;
    public RoomInfo mActionRoomInfo;
    public RoomButtonInfo mButtonInfo;
    public RcKeyInfo mKeyInfo;
    public Fb1ControlInfo mFb1CtlInfo;
    public boolean mFb1Rollback;
    public PlugCtrlState mPlugState;
    public short mDelay;
    public String mActionName;
    public byte[] mKeyCodeData;
    public byte mCurtainAction;
    public AcPanelStateInfo mAcPanelState;
}
