package com.gl;

/**
 * 该枚举表示报警动作.
 */
public enum SoundAlarmAction {
    /**
     * 保留状态.
     */
    RESERVE,
    /**
     * 报警设置.
     */
    SOUND_ALARM_SET,
    /**
     * 报警清除.
     */
    SOUND_ALARM_CLEAR
}
