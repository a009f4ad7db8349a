/*
 * Link states a device can report: none, local, remote, or needing re-binding.
 */
package com.gl;

/** 设备与局域网连接状态 */
public enum DevConnectState {
    DEV_CONNECT_NOT_YET,
    DEV_CONNECT_LOCAL,
    DEV_CONNECT_REMOTE,
    /** 设备DHCP重新获的了IP,界面要显示,要求APP重新绑定设备关联地理位置 */
    DEV_NEED_BIND_AGAIN,
}
