/*
 * Describes one interlock control. It has a byte id and a name, and it links two switch endpoints,
 * A and B, each given by a device id and a road number on that device.
 */
package com.gl;

/**
 * 该类用于定义互锁开关信息.
 */
public final class SwitchDoubleCtrlInfo {
    public byte mCtrlId;
    public String mName;
    /**
     * Each side is addressed by the pair of an id and a road. Both values are needed to pick out
     * one endpoint.
     */
    public byte mSwitchAId;
    public byte mSwitchARoad;
    public byte mSwitchBId;
    public byte mSwitchBRoad;

    /**
     * The four switch bytes follow A-id, A-road, B-id, B-road order. Swapping them compiles but
     * links the wrong roads.
     */
    public SwitchDoubleCtrlInfo (byte ctrlId, String name, byte switchAId, byte switchARoad, byte switchBId, byte switchBRoad) {
        mCtrlId = ctrlId;
        mName = name;
        mSwitchAId = switchAId;
        mSwitchARoad = switchARoad;
        mSwitchBId = switchBId;
        mSwitchBRoad = switchBRoad;
    }

    /**
     * 获取互锁控制量id.
     * @return 互锁控制量id
     */
    public byte getCtrlId () {
        return mCtrlId;
    }

    /**
     * 获取互锁控制量名称.
     * @return 互锁控制量名称
     */
    public String getName () {
        return mName;
    }

    /**
     * 获取开关A设备id.
     * @return 开关A设备id
     */
    public byte getSwitchAId () {
        return mSwitchAId;
    }

    /**
     * 获取开关A号路.
     * @return 开关A号路
     */
    public byte getSwitchARoad () {
        return mSwitchARoad;
    }

    /**
     * 获取开关B设备id.
     * @return 开关B设备id
     */
    public byte getSwitchBId () {
        return mSwitchBId;
    }

    /**
     * 获取开关B号路.
     * @return 开关B号路
     */
    public byte getSwitchBRoad () {
        return mSwitchBRoad;
    }

}
