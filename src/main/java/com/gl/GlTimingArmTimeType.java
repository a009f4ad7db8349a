/*
 * The time-of-day slot of a scheduled arming rule, as carried in GlTimingArmInfo.
 */
package com.gl;

public enum GlTimingArmTimeType {
    /**
     * 预留
     */
    GL_TIME_RESERVE,
    
    /**
     * 白天
     */
    GL_TIME_DAY,
    
    /**
     * 黑夜
     */
    GL_TIME_NIGHT,
}
