package com.sylarex.thinkernewview.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

import java.util.List;

public class Tools {

	/**
	 * Builds and shows a full-width option dialog at the bottom of the screen, one row per item
	 * in list order, each inflated from the item's layout. A tap runs the item's onClick and closes
	 * the dialog. Nothing is shown for an activity that is finishing.
	 */
	public static Dialog createCustomDialog(Context context, List<? extends DialogItem> items,
			int style) {
		final Dialog dialog = new Dialog(context, style);

		LinearLayout dialogView = new LinearLayout(context);
		dialogView.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (DialogItem item : items) {
			View row = inflater.inflate(item.itemLayout(), dialogView, false);
			TextView text = (TextView) row.findViewById(R.id.popup_text);
			text.setText(item.itemText(context));
			if (item.itemHasColor()) {
				text.setTextColor(item.itemColor());
			}
			row.setOnClickListener(new OnItemClick(item, dialog, null));
			dialogView.addView(row);
		}

		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			dialog.show();
		}
		return dialog;
	}
}
