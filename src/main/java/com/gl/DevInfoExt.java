/*
 * Wraps a DevInfo with two app-side flags, defaulting to null and false.
 */
package com.gl;

/** 设备信息扩展,增对应用层需要额外获取的信息 */
public final class DevInfoExt {
    /** 设备信息 */
    public DevInfo devInfo;
    public boolean isChoose;
    public boolean isOneKeyEnable;
}
