package com.gl;

/**
 * 该枚举表示注册方式.
 */
public enum RegisterType {
    /**
     * 通过电话注册.
     */
    RG_TYPE_PHONE,

    /**
     * 通过邮箱注册.
     */
    RG_TYPE_EMAIL
}
