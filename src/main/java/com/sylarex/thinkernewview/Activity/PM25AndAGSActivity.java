/*
 * Shows details of the current host device from GlobalVariable.mDeviceHost: its name, type icon,
 * server binding, version and admin row, plus IP and MAC when the device is connected locally. A
 * clock of device time runs on a one-second Handler loop and stays blank until a timezone reply
 * arrives by broadcast. The timezone is requested on create and again after returning from the
 * timezone screen. A rename dialog checks the new name and sends a change request, and the reply
 * updates the shown name. Other rows open the binding, permission, timezone and language screens.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.gl.DevConnectState;
import com.gl.DeviceAdminFlagType;
import com.gl.GlDevType;
import com.gl.GlNameAction;
import com.gl.GlNameActionInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PM25AndAGSActivity extends Activity implements View.OnClickListener {
	private TextView ip_addr, mac_addr, tvBindToServer;
	private TextView hostName, time, version, managerAdmin;
	private ViewBar topbar;
	private ImageView hostIcon;
	private TimezoneActionInfo actInfo;
	private short timezone;
	private boolean CALLFLAG = false;
	private CustomAlertDialog.Builder customBuilderCancel;
	private CustomAlertDialog dialogInput;
	private boolean isPm25;

	/**
	 * Handles two of the registered actions. A name reply refreshes the shown name and toasts only
	 * for a change. A timezone reply of type get stores the value and sets CALLFLAG, which lets
	 * the clock start drawing.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@SuppressWarnings("incomplete-switch")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onDevnameActionResponse")) {
				hostName.setText(GlobalVariable.deviceData.nameActionInfo.getName());
				switch (GlobalVariable.deviceData.nameActionInfo.getAction()) {
				case GL_NAME_ACTION_CHANGE:
					Toast.makeText(PM25AndAGSActivity.this, R.string.text_change_name_success, Toast.LENGTH_SHORT).show();
					break;
				}

			}
			if (action.equals("onDevTimezoneAction")) {
				if (GlobalVariable.deviceData.timezoneActionInfo.getAction() == TimezoneAction.TIMEZONE_ACTION_GET) {
					timezone = GlobalVariable.deviceData.timezoneActionInfo.getTimezone();
					CALLFLAG = true;
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pmags_layout);
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("onSingleCheckPm25Response");
		myFilter.addAction("onSingleCheckCogasResponse");
		myFilter.addAction("onDevnameActionResponse");
		myFilter.addAction("onDevTimezoneAction");
		registerReceiver(mBroadcastReceiver, myFilter);
		initView();

	}

	private void initView() {
		topbar = (ViewBar) findViewById(R.id.topbar);
		// A missing pm25 extra counts as true.
		isPm25 = getIntent().getBooleanExtra("pm25", true);
		ip_addr = (TextView) findViewById(R.id.ip_show);
		mac_addr = (TextView) findViewById(R.id.mac_show);
		time = (TextView) findViewById(R.id.time);
		version = (TextView) findViewById(R.id.version);
		hostName = (TextView) findViewById(R.id.text_host_name);
		hostIcon = (ImageView) findViewById(R.id.host_icon);
		tvBindToServer = (TextView) findViewById(R.id.tv_bind_to_server);
		hostName.setText(GlobalVariable.mDeviceHost.getDevName());

		// Cogas devices get the gas icon, and every other type gets the pm25 icon.
		if (GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_COGAS) {
			hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.gas_local));
		} else {
			hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pm25_local));
		}

		
		if (GlobalVariable.mDeviceHost.mDevHasBindToServer) {
			tvBindToServer.setText(getResources().getString(R.string.text_bind_to_server));
		} else {
			tvBindToServer.setText(getResources().getString(R.string.text_not_bind_to_server));
		}

		// Starts the clock loop, which ticks every second but draws nothing until CALLFLAG is set.
		handler.postDelayed(runnable, 1000);
		// Asks the device for its timezone; the answer comes back as an onDevTimezoneAction
		// broadcast.
		actInfo = new TimezoneActionInfo(GlobalVariable.mDeviceHost.getDevId(),
				TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
		GlobalVariable.mDeviceHandle.devTimezoneAction(actInfo);
		// The second number is fixed at 0, so main version 3 shows as "3.0".
		version.setText(String.format("%d.%d", GlobalVariable.mDeviceHost.getDevMainVersion(),
				(byte) 0));
		// The IP and MAC rows appear only for a local connection; otherwise both rows are hidden.
		if (GlobalVariable.mDeviceHost.getDevLinkState() == DevConnectState.DEV_CONNECT_LOCAL) {
			ip_addr.setText(GlobalVariable.mDeviceHost.mDevIp);
			byte[] macBytes = GlobalVariable.mDeviceHost.getDevMac();
			// Prints the first six MAC bytes as two-digit upper-case hex joined by colons. %X adds
			// 256 to a negative byte, so -86 prints as AA.
			String mac = String.format("%02X:%02X:%02X:%02X:%02X:%02X", macBytes[0], macBytes[1],
					macBytes[2], macBytes[3], macBytes[4], macBytes[5]);
			mac_addr.setText(mac);
		} else {
			findViewById(R.id.host_ip).setVisibility(View.GONE);
			findViewById(R.id.host_mac).setVisibility(View.GONE);
		}

		// The admin row is shown only when the admin flag is IS_ME. Its click handler is attached
		// either way, but a hidden row cannot be tapped.
		if (GlobalVariable.mDeviceHost.getDevAdminFlag() == DeviceAdminFlagType.IS_ME) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.manager_admin_setting);
			layout.setVisibility(View.VISIBLE);
			managerAdmin = (TextView) findViewById(R.id.manager_admin);
			managerAdmin.setText(R.string.text_super_user);
		} else {
			findViewById(R.id.manager_admin_setting).setVisibility(View.GONE);
		}
		if (!isPm25) {
		}

		findViewById(R.id.bind_user).setOnClickListener(this);
		findViewById(R.id.host_name_all).setOnClickListener(this);
		findViewById(R.id.set_language).setOnClickListener(this);
		findViewById(R.id.hostTime).setOnClickListener(this);
		findViewById(R.id.manager_admin_setting).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		// Removing the pending tick stops the self-reposting clock; without this the loop would
		// keep running after the screen closes.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 30 from the binding screen, started with request 90, closes this screen as well.
		if (90 == requestCode && 30 == resultCode) {
			finish();
		}
		// Any result 82, or any return from the timezone screen (request 84), asks for the
		// timezone again so the clock follows a changed zone.
		if (82 == resultCode || 84 == requestCode) {
			actInfo = new TimezoneActionInfo(GlobalVariable.mDeviceHost.getDevId(),
					TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
			GlobalVariable.mDeviceHandle.devTimezoneAction(actInfo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.host_name_all:
			initDialog();
			break;
		case R.id.bind_user:
			// Binding needs a logged-in account; otherwise only a toast is shown.
			if (GlobalVariable.mSmartService.mApi.hasLogin()) {
				Intent intent = new Intent(this, BindUserAty.class);
				startActivityForResult(intent, 90);
			} else {
				Toast.makeText(this, getResources().getString(R.string.text_please_login),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.manager_admin_setting:
			startActivity(new Intent(this, PermissionManagerAty.class));
			break;
		case R.id.hostTime:
			startActivityForResult(new Intent(this, PropertySocket_TimezoneAty.class), 84);
			break;
		case R.id.set_language:
			startActivity(new Intent(this, LanguageSetAty.class));
			break;
		default:
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			if (CALLFLAG) {
				Date d = new Date();
				String GMT = "GMT";
				// The zone text is built from timezone minus 11. For 19 this gives 8, which is
				// under 10, so the text is GMT+ then 8/60 and 8%60, which is GMT+08. For 25 it
				// gives 14 and GMT+14. For 3 it gives -8, flipped to 8, and GMT-08.
				short mytimezone = (short) (timezone - 11);
				String GMTADD;
				if (mytimezone < 0) {
					mytimezone = (short) (mytimezone * (-1));
					if (mytimezone < 10) {
						GMTADD = GMT + "-" + String.valueOf(mytimezone / 60)
								+ String.valueOf(mytimezone % 60);
					} else {
						GMTADD = GMT + "-" + String.valueOf(mytimezone % 60);
					}
				} else {
					if (mytimezone < 10) {
						GMTADD = GMT + "+" + String.valueOf(mytimezone / 60)
								+ String.valueOf(mytimezone % 60);
					} else {
						GMTADD = GMT + "+" + String.valueOf(mytimezone % 60);
					}
				}
				// TimeZone.getTimeZone falls back to GMT when it cannot parse the text.
				sdf.setTimeZone(TimeZone.getTimeZone(GMTADD));
				time.setText(sdf.format(d));
			}

			// Reposts itself so the clock ticks once a second until onDestroy removes it.
			handler.postDelayed(this, 1000);// 每秒执行一次runnable.
		}
	};

	/**
	 * Builds the rename dialog with the shown name pre-filled. The button labelled cancel only
	 * dismisses; the one labelled confirm runs the checks.
	 */
	private void initDialog() {
		CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
				PM25AndAGSActivity.this);
		customBuilder.setTitle(R.string.text_change_name);
		final String name = hostName.getText().toString();
		customBuilder.setPositiveButton(R.string.text_cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		customBuilder.setNegativeButton(R.string.text_confirm,
				new DialogInterface.OnClickListener() {
					// The error dialog is assigned before it is shown, so its own button can
					// dismiss it and reopen the input dialog.
					private GlNameActionInfo nameActionInfo;
					private CustomAlertDialog dialogCancel;

					@Override
					public void onClick(DialogInterface dialog, int which) {
						customBuilderCancel = new CustomAlertDialog.Builder(
								PM25AndAGSActivity.this);
						// The input dialog closes first, and each error dialog's button shows the
						// same dialogInput instance again.
						dialogInput.dismiss();
						if (customBuilder.getEditString() == null
								|| customBuilder.getEditString().trim().equals("")) {
							customBuilderCancel.setTitle(R.string.text_name_no_empty);
							customBuilderCancel.setPositiveButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialogCancel.dismiss();
											dialogInput.show();
										}
									});

							dialogCancel = customBuilderCancel.create(DialogType.Common);
							dialogCancel.show();
						} else {
							// Names whose ByteUtil.Stringlength exceeds 24 are rejected with a
							// limit message.
							if (ByteUtil.Stringlength(customBuilder.getEditString()) > 24) {
								customBuilderCancel.setMessage(R.string.text_number_limit);
								customBuilderCancel.setPositiveButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialogCancel.dismiss();
												dialogInput.show();
											}
										});

								dialogCancel = customBuilderCancel.create(DialogType.Common);
								dialogCancel.show();
							} else {
								// The length check above runs on the untrimmed text; trimming
								// happens only here. An unchanged name closes without sending
								// anything.
								String 	name = customBuilder.getEditString().trim();
								if (name.equals(GlobalVariable.mDeviceHost.getDevName())) {
									dialog.dismiss();
									return;
								}
								// Sends the change request; the name on screen changes only when
								// the onDevnameActionResponse reply arrives.
								nameActionInfo = new GlNameActionInfo(GlobalVariable.mDeviceHost.getDevId(),GlNameAction.GL_NAME_ACTION_CHANGE, name);
								GlobalVariable.mDeviceHandle.devnameAction(nameActionInfo);
							}
						}
					}
				});

		dialogInput = customBuilder.create(DialogType.InputDialog);
		// Asks the input method to show the keyboard for the edit field each time the dialog
		// appears.
		dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
			}
		});
		customBuilder.setEditString(name);
		dialogInput.show();

	}

}
