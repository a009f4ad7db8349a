/*
 * dialog and messageView are static and shared by every call, and each public method posts its
 * work to a main-looper handler. show closes the current HUD, builds a new one in createDialog and
 * records it as current. Non-loading HUDs schedule their own close after MESSAGE_DURATION, which
 * only fires if they are still the current HUD.
 */
package com.sylarex.thinkernewview.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One heads-up dialog at a time: a spinner with a text while waiting, or an icon with a text that
 * goes away by itself. Every call is run on the main thread in call order, so it may come from an
 * SDK callback thread; a HUD for an activity that is finishing is not shown.
 */
public class SimpleHUD {

	/**
	 * Called when a HUD shown by the four-argument showLoadingMessage goes away, by the user or by
	 * the code.
	 */
	public interface DialogDismissListener {
		void dialogDismissListener(DialogInterface dialog);
	}

	/**
	 * Static and shared; only HUDs from the four-argument call report to it, and the listener held
	 * at dismiss time is the one called.
	 */
	public static DialogDismissListener dialogDismissListener;

	/**
	 * 1.5 seconds on screen for error, info and success HUDs.
	 */
	private static final long MESSAGE_DURATION = 1500;

	private static final int TYPE_LOADING = 0;
	private static final int TYPE_ERROR = 1;
	private static final int TYPE_INFO = 2;
	private static final int TYPE_SUCCESS = 3;

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private static Dialog dialog;
	/**
	 * Set by createDialog and cleared by closeCurrent, so setMessage after a dismiss changes
	 * nothing.
	 */
	private static TextView messageView;

	public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
		// The one flag covers both the back key and a touch outside.
		show(context, msg, TYPE_LOADING, cancelable, cancelable, false);
	}

	/**
	 * Loading HUD that also reports its end to {@link #dialogDismissListener}.
	 */
	public static void showLoadingMessage(Context context, String msg, boolean cancelable,
			boolean cancelOnTouchOutside) {
		show(context, msg, TYPE_LOADING, cancelable, cancelOnTouchOutside, true);
	}

	public static void showErrorMessage(Context context, String msg, boolean cancelable) {
		show(context, msg, TYPE_ERROR, cancelable, cancelable, false);
	}

	public static void showInfoMessage(Context context, String msg, boolean cancelable) {
		show(context, msg, TYPE_INFO, cancelable, cancelable, false);
	}

	public static void showSuccessMessage(Context context, String msg, boolean cancelable) {
		show(context, msg, TYPE_SUCCESS, cancelable, cancelable, false);
	}

	/**
	 * Changes the text of the HUD on screen.
	 */
	public static void setMessage(final String msg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (dialog != null && messageView != null) {
					messageView.setText(msg);
				}
			}
		});
	}

	public static void dismiss() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				closeCurrent();
			}
		});
	}

	private static void show(final Context context, final String msg, final int type,
			final boolean cancelable, final boolean cancelOnTouchOutside, final boolean notifyDismiss) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// The old HUD is closed first, so a call with a dead or null context still removes
				// it.
				closeCurrent();
				if (context == null || !isAlive(context)) {
					return;
				}
				final Dialog hud = createDialog(context, msg, type);
				hud.setCancelable(cancelable);
				hud.setCanceledOnTouchOutside(cancelOnTouchOutside);
				if (notifyDismiss) {
					hud.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface d) {
							if (dialogDismissListener != null) {
								dialogDismissListener.dialogDismissListener(d);
							}
						}
					});
				}
				// Recorded before show, so a setMessage or dismiss posted right after already sees
				// this HUD.
				dialog = hud;
				hud.show();
				if (type != TYPE_LOADING) {
					// hud is captured for the identity check below. For example, if an error HUD
					// at 0 s is replaced by a loading HUD at 1 s, the timer at 1.5 s finds another
					// dialog and leaves it alone.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (dialog == hud) {
								closeCurrent();
							}
						}
					}, MESSAGE_DURATION);
				}
			}
		});
	}

	private static void closeCurrent() {
		Dialog current = dialog;
		// Cleared before dismissing. A dismiss listener set for the four-argument call still fires
		// when the code closes the HUD.
		dialog = null;
		messageView = null;
		// A finishing activity's window can still be dismissed; a destroyed one's is gone.
		Activity owner = current == null ? null : activityOf(current.getContext());
		// Skips the dismiss when the HUD is not showing or its owning activity is destroyed.
		if (current != null && current.isShowing() && (owner == null || !owner.isDestroyed())) {
			current.dismiss();
		}
	}

	private static boolean isAlive(Context context) {
		Activity activity = activityOf(context);
		// A context with no activity behind it, such as the application, counts as alive;
		// otherwise the activity must be neither finishing nor destroyed.
		return activity == null || !activity.isFinishing() && !activity.isDestroyed();
	}

	/** The activity behind a context, through wrappers such as a dialog's theme; null if none. */
	private static Activity activityOf(Context context) {
		// Unwraps until an Activity is found or the context is no longer a wrapper.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	private static Dialog createDialog(Context context, String msg, int type) {
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = (int) (20 * density);
		layout.setPadding(padding, padding, padding, padding);
		layout.setMinimumWidth((int) (120 * density));
		GradientDrawable background = new GradientDrawable();
		// Translucent black box with rounded 10dp corners, at least 120dp wide.
		background.setColor(0xCC000000);
		background.setCornerRadius(10 * density);
		layout.setBackgroundDrawable(background);

		int iconSize = (int) (40 * density);
		View icon;
		if (type == TYPE_LOADING) {
			icon = new ProgressBar(context);
		} else {
			ImageView image = new ImageView(context);
			switch (type) {
			case TYPE_ERROR:
				image.setImageResource(android.R.drawable.ic_dialog_alert);
				break;
			case TYPE_SUCCESS:
				image.setImageResource(android.R.drawable.checkbox_on_background);
				break;
			default:
				image.setImageResource(android.R.drawable.ic_dialog_info);
				break;
			}
			icon = image;
		}
		layout.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setGravity(Gravity.CENTER);
		text.setText(msg);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.topMargin = (int) (10 * density);
		layout.addView(text, textParams);
		// As a side effect, this points setMessage at the newest HUD's text.
		messageView = text;

		// A plain Dialog with a transparent window background and no dimming, so only the rounded
		// box shows over the screen.
		Dialog hud = new Dialog(context);
		hud.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hud.setContentView(layout);
		Window window = hud.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setDimAmount(0f);
		return hud;
	}
}
