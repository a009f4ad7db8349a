package com.gl;

/**
 * Ordinals follow declaration order, so CONTROL_ON is 1, CONTROL_OFF is 2 and CONTROL_XOR is 3.
 */
public enum MacorkeyControlFb1ActionType {
    /**
     * Macrokey one key control action type
     */
    CONTROL_RESERVE,  //Reserve(not used)
    CONTROL_ON,       //Save fb1 open action
    CONTROL_OFF,      //Save fb1 close action
    CONTROL_XOR;      //Save fb1 control action invert
}
