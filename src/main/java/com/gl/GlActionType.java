package com.gl;

/**
 * RESERVE is reserved; KEY, SLAVE and WIFI_PLUG name how a sensor is operated.
 */
public enum GlActionType {
    /** 预留状态 */
    RESERVE,
    /** 按径直接操作传感器 */
    KEY,
    /** 使用从机操作传感器 */
    SLAVE,
    /** wifi插座 */
    WIFI_PLUG,
    ;
}
