/*
 * Receives tap, long-press and long-press release events from a button, each tagged TYPE_VOICE or
 * TYPE_SOUND.
 */
package com.cyrovik.view.onscreenjoystick;

public interface ClickEventListener {
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_SOUND = 2;
    public void onClickEvent(int viewType);
    public void onLongClickEvent(int viewType);
    public void onLongClickReleaseEvent(int viewType);
}
