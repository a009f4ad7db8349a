/*
 * Feeds a list with one row per name, each row showing the name text and the same hand-scene icon.
 */
package com.sylarex.thinkernewview.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

import java.util.List;

/**
 * Scene names with the hand-scene icon, one row each.
 */
public class IconNameAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Read straight from the caller's list, so count, item and row text all follow that list.
	 */
	private List<String> names;

	public IconNameAdapter(Context context, List<String> names) {
		this.inflater = LayoutInflater.from(context);
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; both views are set again on every call, so no
		// stale text or icon stays from an earlier position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comm_listview_item_tv, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(names.get(position));
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(R.drawable.scene_icon_hand);
		return convertView;
	}
}
