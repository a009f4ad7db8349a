/*
 * Single callback taking the released BaseView and its int x and y.
 */
package com.sylarex.thinkernewview.events;

import com.sylarex.thinkernewview.views.BaseView;

public interface MyLongClickReleaseListener {
    void myLongClickRelease(BaseView baseView, int x, int y);
}
