package com.gl;

/**
 * 智能插座状态
 */
public enum GlPlugState {
    /** 关闭状态 */
    PLUG_STATE_OFF,
    /** 开启状态 */
    PLUG_STATE_ON,
    /** 离线状态 */
    PLUG_STATE_OFFLINE
}
