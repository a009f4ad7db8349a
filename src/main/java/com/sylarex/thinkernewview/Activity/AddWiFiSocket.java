/*
 * Starts a slave scan for a WiFi socket from one button and shows a loading dialog meanwhile. The
 * click logs the byte returned by thinkerSlaveAction, shows the dialog and posts a runnable that
 * dismisses it after 8000 ms. No broadcast receiver is registered here, so that timer is what
 * closes the dialog. If the main screen is closed or the service is missing, it relaunches the app
 * and kills the process.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

public class AddWiFiSocket extends Activity {
	ViewBar topbar;
	private Dialog waiting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_wifi_socket_aty);
		topbar = (ViewBar) findViewById(R.id.topbar);
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			topbar.setLeftClick(new ViewBar.LeftListener() {

				@Override
				public void leftClick() {
					AddWiFiSocket.this.finish();
				}
			});
			topbar.setrightTextIsvisible(false);
			
			waiting = CustomDialog.createLoadingDialog(this, getString(R.string.text_scanf_device),true,false,true);

			findViewById(R.id.scanf_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							byte result = GlobalVariable.mSlaveHandle.thinkerSlaveAction(
									GlobalVariable.mDeviceData.mDeviceId,
									(byte) 0, ThinkerSlaveAct.SLAVE_ACT_SCAN);
							Log.i("test", "thinkerSlaveAction SCAN result : " + result);
							waiting.show();
							// Clearing the callback first keeps repeated taps to one pending
							// timeout, restarted at 8 seconds.
							handler.removeCallbacks(runnable);
							handler.postDelayed(runnable, 8000);
						}
					});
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

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The isShowing check skips a dialog that has already been closed by other means.
			if (waiting != null && waiting.isShowing()) {
				waiting.dismiss();
			}
		}
	};
}
