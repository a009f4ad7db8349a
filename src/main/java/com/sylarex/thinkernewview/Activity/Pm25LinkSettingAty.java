/*
 * Lets the user view and change two PM2.5 linkage parameters of the current device host: an alarm
 * threshold and a display time. onCreate registers for "onSinglePm25ParameterResponse" and sends a
 * query with action byte 0. Tapping a row opens either the numeric input dialog (action 2,
 * threshold) or the bottom wheel dialog (action 1, display time). Each change shows a loading HUD
 * and starts a 4-second timeout. The single broadcast receiver cancels that timeout and refreshes
 * both labels from whatever the device reports.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;

import kankan.wheel.widget.socket.widget.OnWheelChangedListener;
import kankan.wheel.widget.socket.widget.WheelView;
import kankan.wheel.widget.socket.widget.adapter.ArrayWheelAdapter;

public class Pm25LinkSettingAty extends Activity implements View.OnClickListener {

	/**
	 * Wheel labels; index i is sent to the device as display-time code i + 1.
	 */
	private String[] chooseType;
	private TextView dispalyValue;
	private CustomAlertDialog dialogInput;
	private TextView alarmValue;
	/**
	 * Last alarm threshold the device reported, in 0..255 after unsigned masking; it prefills and
	 * restores the input field.
	 */
	private int value;
	private int time;
	private int position;

	Handler handler = new Handler();
	/**
	 * Posted 4 s after each change request; the response receiver removes it, so the timeout error
	 * only appears when no reply arrives.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.showErrorMessage(Pm25LinkSettingAty.this,
					Pm25LinkSettingAty.this.getResources().getString(
							R.string.text_net_out_time), true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("onSinglePm25ParameterResponse");
		registerReceiver(mBroadcastReceiver, filter);
		setContentView(R.layout.pm25_link_set_layout);

		alarmValue = (TextView) findViewById(R.id.text_value);
		dispalyValue = (TextView) findViewById(R.id.text_diapaly_value);

		findViewById(R.id.rl_threshold_alarm).setOnClickListener(this);
		findViewById(R.id.rl_dispaly_time).setOnClickListener(this);

		// Action byte 0 only reads the current settings, so the receiver fills both labels without
		// showing a success or failure message.
		GlobalVariable.mSingleHandle.singlePm25Parameter(
				GlobalVariable.mDeviceHost.getDevId(), (byte) 0, (byte) 0);

		chooseType = new String[] {
				getResources().getString(R.string.text_15_sec),
				getResources().getString(R.string.text_1_min),
				getResources().getString(R.string.text_5_min),
				getResources().getString(R.string.text_15_min) };
	}

	public void createCustomDialog() {
		// A one-element array so the anonymous wheel listener can write the selection; it starts
		// at 0 to match setCurrentItem(0), so confirming without scrolling picks the first entry.
		final int[] mnewValue = { 0 };
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.custom_dialog_bank_layout, null);
		final Dialog customDialog = new Dialog(this, R.style.AlertDialog);

		LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.pm5_link_set_wheel_layout, null);
		dialogView.addView(dialogViewChild);

		// 初始化wheelview
		final WheelView devOperateChoose = (WheelView) dialogViewChild
				.findViewById(R.id.dev_operate_type);
		devOperateChoose
				.setViewAdapter(new ArrayWheelAdapter<String>(this, chooseType));
		OnWheelChangedListener changedListener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 获得选择位置
				mnewValue[0] = newValue;
			}
		};
		// 点击取消之后，使dialog消失
		dialogViewChild.findViewById(R.id.btn_cancal).setOnClickListener(
				new android.view.View.OnClickListener() {
					public void onClick(View v) {
						customDialog.dismiss();
					}
				});

		// 点击确认之后，根据选择的值设置显示时间
		dialogViewChild.findViewById(R.id.btn_confirm).setOnClickListener(
				new android.view.View.OnClickListener() {
					public void onClick(View v) {
						customDialog.dismiss();
						// The wheel index becomes the sent code by adding one; for example the
						// third entry, index 2, is sent as 3 and mapped back in the receiver with
						// displayTime - 1.
						position = mnewValue[0];
						dispalyValue.setText(chooseType[position]);
						// The label is set optimistically before the device answers; a later
						// response overwrites it with the device's value.
						GlobalVariable.mSingleHandle.singlePm25Parameter(
								GlobalVariable.mDeviceHost.getDevId(), (byte) 1,
								(byte) (position + 1));
						SimpleHUD
								.showLoadingMessage(
										Pm25LinkSettingAty.this,
										getResources().getString(
												R.string.text_requesting),
										true);
						handler.postDelayed(runnable, 4 * 1000);
					}
				});

		devOperateChoose.addChangingListener(changedListener);

		Window dialogWindow = customDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		// With bottom gravity and an oversized minimum width, the sheet sits at the bottom and
		// stretches as wide as the window allows.
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dialogView.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(lp);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(false);
		customDialog.setContentView(dialogView);
		// Showing a dialog for a finishing activity would attach to a dead window, so it is
		// skipped.
		if (!isFinishing()) {
			customDialog.show();
		}

		// Runs after the dialog is shown, so each opening starts at the first entry whatever was
		// confirmed before.
		devOperateChoose.setCurrentItem(0);
	}

	private void initDialog() {
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
				this);
		customBuilder.setTitle(R.string.text_change_name).setMessage(
				R.string.text_input_limit_num);
		customBuilder.setPositiveButton(R.string.text_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		customBuilder.setNegativeButton(R.string.text_confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int newValue;
						try {
							// Empty or non-numeric text lands at -1, below the allowed range.
							newValue = Integer.valueOf(customBuilder
									.getEditString());
						} catch (NumberFormatException e) {
							// empty or non-numeric input is treated as out of range
							newValue = -1;
						}
						// Accepts 20 through 250 inclusive; for example 300 or 19 falls to the
						// toast branch.
						if (newValue >= 20 && newValue <= 250) {
							value = newValue;
							// Values above 127 wrap when cast to byte; for example 250 is sent as
							// -6, and the receiver's & 0xFF reads it back as 250.
							GlobalVariable.mSingleHandle.singlePm25Parameter(
									GlobalVariable.mDeviceHost.getDevId(),
									(byte) 2, (byte) value);
							SimpleHUD
									.showLoadingMessage(
											Pm25LinkSettingAty.this,
											getResources()
													.getString(
															R.string.text_requesting),
											true);
							handler.postDelayed(runnable, 4 * 1000);

							// The dialog closes only on a valid value; invalid input keeps it open
							// for another try.
							dialogInput.dismiss();
						} else {
							Toast.makeText(Pm25LinkSettingAty.this,
									R.string.text_input_limit_num,
									Toast.LENGTH_LONG).show();
							// The rejected text is replaced with the last threshold the device
							// reported.
							customBuilder.setEditString(value + "");
						}
					}
				});
		dialogInput = customBuilder.create(DialogType.InputNumber);
		dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager inputManager = (InputMethodManager) Pm25LinkSettingAty.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// It runs on show, once the edit field is attached.
				inputManager.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
			}
		});
		// Prefilled with the last known threshold, which is 0 until the first response arrives.
		customBuilder.setEditString(value + "");

		dialogInput.show();
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("onSinglePm25ParameterResponse")) {
				// Every response, success or failure, cancels the pending timeout.
				handler.removeCallbacks(runnable);
				Bundle bundle = intent.getExtras();
				boolean isSuccess = bundle.getBoolean("isSuccess");
				byte operate = bundle.getByte("action");
				if (isSuccess) {
					int hostId = bundle.getInt("sceneHostId");
					// Responses for other hosts are ignored, so labels only reflect the current
					// device.
					if (hostId == GlobalVariable.mDeviceHost.getDevId()) {
						byte displayTime = bundle.getByte("displayTime");
						byte alarmNum = bundle.getByte("alarmNum");
						// Masks the signed byte back to 0..255.
						value = alarmNum & 0xFF;
						alarmValue.setText(value + "ug/m3");
						// displayTime is treated as a 1-based code into chooseType.
						dispalyValue.setText(chooseType[displayTime - 1]);
						if (operate != 0) {
							SimpleHUD.showInfoMessage(
									Pm25LinkSettingAty.this,
									getString(R.string.text_operate_success),
									false);
						}

					}
				} else {
					if (operate != 0) {
						SimpleHUD.showInfoMessage(Pm25LinkSettingAty.this,
								getString(R.string.text_delete_secene_fail),
								false);
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_threshold_alarm:
			initDialog();
			break;
		case R.id.rl_dispaly_time:
			createCustomDialog();
			break;

		default:
			break;
		}
	}
}
