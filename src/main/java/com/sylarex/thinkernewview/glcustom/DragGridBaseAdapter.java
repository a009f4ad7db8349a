/*
 * Callbacks a drag grid uses to reorder items, hide the dragged cell and toggle delete mode.
 */
package com.sylarex.thinkernewview.glcustom;

public interface DragGridBaseAdapter {

    public void reorderItems(int initialPosition, int newPosition);

    public void setHideItem(int hidePosition);

    public void setDeleteItemModel(boolean state);

}
