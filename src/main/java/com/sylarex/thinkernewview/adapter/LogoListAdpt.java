/*
 * Shows one ImageView per drawable id in the array given at construction. The list recycles rows,
 * so each call only has to swap the image; the array's length is the row count and each row's id
 * is its position.
 */
package com.sylarex.thinkernewview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * List of remote-control logos, one drawable per row.
 */
public class LogoListAdpt extends BaseAdapter {

	private final Context mContext;
	private final int[] logos;

	public LogoListAdpt(Context context, int[] logos) {
		this.mContext = context;
		this.logos = logos;
	}

	@Override
	public int getCount() {
		return logos.length;
	}

	@Override
	public Object getItem(int position) {
		return logos[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView logo = (ImageView) convertView;
		if (logo == null) {
			// 8 dp of padding converted to pixels, e.g. 16 px at density 2.0. Only new rows are
			// set up here; a recycled row keeps its padding and layout params.
			int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			logo = new ImageView(mContext);
			logo.setPadding(padding, padding, padding, padding);
			logo.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		logo.setImageResource(logos[position]);
		return logo;
	}
}
