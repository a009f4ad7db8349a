package com.gl;

/**
 * Ordinals follow declaration order, so CONTROL_BY_TYPE is 1 and CONTROL_XOR is 3.
 */
public enum MacrokeyControlFb1ActionType {
    /**
     * Macrokey control action type
     */
    CONTROL_RESERVE1,    //Reserve(not used)
    CONTROL_BY_TYPE,     //Save fb1 open action
    CONTROL_RESERVE2,    //Save fb1 close action(not used)
    CONTROL_XOR;         //Save fb1 control action invert
}
