/*
 * Holds a trigger reply: one ID, a start condition, a cancel condition, and the action main type
 * with a macro ID used when that type is a macro. Each condition is split into a trigger type and
 * a command info object. Fields ending in 1 describe the start and fields ending in 2 describe the
 * cancel, so each pair must stay matched. The constructor stores the seven values as given and the
 * getters return them unchanged.
 */
package com.gl;

/**
 * 查询新联动触发信息响应
 */
public final class GlNewLinkageTriggerInfo {

    /** 新触发唯一 ID */
    public byte mTriggerId;

    /** 新触发的开始类型 */
    public GlLinkageTriggerType mTriggerType1;

    /** 新触发的取消类型 */
    public GlLinkageTriggerType mTriggerType2;

    /** 开始触发条件 */
    public GlLinkageTriggerCommandInfo mTriggerCommandInfo1;

    /** 取消触发条件 */
    public GlLinkageTriggerCommandInfo mTriggerCommandInfo2;

    /** 新触发的动作主类型 */
    public GlLinkageActionType mTriggerActionMainType;

    /** 动作类型为 宏 时生效 */
    public byte mTriggerActionMacroId;

    /**
     * The two type parameters share one enum and the two command parameters share one class, so
     * swapping start and cancel compiles and is not detected here.
     */
    public GlNewLinkageTriggerInfo (byte triggerId,
                                    GlLinkageTriggerType triggerType1,
                                    GlLinkageTriggerType triggerType2,
                                    GlLinkageTriggerCommandInfo triggerCommandInfo1,
                                    GlLinkageTriggerCommandInfo triggerCommandInfo2,
                                    GlLinkageActionType triggerActionMainType,
                                    byte triggerActionMacroId) {
        this.mTriggerId = triggerId;
        this.mTriggerType1 = triggerType1;
        this.mTriggerType2 = triggerType2;
        this.mTriggerCommandInfo1 = triggerCommandInfo1;
        this.mTriggerCommandInfo2 = triggerCommandInfo2;
        this.mTriggerActionMainType = triggerActionMainType;
        this.mTriggerActionMacroId = triggerActionMacroId;
    }

    public byte getTriggerId() {
        return mTriggerId;
    }

    public GlLinkageTriggerType getTriggerType1() {
        return mTriggerType1;
    }

    public GlLinkageTriggerType getTriggerType2() {
        return mTriggerType2;
    }

    public GlLinkageTriggerCommandInfo getTriggerCommandInfo1() {
        return mTriggerCommandInfo1;
    }

    public GlLinkageTriggerCommandInfo getTriggerCommandInfo2() {
        return mTriggerCommandInfo2;
    }

    public GlLinkageActionType getTriggerActionMainType() {
        return mTriggerActionMainType;
    }

    public byte getTriggerActionMacroId() {
        return mTriggerActionMacroId;
    }
}
