/*
 * Runs a scan that adds an extension module and reports the outcome. The screen is first set up
 * from the "devType" extra: a title, a hint and a guide image. Tapping the scan button shows a
 * loading dialog, starts a 6-second timeout and sends a scan action for the device whose id is in
 * `GlobalVariable.mDeviceData`. The broadcast receiver waits for "onThinkerSlaveActionResponse"
 * and reads the ack from the same shared global. Whenever that response arrives, the receiver
 * cancels the timeout, closes the dialog and closes the screen. If the main screen or the service
 * is missing, the app is relaunched and this process is killed.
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
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomDialog;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.ThinkerSlaveAct;

public class AddFB1ScanfAty extends Activity {
	private ViewBar topbar;
	private Button scanfbtn;
	private Dialog waiting;
	/**
	 * Comes from the "roomChooseFb1" extra and decides whether a response gets toasts and the
	 * "updataFb1" broadcast.
	 */
	private Boolean roomChooseFb1;
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onThinkerSlaveActionResponse")) {
				// The repeated action test changes nothing, so `roomChooseFb1` alone decides this
				// branch. When it is false, a response shows no toast and sends no broadcast, but
				// the steps after this block still close the screen.
				if(action.equals("onThinkerSlaveActionResponse") && roomChooseFb1){
					boolean actOk = false;
					switch (GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.mAckState) {
					case SLAVE_ACT_NOT_OK:
						ToastUtils.show(AddFB1ScanfAty.this, getResources().getString(R.string.text_add_slave_fail));
						break;
					case SLAVE_ACT_OK:
						actOk = true;
						if(roomChooseFb1){
							Intent intent2 = new Intent();
							intent2.setAction("updataFb1");
							// This broadcast goes out only for an OK ack, before the toast for the
							// slave type is shown.
							sendBroadcast(intent2);
						}						
						break;
					case SLAVE_ACT_RESERVE:
						ToastUtils.show(AddFB1ScanfAty.this, getResources().getString(R.string.text_add_slave_unknown));
						break;
					default:
						break;
					}
					// This runs only for an OK ack state.
					if (actOk) {
					// Each plain type shares a toast with its neutral type, and FB1_3 uses the
					// neutral_3 string too. Any slave type that has no case here gets the generic
					// "extension added" toast.
					switch (GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.getSlaveType()) {
					case FB1_1:
					case FB1_NEUTRAL_1:
						ToastUtils.show(AddFB1ScanfAty.this, R.string.text_add_fb1_one_ok);
						break;
					case FB1_2:
					case FB1_NEUTRAL_2:
						ToastUtils.show(AddFB1ScanfAty.this, R.string.text_add_fb1_two_ok);
						break;
					case FB1_3:
					case FB1_NEUTRAL_3:
						ToastUtils.show(AddFB1ScanfAty.this, R.string.text_add_fb1_neutral_3);
						break;
					case IO_MODULA:
						ToastUtils.show(AddFB1ScanfAty.this, R.string.text_add_io_ok);
						break;					
					default:
						ToastUtils.show(AddFB1ScanfAty.this, R.string.text_adding_extension_ok);
						break;
					}
					}
				}
				// These steps run for every response, whatever the ack state or the
				// `roomChooseFb1` value. Removing the runnable stops it from firing after the
				// screen is gone.
				handler.removeCallbacks(runnable);
				waiting.dismiss();
				AddFB1ScanfAty.this.finish();
			}
		}
	};

	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Defaults to false when the extra is absent, and in that case responses produce no
		// messages.
		roomChooseFb1 = getIntent().getBooleanExtra("roomChooseFb1",false);
		IntentFilter filter = new IntentFilter();
		filter.addAction("onThinkerSlaveActionResponse");
		// The receiver is registered before the service check, so it is already registered in both
		// branches that follow.
		registerReceiver(mBroadcastReceiver, filter);
		setContentView(R.layout.aty_fb1_scanf);
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			topbar = (ViewBar) findViewById(R.id.topbar);
			// The default of 1 has no case below. For it, the title, hint and image defined in the
			// layout stay as they are, and only types 2, 3 and 4 replace them.
			int addType = getIntent().getIntExtra("devType", 1);
			TextView text = (TextView) findViewById(R.id.textView1);
			switch (addType) {
			case 2:
				text.setText(getResources().getString(R.string.feedback_socket_tip));
				topbar.settilteText(getResources().getString(R.string.text_feedback_socket));
				findViewById(R.id.imageView1).setBackgroundResource(R.drawable.socket_add_guide);
				break;
			case 3:
				text.setText(getResources().getString(R.string.text_add_io_guide));
				topbar.settilteText(getResources().getString(R.string.text_add_IO));
				findViewById(R.id.imageView1).setBackgroundResource(R.drawable.addiotips_m);
				break;
			case 4: //窗帘添加
				text.setText(getResources().getString(R.string.text_add_curtian_guide));
				topbar.settilteText(getResources().getString(R.string.text_slave_curtain));
				findViewById(R.id.imageView1).setBackgroundResource(R.drawable.add_feekback_curtain_guide);
				break;
			}
			topbar.setrightTextIsvisible(false);
			scanfbtn = (Button) findViewById(R.id.fb1_scanf_btn);
			waiting = CustomDialog.createLoadingDialog(this, getString(R.string.text_scanf_device), true, false, true);
			scanfbtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					waiting.show();
					// Removing before posting leaves at most one timeout pending. For example,
					// taps at 0 s and 2 s hide the dialog at 8 s if no response has come.
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, 6000);
					// The device id is read from the shared global each time the button is tapped,
					// not once when the screen is created.
					GlobalVariable.mSlaveHandle.thinkerSlaveAction(GlobalVariable.mDeviceData.mDeviceId, (byte) 0x00, ThinkerSlaveAct.SLAVE_ACT_SCAN);
				}
			});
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

	/**
	 * Made with the no-argument constructor while the activity is being built, so it posts to the
	 * UI thread's looper and the runnable can touch the dialog.
	 */
	Handler handler = new Handler();
	// Hides the scan dialog when no response arrives in time
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The timeout only hides the dialog. The screen stays open, so the user can tap scan
			// again.
			if (waiting != null && waiting.isShowing()) {
				waiting.dismiss();
			}
		}
	};
}
