package com.gl;

/**
 * 智能设备类型定义
 * 1:人体传感器, 2:门磁, 3:烟感, 4:燃气, 5:紧急按钮, 6:震动, 7:其他设备.
 */
public enum SecurityThirdDevType {
    /**
     * 保留位.
     */
    RESERVE,
    /**
     * PIR人体传感器.
     */
    SECURITY_THIRD_DEV_TYPE_PIR,
    /**
     * 门磁.
     */
    SECURITY_THIRD_DEV_TYPE_DOOR,
    /**
     * 烟感.
     */
    SECURITY_THIRD_DEV_TYPE_SMOKE,
    /**
     * 煤气.
     */
    SECURITY_THIRD_DEV_TYPE_GAS,
    /**
     * 紧急按钮.
     */
    SECURITY_THIRD_DEV_TYPE_URGENCY,
    /**
     * 震动.
     */
    SECURITY_THIRD_DEV_TYPE_SHAKE,
    /**
     * 其他.
     */
    SECURITY_THIRD_DEV_TYPE_OTHERS
}
