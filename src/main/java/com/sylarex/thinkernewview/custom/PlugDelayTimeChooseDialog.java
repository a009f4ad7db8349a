/*
 * showDialog builds the whole dialog in code each time it is called: a cancel/confirm row above
 * four equal-width wheels. Confirm dismisses the dialog and passes the wheels' current indexes to
 * the listener. Those indexes are the values themselves, because the numeric adapters start at 0
 * and the state array is ordered off, on.
 */
package com.sylarex.thinkernewview.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;
import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Bottom dialog for a plug's delay: hour, minute and second wheels and the state the plug takes
 * when the delay ends. Confirm passes the choice to the listener; state 1 is on, 0 is off.
 */
public class PlugDelayTimeChooseDialog {

	public interface OnStartListener {
		void onStart(int hour, int min, int sec, int state);
	}

	private final Context mContext;
	private final OnStartListener mListener;

	public PlugDelayTimeChooseDialog(Context context, OnStartListener listener) {
		this.mContext = context;
		this.mListener = listener;
	}

	public void showDialog() {
		float density = mContext.getResources().getDisplayMetrics().density;
		// 12dp, used for the button padding and the wheel row's sides and bottom.
		int padding = (int) (12 * density);
		final Dialog dialog = new Dialog(mContext, R.style.CustomDialogNewEx);

		LinearLayout dialogView = new LinearLayout(mContext);
		dialogView.setOrientation(LinearLayout.VERTICAL);
		dialogView.setBackgroundColor(mContext.getResources().getColor(R.color.white));

		LinearLayout buttons = new LinearLayout(mContext);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		TextView cancel = new TextView(mContext);
		cancel.setText(R.string.text_cancel);
		cancel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		cancel.setPadding(padding, padding, padding, padding);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		cancel.setTextColor(mContext.getResources().getColor(R.color.theme_font_light_black));
		// Width 0 with weight 1 splits the row in half, with cancel aligned left and confirm
		// aligned right.
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView confirm = new TextView(mContext);
		confirm.setText(R.string.text_confirm);
		confirm.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		confirm.setPadding(padding, padding, padding, padding);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		confirm.setTextColor(mContext.getResources().getColor(R.color.gl_blue_normal));
		buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		dialogView.addView(buttons);

		LinearLayout wheels = new LinearLayout(mContext);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wheels.setPadding(padding, 0, padding, padding);
		// Covers 0 to 23, so item index equals the hour; "%02d" shows 5 as "05". Cyclic, so
		// scrolling past 23 wraps to 00.
		final WheelView hours = addWheel(wheels, new NumericWheelAdapter(mContext, 0, 23, "%02d"), true);
		final WheelView mins = addWheel(wheels, new NumericWheelAdapter(mContext, 0, 59, "%02d"), true);
		final WheelView secs = addWheel(wheels, new NumericWheelAdapter(mContext, 0, 59, "%02d"), true);
		// The order sets index 0 to off and index 1 to on, matching the state the listener
		// receives.
		String[] states = { mContext.getString(R.string.action_off), mContext.getString(R.string.action_on) };
		// Not cyclic, since a two-entry wheel would only repeat off and on.
		final WheelView state = addWheel(wheels, new ArrayWheelAdapter<String>(mContext, states), false);
		dialogView.addView(wheels);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs; with a null listener, confirm
				// only closes it.
				dialog.dismiss();
				if (mListener != null) {
					mListener.onStart(hours.getCurrentItem(), mins.getCurrentItem(),
							secs.getCurrentItem(), state.getCurrentItem());
				}
			}
		});

		dialog.setContentView(dialogView);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// Skipped for a finishing activity; a context that is not an activity always shows the
		// dialog.
		if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
			dialog.show();
		}
	}

	private WheelView addWheel(LinearLayout parent, WheelViewAdapter adapter,
			boolean cyclic) {
		WheelView wheel = new WheelView(mContext);
		wheel.setViewAdapter(adapter);
		wheel.setVisibleItems(5);
		wheel.setCyclic(cyclic);
		// Tapping a visible row scrolls to it with animation, so a value can be picked by tap as
		// well as by fling.
		wheel.addClickingListener(new OnWheelClickedListener() {

			@Override
			public void onItemClicked(WheelView w, int itemIndex) {
				w.setCurrentItem(itemIndex, true);
			}
		});
		parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}
}
