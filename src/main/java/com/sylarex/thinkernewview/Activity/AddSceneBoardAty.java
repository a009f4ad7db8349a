/*
 * Lets the user scan for slave devices on the current host and wait for the reply. A button click
 * sends the scan action through the slave handle in GlobalVariable. It then shows a loading dialog
 * and arms a 6000 ms timer whose runnable closes that dialog. If the
 * "onThinkerSlaveActionResponse" broadcast arrives first, the receiver cancels the timer, closes
 * the dialog and finishes the activity.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomDialog;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.ThinkerSlaveAct;

public class AddSceneBoardAty extends Activity {

	private ViewBar topbar;
	private Dialog waiting;

	/**
	 * Registered in onCreate and unregistered in onDestroy. On a reply it removes the pending
	 * timeout, so the timeout does not run after this activity has finished.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("onThinkerSlaveActionResponse")) {
				handler.removeCallbacks(runnable);
				waiting.dismiss();
				finish();

			}

		}

	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scene_board_aty);
		// Setup runs only while the main screen is open and the service exists. Otherwise the
		// app's launch intent is started in a new task and this process is killed.
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			Log.e("AddSceneBoardAty", "here");

			topbar = (ViewBar) findViewById(R.id.topbar);
			topbar.settilteText(getResources().getString(
					R.string.text_add_scene_slab));

			topbar.setrightTextIsvisible(false);

			waiting = CustomDialog.createLoadingDialog(this,
					getString(R.string.text_scanf_device), true, false, true);

			findViewById(R.id.board_scanf_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							GlobalVariable.mSlaveHandle.thinkerSlaveAction(
									GlobalVariable.mDeviceData.mDeviceId,
									(byte) 0, ThinkerSlaveAct.SLAVE_ACT_SCAN);
							waiting.show();
							// Removing the callback first means a second tap restarts the 6-second
							// wait instead of queuing a second timeout.
							handler.removeCallbacks(runnable);
							handler.postDelayed(runnable, 6000);
						}
					});
			IntentFilter filter = new IntentFilter();
			filter.addAction("onThinkerSlaveActionResponse");
			registerReceiver(mBroadcastReceiver, filter);

		} else {
			Intent i = getPackageManager().getLaunchIntentForPackage(
					this.getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);

			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}

	/**
	 * Created during construction on the main thread, so the timeout runnable runs where the
	 * dialog may be touched.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (waiting != null && waiting.isShowing()) {
				waiting.dismiss();
			}
		}
	};
}
