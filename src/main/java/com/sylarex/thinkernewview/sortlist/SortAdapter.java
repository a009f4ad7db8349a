/*
 * Builds each row in code as a letter header over a title, and reuses rows through a RowHolder
 * kept as the view tag. Whether the header shows comes from the SectionIndexer lookups: a row's
 * section is the char code of its index letter, and the header shows only on the first row with
 * that letter. When the list is sorted by letter, each group gets one header. charAt(0) requires
 * every model's letter to be non-empty. The list is held by reference, so updateListView swaps it
 * and redraws.
 */
package com.sylarex.thinkernewview.sortlist;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

import java.util.List;

/**
 * Rows of the A-Z brand list. The first row of each letter shows the letter above the name.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private List<SortModel> list;
	private final Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Shows another list, e.g. the filtered one.
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder;
		if (convertView == null) {
			holder = new RowHolder();
			convertView = createRow(holder);
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}
		SortModel model = list.get(position);
		// Example: rows A, A, B give sections 65, 65, 66; for row 1 the first position of section
		// 65 is 0, so its header is hidden.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(model.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(model.getName());
		return convertView;
	}

	private View createRow(RowHolder holder) {
		float density = mContext.getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(mContext);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		holder.tvLetter = new TextView(mContext);
		holder.tvLetter.setBackgroundColor(mContext.getResources().getColor(R.color.theme_bg));
		holder.tvLetter.setTextColor(mContext.getResources().getColor(R.color.theme_font_light_black));
		// Padding is in dp scaled by density: 12dp at density 2 is 24px.
		holder.tvLetter.setPadding((int) (12 * density), (int) (4 * density), 0, (int) (4 * density));
		row.addView(holder.tvLetter, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		holder.tvTitle = new TextView(mContext);
		holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.theme_font_black));
		holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		holder.tvTitle.setPadding((int) (12 * density), (int) (12 * density), 0, (int) (12 * density));
		row.addView(holder.tvTitle, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private static class RowHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * The index letter of the row, as a char code.
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Example: "B" gives 66.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * First row whose index letter is the given char code, or -1 when there is none.
	 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top, run once for each row getView draws.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		// Example: "#" in a list where no row has that letter.
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section array is offered; lookups go through char codes instead.
		return null;
	}
}
