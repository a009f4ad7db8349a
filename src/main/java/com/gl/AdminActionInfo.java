/*
 * Bundles one administrator request: which AdminAction to apply, the target user name, the device
 * ID and a permission byte.
 */
package com.gl;

/** 管理员操作内容 */
public final class AdminActionInfo {
    /** 操作类型 */
    public AdminAction mAction;
    /** 操作的用户 */
    public String mUser;
    /** 操作的设备ID */
    public int mDevId;
    /** 权限类型 */
    public byte mPermission;

    /**
     * Keeps every argument as is, a null action or user included; nothing here ties the permission
     * byte to the chosen action.
     */
    public AdminActionInfo(
        AdminAction action,
        String user,
        int dev_id,
        byte permission
    ) {
        this.mAction = action;
        this.mUser = user;
        this.mDevId = dev_id;
        this.mPermission = permission;
    }

    /** 操作类型 */
    public AdminAction getAction() {
        return mAction;
    }

    /** 操作的用户 */
    public String getUser() {
        return mUser;
    }

    /** 操作的设备ID */
    public int getDevId() {
        return mDevId;
    }

    /** 权限类型 */
    public byte getPermission() {
        return mPermission;
    }
}
