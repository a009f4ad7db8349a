// Stand-in for the DraggableGridView library's com.animoto.android.views.OnRearrangeListener.
package com.animoto.android.views;

/**
 * Told when a drop has moved a grid item; oldIndex is -1 when nothing moved.
 */
public interface OnRearrangeListener {
    void onRearrange(int oldIndex, int newIndex);
}
