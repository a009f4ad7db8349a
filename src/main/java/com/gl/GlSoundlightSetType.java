/*
 * Picks which sound setting a GlSoundlightAlarmInfo targets. Besides the alarm, doorbell and
 * system slots, it also covers a settings query and a stop-alarm action.
 */
package com.gl;

public enum GlSoundlightSetType {
    /**
     * 查询设置
     */
    CHECK_SETTING,
    
    /**
     * 设置警报音
     */
    SET_ALARM_VOICE,
    
    /**
     * 预留
     */
    SET_RESERVE1,
    
    /**
     * 门铃设置
     */
    SET_DOOR_VOICE,
    
    /**
     * 系统提示音
     */
    SET_SYSTEM_VOICE,
    
    /**
     * 预留
     */
    SET_RESERVE2,
    
    /**
     * 预留
     */
    SET_RESERVE3,
    
    /**
     * 预留
     */
    SET_RESERVE4,
    
    /**
     * 停止报警
     */
    STOP_PLAY_VOICE,
}
