/*
 * Stores one infrared appliance entry. It has a channel id, the id under the main controller, a
 * short key file id, and a name and type byte for the device.
 */
package com.gl;

/**
 * 该类用于存储红外插座电器信息.
 */
public final class ThinkerAirCodeInfo {
    public byte mAirId;
    /**
     * A separate id from mAirId above. One is the channel and this one is the id under the main
     * controller.
     */
    public byte mAirCtrlDevId;
    /**
     * ThinkerAirCodeInfoFull carries a field of the same name and short type, along with the same
     * controller id field.
     */
    public short mAirKeyFileId;
    public String mDbDeviceName;
    public byte mDbDeviceType;

    public ThinkerAirCodeInfo (byte airId, byte airCtrlDevId, short airKeyFileId, String dbDeviceName, byte dbDeviceType) {
        mAirId = airId;
        mAirCtrlDevId = airCtrlDevId;
        mAirKeyFileId = airKeyFileId;
        mDbDeviceName = dbDeviceName;
        mDbDeviceType = dbDeviceType;
    }

    /**
     * 获取空调通道id.
     * @return 空调通道id
     */
    public byte getAirId () {
        return mAirId;
    }

    /**
     * 获取空调在主控的id.
     * @return 空调在主控的id
     */
    public byte getAirCtrlDevId () {
        return mAirCtrlDevId;
    }

    /**
     * 获取空调码id.
     * @return 空调码id
     */
    public short getAirKeyFileId () {
        return mAirKeyFileId;
    }

    /**
     * 获取空调名称.
     * @return 空调名称
     */
    public String getDbDeviceName () {
        return mDbDeviceName;
    }

    /**
     * 获取设备类型.
     * @return 设备类型
     */
    public byte getDbDeviceType () {
        return mDbDeviceType;
    }

}
