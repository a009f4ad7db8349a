package com.cyrovik.view.onscreenjoystick;

/**
 * Axes run -1 to 1, y up; direction is AVIOCTRL_PTZ code.
 */
public interface OnScreenJoystickListener {
    /**
     * Is called whenever a change in joystick (knob) position appears.
     * @param pView
     * @param pXAxis
     * @param pYAxis
     * @param direction
     */
    void onTouch(OnScreenJoystick pView, float pXAxis, float pYAxis, int direction);
}
