package com.gl;

/**
 * What a calibration targets; CAL_CHECK_INFO (the reserve slot) asks for the current values.
 */
public enum GlCalibrationObject {
    CAL_CHECK_INFO,
    CAL_TEMPERATURE,
    CAL_HUMIDIYT,
    ;
}
