/*
 * Starts a slave scan on the current device and waits for the result. Tapping the scan button
 * sends a scan action and shows a loading dialog. An onThinkerSlaveActionResponse broadcast
 * cancels the pending timeout, dismisses the dialog and closes the screen. The 6-second runnable
 * only hides the dialog if no response arrived.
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
import android.widget.Button;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomDialog;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewBar.LeftListener;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.ThinkerSlaveAct;

public class AddBatteryDevAty extends Activity{
	private Dialog waiting;
	ViewBar topbar;
	Button scanfbtn;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_battery_scanf);
		// Without the open main screen and the service, the else branch relaunches the app from
		// its launcher intent and kills this process.
		if(MainActivity.mainIsOpen && GlobalVariable.mSmartService!=null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("onThinkerSlaveActionResponse");
			registerReceiver(mBroadcastReceiver,intentFilter);
			topbar = (ViewBar) findViewById(R.id.topbar);
			topbar.setLeftClick(new LeftListener() {
				@Override
				public void leftClick() {
					AddBatteryDevAty.this.finish();
				}
			});
			topbar.setrightTextIsvisible(false);
			waiting = CustomDialog.createLoadingDialog(AddBatteryDevAty.this, getString(R.string.text_scanf_device), true,false,true);
			scanfbtn = (Button) findViewById(R.id.fb1_scanf_btn);
			scanfbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					GlobalVariable.mSlaveHandle.thinkerSlaveAction(GlobalVariable.mDeviceData.mDeviceId,(byte) 0,ThinkerSlaveAct.SLAVE_ACT_SCAN);
					waiting.show();
					// Removing any pending runnable first means repeated taps restart the 6-second
					// window instead of queuing several dismissals.
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 6000);
				}
			});
		}else{
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}
	
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Any response of this action closes the screen, whatever extras it carries.
			if(arg1.getAction().equals("onThinkerSlaveActionResponse")){
				handler.removeCallbacks(runnable);
				waiting.dismiss();
				finish();
			}
		}
	};
	Handler handler = new Handler();
	/**
	 * On timeout the screen stays open so the user can tap scan again.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (waiting != null && waiting.isShowing()) {
				waiting.dismiss();
			}
		}
	};
}
