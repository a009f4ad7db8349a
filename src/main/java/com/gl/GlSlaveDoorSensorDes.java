/*
 * Describes a door sensor: the shared slave header plus a battery state byte and an open flag. The
 * constructor stores its arguments in the public fields without checks.
 */
package com.gl;

/**
  * 返回的门磁传感器信息
  * 
  */
public final class GlSlaveDoorSensorDes {

    /**
     * Id, type, name and online state come from this embedded object; null is not rejected.
     */
    public GlSlaveBaseDes  mSlaveCommand;
    public byte            mSlaveDoorSensorBettryState; //门磁传感器电池状态
    /**
     * True means open and false means closed, as the field comment says.
     */
    public boolean         mSlaveDoorSensorIsOpen; //门磁传感器状态 true:开，false：关
 
    public GlSlaveDoorSensorDes(GlSlaveBaseDes slave_command, byte battery_state,boolean slave_state) {
        this.mSlaveCommand=slave_command;
        this.mSlaveDoorSensorBettryState=battery_state;
        this.mSlaveDoorSensorIsOpen=slave_state;
    }

    public GlSlaveBaseDes getSlaveCommand() {
        return mSlaveCommand;
    }
    public byte getSlaveDoorSensorBettryState() {
        return mSlaveDoorSensorBettryState;
    }
    public boolean getSlaveDoorSensorIsOpen() {
        return mSlaveDoorSensorIsOpen;
    }
}
