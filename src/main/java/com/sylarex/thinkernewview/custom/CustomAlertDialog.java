/*
 * Builds styled dialogs from a fixed set of layouts chosen by DialogType. Callers set texts,
 * listeners and options on Builder, then call create. create inflates the layout, fills in the
 * message, title and buttons, hides buttons that have no text, and sets the dialog content. The
 * Builder is itself the click listener for the buttons it wires and forwards those clicks to the
 * stored DialogInterface listeners. It keeps the layout, input fields and dialog from the last
 * create, so reSetMesg and the edit accessors work on the newest dialog only.
 */
package com.sylarex.thinkernewview.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;

public class CustomAlertDialog extends Dialog {

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomAlertDialog(Context context) {
		super(context);
	}

	public static class Builder implements View.OnClickListener {

		private DialogType dialogType;
		private String title;
		private String positiveButtonText;
		private String centreButtonText;
		private String negativeButtonText;
		private String message;
		private View contentView;
		private Context context;
		private EditText edit;
		private EditText edit1;
		private int layoutId;
		ViewGroup.LayoutParams layoutParams;
		/**
		 * dialog and layout are overwritten by each create call, so later clicks and reSetMesg act
		 * on the most recently created dialog.
		 */
		CustomAlertDialog dialog;
		View layout;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private DialogInterface.OnClickListener centreButtonClickListener;
		private DialogInterface.OnClickListener closeButtonClickListener;
		/**
		 * Applied to every type except CustomDialog, which create always makes non-cancelable.
		 */
		private boolean isCancel = false;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = context.getResources().getString(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCancelable(boolean isCancel) {
			this.isCancel = isCancel;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setCloseButton(DialogInterface.OnClickListener listener) {
			closeButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Has an effect only on a Common dialog whose layout has been inflated; for every other
		 * type it does nothing.
		 */
		public void reSetMesg(String msg) {
			switch (dialogType) {
			case Common:
				if (layout != null) {
					Log.e("MessageReceiver", " setMessage");
					message = msg;
					if (this.message != null) {
						TextView mesgText = (TextView) layout
								.findViewById(R.id.message);
						mesgText.setText(this.message);

					}
				}
				break;
			default:
				break;
			}
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setCentreButton(String centreButtonText,
				DialogInterface.OnClickListener listener) {
			this.centreButtonText = centreButtonText;
			this.centreButtonClickListener = listener;
			return this;
		}

		public String getEditString() {
			return edit != null ? edit.getText().toString().trim() : null;
		}

		public String getEdit1String() {
			return edit1 != null ? edit1.getText().toString().trim() : null;
		}
		
		public EditText getEdit(){
			return edit != null ? edit : null;
		}
		
		/**
		 * Moves the cursor to the end of the new text; text must not be null because its length is
		 * read.
		 */
		public void setEditString(String text) {
			if (edit != null) {
				edit.setText(text);
				edit.setSelection(text.length());
			}
		}
		
		public void setEditHintString(String text) {
			if (edit != null) {
				edit.setHint(text);
			}
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public View getLayoutView() {
			return layout;
		}

		/**
		 * Used only by the CustomDialog type, which inflates this id in place of a built-in
		 * layout.
		 */
		public void setCustomLayout(int layoutId) {
			this.layoutId = layoutId;
		}

		/**
		 * When unset, create adds the layout at full width and wrap-content height.
		 */
		public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
			this.layoutParams = layoutParams;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomAlertDialog create(DialogType dialogType) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new CustomAlertDialog(context, R.style.AlertDialog);
			this.dialogType = dialogType;
			// Reset on every create so that types without input fields report null from the edit
			// getters.
			edit = null;
			edit1 = null;

			switch (dialogType) {
			case SecurityAlarm:
				layout = inflater.inflate(
						R.layout.custom_security_alarm_dialog, null);
				if (this.message != null) {
					((TextView) layout.findViewById(R.id.message))
							.setText(this.message);
				}
				layout.findViewById(R.id.rl_close_dialog).setOnClickListener(this);
				layout.findViewById(R.id.close_dialog).setOnClickListener(this);
				break;
			case CustomDialog:
				// CustomDialog gets no title, message or button wiring; the caller fills the
				// layout through getLayoutView.
				layout = inflater.inflate(this.layoutId, null);
				break;
			// InputNumber and InputDialog share one layout; InputNumber only adds the digits-only
			// input type.
			case InputNumber:
				layout = inflater.inflate(R.layout.custom_dialog_input, null);
				edit = ((EditText) layout.findViewById(R.id.edit));
				edit.setInputType(InputType.TYPE_CLASS_NUMBER);
				// The message area keeps the layout's default visibility unless a message has been
				// set.
				if (message != null) {
					layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
					((TextView) layout.findViewById(R.id.message))
							.setText(this.message);
				}
				break;
			case InputDialog:
				layout = inflater.inflate(R.layout.custom_dialog_input, null);
				edit = ((EditText) layout.findViewById(R.id.edit));
				if (message != null) {
					layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
					((TextView) layout.findViewById(R.id.message))
							.setText(this.message);
				}
				break;
			case TowInputDialog:
				layout = inflater.inflate(R.layout.custom_dialog_tow_input,
						null);
				edit = ((EditText) layout.findViewById(R.id.edit));
				edit1 = ((EditText) layout.findViewById(R.id.edit_1));
				if (message != null) {
					layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
					((TextView) layout.findViewById(R.id.message))
							.setText(this.message);
				}
				break;

			case Common:
				layout = inflater.inflate(R.layout.custom_alert_dialog, null);
				if (this.message != null) {
					((TextView) layout.findViewById(R.id.message))
							.setText(this.message);
				}
				break;
			}

			// The layout is added here and then passed again to setContentView below, which
			// replaces the window content with that same layout.
			if (this.layoutParams != null) {
				dialog.addContentView(layout, this.layoutParams);
			} else {
				dialog.addContentView(layout, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			if (dialogType == DialogType.CustomDialog) {
				dialog.setCancelable(false);
				dialog.setContentView(layout);
			} else {
				// The title is set only when the layout has a title view; a null title leaves that
				// view empty.
				if (layout.findViewById(R.id.title) != null) {
					((TextView) layout.findViewById(R.id.title))
							.setText(this.title);
				}
				if (positiveButtonText != null) {
					// SecurityAlarm keeps the button captions from its layout; only the listener
					// is attached.
					if (dialogType != DialogType.SecurityAlarm) {
						((Button) layout.findViewById(R.id.positiveButton))
								.setText(positiveButtonText);
					}

					// A button that has text but no listener is shown yet does nothing when
					// tapped.
					if (positiveButtonClickListener != null) {
						layout.findViewById(R.id.positiveButton)
								.setOnClickListener(this);
					}
				} else {
					layout.findViewById(R.id.positiveButton).setVisibility(
							View.GONE);
				}
				if (negativeButtonText != null) {
					if (dialogType != DialogType.SecurityAlarm) {
						((Button) layout.findViewById(R.id.negativeButton))
								.setText(negativeButtonText);
					}
					if (negativeButtonClickListener != null) {
						layout.findViewById(R.id.negativeButton)
								.setOnClickListener(this);
					}
				} else {
					// Hiding the negative button also hides divideLine1, which belongs to it.
					layout.findViewById(R.id.negativeButton).setVisibility(
							View.GONE);
					layout.findViewById(R.id.divideLine1).setVisibility(
							View.GONE);
				}
				if (centreButtonText != null) {
					((Button) layout.findViewById(R.id.centrebutton))
							.setText(centreButtonText);
					if (centreButtonClickListener != null) {
						layout.findViewById(R.id.centrebutton)
								.setOnClickListener(this);
					}
				} else {
					// These lookups are null-checked because not every layout has a centre button
					// or a second divider.
					if (layout.findViewById(R.id.divideLine2) != null
							&& dialogType != DialogType.SecurityAlarm) {
						layout.findViewById(R.id.divideLine2).setVisibility(
								View.GONE);
					}
					if (layout.findViewById(R.id.centrebutton) != null) {
						layout.findViewById(R.id.centrebutton).setVisibility(
								View.GONE);
					}

				}
				// When the positive button is the only one left, it gets the single-button
				// background.
				if (centreButtonText == null && negativeButtonText == null) {
					layout.findViewById(R.id.positiveButton)
							.setBackgroundDrawable(null);
					layout.findViewById(R.id.positiveButton)
							.setBackgroundResource(
									R.drawable.alert_right_btn_onlyone_select);
				}
				// contentView is appended after any existing children of the content container,
				// which must be a LinearLayout with the id content.
				if (contentView != null) {
					// add the contentView to the dialog body
					((LinearLayout) layout.findViewById(R.id.content))
							.addView(contentView, new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				dialog.setCancelable(isCancel);
				dialog.setContentView(layout);
			}
			return dialog;
		}

		@Override
		public void onClick(View v) {
			// Clicks are routed by view id; the centre and close buttons pass 3 as the which
			// value, which equals none of the DialogInterface button constants (-1, -2, -3).
			switch (v.getId()) {
			case R.id.negativeButton:
				negativeButtonClickListener.onClick(dialog,
						DialogInterface.BUTTON_NEGATIVE);
				break;
			case R.id.centrebutton:
				centreButtonClickListener.onClick(dialog, 3);
				break;
			case R.id.positiveButton:
				// Only InputDialog hides the soft keyboard before notifying; InputNumber and
				// TowInputDialog do not.
				if (dialogType == DialogType.InputDialog) {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
				}

				// The dialog is not dismissed here, so the listener has to dismiss it itself.
				positiveButtonClickListener.onClick(dialog,
						DialogInterface.BUTTON_POSITIVE);
				break;
			case R.id.rl_close_dialog:
			case R.id.close_dialog:
				if (closeButtonClickListener != null) {
					closeButtonClickListener.onClick(dialog, 3);
				}
				break;
			}

		}

	}

}
