/*
 * Shows one open-interface entry, the one held in GlobalVariable.mOpenDevInfo, for the device host
 * in GlobalVariable.mDeviceHost, and lets the user test, edit or delete it. onCreate either builds
 * the screen and registers for the get, delete and test response broadcasts, or, when the main
 * activity is not open or the smart service is missing, relaunches the app and ends the process.
 * Test and delete only send requests through GlobalVariable.mThinkerHandle. Their outcomes arrive
 * as broadcasts, which the receiver checks by host id before showing a toast, closing the screen
 * or rebinding the views.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewBar.RightListener;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.OpenDevInfo;

import java.util.ArrayList;

public class OpenInterFaceDetilAty extends Activity {
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	private TextView btnName, floor, devName, roomName, devType, operate, param;
	/**
	 * Localized type labels from a resource array, matched to devTypeEns by index.
	 */
	private String[] devTypes;
	/**
	 * Raw type codes in the same order as the resource labels, so entry i here is shown as
	 * devTypes[i].
	 */
	private String[] devTypeEns = {"light", "dimmer", "curtain", "socket",
			"thermostat", "fresh_air_system", "floor_warm", "tv", "aircondition",
			"audio", "dvb", "closestool",};

	private ViewBar topbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			setContentView(R.layout.open_interface_detial_layot);
			IntentFilter filter = new IntentFilter();
			filter.addAction("onThinkerOpenDevGetResponse");
			filter.addAction("onThinkerOpenDevDelResponse");
			filter.addAction("onThinkerOpenDevTestResponse");
			registerReceiver(mBroadcastReceiver, filter);
			intitView();
		} else {
			// Without the main activity or the service there is nothing to show, so the app's
			// launch activity is started in a new task and this process is ended.
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}

	/**
	 * Binds every field of mOpenDevInfo to the views and wires the buttons and dialog items; the
	 * receiver runs it again whenever a get response brings a fresh copy of the entry, so each
	 * step here must be safe to repeat.
	 */
	private void intitView() {
		topbar = (ViewBar) findViewById(R.id.topbar);
		topbar.setrightImgIsvisible(true);
		topbar.settilteText(GlobalVariable.mOpenDevInfo.getOpenDevName() + "_"
				+ GlobalVariable.mOpenDevInfo.getOpenDevOperation());
		btnName = (TextView) findViewById(R.id.rc_btn_name);
		floor = (TextView) findViewById(R.id.ed_floor);
		devName = (TextView) findViewById(R.id.ed_dev_name);
		roomName = (TextView) findViewById(R.id.text_room_neme);
		devType = (TextView) findViewById(R.id.text_dev_type_name);
		operate = (TextView) findViewById(R.id.text_operate_type_name);
		param = (TextView) findViewById(R.id.text_param_detial);
		floor.setText(GlobalVariable.mOpenDevInfo.getOpenDevFloor());
		devName.setText(GlobalVariable.mOpenDevInfo.getOpenDevName());
		roomName.setText(GlobalVariable.mOpenDevInfo.getOpenDevRoom());
		devType.setText(GlobalVariable.mOpenDevInfo.getOpenDevType());
		operate.setText(GlobalVariable.mOpenDevInfo.getOpenDevOperation());
		param.setText("" + (int) GlobalVariable.mOpenDevInfo.getOpenDevValue());

		devTypes = getResources().getStringArray(
				R.array.text_open_interface_dev_type);
		// Swaps the raw type for its label: a type of "curtain" matches index 2 and shows
		// devTypes[2], while a type not in devTypeEns keeps the raw text set above.
		for (int i = 0; i < devTypeEns.length; i++) {
			if (GlobalVariable.mOpenDevInfo.getOpenDevType().equals(
					devTypeEns[i])) {
				devType.setText(devTypes[i]);
				break;
			}
		}

		findViewById(R.id.on_off).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only sends the test request; success or failure is shown later by the receiver's
				// test branch.
				GlobalVariable.mThinkerHandle.thinkerOpenDevTest(GlobalVariable.mDeviceHost.getDevId(), GlobalVariable.mOpenDevInfo.getOpenDevId());
			}
		});

		topbar.setRightClick(new RightListener() {

			@Override
			public void rightClick() {
				Tools.createCustomDialog(OpenInterFaceDetilAty.this, mItems,
						R.style.CustomDialogNewT);
			}
		});

		// Cleared first because intitView runs again on each get response; without it the dialog
		// would gain another edit, delete and cancel set per refresh.
		mItems.clear();
		mItems.add(new DialogItem(R.string.edit,
				R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				Intent intent = new Intent(OpenInterFaceDetilAty.this,
						OpenInterFaceDetilEditAty.class);
				intent.putExtra("isEdit", true);
				GlobalVariable.mSceneHost = GlobalVariable.mDeviceHost;
				startActivity(intent);
				super.onClick();
			}
		});

		mItems.add(new DialogItem(R.string.delete,
				R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				// The screen stays open until a delete response for this host reports success,
				// which finishes it in the receiver.
				GlobalVariable.mThinkerHandle.thinkerOpenDevDel(GlobalVariable.mDeviceHost.getDevId(), GlobalVariable.mOpenDevInfo.getOpenDevId());
				super.onClick();
			}
		});

		mItems.add(new DialogItem(R.string.text_cancel,
				R.layout.custom_dialog_flat_cancel) {
			@Override
			public void onClick() {
				super.onClick();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Releases the receiver registered in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Each branch acts only when the hostId extra equals the current device host's id; a missing
	 * extra reads as 0.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The reply carries new entries, so the one shown is found again by its id.
			if (action.equals("onThinkerOpenDevGetResponse")
					&& intent.getIntExtra("hostId", 0) == GlobalVariable.mDeviceHost.getDevId()) {
				// Each id match adopts the new object and rebuilds the views and dialog items
				// around it.
				for (OpenDevInfo info : GlobalVariable.glOpenDevList) {
					if (info.getOpenDevId() == GlobalVariable.mOpenDevInfo.getOpenDevId()) {
						GlobalVariable.mOpenDevInfo = info;
						intitView();
					}
				}
			}
			// Only a successful delete closes the screen; a failed one leaves it open with no
			// message.
			if (action.equals("onThinkerOpenDevDelResponse")) {
				if (intent.getIntExtra("hostId", 0) == GlobalVariable.mDeviceHost.getDevId()) {
					if (intent.getBooleanExtra("isSuccess", false)) {
						finish();
					}
				}
			}
			if (action.equals("onThinkerOpenDevTestResponse")) {
				if (intent.getIntExtra("hostId", 0) == GlobalVariable.mDeviceHost.getDevId()) {
					if (intent.getBooleanExtra("isSuccess", false)) {
						ToastUtils.show(OpenInterFaceDetilAty.this, R.string.text_test_interface_success);
					} else {
						ToastUtils.show(OpenInterFaceDetilAty.this, R.string.text_test_interface_fail);
					}
				}
			}

		}

	};
}
