/*
 * Pairs the byte id of a GL device with the SecurityActionState that acting on that device
 * returned.
 */
package com.gl;

/**
 * 该类用于携带控制设备之后得到的设备响应.
 */
public final class SecurityGlDevActionAck {
    public byte mGlDevId;
    public SecurityActionState mActionState;

    /**
     * Stores both values as given, with no range check on the id.
     */
    public SecurityGlDevActionAck (byte glDevId, SecurityActionState actionState) {
        mGlDevId = glDevId;
        mActionState = actionState;
    }

    /**
     * 获取GL设备ID
     * @return GL设备ID
     */
    public byte getGlDevId () {
        return mGlDevId;
    }

    /**
     * 获取设备之后得到的设备响应.
     * @return 设备响应
     */
    public SecurityActionState getActionState () {
        return mActionState;
    }

}
