/*
 * Acknowledges an operation on a single macro action item: like GlGlobalMacroActAckInfo it carries
 * the action, device id, macro id and ack state, plus a byte identifying the action item within
 * that macro.
 */
package com.gl;

/**
 * 局域网的具体Macro的动作项的操作信息封装类
 */
public final class GlGlobalMacroActionAckInfo {

    public GlNormalAction mGlobalMacroActionAct;

    // 当前操作的macro ID和包含主执行操作的目标设备ID
    public byte mGlobalMacroDevId;
    public byte mGlobalMacroId;
    // 当前操作的macro 动作项ID
    public byte mGlobalMacroActionId;

    public GlMacroAckState mAckState;

    public GlGlobalMacroActionAckInfo (
            GlNormalAction action,
            byte devId,
            byte macroId,
            byte macroActionId,
            GlMacroAckState ackState) {
        this.mGlobalMacroActionAct = action;
        this.mGlobalMacroDevId = devId;
        this.mGlobalMacroId = macroId;
        this.mGlobalMacroActionId = macroActionId;
        this.mAckState = ackState;
    }

    public GlNormalAction getGlobalMacroActionAct() {
        return mGlobalMacroActionAct;
    }
    
    public byte getGlobalMacroDevId() {
        return mGlobalMacroDevId;
    }
    
    public byte getGlobalMacroId() {
        return mGlobalMacroId;
    }
    
    public byte getGlobalMacroActionId() {
        return mGlobalMacroActionId;
    }
    
    public GlMacroAckState getAckState() {
        return mAckState;
    }
}
