/*
 * Carries one action's non-room details: id, type, delay, run order and name. It is built in a
 * single constructor call, and its public fields stay open to direct reassignment afterward.
 */
package com.gl;

/**
 * 宏动作详细信息，用于查询响应和修改请求
 * 依序为：mActionId动作本地id，mActionType动作类型，mActionDelay动作延时，
 * mActionOrder 动作执行顺序，mActionName：动作名称
 */
public final class GlMacroActionInfo {
    public GlMacroActionInfo(
            /*unsigned char*/byte actionId,
            GlActionType actionType,
            /*unsigned short*/short actionDelay,
            /*unsigned char*/byte actionOrder,
            String actionName) {
        this.mActionId = actionId;
        this.mActionType = actionType;
        // The delay comes in as an unsigned short, but Java's short is signed, so 40000 is stored
        // as -25536; (mActionDelay & 0xFFFF) gives back 40000.
        this.mActionDelay = actionDelay;
        // The same sign rule applies to the order byte: 255 reads as -1 until it is masked with
        // 0xFF.
        this.mActionOrder = actionOrder;
        this.mActionName = actionName;
    }

    public byte getActionId() {
        return mActionId;
    }

    public GlActionType getActionType() {
        return mActionType;
    }

    public short getActionDelay() {
        return mActionDelay;
    }

    public byte getActionOrder() {
        return mActionOrder;
    }

    public String getActionName() {
        return mActionName;
    }

    //Fields
    public byte mActionId;
    public GlActionType mActionType;
    public short mActionDelay;
    public byte mActionOrder;
    public String mActionName;
}
