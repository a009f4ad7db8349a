package com.gl;

/**
 * 该枚举表示安防动作的数据响应状态.
 */
public enum SecurityActionState {
    /**
     * 保留状态.
     */
    ACTION_STATE_RESERVE,
    /**
     * 成功响应.
     */
    ACTION_STATE_OK,
    /**
     * 错误响应.
     */
    ACTION_STATE_ERR,
    /**
     * 设备已经存在.
     */
    ACTION_STATE_EXIST,
    /**
     * 超时响应.
     */
    ACTION_STATE_TIMEOUT,
    /**
     * 设备忙.
     */
    ACTION_STATE_BUSY,
    /**
     * 列表已满.
     */
    ACTION_STATE_FULL,
    /**
     * 进入学习状态.
     */
    ACTION_ENTER_STUDY_STATE
}
