/*
 * Lets the user bind one button (A to D) of a scene board, picked from the host's board list, to
 * an arm or disarm action. Creation goes ahead only when the main screen is open and the service
 * exists; otherwise the app is relaunched and the process ended. Tapping a board shows the
 * settings panel, and the two dialogs change key, longName, name and physicsOnekeyType. The top
 * bar's right click builds an alarm record from those fields and sends it to the host. The
 * receiver toasts the add result and closes the screen, refreshes the board list on name
 * responses, and asks for all states after slave action responses.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewBar.LeftListener;
import com.sylarex.thinkernewview.custom.ViewBar.RightListener;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSlaveMacrokeyDes;
import com.gl.PhysicsOnekeyAlarmInfo;
import com.gl.PhysicsOnekeyAlarmType;
import com.gl.PhysicsOnekeyMainType;

import java.util.ArrayList;

public class SceneSlabAty extends Activity {

	private ViewBar topbar;
	private ListView mListView;

	private RelativeLayout rl_panneladd;
	private RelativeLayout setRl;
	private TextView abcd;
	private TextView setAction;

	/**
	 * Built anew on each right click from the current selection, then handed to the security
	 * handle.
	 */
	private PhysicsOnekeyAlarmInfo physicsOnekeyAlarm;//布防对应的结构体

	private GlSlaveMacrokeyDes glSlaveMacrokeyDe;
	private ArrayList<GlSlaveMacrokeyDes> glSlaveMacrokeyDes;
	private CommonAdapter<GlSlaveMacrokeyDes> mAdapter;

	private PhysicsOnekeyAlarmType physicsOnekeyType;


	/**
	 * Button index sent as a byte in the record: 1 to 4 for A to D, set by a row tap and by the A
	 * to D dialog.
	 */
	private int key = 1;//缺省的型号为A
	/**
	 * name is the action label, longName is the board label plus the button letter, and finalName
	 * = longName + name is the label sent with the record.
	 */
	private String name = null;
	private String longName = null;
	private String finalName = null;

	/**
	 * mItems holds the arm, disarm and cancel choices; mABCDs holds the button letters A to D plus
	 * cancel.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>(); //提示已下操作的Item
	private ArrayList<DialogItem> mABCDs = new ArrayList<DialogItem>(); //提示已下操作的Item

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewbar_listview_aty);
		// Both the flag and the service must be present; otherwise the else branch restarts the
		// app.
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			mListView = (ListView) findViewById(R.id.listview);
			rl_panneladd = (RelativeLayout) findViewById(R.id.rl_pannel);
			setRl = (RelativeLayout) findViewById(R.id.setRl);

			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction("onPhysicsOnekeyAlarmKeyActResponse");
			localIntentFilter.addAction("onThinkerSlaveActionResponse");
			localIntentFilter.addAction("onGetThinkerAllNameResponse");
			// onReceive tells the three actions apart by matching these strings.
			registerReceiver(mBroadcastReceiver, localIntentFilter);
			// 进来初始化的时候
			glSlaveMacrokeyDes = GlobalVariable.mSlaveHandle.thinkerGetMacrokeyList(GlobalVariable.mSecurityData.mDevInfo.getDevId()); //获取场景板的按钮列表
			// Shows the list when boards exist and the add panel when the list is empty.
			resetView(glSlaveMacrokeyDes.size());
			topbar = (ViewBar) findViewById(R.id.viewbar);
			topbar.setrightTextIsvisible(false);
			topbar.setLeftClick(new LeftListener() {

				@Override
				public void leftClick() {
					// Back first closes the settings panel and returns to the list; only a second
					// back finishes the screen.
					if (setRl.getVisibility() == View.VISIBLE) {
						setRl.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					} else {
						finish();
					}
				}
			});
			// The adapter wraps the same list object that the receiver later clears and refills in
			// place.
			mAdapter = new CommonAdapter<GlSlaveMacrokeyDes>(this, glSlaveMacrokeyDes, R.layout.comm_listview_item_tv) {

				@Override
				public void convert(ViewHolder helper, GlSlaveMacrokeyDes item, int position) {
					helper.setImageResource(R.id.icon, R.drawable.security_icon_sceneboard)
							.setText(R.id.name, item.getSlaveCommand().getSlaveName());
				}
			};

			topbar.settilteText(R.string.text_set_cloth_removal);
			physicsOnekeyType = PhysicsOnekeyAlarmType.ONEKEY_ALARM_TYPE_THIRD_ALARM_ON;
			name = getResources().getString(R.string.text_set_defend);
			finalName = longName + name;
			topbar.setRightClick(new RightListener() {

				@Override
				public void rightClick() {
					// name and board key may have changed since onCreate
					finalName = longName + name;
					// Record fields are the panel main type, the chosen arm or disarm type, 0x00,
					// the chosen board's slave id, the button index and the combined label; the
					// host's reply arrives as onPhysicsOnekeyAlarmKeyActResponse.
					physicsOnekeyAlarm = new PhysicsOnekeyAlarmInfo(PhysicsOnekeyMainType.PHYSICS_ONEKEY_PANEL,
							physicsOnekeyType, (byte) 0x00, glSlaveMacrokeyDe.getSlaveCommand().getSlaveId(), (byte) key, finalName);
					GlobalVariable.mSecurityHandle.physicsOnekeyAlarmKeyAdd(GlobalVariable.mSecurityData.mDevInfo.getDevId(), physicsOnekeyAlarm);

				}
			});

			mListView.setAdapter(mAdapter);
			findViewById(R.id.setRl).setVisibility(View.GONE);
			mListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Each tap resets the choices to button A and arm, so values picked for an
					// earlier board are not reused, and shows the right text so a record can be
					// added only after a board is picked.
					glSlaveMacrokeyDe = glSlaveMacrokeyDes.get(position);
					setRl.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					abcd.setText(R.string.text_scene_borad_A);
					key = 1;
					longName = getResources().getString(R.string.text_scene_borad) + getResources().getString(R.string.text_scene_borad_A);
					setAction.setText(R.string.text_set_defend);
					name = getResources().getString(R.string.text_set_defend);
					physicsOnekeyType = PhysicsOnekeyAlarmType.ONEKEY_ALARM_TYPE_THIRD_ALARM_ON;
					topbar.setrightTextIsvisible(true);
				}
			});
			// These views are looked up after the item listener is attached, which reads them only
			// when a row is tapped later.
			abcd = (TextView) findViewById(R.id.abcd);
			setAction = (TextView) findViewById(R.id.setaction);
			longName = getResources().getString(R.string.text_scene_borad) + getResources().getString(R.string.text_scene_borad_A);

			findViewById(R.id.setaction_rl).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Tools.createCustomDialog(SceneSlabAty.this, mItems, R.style.CustomDialogNewT);
				}
			});
			findViewById(R.id.abcd_rl).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Tools.createCustomDialog(SceneSlabAty.this, mABCDs, R.style.CustomDialogNewT);
				}
			});
			findViewById(R.id.icon_panneladd).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(SceneSlabAty.this, AddSceneBoardAty.class));
				}
			});
			mItems.clear();
			// Each choice updates its label, name and alarm type, then defers to DialogItem's own
			// onClick.
			mItems.add(new DialogItem(R.string.text_set_defend, R.layout.custom_dialog_flat_top_normal) {
				@Override
				public void onClick() {
					setAction.setText(R.string.text_set_defend);
					name = getResources().getString(R.string.text_set_defend);
					physicsOnekeyType = PhysicsOnekeyAlarmType.ONEKEY_ALARM_TYPE_THIRD_ALARM_ON;
					super.onClick();
				}
			});
			mItems.add(new DialogItem(R.string.text_clear_defend, R.layout.custom_dialog_flat_bottom_normal) {
				@Override
				public void onClick() {
					name = getResources().getString(R.string.text_clear_defend);
					setAction.setText(R.string.text_clear_defend);
					physicsOnekeyType = PhysicsOnekeyAlarmType.ONEKEY_ALARM_TYPE_THIRD_ALARM_OFF;
					super.onClick();
				}
			});
			mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel) {
				@Override
				public void onClick() {
					super.onClick();
				}
			});
			// Each letter sets key and rebuilds longName; for example choosing C gives key 3 and
			// the board label followed by C.
			mABCDs.add(new DialogItem(R.string.text_scene_borad_A, R.layout.custom_dialog_flat_top_normal) {
				@Override
				public void onClick() {
					abcd.setText(R.string.text_scene_borad_A);
					key = 1;
					longName = getResources().getString(R.string.text_scene_borad) + getResources().getString(R.string.text_scene_borad_A);
					super.onClick();
				}
			});
			mABCDs.add(new DialogItem(R.string.text_scene_borad_B, R.layout.custom_dialog_flat_mid_normal) {
				@Override
				public void onClick() {
					abcd.setText(R.string.text_scene_borad_B);
					key = 2;
					longName = getResources().getString(R.string.text_scene_borad) + getResources().getString(R.string.text_scene_borad_B);
					super.onClick();
				}
			});
			mABCDs.add(new DialogItem(R.string.text_scene_borad_C, R.layout.custom_dialog_flat_mid_normal) {
				@Override
				public void onClick() {
					abcd.setText(R.string.text_scene_borad_C);
					key = 3;
					longName = getResources().getString(R.string.text_scene_borad) + getResources().getString(R.string.text_scene_borad_C);
					super.onClick();
				}
			});
			mABCDs.add(new DialogItem(R.string.text_scene_borad_D, R.layout.custom_dialog_flat_bottom_normal) {
				@Override
				public void onClick() {
					abcd.setText(R.string.text_scene_borad_D);
					key = 4;
					longName = getResources().getString(R.string.text_scene_borad) + getResources().getString(R.string.text_scene_borad_D);
					super.onClick();
				}
			});
			mABCDs.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel) {
				@Override
				public void onClick() {
					super.onClick();
				}
			});
		} else {
			// Starts the package's launch activity in a new task, then finishes and ends the
			// process so the app starts again from its entry screen.
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}


	/**
	 * Leaves everything unchanged while the settings panel is visible. Otherwise it swaps the list
	 * and the add panel only when their visibility disagrees with the count: size 0 with the list
	 * visible hides the list and shows the add panel, and size 3 with the list gone does the
	 * reverse.
	 */
	private void resetView(int size) {
		if (setRl.getVisibility() != View.VISIBLE) {
			if (size > 0) {
				if (mListView.getVisibility() == View.GONE) {
					mListView.setVisibility(View.VISIBLE);
					rl_panneladd.setVisibility(View.GONE);
				}
			} else {
				if (mListView.getVisibility() == View.VISIBLE) {
					mListView.setVisibility(View.GONE);
					rl_panneladd.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	//广播监听消息
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onPhysicsOnekeyAlarmKeyActResponse")) {
				// The result is read from the shared security data, not from the intent; after any
				// state, including ones not listed, the screen finishes.
				switch (GlobalVariable.mSecurityData.physicsOnekeyAlarmActionAck.getActionState()) {
					case ACTION_STATE_OK: {
						Toast.makeText(SceneSlabAty.this, R.string.text_operate_success, Toast.LENGTH_SHORT).show();
						break;
					}
					case ACTION_STATE_EXIST: {
						Toast.makeText(SceneSlabAty.this, R.string.text_defend_exist, Toast.LENGTH_SHORT).show();
						break;
					}
					case ACTION_STATE_BUSY: {
						Toast.makeText(SceneSlabAty.this, R.string.text_control_busy, Toast.LENGTH_SHORT).show();
						break;
					}
					case ACTION_STATE_ERR: {
						Toast.makeText(SceneSlabAty.this, R.string.text_control_err, Toast.LENGTH_SHORT).show();
						break;
					}
					case ACTION_STATE_TIMEOUT: {
						Toast.makeText(SceneSlabAty.this, R.string.text_net_out_time, Toast.LENGTH_SHORT).show();
						break;
					}
					case ACTION_STATE_FULL: {
						Toast.makeText(SceneSlabAty.this, R.string.text_study_code_fill, Toast.LENGTH_SHORT).show();
						break;
					}

				}
				finish();
			} else if (action.equals("onGetThinkerAllNameResponse")) {
				// Copies the fresh list into the existing one so the adapter keeps its reference,
				// then updates visibility and redraws.
				if (glSlaveMacrokeyDes != null) {
					ArrayList<GlSlaveMacrokeyDes> lists = GlobalVariable.mSlaveHandle.thinkerGetMacrokeyList(GlobalVariable.mSecurityData.mDevInfo.getDevId());
					glSlaveMacrokeyDes.clear();
					for (GlSlaveMacrokeyDes des : lists) {
						glSlaveMacrokeyDes.add(des);
					}
					resetView(glSlaveMacrokeyDes.size());
					mAdapter.notifyDataSetChanged();
				}
			} else if (action.equals("onThinkerSlaveActionResponse")) {
				// A slave action reply triggers a request for the state of every device on the
				// host.
				GlobalVariable.mSlaveHandle.thinkerGetAllState(GlobalVariable.mSecurityData.mDevInfo.getDevId());
			}
		}
	};
}
