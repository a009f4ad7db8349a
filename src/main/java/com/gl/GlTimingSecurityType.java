/*
 * The security state a GlTimingArmInfo rule applies: disarmed or armed.
 */
package com.gl;

public enum GlTimingSecurityType {
    /**
     * 撤防状态
     */
    SECURITY_DISARM,
    
    /**
     * 布防状态
     */
    SECURITY_ARM,
}
