package com.sylarex.thinkernewview.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base holder of the app's RecyclerView rows.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

	public ViewHolder(Context context, View itemView) {
		super(itemView);
	}
}
