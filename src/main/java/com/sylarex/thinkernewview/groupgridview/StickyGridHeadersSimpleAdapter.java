package com.sylarex.thinkernewview.groupgridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Grouping comes from a per-item header id. Items returning the same id share one header.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    /**
     * You should do the same thing as {@link android.widget.ListAdapter#getView(int, View, android.view.ViewGroup)}
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * This should return the same id if the items have the same header
     */
    long getHeaderId(int position);
}
