package com.gl;

/**
 * What a calibration targets; CAL_RESERVE is reserved, not a target.
 */
public enum GlCalibrationBoject {
    CAL_RESERVE,
    CAL_TEMPERATURE,
    CAL_HUMIDIYT,
    ;
}
