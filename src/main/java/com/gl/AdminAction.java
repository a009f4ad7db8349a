/*
 * Kinds of change an administrator can apply to a user on a device.
 */
package com.gl;

public enum AdminAction {
    /** 移除一个用户 */
    UNBIND_USER,
    /** 设置用户权限 */
    SET_USER_PERMISSION,
    ;
}
