/*
 * Lists the key control actions a key can be bound to: generic media and navigation keys, climate
 * keys, outlet, plug, light and curtain keys, then a block of BENTENG-prefixed levels and motions
 * ending in an unknown marker.
 */
package com.gl;

public enum KeyCtlType {
    /**
     * Define the key control type
     * KEY_SUBTYPE_IR or KEY_SUBTYPE_COM corresponding to key_ctl_type
     */
    CTL_TYPE_NONE,
    /**
     * CTL_TYPE_NONE, declared just above, holds ordinal 0, so CTL_SWITCH is ordinal 1; inserting
     * or moving any constant shifts the ordinal of every constant after it.
     */
    CTL_SWITCH,
    CTL_AVTV,
    CTL_EXIT,
    CTL_RETURN,
    CTL_VOL_UP,
    CTL_VOL_DOWN,
    CTL_CH_UP,
    CTL_CH_DOWN,
    CTL_MUTE,
    CTL_DIR,
    CTL_FORWARD,
    CTL_BACKWARD,
    CTL_NEXT,
    CTL_PRE,
    CTL_PLAY_STOP,
    CTL_REPEAT,
    CTL_RANDOM,
    CTL_MOVE_OUT,
    CTL_MENU,
    CTL_COLLECT,
    CTL_SET,
    CTL_DEL,
    CTL_ROUND_BTN,
    CTL_AUTO,
    CTL_COOL_WIND,
    CTL_WIND_SPEED,
    CTL_O2,
    CTL_WIND_DIR,
    CTL_TIME,
    CTL_WIND_CLASS,
    CTL_DRY,
    CTL_HEAT,
    CTL_COOL,
    CTL_WIND,
    CTL_MODE,
    CTL_SLEEP,
    CTL_CHANGE_BG,
    CTL_OUTLET,
    CTL_PLUG,
    CTL_LIGHT,
    CTL_CURTAIN_OPEN,
    CTL_CURTAIN_CLOSE,
    CTL_CURTAIN_STOP,
    
    /**
     * The five BENTENG level constants run upward in steps of 25, from 0 to 100.
     */
    CTL_BENTENG_0,
    CTL_BENTENG_25,
    CTL_BENTENG_50,
    CTL_BENTENG_75,
    CTL_BENTENG_100,
    
    CTL_BENTENG_OFF,
    CTL_BENTENG_ON,
    CTL_BENTENG_UP,
    CTL_BENTENG_DOWN,
    CTL_BENTENG_LEFT,
    CTL_BENTENG_RIGHT,
    CTL_BENTENG_TURN_UP,
    CTL_BENTENG_TURN_DOWN,
    CTL_BENTENG_TURN_LEFT,
    CTL_BENTENG_TURN_RIGHT,
    CTL_BENTENG_STOP,
    CTL_BENTENG_LOCK,
    CTL_BENTENG_UNLOCK,
    CTL_BENTENG_OPEN,
    CTL_BENTENG_CLOSE,
    
    /**
     * As the last constant, CTL_BENTENG_UNKNOW has ordinal values().length - 1.
     */
    CTL_BENTENG_UNKNOW;
}
