/*
 * Bundles a device's type, its MD5 bytes, its token bytes and its name into public fields read
 * through getters.
 */
package com.gl;

public final class SimpleDevInfo {
    public GlDevType mDevType;
    public byte[] mDevMd5;
    /**
     * The token array is stored by reference, and getDevToken returns that same array, so changes
     * made through either are shared.
     */
    public byte[] mDevToken;
    public String mDevName;

    public SimpleDevInfo (GlDevType devType, byte[] devMd5, byte[] devToken, String devName) {
        mDevType = devType;
        mDevMd5 = devMd5;
        mDevToken = devToken;
        mDevName = devName;
    }

    /**
     * 获取设备类型.
     * @return 设备类型
     */
    public GlDevType getDevType () {
        return mDevType;
    }

    /**
     * 获取设备MD5.
     * @return 设备MD5
     */
    public byte[] getDevMd5 () {
        return mDevMd5;
    }

    /**
     * 获取设备令牌.
     * @return 设备令牌
     */
    public byte[] getDevToken () {
        return mDevToken;
    }

    /**
     * 获取设备名称.
     * @return 设备名称
     */
    public String getDevName () {
        return mDevName;
    }

}
