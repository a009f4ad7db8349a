package com.gl;

/**
 * 无线按钮动作应答类型
 */
public enum GlMacrokeyActAckType {
    /** 设置或者获取成功并且设备已经同步 */
    SUCCEED_AND_HAS_SYNC,
    /** 设置或者获取成功但设备没有同步 */
    SUCCEED_BUT_NOT_SYNC,
    /** 设置或者获取失败 */
    SET_OR_GET_FAIL,
    /** 该无线按钮不存在 */
    MACROKEY_NOT_EXIST
}
