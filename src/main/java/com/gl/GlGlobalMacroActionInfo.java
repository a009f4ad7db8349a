/*
 * Describes one action item of a macro: which macro, device and item it is, the GlActionType it
 * performs, its position in the run order, the delay that follows it and a display name. All seven
 * values come from the constructor and are readable through public fields or getters.
 */
package com.gl;

/**
 * 当前的GlobalMacro动作项信息
 */
public final class GlGlobalMacroActionInfo {

    public byte mGlobalMacroId;
    public byte mGlobalMacroDevId;
    public byte mGlobalMacroActionId;


    // 此Macro的具体动作含义和动作的顺序
    public GlActionType mGlobalMacroActionType;
    public byte mGlobalMacroActionOrder;
    // 第几个动作执行完成之后的延时 0x00~0xffff
    public short mGlobalMacroActionDelay;

    public String mGlobalMacroActionName;

    public GlGlobalMacroActionInfo (
            byte macroId,
            byte devId,
            byte macroActionId,
            GlActionType actionType,
            byte actionOrder,
            short actionDelay,
            String actionName) {
        this.mGlobalMacroId = macroId;
        this.mGlobalMacroDevId = devId;
        this.mGlobalMacroActionId = macroActionId;
        this.mGlobalMacroActionType = actionType;
        this.mGlobalMacroActionOrder = actionOrder;
        this.mGlobalMacroActionDelay = actionDelay;
        this.mGlobalMacroActionName = actionName;
    }

    
    public byte getGlobalMacroId() {
        return mGlobalMacroId;
    }
    
    public byte getGlobalMacroDevId() {
        return mGlobalMacroDevId;
    }
    
    public byte getGlobalMacroActionId() {
        return mGlobalMacroActionId;
    }


    public GlActionType getGlobalMacroActionType() {
        return mGlobalMacroActionType;
    }
    
    public byte getGlobalMacroActionOrder() {
        return mGlobalMacroActionOrder;
    }
    
    /**
     * short is signed, so a delay stored as 0xffff comes back as -1 and 40000 comes back as
     * -25536; use Short.toUnsignedInt to get the 0 to 65535 range.
     */
    public short getGlobalMacroActionDelay() {
        return mGlobalMacroActionDelay;
    }

    public String getGlobalMacroActionName() {
        return mGlobalMacroActionName;
    }

}
