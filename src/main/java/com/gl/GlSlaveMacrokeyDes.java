/*
 * Holds one macro-key entry: the shared GlSlaveBaseDes record, a key-value byte and a battery
 * byte. The constructor stores them unchecked; getters return them, and the public fields can also
 * be reassigned directly.
 */
package com.gl;

public final class GlSlaveMacrokeyDes {
    // * 0代表从机类型，1代表从机ID
    public GlSlaveBaseDes mSlaveCommand;
    // * 2，宏键键值值
    public byte mSlaveMacrokeyNums;
    // * 3，宏键电池电量
    public byte mSlaveMacrokeyBettryState;

    public GlSlaveMacrokeyDes(GlSlaveBaseDes slaveCommand,byte slaveMacrokeyNums,byte slaveMacrokeyBettryState){
        mSlaveCommand = slaveCommand;
        mSlaveMacrokeyNums = slaveMacrokeyNums;
        mSlaveMacrokeyBettryState = slaveMacrokeyBettryState;
    }

    public GlSlaveBaseDes getSlaveCommand(){
        return mSlaveCommand;
    }

    public byte getSlaveMacrokeyNums(){
        return mSlaveMacrokeyNums;
    }

    public byte getSlaveMacrokeyBettryState(){
        return mSlaveMacrokeyBettryState;
    }
}
