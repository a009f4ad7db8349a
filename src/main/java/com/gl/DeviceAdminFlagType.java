package com.gl;

/**
 * Stored in DevInfo.mDevAdminFlag to tell who administers the device.
 */
public enum DeviceAdminFlagType {
    /** 非管理员 */
    NO_ADMIN,
    /** 当前设备绑定用户是管理员 */
    IS_ME,
    /** 当前设备管理员是其他人 */
    IS_OTHERS,
    /** 当前设备拥有还原控制权限 */
    ALREADY_RECOVER,
    ;
}
