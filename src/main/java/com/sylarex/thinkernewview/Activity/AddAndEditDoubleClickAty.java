/*
 * Builds or edits a two-switch double-control entry kept in GlobalVariable.editCtrlInfo, which
 * every method here reads and writes. onCreate creates a blank entry when none is set. setData
 * then looks up the stored switch A and B ids in the device's slave list to fill in the names and
 * icons. Tapping a switch row opens SetDoubleCtrlFb1ListAty, and its result comes back through
 * onActivityResult into the entry; the name row opens a rename dialog. The finish button sends the
 * entry to the device, and the screen closes only when an onThinkerSwitchDoubleCtrlSetResponse
 * broadcast reports state 1, 2 or 3.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewBar.RightListener;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveType;
import com.gl.SwitchDoubleCtrlInfo;

import java.util.List;

public class AddAndEditDoubleClickAty extends Activity implements OnClickListener {


	/**
	 * Slaves that setData matches to switch A and B; each stays null when its stored id has no
	 * slave of a supported type in the list.
	 */
	private GlSlaveBaseDes switch1;
	private GlSlaveBaseDes switch2;

	private TextView action1;
	private TextView action2;
	private TextView ctrlName;
	private ImageView icon1;
	private ImageView icon2;
	private ViewBar viewBar;


	/**
	 * Operation code passed to thinkerSwitchDoubleCtrlSet: it stays 3 when an existing entry was
	 * supplied and becomes 1 when onCreate has to create a new one.
	 */
	private int action = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_edit_double_click_aty);

		// Every step below reads these globals, so without the open main screen and service the
		// else branch relaunches the app from its launcher intent and kills this process.
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("onThinkerSwitchDoubleCtrlSetResponse");
			registerReceiver(mBroadcastReceiver, intentFilter);
			action1 = (TextView)findViewById(R.id.action);
			action2 = (TextView)findViewById(R.id.action2);
			ctrlName = (TextView)findViewById(R.id.name);
			icon1 = (ImageView)findViewById(R.id.switch_icon_1);
			icon2 = (ImageView)findViewById(R.id.switch_icon_2);

			viewBar = (ViewBar) findViewById(R.id.topbar);
			viewBar.setrightText(R.string.text_finish);
			viewBar.setrightTextIsvisible(true);
			viewBar.setrightText(R.string.text_finish);

			// A null entry means add mode: a new entry with zero ids and roads and the default
			// name is created, so both rows show '-' until switches are picked.
			if (GlobalVariable.editCtrlInfo == null) {
				action = 1;
				GlobalVariable.editCtrlInfo = new SwitchDoubleCtrlInfo(
						(byte)0, getResources().getString(R.string.text_double_ctrl), (byte)0, (byte)0, (byte)0, (byte)0);
			}

			setData();

			findViewById(R.id.rl_double_click).setOnClickListener(this);
			findViewById(R.id.rl_switch_1).setOnClickListener(this);
			findViewById(R.id.rl_switch_2).setOnClickListener(this);

			viewBar.setRightClick(new RightListener() {
				@Override
				public void rightClick() {
					// A zero id means that switch was never chosen; the click is then ignored
					// without any message and nothing is sent.
					if(GlobalVariable.editCtrlInfo.mSwitchAId == 0 || GlobalVariable.editCtrlInfo.mSwitchBId==0){
						return;
					}else{
						// The screen stays open after sending and waits for the response broadcast
						// handled by mBroadcastReceiver.
						GlobalVariable.mThinkerHandle.thinkerSwitchDoubleCtrlSet(GlobalVariable.mDeviceData.mDeviceId, (byte)action, GlobalVariable.editCtrlInfo);
					}
				}
			});
		} else {
			Intent intent1 = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			finish();
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}

	private void setData(){
		// Cleared first so that a slave matched on an earlier call cannot linger after the ids
		// have changed.
		switch1 = switch2 = null;
		ctrlName.setText(GlobalVariable.editCtrlInfo.mName);
		List<GlSlaveBaseDes> mDatas = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mDeviceData.mDeviceId);
		for (GlSlaveBaseDes baseDes : mDatas) {
			switch (baseDes.mSlaveType) {
				case FB1_1:
				case FB1_2:
				case FB1_3:
				case FB1_NEUTRAL_1:
				case FB1_NEUTRAL_2:
				case FB1_NEUTRAL_3:
				// Only these slave types can be matched; slaves of any other type in the list are
				// skipped.
				case IO_MODULA:
					// Because of the else-if, a slave whose id equals both A and B is taken only
					// as switch A; when several slaves share an id, the last one in the list wins.
					if(baseDes.mSlaveId==GlobalVariable.editCtrlInfo.mSwitchAId){
						switch1 = baseDes;
					}else if(baseDes.mSlaveId==GlobalVariable.editCtrlInfo.mSwitchBId){
						switch2 = baseDes;
					}
					break;
			}
		}

		if (switch1 == null) {
			action1.setText("-");
			icon1.setBackgroundResource(R.drawable.security_icon_add_other_normal);
		} else {
			// road 1 is shown as 'A', road 2 as 'B', ...
			char load = 'A';
			// The compound assignment casts back to char, so road 3 gives 'A' + 2 = 'C'.
			load += GlobalVariable.editCtrlInfo.mSwitchARoad - 1;
			StringBuffer sb = new StringBuffer();
			sb.append(switch1.mSlaveName).append("(").append(load).append(")");
			action1.setText(sb.toString());
			setIcon(switch1.mSlaveType, icon1);
		}
		if (switch2 == null) {
			action2.setText("-");
			icon2.setBackgroundResource(R.drawable.security_icon_add_other_normal);
		} else {
			char load = 'A';
			load += GlobalVariable.editCtrlInfo.mSwitchBRoad - 1;
			StringBuffer sb = new StringBuffer();
			sb.append(switch2.mSlaveName).append("(").append(load).append(")");
			action2.setText(sb.toString());
			setIcon(switch2.mSlaveType, icon2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both switch rows use request code 10, and only result code 11 carries a selection; any
		// other result leaves the entry untouched.
		if (requestCode == 10 && resultCode == 11) {
			Bundle b = data.getExtras();
			// The isSwitchA flag sent in onClick comes back here and decides which half of the
			// entry is replaced.
			if (b.getBoolean("isSwitchA")) {
				// Id and road arrive as ints and are cast to byte, which keeps only the low 8
				// bits; the label uses the returned slaveName instead of reloading the slave list.
				GlobalVariable.editCtrlInfo.mSwitchAId = (byte)b.getInt("slaveId");
				GlobalVariable.editCtrlInfo.mSwitchARoad = (byte)b.getInt("road");

				char load = 'A';
				load += GlobalVariable.editCtrlInfo.mSwitchARoad - 1;
				StringBuffer sb = new StringBuffer();
				sb.append(b.getString("slaveName")).append("(")
						.append(load).append(")");
				action1.setText(sb.toString());
				// slaveType is an ordinal index into GlSlaveType.values().
				setIcon(GlSlaveType.values()[b.getInt("slaveType")], icon1);
			} else {
				GlobalVariable.editCtrlInfo.mSwitchBId = (byte)b.getInt("slaveId");
				GlobalVariable.editCtrlInfo.mSwitchBRoad = (byte)b.getInt("road");

				char load = 'A';
				load += GlobalVariable.editCtrlInfo.mSwitchBRoad - 1;
				StringBuffer sb = new StringBuffer();
				sb.append(b.getString("slaveName")).append("(").append(load).append(")");
				action2.setText(sb.toString());
				setIcon(GlSlaveType.values()[b.getInt("slaveType")], icon2);
			}
		}
	}

	/**
	 * For types that the switch does not list, the view's background is left unchanged.
	 */
	private void setIcon(GlSlaveType type, ImageView view) {
		switch (type) {
			case FB1_1:
			case FB1_NEUTRAL_1:
				view.setBackgroundResource(R.drawable.fb1_a_button_on);
				break;
			case FB1_2:
			case FB1_NEUTRAL_2:
				view.setBackgroundResource(R.drawable.fb1_ab_button_all_on);
				break;
			case FB1_3:
			case FB1_NEUTRAL_3:
				view.setBackgroundResource(R.drawable.fb1_abc_abc_on);
				break;
			case IO_MODULA:
				view.setBackgroundResource(R.drawable.io_1234);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_double_click:
				initDialog();
				break;
			case R.id.rl_switch_1: {
				Intent intent = new Intent(AddAndEditDoubleClickAty.this, SetDoubleCtrlFb1ListAty.class);
				intent.putExtra("isSwitchA", true);
				// The isSwitchA extra is the only thing that tells the two requests apart when the
				// result returns.
				startActivityForResult(intent, 10);
				break;
			}
			case R.id.rl_switch_2: {
				Intent intent = new Intent(AddAndEditDoubleClickAty.this, SetDoubleCtrlFb1ListAty.class);
				intent.putExtra("isSwitchA", false);
				startActivityForResult(intent, 10);
				break;
			}
		}
	}

	private void initDialog() {
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
		customBuilder.setTitle(R.string.text_input_new_name);
		// The positive button carries the cancel label and only dismisses; the negative button
		// carries the confirm label and does the validation.
		customBuilder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		customBuilder.setNegativeButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int which) {
						String name = customBuilder.getEditString();
						// For empty or too-long input a toast is shown and the dialog stays open
						// so the user can retry.
						if (TextUtils.isEmpty(name)) {
							ToastUtils.show(AddAndEditDoubleClickAty.this, R.string.text_scene_no_empty);
						} else if (ByteUtil.Stringlength(customBuilder.getEditString()) > 24) {
							ToastUtils.show(AddAndEditDoubleClickAty.this, R.string.text_number_limit);
						} else {
							// Only the local entry and label change; the device gets the new name
							// when the finish button sends the entry.
							GlobalVariable.editCtrlInfo.mName = name;
							ctrlName.setText(GlobalVariable.editCtrlInfo.mName);
							dialog.dismiss();
						}
					}
				});

		CustomAlertDialog dialogInput = customBuilder.create(DialogType.InputDialog);
		dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface dialog) {
				// Called from onShow so that the edit field is already on screen when the keyboard
				// is requested.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
			}
		});
		dialogInput.show();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getAction().equals("onThinkerSwitchDoubleCtrlSetResponse")) {
				// A missing extra falls back to 1, which also closes the screen; any state other
				// than 1 to 3 keeps it open.
				int state = arg1.getByteExtra("state", (byte) 1);
				switch (state) {
					case 1:
					case 2:
					case 3:
						finish();
						break;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		unregisterReceiver(mBroadcastReceiver);
	}

}
