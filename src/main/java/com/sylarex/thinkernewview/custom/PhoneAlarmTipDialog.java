/*
 * Tip dialog built by the nested Builder from custom_dialog_phone_alarm_tip, with two close
 * targets and a button that closes it and opens PhoneAlarmAty. Builder.create must run before
 * showDialog, which shows the dialog only the first time it is called on a Builder and leaves the
 * background undimmed. The dialog is not cancelable, so the back key does not close it.
 */
package com.sylarex.thinkernewview.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.sylarex.thinkernewview.Activity.PhoneAlarmAty;
import com.sylarex.thinkernewview.R;

public class PhoneAlarmTipDialog extends Dialog {

	public PhoneAlarmTipDialog(Context context) {
		super(context);
	}

	public PhoneAlarmTipDialog(Context context, int theme) {
		super(context, theme);
	}

	protected PhoneAlarmTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static class Builder {

		private Context context;
		private PhoneAlarmTipDialog dialog;
		private View layout;
		/**
		 * hasShow stays true after the dialog is dismissed, so one Builder never shows its dialog
		 * a second time.
		 */
		private boolean hasShow;

		public Builder(Context context) {
			this.context = context;
		}

		public void showDialog() {

			if (!hasShow) {
				if (dialog != null) {
					hasShow = true;
					dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					dialog.show();
				}
			}
		}

		public PhoneAlarmTipDialog create(int type) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new PhoneAlarmTipDialog(context, R.style.AlertDialog);
			layout = inflater.inflate(R.layout.custom_dialog_phone_alarm_tip, null);
			layout.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			layout.findViewById(R.id.rl_close_dialog).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
			layout.findViewById(R.id.btn_set_phone_alarm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
					// The activity is started from the Builder's context after dismissing, so that
					// context must be able to start activities.
					context.startActivity(new Intent(context,PhoneAlarmAty.class));
				}
			});
			dialog.setCancelable(false);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
