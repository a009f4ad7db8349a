package com.gl;

/**
 * 按键绑定控制类型
 */
public enum GlMacrokeyControlType {
    /** 0 => 预留 */
    CONTROL_RESERVE,
    /** 1 => 全开 */
    CONTROL_ALL_ON,
    /** 2 => 全关 */
    CONTROL_ALL_OFF,
    /** 3 => 火警1级 */
    CONTROL_ONE_FB1,
    /** 4 => 清除 */
    CONTROL_CLEAN,
    /** 5 => 声光控制 */
    CONTROL_SOUNDLIGHT
}
