/*
 * Holds one light switch snapshot as a control on/off flag, an on/off flag and an int light value,
 * all public and mutable, with getters that return the same fields.
 */
package com.gl;

public final class LightSwitchState {
    
    public boolean mCtrlOnOff;
    
    public boolean mOnOff;
    
    public int mLight;
    
    public LightSwitchState(
            boolean ctrlOnOff,
            boolean onOff,
            int light) {
        this.mCtrlOnOff = ctrlOnOff;
        this.mOnOff = onOff;
        this.mLight = light;
    }
    
    public boolean getCtrlOnOff() {
        return mCtrlOnOff;
    }
    
    public boolean getOnOff() {
        return mOnOff;
    }
    
    public int getLight() {
        return mLight;
    }
}
