/*
 * Guides the user through adding a slave device by scanning. The hint text and background are
 * chosen from the "devType" extra. The scan button sends the scan action, shows a loading dialog
 * and posts a 6000 ms runnable that closes the dialog. When the "onThinkerSlaveActionResponse"
 * broadcast arrives, the receiver cancels that runnable, closes the dialog and finishes the
 * activity. If the main screen is closed or the service is missing, it relaunches the app and
 * kills the process.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomDialog;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.ThinkerSlaveAct;

public class AddSecurityRemoteAty extends Activity {
	private ViewBar topbar;
	private Dialog waiting;
	private TextView hint;

	/**
	 * On a reply, the pending timeout is removed before finishing so it does not fire later
	 * against this closed screen.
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
		this.setContentView(R.layout.add_security_remote_aty);
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			topbar = (ViewBar) findViewById(R.id.topbar);
			topbar.setrightTextIsvisible(false);
			hint = (TextView) findViewById(R.id.hint);

			topbar.settilteText(R.string.text_add_guid_title);
			// A missing extra defaults to 1, which shows the first hint. Any other value, such as
			// 2, shows the alternate tip and swaps the background image.
			int devType = this.getIntent().getIntExtra("devType", 1);
			if(devType == 1){
				hint.setText(R.string.text_sremote_guid);
			}else{
				hint.setText(R.string.text_add_ac_tem_tip);
				RelativeLayout bg = (RelativeLayout) findViewById(R.id.bg);
				bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.wenkong_tianjia));
			}
			
			waiting = CustomDialog.createLoadingDialog(this,
					getString(R.string.text_scanf_device), true, false, true);

			findViewById(R.id.scanf_btn).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							GlobalVariable.mSlaveHandle.thinkerSlaveAction(
									GlobalVariable.mDeviceData.mDeviceId,
									(byte) 0, ThinkerSlaveAct.SLAVE_ACT_SCAN);
							waiting.show();
							// Clearing the callback first keeps repeated taps to a single pending
							// timeout, restarted at 6 seconds.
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

	Handler handler = new Handler();
	/**
	 * The isShowing check leaves the dialog alone if the receiver has already closed it.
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
