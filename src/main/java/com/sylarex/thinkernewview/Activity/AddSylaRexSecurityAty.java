/*
 * Shows a grid of security device types and opens the matching add screen. The names come from a
 * string array and the icons from a fixed array, both read by position. Before a child screen
 * opens, the security device's id is copied into the shared device id, which the child's scan
 * request reads. This screen also listens for "onThinkerSlaveActionResponse" while a child is in
 * front. It closes itself on an OK or NOT_OK ack and shows a toast for the added slave type. A
 * child result code of 0x39 closes it as well.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

public class AddSylaRexSecurityAty extends Activity {
	private GridView mGridView;
	private List<String> mDatas;
	String[] securityName;
	private ViewBar topBar;
	CommonAdapter<String> mAdapter;
	/**
	 * `icon[i]` is the picture for `securityName[i]` and for grid position i. Entries 0 to 3 match
	 * the click cases 0 to 3 below.
	 */
	int[] icon = { R.drawable.alertaplily_alerting, R.drawable.doorsencor_close, R.drawable.bodysencor_somebody, R.drawable.security_icon_lock_big };

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview_choose);
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("onThinkerSlaveActionResponse");
			// Registering here lets a response reach this grid as well as the scan screen on top
			// of it. One response can therefore close both.
			registerReceiver(mBroadcastReceiver, filter);
			mGridView = (GridView) findViewById(R.id.gridview);
			securityName = getResources().getStringArray(R.array.text_security_device);
			topBar = (ViewBar) findViewById(R.id.topbar);
			topBar.setLeftClick(new ViewBar.LeftListener() {
				@Override
				public void leftClick() {
					AddSylaRexSecurityAty.this.finish();
				}
			});
			topBar.setrightTextIsvisible(false);
			topBar.settilteText(R.string.text_add_security);

			mDatas = new ArrayList<String>();
			// Copies the names one for one, so the grid order is the resource array order.
			for (int i = 0; i < securityName.length; i++) {
				mDatas.add(securityName[i]);
			}
			findViewById(R.id.tv1).setVisibility(View.GONE);
			findViewById(R.id.tv2).setVisibility(View.GONE);
			mAdapter = new CommonAdapter<String>(this, mDatas, R.layout.gridview_choose_item) {
				@Override
				public void convert(ViewHolder helper, String item, final int position) {
					// The icon is looked up by the same position the click handler switches on.
					helper.setImageBitmap(R.id.icon, icon[position]);
					helper.setText(R.id.name, item);
				}
			};
			mGridView.setAdapter(mAdapter);
			mGridView.setOnItemClickListener(new OnItemClickListener() {
				// A single field is reused, but each case that needs extras assigns a fresh
				// `Intent` first.
				private Intent intent;

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Every child screen's scan request sends
					// `GlobalVariable.mDeviceData.mDeviceId`, so the security device's id must be
					// placed there before any child opens.
					GlobalVariable.mDeviceData.mDeviceId = GlobalVariable.mSecurityData.mDevInfo.mDevId;
					switch (position) {

					case 0:
						intent = new Intent();
						intent.putExtra("slaveType", "Sound");
						intent.setClass(AddSylaRexSecurityAty.this, AddIRSoundAlarmAty.class);
						// All four cases use request code 0x30. `onActivityResult` looks only at
						// the result code, never at this value.
						startActivityForResult(intent, 0x30);
						break;
					case 1:
						startActivityForResult(new Intent(AddSylaRexSecurityAty.this, AddCallBackDoorAty.class), 0x30);
						break;
					case 2:
						intent = new Intent();
						intent.putExtra("slaveType", "IR");
						intent.setClass(AddSylaRexSecurityAty.this, AddIRSoundAlarmAty.class);
						startActivityForResult(intent, 0x30);
						break;
					case 3:
						// When the flag is off, tapping position 3 does nothing.
						if (GlobalVariable.IS_RELEASE_DOOR_LOCK) {
							startActivityForResult(new Intent(AddSylaRexSecurityAty.this, AddDoorLockAty.class), 0x30);
						}
						break;
					}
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

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onThinkerSlaveActionResponse")) {
				// NOT_OK closes the grid and returns without a toast. OK closes it and still falls
				// through to the toast. Any other ack state leaves the grid open but still shows a
				// toast.
				switch (GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.mAckState) {
				case SLAVE_ACT_NOT_OK:
					AddSylaRexSecurityAty.this.finish();
					return;
				case SLAVE_ACT_OK:
					AddSylaRexSecurityAty.this.finish();
					break;
				default:
					break;
				}
				// This runs for every ack state except NOT_OK.
				switch (GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.getSlaveType()) {
				case FB1_1:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_fb1_one_ok, Toast.LENGTH_SHORT).show();
					break;
				case FB1_2:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_fb1_two_ok, Toast.LENGTH_SHORT).show();
					break;
				case FB1_3:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_fb1_three_ok, Toast.LENGTH_SHORT).show();
					break;
				// Unlike the FB1 scan screen, neutral types get their own strings here.
				case FB1_NEUTRAL_1:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_fb1_neutral_1, Toast.LENGTH_SHORT).show();
					break;
				case FB1_NEUTRAL_2:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_fb1_neutral_2, Toast.LENGTH_SHORT).show();
					break;
				case FB1_NEUTRAL_3:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_fb1_neutral_3, Toast.LENGTH_SHORT).show();
					break;
				case MACRO_KEY_1:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_borad_one_ok, Toast.LENGTH_SHORT).show();
					break;
				case MACRO_KEY_4:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_borad_four_ok, Toast.LENGTH_SHORT).show();
					break;
				case DOOR_SENSOR:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_door_ok, Toast.LENGTH_SHORT).show();
					break;
				case RELAY_BETTER:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_bettery_ok, Toast.LENGTH_SHORT).show();
					break;
				case RELAY:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_no_bettery_ok, Toast.LENGTH_SHORT).show();
					break;
				case SECURITY_SOUND:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_sound_ok, Toast.LENGTH_SHORT).show();
					break;
				case IR_SENSOR:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_ir_ok, Toast.LENGTH_SHORT).show();
					break;
				case IO_MODULA:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_io_ok, Toast.LENGTH_SHORT).show();
					break;
				case DOORLOCK:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_door_lock_ok, Toast.LENGTH_SHORT).show();
					break;
				case SECURITY_RC:
					Toast.makeText(AddSylaRexSecurityAty.this, R.string.text_add_sremote_ok, Toast.LENGTH_SHORT).show();
					break;
				// A slave type without a case shows no toast.
				default:
					break;
				}
			}
		}
	};

	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 0x39 (57) from a child closes the grid too. Any other result, including
		// a child closed with back, keeps it open.
		if (resultCode == 0x39) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
