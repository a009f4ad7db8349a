/*
 * Reply to an operation-permission request, pairing a session byte array with an
 * OperationAuthorityStatus.
 */
package com.gl;

/** 获取操作权限回复信息 */
public final class GetOperationAuthorityAckInfo {
    /** 用户ID */
    public byte[] mSession;
    /** 操作状态 */
    public OperationAuthorityStatus mStatus;

    /**
     * The session array is kept by reference, not copied.
     */
    public GetOperationAuthorityAckInfo(
        byte[] session,
        OperationAuthorityStatus status
    ) {
        this.mSession = session;
        this.mStatus = status;
    }

    /** 用户ID */
    public byte[] getSession() {
        return mSession;
    }

    /** 操作状态 */
    public OperationAuthorityStatus getStatus() {
        return mStatus;
    }
}
