/*
 * Holds one linkage or security signal: the slave device's id and type, a relate number and the
 * list of alarm actions tied to it. The constructor stores each argument as given, and each getter
 * returns its field, which also stays public and reassignable.
 */
package com.gl;

import java.util.ArrayList;

/**
 * 联动和安防信号信息
 */
public final class GlRelateSignalInfo {
    /**
     * 信号从设备ID</p>
     */
    public byte mSlaveId;
    /**
     * 信号从设备类型</p>
     */
    public GlSlaveType mSlaveType;
    /**
     * 关联编号</p>
     */
    public byte mRelateNum;
    /**
     * 关联动作</p>
     */
    public ArrayList<ThinkerRelateAlarmInfo> mRelateAlarmInfoList;

    public GlRelateSignalInfo(
            byte SlaveId,
            GlSlaveType SlaveType,
            byte RelateNum,
            ArrayList<ThinkerRelateAlarmInfo> RelateAlarmInfoList) {
        this.mSlaveId = SlaveId;
        this.mSlaveType = SlaveType;
        this.mRelateNum = RelateNum;
        this.mRelateAlarmInfoList = RelateAlarmInfoList;
    }

    public byte getSlaveId() {
        return mSlaveId;
    }

    public GlSlaveType getSlaveType() {
        return mSlaveType;
    }

    public byte getRelateNum() {
        return mRelateNum;
    }

    /**
     * Returns the same list reference the constructor received, so changes made through it show up
     * in this object and in any other holder of that list.
     */
    public ArrayList<ThinkerRelateAlarmInfo> getRelateAlarmInfoList() {
        return mRelateAlarmInfoList;
    }
}
