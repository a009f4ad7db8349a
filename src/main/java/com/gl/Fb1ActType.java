/*
 * Two request kinds for an Fb1 device: state query or switch control.
 */
package com.gl;

public enum Fb1ActType {
    /** 查询状态 */
    FB1_ACT_CHECK,
    /** 开关控制 */
    FB1_ACT_CONTROL,
    ;
}
