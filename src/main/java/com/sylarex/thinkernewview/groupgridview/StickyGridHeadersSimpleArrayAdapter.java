/*
 * Feeds StickyGridHeadersGridView from a list of AddSaveDevData. Each item becomes a cell with its
 * icon and name, and each header is a text view showing an item's title. The grid calls
 * getHeaderId for every position and starts a new group whenever the id differs from the previous
 * item's. It then asks getHeaderView for that group's first item, so the header text is that
 * item's title. Views are built in code the first time and only rebound when reused.
 */
package com.sylarex.thinkernewview.groupgridview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.AddSaveDevData;

import java.util.List;

/**
 * Device types to add, as icon-and-name cells grouped under their titles. Items with the same
 * title form one group, in list order.
 */
public class StickyGridHeadersSimpleArrayAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	private final Context mContext;
	/**
	 * The caller's list itself; every position in this adapter indexes straight into it.
	 */
	private final List<AddSaveDevData> mItems;

	public StickyGridHeadersSimpleArrayAdapter(Context context, List<AddSaveDevData> items) {
		this.mContext = context;
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; the grid passes its clicks on with these positions and
		// ids.
		return position;
	}

	/**
	 * Items share an id while they share a title: the position of the first item with that title.
	 */
	@Override
	public long getHeaderId(int position) {
		// Example: titles A, A, B, A give ids 0, 0, 2, 0. The grid groups only consecutive equal
		// ids, so the last A gets a second A header. Each call scans from the start of the list.
		String title = mItems.get(position).title;
		for (int i = 0; i < mItems.size(); i++) {
			String other = mItems.get(i).title;
			if (title == null ? other == null : title.equals(other)) {
				return i;
			}
		}
		return position;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A reused header already has its colors, size and padding, so only the text is set again.
		TextView header = (TextView) convertView;
		if (header == null) {
			float density = mContext.getResources().getDisplayMetrics().density;
			header = new TextView(mContext);
			header.setBackgroundColor(mContext.getResources().getColor(R.color.theme_bg));
			header.setTextColor(mContext.getResources().getColor(R.color.theme_font_light_black));
			header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Padding is 12 dp at the sides and 8 dp above and below, scaled by density: at
			// density 2.0 that is 24 and 16 px.
			header.setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), (int) (8 * density));
		}
		header.setText(mItems.get(position).title);
		return header;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			float density = mContext.getResources().getDisplayMetrics().density;
			cell = new LinearLayout(mContext);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
			cell.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			// Layout params of the list type, because the cell becomes a child of the grid.
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			ImageView icon = new ImageView(mContext);
			int size = (int) (48 * density);
			cell.addView(icon, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(mContext);
			name.setGravity(Gravity.CENTER);
			name.setTextColor(mContext.getResources().getColor(R.color.theme_font_black));
			name.setPadding(0, (int) (6 * density), 0, 0);
			cell.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		// Binding relies on the child order built above: the icon at index 0 and the name at index
		// 1.
		AddSaveDevData item = mItems.get(position);
		((ImageView) cell.getChildAt(0)).setImageResource(item.icon);
		((TextView) cell.getChildAt(1)).setText(item.name);
		return cell;
	}
}
