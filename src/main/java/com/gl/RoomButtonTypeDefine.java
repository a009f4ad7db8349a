package com.gl;

/**
 * 该枚举表示按键类型.
 */
public enum RoomButtonTypeDefine {
    /**
     * 保存的自定义的红外码的按键
     */
    CUSTOM_RC,
    /**
     * 设备按键.
     * 内附一键遥控等功能
     */
    DB_CODE_RC,
    /**
     * 开关.
     */
    FEEDBACK_SWITCH,
    /**
     * 按键
     */
    KEY,
    /**
     * wifi插座.
     */
    WIFI_PLUG,
    /**
     * 门锁.
     */
    DOORLOCK,
    /**
     * 一键宏.
     */
    ONE_KEY_MACRO,
    /**
     * 窗帘.
     */
    FEEDBACK_CURTAIN,
    /**
     * 预存的标准红外码的按键
     */
    STATIC_RC,
    /**
     * 空调面板
     */
    AC_PANEL
}
