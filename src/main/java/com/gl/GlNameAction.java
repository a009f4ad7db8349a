package com.gl;

/**
 * 设置设备名称 App 操作方式
 */
public enum GlNameAction {
    /** 设备名称检查 */
    GL_NAME_ACTION_CHECK,
    /** 设备名称更新 */
    GL_NAME_ACTION_CHANGE
}
