/*
 * Holds the reply form of a linkage action: the first six fields of the full action record (ID,
 * order, delay, main type, macro ID and name). It leaves out the normal-action, socket and code
 * data. The constructor stores the six values as given and the getters return them unchanged.
 */
package com.gl;

/**
 * 新联动动作回应信息
 */
public final class GlNewLinkageActionRespInfo {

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

    /**
     * As in the full action record, the macro ID matters only for macro actions and the name only
     * for normal and quick-add ones, yet both parameters are always required here.
     */
    public GlNewLinkageActionRespInfo (byte actionId,
                                       byte actionOrder,
                                       short actionDelay,
                                       GlLinkageActionType actionMainType,
                                       byte actionMacroId,
                                       String actionNorName) {
        this.mActionId = actionId;
        this.mActionOrder = actionOrder;
        this.mActionDelay = actionDelay;
        this.mActionMainType = actionMainType;
        this.mActionMacroId = actionMacroId;
        this.mActionNorName = actionNorName;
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
}
