package com.gl;

/**
 * Time zone request: read it, set it, or set the push language.
 */
public enum TimezoneAction {
    TIMEZONE_ACTION_GET,
    TIMEZONE_ACTION_SET,
    TIMEZONE_ACTION_LANG_SET,
    ;
}
