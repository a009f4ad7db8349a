/*
 * Holds one PIR sensor entry: the shared GlSlaveBaseDes record, a battery byte and a
 * person-detected flag, stored unchecked. Java bytes are signed, so a raw battery value of 200
 * reads back as -56; (b & 0xFF) restores 200.
 */
package com.gl;

public final class GlSlavePirSensorDes {
    // * 0代表从机类型，1代表从机ID
    public GlSlaveBaseDes mSlaveCommand;
    // * 0-5 6-10代表是 6-255无此电压
    public byte mSlavePirSensorBettryState;
    // * false未检测到人 true检测到人
    public boolean mSlavePirDetectedPeople;

    public GlSlavePirSensorDes(GlSlaveBaseDes slaveCommand,byte slavePirSensorBettryState,boolean slavePirDetectedPeople){
        mSlaveCommand = slaveCommand;
        mSlavePirSensorBettryState = slavePirSensorBettryState;
        mSlavePirDetectedPeople = slavePirDetectedPeople;
    }

    public GlSlaveBaseDes getSlaveCommand(){
        return mSlaveCommand;
    }

    public byte getSlavePirSensorBettryState(){
        return mSlavePirSensorBettryState;
    }

    public boolean getSlavePirDetectedPeople(){
        return mSlavePirDetectedPeople;
    }
}
