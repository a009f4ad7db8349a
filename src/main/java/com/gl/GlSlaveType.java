package com.gl;

/**
 * The constants carry no explicit codes. Any mapping through ordinal() depends on this order, so
 * add new types only at the end and never remove the reserved entry.
 */
public enum GlSlaveType {
    /**
     * 预留
     */
    RESERVE,
    
    /**
     * 普通继电器
     */
    RELAY,
    
    /**
     * 优化继电器
     */
    RELAY_BETTER,
    
    /**
     * 墙壁无火线风扇-单路控制
     */
    FB1_NEUTRAL_1,
    
    /**
     * 墙壁无火线风扇-双路控制
     */
    FB1_NEUTRAL_2,
    
    /**
     * 墙壁无火线风扇-三路控制
     */
    FB1_NEUTRAL_3,
    
    /**
     * 插座无火线风扇-单路控制
     */
    FB_SOCKET_NEUTRAL,
    
    /**
     * 老版风扇- 单路模式
     */
    FB1_1,
    
    /**
     * 老版风扇-双路模式
     */
    FB1_2,
    
    /**
     * 老版风扇- 三路模式
     */
    FB1_3,
    
    /**
     * 声光报警器
     */
    SECURITY_SOUND,
    
    /**
     * 门磁
     */
    DOOR_SENSOR,
    
    /**
     * 人体
     */
    IR_SENSOR,
    
    /**
     * 1路宏按键
     */
    MACRO_KEY_1,
    
    /**
     * 4路宏按键
     */
    MACRO_KEY_4,
    
    /**
     * 农业节点-1
     */
    AGRICULTURE_1,
    
    /**
     * 农业节点-2
     */
    AGRICULTURE_2,
    
    /**
     * 农业节点-3
     */
    AGRICULTURE_3,
    
    /**
     * 农业节点-4
     */
    AGRICULTURE_4,
    
    /**
     * I/O调制器
     */
    IO_MODULA,
    
    /**
     * 智能门锁
     */
    DOORLOCK,
    
    /**
     * 安防遥控器
     */
    SECURITY_RC,
    
    /**
     * 电动窗帘
     */
    CURTAIN,
    
    /**
     * 空调面板
     */
    AC_PANEL,
    
    /**
     * 双控电灯开关
     */
    LIGHT_SWITCH,
}
