/*
 * Guides adding either a sound alarm or an infrared sensor; the "slaveType" extra picks which
 * image, hint and title are shown. Tapping scan sends a scan action for the device id held in
 * `GlobalVariable.mDeviceData`. It then shows a loading dialog that hides itself after 6 seconds.
 * The screen closes on the first "onThinkerSlaveActionResponse" broadcast, whatever the ack says.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomDialog;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.ThinkerSlaveAct;

public class AddIRSoundAlarmAty extends Activity {
	private ViewBar topbar;
	private Dialog waiting;
	private TextView hint;
	/**
	 * The ack state is never read here and no toast is shown, so a failed add closes the screen
	 * the same way a successful one does.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("onThinkerSlaveActionResponse")) {
				handler.removeCallbacks(runnable);
				waiting.dismiss();
				AddIRSoundAlarmAty.this.finish();
			}
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		// Unregistration runs after `super.onDestroy()`, unlike the FB1 scan screen, which
		// unregisters first.
		unregisterReceiver(mBroadcastReceiver);
	}

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_infrared_aty);
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			topbar = (ViewBar) findViewById(R.id.topbar);
			topbar.setLeftClick(new ViewBar.LeftListener() {
				@Override
				public void leftClick() {
					AddIRSoundAlarmAty.this.finish();
				}
			});
			topbar.setrightTextIsvisible(false);
			hint = (TextView) findViewById(R.id.hint);
			// Only the exact strings "Sound" and "IR" are handled. Any other value leaves both
			// images, the title and the hint as the layout defines them.
			if (getIntent().getStringExtra("slaveType").equals("Sound")) {
				findViewById(R.id.img_sound_alarm).setVisibility(View.VISIBLE);
				hint.setText(R.string.text_add_sound_alarm_warm_prompt);
				topbar.settilteText(R.string.text_add_sound_alarm);
			} else if (getIntent().getStringExtra("slaveType").equals("IR")) {
				topbar.settilteText(R.string.text_add_ir);
				findViewById(R.id.img_ir).setVisibility(View.VISIBLE);
				hint.setText(R.string.text_add_infrared_warm_prompt);
			}
			waiting = CustomDialog.createLoadingDialog(this, getString(R.string.text_scanf_device), true, false, true);
			findViewById(R.id.scanf_btn).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The request goes out before the dialog appears. Each tap restarts the single
					// 6000 ms timeout, because the pending runnable is removed before a new one is
					// posted.
					GlobalVariable.mSlaveHandle.thinkerSlaveAction(GlobalVariable.mDeviceData.mDeviceId, (byte) 0x00, ThinkerSlaveAct.SLAVE_ACT_SCAN);
					waiting.show();
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 6000);
				}
			});
			IntentFilter filter = new IntentFilter();
			filter.addAction("onThinkerSlaveActionResponse");
			// The receiver is registered only in this branch, once the button listener is in
			// place.
			registerReceiver(mBroadcastReceiver, filter);
		} else {
			// Service is gone: relaunch the app from scratch
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}

	Handler handler = new Handler();
	// Hides the scan dialog when no response arrives in time
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The timeout only closes the dialog, and the screen stays open for another try.
			if (waiting != null && waiting.isShowing()) {
				waiting.dismiss();
			}
		}
	};
}
