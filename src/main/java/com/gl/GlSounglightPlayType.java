/*
 * The play state for a sound-light alarm: reserved, do not play, start or stop.
 */
package com.gl;

public enum GlSounglightPlayType {
    /**
     * 预留
     */
    PALY_RESERVE,
    
    /**
     * 不播放
     */
    DO_NOT_PLAY,
    
    /**
     * 开始播放
     */
    START_PLAY,
    
    /**
     * 停止播放
     */
    STOP_PLAY,
}
