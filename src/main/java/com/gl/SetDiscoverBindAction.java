package com.gl;

/**
 * 该枚举表示Wi-Fi设备UDP快速配网/通讯创建协议中的类型.
 */
public enum SetDiscoverBindAction {
    /**
     * 保留状态.
     */
    SET_RESERVE,
    /**
     * 发现指令.
     */
    SET_DISCOVER_ACTION,
    /**
     * 指定绑定指令.
     */
    SET_BIND_ACTION,
    /**
     * 发现并指定绑定指令.
     */
    SET_DISCOVER_AND_BIND_ACTION,
    /**
     * 非管理员模式,处理指定绑定设备.
     */
    SET_NOT_ADMIN
}
