/*
 * Describes an FB1 slave: the shared header, a temperature kept as a String and a Fb1StateInfo
 * status object. All three are stored as given.
 */
package com.gl;

/**
  * 返回的FB1信息
  * 
  */
public final class GlSlaveFb1Des {

    public GlSlaveBaseDes  mSlaveCommand;
     /**
      * Kept as text, not as a number, so callers parse it if needed.
      */
     public String          mSlaveFb1Temp;
    public Fb1StateInfo    mSlaveFb1Info;
    
    public GlSlaveFb1Des(GlSlaveBaseDes slave_command,String temp,Fb1StateInfo status) {
        this.mSlaveCommand=slave_command;
        this.mSlaveFb1Temp=temp;
        this.mSlaveFb1Info=status;
    }

    public GlSlaveBaseDes getSlaveCommand() {
        return mSlaveCommand;
    }
    
    public String getSlaveFb1Temp() {
        return mSlaveFb1Temp;
    }
    public Fb1StateInfo getSlaveFb1Info() {
        return mSlaveFb1Info;
    }
}
