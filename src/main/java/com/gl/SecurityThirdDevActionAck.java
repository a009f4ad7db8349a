/*
 * Carries the result of a security action on a third-party device. It holds the action that was
 * requested, the device's byte id and its int UID, and the resulting SecurityActionState, all as
 * public fields.
 */
package com.gl;

/**
 * 该类用于携带服务器相应的安防动作数据.
 */
public final class SecurityThirdDevActionAck {
    public GlNormalAction mThirdDevAction;
    /**
     * The id is a signed byte, while the UID below is a full int. They are separate values and
     * neither is derived from the other.
     */
    public byte mThirdDevId;
    public int mThirdDevUid;
    public SecurityActionState mActionState;

    /**
     * Assigns the fields in parameter order, with no checks.
     */
    public SecurityThirdDevActionAck (GlNormalAction thirdDevAction, byte thirdDevId, int thirdDevUid, SecurityActionState actionState) {
        mThirdDevAction = thirdDevAction;
        mThirdDevId = thirdDevId;
        mThirdDevUid = thirdDevUid;
        mActionState = actionState;
    }

    /**
     * 获取动作值.
     * @return 动作值
     */
    public GlNormalAction getThirdDevAction () {
        return mThirdDevAction;
    }

    /**
     * 获取第三方设备ID.
     * @return 第三方设备ID
     */
    public byte getThirdDevId () {
        return mThirdDevId;
    }

    /**
     * 获取第三方设备UID.
     * @return 第三方设备UID
     */
    public int getThirdDevUid () {
        return mThirdDevUid;
    }

    /**
     * 获取动作执行结果.
     * @return 动作执行结果
     */
    public SecurityActionState getActionState () {
        return mActionState;
    }

}
