package com.sylarex.thinkernewview.groupgridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface  StickyGridHeadersBaseAdapter extends ListAdapter
{
	/**
	 * You should do the same thing as {@link android.widget.ListAdapter#getView(int, View, android.view.ViewGroup)}
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);
	
	/**
	 * Headers are addressed by index from 0 up to this count.
	 */
	int getNumHeaders();

	/**
	 * Number of items under the header at index header.
	 */
	int getCountForHeader(int header);
}
