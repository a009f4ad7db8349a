/*
 * Keeps a phone's screen width and height next to the real width and height of its data, as four
 * ints stored by the constructor and returned unchanged by the getters.
 */
package com.gl;

/**
 * Phone 信息
 */
public final class GlPhoneInfo {
    /** Phone 设备屏幕宽度 */
    public int mPhoneWidth;

    /** Phone 设备屏幕高度 */
    public int mPhoneHeight;

    /** Phone 数据实际宽度 */
    public int mPhoneRealWidth;

    /** Phone 数据实际高度 */
    public int mPhoneRealHeight;

    /**
     * Nothing checks that the values are positive or that the real size fits within the screen
     * size.
     */
    public GlPhoneInfo(int phoneWidth, int phoneHeight,
                       int phoneRealWidth, int phoneRealHeight) {
        this.mPhoneWidth = phoneWidth;
        this.mPhoneHeight = phoneHeight;
        this.mPhoneRealWidth = phoneRealWidth;
        this.mPhoneRealHeight = phoneRealHeight;
    }

    public int getPhoneWidth() {
        return mPhoneWidth;
    }

    public int getPhoneHeight() {
        return mPhoneHeight;
    }

    public int getPhoneRealWidth() {
        return mPhoneRealWidth;
    }

    public int getPhoneRealHeight() {
        return mPhoneRealHeight;
    }
}
