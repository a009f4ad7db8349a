/*
 * Drives an automatic curtain slave. The open and close buttons each send a byte through
 * thinkerCurtainCtrl, using the host's device id and the current slave's id. A third button asks
 * for confirmation before sending 0xfa. Replies arrive as the "onThinkerCurtainCtrlResponse"
 * broadcast, which clears the timeout, dismisses the SimpleHUD and shows a success toast for
 * action 0xfa. Clicks read mSlaveHandle, mDeviceHost and mDeviceData.mCurrentSlave from
 * GlobalVariable, so these must be set before this screen is used.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;

public class AutoCurtainSetAty extends Activity implements OnClickListener {
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext = this;
		this.setContentView(R.layout.auto_curtain_set_aty);
		IntentFilter filter = new IntentFilter();
		filter.addAction("onThinkerCurtainCtrlResponse");
		registerReceiver(mBroadcastReceiver, filter);
		findViewById(R.id.cutain_open).setOnClickListener(this);
		findViewById(R.id.curtain_close).setOnClickListener(this);
		findViewById(R.id.curtain_change_dir).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cutain_open:
			// The open button sends 100 and the close button sends 0 as the last argument, both
			// addressed to mCurrentSlave.
			GlobalVariable.mSlaveHandle.thinkerCurtainCtrl(
					GlobalVariable.mDeviceHost.getDevId(),
					GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId,
					(byte) 100);
			break;
		case R.id.curtain_close:
			GlobalVariable.mSlaveHandle.thinkerCurtainCtrl(
					GlobalVariable.mDeviceHost.getDevId(),
					GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId,
					(byte) 0);
			break;
		case R.id.curtain_change_dir:
			showOerateDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a two-button dialog. Only the positive button sends the command, and both buttons
	 * dismiss the dialog.
	 */
	private void showOerateDialog() {
		CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
				this);
		customBuilder.setTitle(R.string.warm_prompt)
				.setMessage(R.string.text_is_overturn);
		customBuilder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						GlobalVariable.mSlaveHandle
								.thinkerCurtainCtrl(
										GlobalVariable.mDeviceHost.getDevId(),
										GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId,
										(byte) 0xfa);
						dialog.dismiss();
					}
				});
		customBuilder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomAlertDialog dialog = customBuilder.create(DialogType.Common);
		dialog.show();
	}

	Handler handler = new Handler();
	/**
	 * Shows a network-timeout message through SimpleHUD. The receiver removes this runnable from
	 * the handler when a reply arrives.
	 */
	Runnable timeOutRunnable = new Runnable() {
		public void run() {
			SimpleHUD.showInfoMessage(AutoCurtainSetAty.this,
					getString(R.string.text_net_out_time), false);
		}
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("onThinkerCurtainCtrlResponse")) {
				handler.removeCallbacks(timeOutRunnable);
				SimpleHUD.dismiss();
				// The extra is a signed byte, so 0xfa arrives as -6. The case label casts 0xfa to
				// byte so the two compare equal. Any other action only closes the HUD, with no
				// toast.
				final byte action = intent.getExtras().getByte("action");
				switch (action) {
				case (byte) 0xfa:
					ToastUtils.show(mContext, R.string.text_operate_success);
					break;
				default:
					break;
				}
			}
		}
	};

	
	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration made in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	};
}
