/*
 * Wraps the single SecurityActionState returned after a GL device alarm is cleared.
 */
package com.gl;

/**
 * 该类用于携带清除GL设备报警后得到的设备响应.
 */
public final class SoundAlarmCloseAck {
    public SecurityActionState mActionState;

    public SoundAlarmCloseAck (SecurityActionState actionState) {
        mActionState = actionState;
    }

    /**
     * 获取设备响应.
     * @return 设备响应
     */
    public SecurityActionState getActionState () {
        return mActionState;
    }

}
