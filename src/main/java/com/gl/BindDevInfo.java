/*
 * Pairs a device ID with the BindDevAction to send for it.
 */
package com.gl;

/** 绑定设备到服务器 */
public final class BindDevInfo {
    /** 设备ID */
    public int mDevTempId;
    /** 绑定动作 */
    public BindDevAction mDevBindAction;

    /**
     * Neither value is checked, so a null action or a RESERVE action is stored as given.
     */
    public BindDevInfo(
        int dev_temp_id,
        BindDevAction dev_bind_action
    ) {
        this.mDevTempId = dev_temp_id;
        this.mDevBindAction = dev_bind_action;
    }

    /** 设备ID */
    public int getDevTempId() {
        return mDevTempId;
    }

    /** 绑定动作 */
    public BindDevAction getDevBindAction() {
        return mDevBindAction;
    }
}
