/*
 * Reports the outcome of a sound alarm command. It holds the alarm type, the set or clear action
 * that was sent, and the SecurityActionState the device answered with.
 */
package com.gl;

/**
 * 该类用于携带控制声音报警之后得到的设备响应.
 */
public final class SoundAlarmActionAck {
    public SoundAlarmType mAlarmType;
    public SoundAlarmAction mSdAlarmAction;
    public SecurityActionState mActionState;

    /**
     * The first parameter is named type but fills mAlarmType. The values are stored without
     * checks.
     */
    public SoundAlarmActionAck (SoundAlarmType type, SoundAlarmAction sdAlarmAction, SecurityActionState actionState) {
        mAlarmType = type;
        mSdAlarmAction = sdAlarmAction;
        mActionState = actionState;
    }

    /**
     * 获取报警类型.
     * @return 报警类型
     */
    public SoundAlarmType getAlarmType () {
        return mAlarmType;
    }

    /**
     * 获取声音报警动作
     * @return 声音报警动作
     */
    public SoundAlarmAction getSdAlarmAction () {
        return mSdAlarmAction;
    }

    /**
     * 获取安防动作的执行状态
     * @return 安防动作的执行状态
     */
    public SecurityActionState getActionState () {
        return mActionState;
    }

}
