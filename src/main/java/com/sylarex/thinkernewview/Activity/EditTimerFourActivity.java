package com.sylarex.thinkernewview.Activity;

/**
 * The timer form opened on an existing timer (SettingTimeFragment, PlugSettingTimeActivity rows)
 * and by the add footer of PlugSettingTimeActivity. AddTimerFourActivity holds the form; whether
 * it edits or adds follows from the "timerid" extra.
 */
public class EditTimerFourActivity extends AddTimerFourActivity {
}
