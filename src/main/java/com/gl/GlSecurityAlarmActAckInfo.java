/*
 * Pairs a GlSecurityAlarmAction with the DevOperateCommondState that answered it. The constructor
 * stores both references as given and the getters return them, though the fields are public and
 * can also be read or reassigned directly.
 */
package com.gl;

/**
 * 指令回复数据</p>
 */
public final class GlSecurityAlarmActAckInfo {
    /**
     * 布防撤防</p>
     */
    public GlSecurityAlarmAction mAction;
    /**
     * 回复具体原因</p>
     */
    public DevOperateCommondState mStateAck;

    public GlSecurityAlarmActAckInfo(
            GlSecurityAlarmAction action,
            DevOperateCommondState stateAck) {
        this.mAction = action;
        this.mStateAck = stateAck;
    }

    public GlSecurityAlarmAction getAction() {
        return mAction;
    }

    public DevOperateCommondState getStateAck() {
        return mStateAck;
    }
}
