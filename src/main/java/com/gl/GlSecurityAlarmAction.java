package com.gl;

/**
 * Arm or disarm request of GlDeviceHandle.glSecurityAlarmAct; no code names a constant.
 */
public enum GlSecurityAlarmAction {
    ;
}
