/*
 * Packs one acknowledgement for a macro operation: the GlNormalAction performed, the device id and
 * macro id bytes it targeted, and the GlMacroAckState outcome, all set in the constructor.
 */
package com.gl;

/**
 * 局域网的Macro操作信息封装类
 */
public final class GlGlobalMacroActAckInfo {

    public GlNormalAction mGlobalMacroAction;

    // 当前操作的macro ID和包含主执行操作的目标设备ID
    public byte mGlobalMacroDevId;
    public byte mGlobalMacroId;

    /**
     * Fields are public and non-final, so callers can overwrite the ack state after construction,
     * and the getter then returns the new value.
     */
    public GlMacroAckState mAckState;

    public GlGlobalMacroActAckInfo (
            GlNormalAction action,
            byte devId,
            byte macroId,
            GlMacroAckState ackState) {
        this.mGlobalMacroAction = action;
        this.mGlobalMacroDevId = devId;
        this.mGlobalMacroId = macroId;
        this.mAckState = ackState;
    }

    public GlNormalAction getGlobalMacroAction() {
        return mGlobalMacroAction;
    }

    public byte getGlobalMacroDevId() {
        return mGlobalMacroDevId;
    }
    
    public byte getGlobalMacroId() {
        return mGlobalMacroId;
    }
    
    public GlMacroAckState getAckState() {
        return mAckState;
    }
    
    
}
