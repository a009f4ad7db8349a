/*
 * Single no-argument callback, so it carries no data about the drag.
 */
package com.sylarex.thinkernewview.events;

public interface MyOnDragListener {
    void onDragListener();
}
