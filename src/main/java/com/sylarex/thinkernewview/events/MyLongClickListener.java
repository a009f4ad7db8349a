/*
 * Single callback taking the pressed BaseView and its int x and y.
 */
package com.sylarex.thinkernewview.events;

import com.sylarex.thinkernewview.views.BaseView;

public interface MyLongClickListener {
    void myLongClick(BaseView baseView, int x, int y);
}
