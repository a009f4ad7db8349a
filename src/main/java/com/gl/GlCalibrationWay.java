package com.gl;

/**
 * Direction of a calibration offset.
 */
public enum GlCalibrationWay {
    CAL_WAY_UP,
    CAL_WAY_DOWN,
    ;
}
