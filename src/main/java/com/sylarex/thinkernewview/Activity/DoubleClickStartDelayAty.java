/*
 * Shows and changes how long the current socket waits before it turns off after a double click on
 * its key. onCreate registers for the response broadcast and then asks for the stored value. The
 * receiver fills the checkbox and field from each response for this device. save validates the
 * form and writes the value back. Both directions go through GlobalVariable.mPlugHandle and
 * identify the device by GlobalVariable.mDeviceHost.mDevId.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;

/**
 * "Double-click power-off" of a power-metering socket (GlobalVariable.mDeviceHost): a double click
 * on the socket's key turns it off after the set number of seconds. The setting is read with
 * plugDoubleClick action 0 and written with action 1 (0 seconds = off); both answer with
 * "onPlugDoubleClickResponse" (plugId, action, short time).
 */
public class DoubleClickStartDelayAty extends Activity {

	private static final byte ACTION_CHECK = 0;
	private static final byte ACTION_SET = 1;

	private CheckBox cbDoubleClick;
	private EditText etDelayTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Without the main screen or the service there is nothing to send or answer requests, so
		// the app relaunches from its launcher intent and this process is killed; the return keeps
		// the rest of onCreate from running.
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			return;
		}
		setContentView(R.layout.double_click_delay_aty);
		IntentFilter filter = new IntentFilter();
		filter.addAction("onPlugDoubleClickResponse");
		// Registered before the check request below, so the first answer reaches the receiver.
		registerReceiver(mBroadcastReceiver, filter);

		ViewBar viewBar = (ViewBar) findViewById(R.id.viewbar);
		viewBar.settilteText(R.string.text_double_click_off);
		cbDoubleClick = (CheckBox) findViewById(R.id.cb_double_click);
		etDelayTime = (EditText) findViewById(R.id.et_delay_time);
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		// The answer arrives as the broadcast registered above and fills the form; no value is
		// shown until then.
		GlobalVariable.mPlugHandle.plugDoubleClick(GlobalVariable.mDeviceHost.mDevId, ACTION_CHECK, (short) 0);
	}

	private void save() {
		// An unchecked box sends this 0 without reading the field.
		short time = 0;
		if (cbDoubleClick.isChecked()) {
			String text = etDelayTime.getText().toString().trim();
			int seconds = text.equals("") ? 0 : Integer.parseInt(text);
			// An empty field becomes 0 and is refused here, as is anything that would not fit the
			// short sent to the device; e.g. 40000 shows the error and sends nothing.
			if (seconds <= 0 || seconds > Short.MAX_VALUE) {
				ToastUtils.show(this, R.string.text_cyc_time_err);
				return;
			}
			time = (short) seconds;
		}
		GlobalVariable.mPlugHandle.plugDoubleClick(GlobalVariable.mDeviceHost.mDevId, ACTION_SET, time);
	}

	@Override
	protected void onDestroy() {
		// cbDoubleClick is set only once onCreate gets past the relaunch branch, the same path
		// that registers the receiver, so it shows whether there is anything to unregister.
		if (cbDoubleClick != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
		super.onDestroy();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("onPlugDoubleClickResponse")) {
				Bundle bundle = intent.getExtras();
				// Responses for other plugs are ignored.
				if (bundle.getInt("plugId") != GlobalVariable.mDeviceHost.mDevId) {
					return;
				}
				short time = bundle.getShort("time");
				// A time of 0 unchecks the box and clears the field; e.g. time 5 checks it and
				// shows "5".
				cbDoubleClick.setChecked(time > 0);
				etDelayTime.setText(time > 0 ? String.valueOf(time) : "");
				// Only a write gets the success toast; the check sent from onCreate fills the form
				// silently.
				if (bundle.getByte("action") == ACTION_SET) {
					ToastUtils.show(DoubleClickStartDelayAty.this, R.string.text_operate_success);
				}
			}
		}
	};
}
