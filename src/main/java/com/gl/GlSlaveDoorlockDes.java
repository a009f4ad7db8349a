/*
 * Describes a smart door lock: the shared slave header plus three raw bytes for lock state,
 * battery state and configuration. Values are stored as given, without validation.
 */
package com.gl;

/**
  * 返回的智能门锁
  * 
  */
public final class GlSlaveDoorlockDes {

     public GlSlaveBaseDes  mSlaveCommand;
     /**
      * A raw state byte. The meaning of each value is not defined in this class.
      */
     public byte mSlaveDoorlockState;  //门锁状态
     public byte mSlaveDoorlockBettryState; //门锁电池状态
     /**
      * Configuration byte, returned unchanged by getSlaveDoorlockConfig.
      */
     public byte mSlaveDoorlockConfig;
 
     public GlSlaveDoorlockDes(GlSlaveBaseDes slave_command, byte slaveDoorlockState,byte slaveDoorlockBettryState,byte slaveDoorlockConfig) {
        this.mSlaveCommand=slave_command;
        this.mSlaveDoorlockState=slaveDoorlockState;
        this.mSlaveDoorlockBettryState=slaveDoorlockBettryState;
        this.mSlaveDoorlockConfig=slaveDoorlockConfig;
    }

    public GlSlaveBaseDes getSlaveCommand() {
        return mSlaveCommand;
    }
    public byte getSlaveDoorlockState() {
        return mSlaveDoorlockState;
    }
    public byte getSlaveDoorlockBettryState() {
        return mSlaveDoorlockBettryState;
    }
    public byte getSlaveDoorlockConfig() {
        return mSlaveDoorlockConfig;
    }
}
