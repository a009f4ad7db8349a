/*
 * Single callback taking int x and y coordinates and an int id.
 */
package com.sylarex.thinkernewview.events;

public interface MyOnDropListener {
    void onDropListener(int x, int y, int id);
}
