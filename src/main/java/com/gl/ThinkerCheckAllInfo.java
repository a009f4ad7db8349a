/*
 * Holds the overall state read back from a slave device. It has the local and remote connection
 * counts, the lock state, the temperature as text, the humidity, the slave count, and a list of
 * per-slave info. All values are public fields filled by the constructor and returned as is.
 */
package com.gl;

import java.util.ArrayList;

/**
 * 该类用于保存从设备获取到的整体状态.
 */
public final class ThinkerCheckAllInfo {
    public byte mLocalConnectIpSum;
    public byte mRemoteConnectIpSum;
    public byte mLockState;
    /**
     * Temperature is kept as a String, unlike the numeric humidity byte beside it.
     */
    public String mTemperature;
    public byte mHumidity;
    /**
     * Kept apart from the list. The constructor does not check that it equals the list's size, so
     * the two can disagree.
     */
    public byte mSlaveSum;
    /**
     * The list instance passed in is stored directly. Adding to or removing from it elsewhere
     * changes what this object reports.
     */
    public ArrayList<ThinkerSlaveInfo> mSlaveInfoList;

    public ThinkerCheckAllInfo (byte localConnectIpSum, byte remoteConnectIpSum, byte lockState, String temperature, byte humidity, byte slaveSum, ArrayList<ThinkerSlaveInfo> slaveInfoList) {
        mLocalConnectIpSum = localConnectIpSum;
        mRemoteConnectIpSum = remoteConnectIpSum;
        mLockState = lockState;
        mTemperature = temperature;
        mHumidity = humidity;
        mSlaveSum = slaveSum;
        mSlaveInfoList = slaveInfoList;
    }

    /**
     * 获取从设备本地连接数.
     * @return 从设备本地连接数
     */
    public byte getLocalConnectIpSum () {
        return mLocalConnectIpSum;
    }

    /**
     * 获取从设备远程连接数.
     * @return 从设备远程连接数
     */
    public byte getRemoteConnectIpSum () {
        return mRemoteConnectIpSum;
    }

    /**
     * 获取从设备门锁状态.
     * @return 从设备门锁状态
     */
    public byte getLockState () {
        return mLockState;
    }

    /**
     * 获取从设备温度.
     * @return 从设备温度
     */
    public String getTemperature () {
        return mTemperature;
    }

    /**
     * 获取从设备湿度.
     * @return 从设备湿度
     */
    public byte getHumidity () {
        return mHumidity;
    }

    /**
     * 获取从设备数量.
     * @return 从设备数量
     */
    public byte getSlaveSum () {
        return mSlaveSum;
    }

    /**
     * 获取所有的从设备信息列表.
     * @return 所有的从设备信息列表
     */
    public ArrayList<ThinkerSlaveInfo> getSlaveInfoList () {
        // Returns the live list, not a copy, so callers editing it change this object.
        return mSlaveInfoList;
    }

}
