/*
 * Pairs a device ID and a name with whether the app is checking or changing that name; the
 * constructor stores the three values and the getters return them unchanged.
 */
package com.gl;

/**
 * 设置设备名称信息
 */
public final class GlNameActionInfo {

    /** 设备 ID */
    public int mDevId;
    /** App 操作方式 */
    public GlNameAction mAction;
    /** 设备名称 */
    public String mName;

    public GlNameActionInfo(int devId,
                            GlNameAction action,
                            String name) {
        this.mDevId = devId;
        this.mAction = action;
        this.mName = name;
    }

    public int getDevId() {
        return mDevId;
    }

    public GlNameAction getAction() {
        return mAction;
    }

    public String getName() {
        return mName;
    }
}
