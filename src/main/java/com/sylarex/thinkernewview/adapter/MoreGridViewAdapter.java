/*
 * Builds each grid cell in code as a vertical LinearLayout holding a 48 dp icon above a centred
 * caption. Icons come from the fixed drawable array and captions from the more_grid_titles string
 * array, matched by index. A recycled cell is refilled through its children by position: child 0
 * is the image and child 1 the text.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

/**
 * The landscape "more" grid: icon and name of each feature, in the order of
 * LandScapeMoreFragment's screens (rooms, phone alarm, backup, firmware, history, feedback,
 * about, app lock).
 */
public class MoreGridViewAdapter extends BaseAdapter {

	/**
	 * Eight icons; getCount uses this length, so more_grid_titles needs at least eight entries, in
	 * the same order.
	 */
	private final int[] icons = { R.drawable.more_icon_room, R.drawable.more_icon_phone_alarm,
			R.drawable.more_icon_backup, R.drawable.more_icon_firmware, R.drawable.more_icon_history,
			R.drawable.more_icon_feedback, R.drawable.more_icon_about, R.drawable.more_icon_lock };

	private final Context mContext;
	private final String[] titles;

	public MoreGridViewAdapter(Context context) {
		this.mContext = context;
		// Captions are read once, at construction, from the current resources.
		this.titles = context.getResources().getStringArray(R.array.more_grid_titles);
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the caption, not the icon id.
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			float density = mContext.getResources().getDisplayMetrics().density;
			cell = new LinearLayout(mContext);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			// 16 dp above and below each cell; at density 1.5 that is 24 px.
			cell.setPadding(0, (int) (16 * density), 0, (int) (16 * density));
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			// Icon side in pixels: 48 dp at density 1.5 gives 72 px.
			int size = (int) (48 * density);
			cell.addView(new ImageView(mContext), new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(mContext);
			name.setGravity(Gravity.CENTER);
			name.setTextColor(mContext.getResources().getColor(R.color.theme_font_black));
			name.setPadding(0, (int) (6 * density), 0, 0);
			cell.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		((ImageView) cell.getChildAt(0)).setImageResource(icons[position]);
		((TextView) cell.getChildAt(1)).setText(titles[position]);
		return cell;
	}
}
