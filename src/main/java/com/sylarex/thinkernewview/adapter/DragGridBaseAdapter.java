/*
 * Operations a drag-and-drop grid adapter exposes for moving, hiding, removing and counting items.
 */
package com.sylarex.thinkernewview.adapter;

/**
 * Drag and Drop BaseAdapter
 */
public interface DragGridBaseAdapter {
    public void reorderItems(int oldPosition, int newPosition);

    public void setHideItem(int hidePosition);

    public void removeItem(int mDragPosition);

    public void reorderResult(int newPosition, int fromIndex);

    public int getItemSize();
}
