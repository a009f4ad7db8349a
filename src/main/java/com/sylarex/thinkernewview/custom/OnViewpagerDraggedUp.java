/*
 * Single callback method that receives an int position.
 */
package com.sylarex.thinkernewview.custom;

public interface OnViewpagerDraggedUp {
    void  ViewpagerDraggedUp(int position);
}
