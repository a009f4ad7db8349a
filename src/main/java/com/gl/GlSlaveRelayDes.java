/*
 * Holds one relay entry: the shared GlSlaveBaseDes record, a temperature kept as a String, and
 * humidity and battery bytes. Values are stored as given, with no parsing or range check, and the
 * public fields can be changed after construction.
 */
package com.gl;

public final class GlSlaveRelayDes {
    // * 0代表从机类型，1代表从机ID
    public GlSlaveBaseDes mSlaveCommand;
    // * 2-3
    public String mSlaveRelayTemp;
    // * 4
    public byte mSlaveRelayHumidity;
    // * 5 表示电池电量的数值
    public byte mSlaveRelayBettryState;

    public GlSlaveRelayDes(GlSlaveBaseDes slaveCommand,String slaveRelayTemp,byte slaveRelayHumidity,byte slaveRelayBettryState){
        mSlaveCommand = slaveCommand;
        mSlaveRelayTemp = slaveRelayTemp;
        mSlaveRelayHumidity = slaveRelayHumidity;
        mSlaveRelayBettryState = slaveRelayBettryState;
    }

    public GlSlaveBaseDes getSlaveCommand(){
        return mSlaveCommand;
    }

    public String getSlaveRelayTemp(){
        return mSlaveRelayTemp;
    }

    public byte getSlaveRelayHumidity(){
        return mSlaveRelayHumidity;
    }

    public byte getSlaveRelayBettryState(){
        return mSlaveRelayBettryState;
    }
}
