/*
 * Single callback method with no arguments and no result.
 */
package com.sylarex.thinkernewview.custom;

public interface OnViewpagerDragged {
    void  ViewpagerDragged();
}
