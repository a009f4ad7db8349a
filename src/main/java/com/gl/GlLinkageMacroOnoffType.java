package com.gl;

/**
 * 情景触发开关类型(触发情景中的情景状态值)
 */

public enum GlLinkageMacroOnoffType {
    /**
     * 情景关闭
     */
    GL_LINKAGE_MACRO_OFF,

    /**
     * 情景打开
     */
    GL_LINKAGE_MACRO_ON
}
