package com.gl;

/**
 * The reserve constant takes ordinal 0, so way A is 1 and way D is 4.
 */
public enum MacroKeyWayDefine {
    /**
     * Three or four way switch or macrokey type
     */
    MACRO_KEY_WAY_RESERVE,  //Reserve
    MACRO_KEY_WAY_A,        //A way(left way)
    MACRO_KEY_WAY_B,        //B way(middle way)
    MACRO_KEY_WAY_C,        //C way(right way)
    MACRO_KEY_WAY_D;        //D way(also right way)
}
