/*
 * Starts a slave scan for adding a door device and waits for the response. The receiver is
 * registered before the main-screen check. In that check, a missing main screen or service
 * relaunches the app and kills the process. The scan button sends the scan action, logs its
 * returned byte, shows a loading dialog and arms a 6-second timeout. A response broadcast cancels
 * the timeout, dismisses the dialog and closes the screen.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomDialog;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewBar.LeftListener;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.ThinkerSlaveAct;

public class AddCallBackDoorAty extends Activity{
	private ViewBar topbar;
	private Dialog waiting;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Registered before the check, so the registration exists in both branches for onDestroy
		// to undo.
		IntentFilter filter = new IntentFilter();
		filter.addAction("onThinkerSlaveActionResponse");
		registerReceiver(mBroadcastReceiver,filter);
		setContentView(R.layout.add_callback_door_aty);
		if(MainActivity.mainIsOpen && GlobalVariable.mSmartService!=null) {
			topbar = (ViewBar) findViewById(R.id.topbar);
			topbar.setLeftClick(new LeftListener() {

				@Override
				public void leftClick() {
					AddCallBackDoorAty.this.finish();
				}
			});
			topbar.settilteText(R.string.text_add_door);
			topbar.setrightTextIsvisible(false);
			waiting = CustomDialog.createLoadingDialog(AddCallBackDoorAty.this, getString(R.string.text_scanf_device), true,false,true);
			
			findViewById(R.id.scanf_btn).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The returned status byte is only logged; the dialog is shown whatever its
					// value.
					byte result =GlobalVariable.mSlaveHandle.thinkerSlaveAction(GlobalVariable.mDeviceData.mDeviceId,(byte) 0, ThinkerSlaveAct.SLAVE_ACT_SCAN);
					Log.i("test", "thinkerSlaveAction SCAN result : " + result);
					waiting.show();
					// Clearing first makes repeated taps restart the 6-second window instead of
					// stacking runnables.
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
			if(arg1.getAction().equals("onThinkerSlaveActionResponse")){
				// The timeout is cancelled before finishing so the runnable does not fire after
				// the response.
				handler.removeCallbacks(runnable);
				waiting.dismiss();
				finish();
			}
		}
	};
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Guarded because a response may already have dismissed the dialog before the timeout
			// runs.
			if (waiting != null && waiting.isShowing()) {
				waiting.dismiss();
			}
		}
	};
}
