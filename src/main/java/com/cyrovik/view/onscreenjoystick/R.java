package com.cyrovik.view.onscreenjoystick;

public final class R {
    public static final class attr {
        public static final int knob = 0x7f010136;
        public static final int viewType = 0x7f010201;
    }
    public static final class drawable {
        public static final int joystick = 0x7f0204f4;
        public static final int line_nosound = 0x7f02052d;
        public static final int line_sound = 0x7f02052f;
        public static final int line_voice = 0x7f020530;
    }
    public static final class string {
        public static final int app_name = 0x7f090071;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0a000c;
        public static final int AppTheme = 0x7f0a00ca;
    }
    public static final class styleable {
        public static final int[] OnScreenJoystick = { 0x7f010136 };
        public static final int[] VoiceButton = { 0x7f010201 };
        public static final int VoiceButton_viewType = 0;
        public static final int OnScreenJoystick_knob = 0;
    }
}
