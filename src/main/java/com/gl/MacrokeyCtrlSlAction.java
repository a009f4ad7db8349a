package com.gl;

/**
 * Ordinals follow declaration order, from CLOSE_PLAY at 0 to SYS_VOICE_PALY at 4.
 */
public enum MacrokeyCtrlSlAction {
    /**
     * Motion type
     */
    CLOSE_PLAY,             //Do not play
    OPEN_ALARM_VOICE,       //Always voice alarm
    RESERVE_VOICE_PLAY,     //Reserve
    DOORBELL_PALY,          //Play doorbell
    SYS_VOICE_PALY;         //Play system voice
}
