package com.gl;

/**
 * 联动执行动作主类型
 */

public enum GlLinkageActionType {
    /**
     * 无效分类
     */
    RESERVE,

    /**
     * 调用情景
     */
    CALL_MACRO,

    /**
     * 触发正常动作
     */
    NORMAL_ACT,

    /**
     * 调用全局情景
     */
    CALL_GLOBAL_MACRO
}
