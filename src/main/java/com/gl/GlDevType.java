package com.gl;

/**
 * Basic devices type in gl
 */
public enum GlDevType {
    /* Basic type reserve */
    GL_DEV_RESERVE,
    /* Mini v10 type */
    GL_DEV_THINKER_MINI,
    /* Version type...Before mini v10 version is the same */
    /* When support new version device, you should add new */
    /* version type here */
    GL_DEV_THINKER,
    /* Smart plug version type */
    GL_DEV_PLUG,
    /* Smart plug four version type */
    GL_DEV_PLUG_FOUR,
    /* Air Quality Monitor version type */
    GL_DEV_PM25,
    /* CoGas Alarm */
    GL_DEV_COGAS,
    /* Plug Power DA version type */
    GL_DEV_PLUG_POWER,
    /* Installation Device version type */
    GL_DEV_LOCATION_BASE,
    /* Installation Device parts version type */
    GL_DEV_LOCATION_PARTS,
    /* ThinkerPro Device version type */
    GL_DEV_THINKER_PRO,
    /* Gl Infrared Ctrl Device version type */
    GL_DEV_IR_CTRL;

}
