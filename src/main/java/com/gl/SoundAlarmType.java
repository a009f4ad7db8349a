package com.gl;

/**
 * 该枚举表示报警类型.
 * 枚举类型具体为: 1 GL设备的声音; 2 第三方设备的声音.
 */
public enum SoundAlarmType {
    /**
     * 保留状态.
     */
    RESERVE,
    /**
     * GL报警.
     */
    SOUND_ALARM_TYPE_SYLAREX,
    /**
     * 第三方设备报警.
     */
    SOUND_ALARM_TYPE_THIRD
}
