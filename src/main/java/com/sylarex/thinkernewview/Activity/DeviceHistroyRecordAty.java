/*
 * Lists the trigger history of the currently selected security device, read from
 * GlobalVariable.mSecurityData. onCreate wires the top bar, registers a receiver for
 * onGetSecurityTrigRecordResponse and issues the first request through getHistroyRecord; the right
 * bar button repeats that request. When the broadcast arrives, the receiver copies
 * mSecurityData.recordInfo into mDatas and refreshes the adapter, whose convert builds each row's
 * time and action text. If the main screen is not open or the smart service is missing, the app is
 * relaunched and the process ends instead.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSecurityTrigInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceHistroyRecordAty extends Activity {

	private ViewBar topbar;
	private ListView mListview;
	CommonAdapter<GlSecurityTrigInfo> mAdapter;
	private CustomAlertDialog.Builder customBuilder;
	private CustomAlertDialog dialogDelete;
	/**
	 * The receiver refills this list in place rather than assigning a new one, then calls
	 * notifyDataSetChanged on the adapter built over it.
	 */
	List<GlSecurityTrigInfo> mDatas = new ArrayList<GlSecurityTrigInfo>();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_histroy_record_aty);

		// Guards against being opened while the rest of the app is not set up: it relaunches the
		// launcher activity in a new task, finishes, then kills the process, so nothing after this
		// branch runs.
		if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
			android.content.Intent intent2 = getPackageManager()
					.getLaunchIntentForPackage(getPackageName());
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			topbar = (ViewBar) findViewById(R.id.viewbar);
			topbar.setRightClick(new ViewBar.RightListener() {

				@Override
				public void rightClick() {
					getHistroyRecord();
				}
			});

			topbar.setLeftClick(new ViewBar.LeftListener() {

				@Override
				public void leftClick() {
					finish();
				}
			});

			IntentFilter filter = new IntentFilter();
			filter.addAction("onGetSecurityTrigRecordResponse");
			registerReceiver(mBroadcastReceiver, filter);

			mListview = (ListView) findViewById(R.id.listview);

			mAdapter = new CommonAdapter<GlSecurityTrigInfo>(this, mDatas,
					R.layout.histroy_record_listview_item) {

				@Override
				public void convert(ViewHolder helper, GlSecurityTrigInfo item,
						int position) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// The value is multiplied by 1000 to give milliseconds for Date; the long cast
					// applies before the multiply, so 1,600,000,000 becomes 1,600,000,000,000
					// without the 32-bit overflow an int product would give.
					String times = sdf.format(new Date((long) item
							.getTrigTime() * 1000));
					helper.setText(R.id.Time, times);
					// Cleared first so any case below that sets nothing shows an empty action
					// rather than a previous value.
					helper.setText(R.id.action, "");

					// Reserved and own-brand triggers share one text scheme, chosen by the type of
					// glSecurityDevInfoEle. If that element is null, the action field stays empty.
					switch (item.getTrigType()) {
					case TRIG_RESERVE:
					case SYLAREX_TRIG: {

						if (GlobalVariable.mSecurityData.glSecurityDevInfoEle != null) {
							// The text depends on the type of the selected device element, not on
							// the item itself, so every row of the list uses the same scheme.
							switch (GlobalVariable.mSecurityData.glSecurityDevInfoEle
									.getGlDevType()) {
							case DOOR_SENSOR: {
								// Trigger value 1 means opened; any other value is shown as
								// closed.
								if (item.getTrigVal() == 1) {
									helper.setText(
											R.id.action,
											item.getTrigName()
													+ "-"
													+ getResources().getString(
															R.string.text_open_door));
								} else {
									helper.setText(
											R.id.action,
											item.getTrigName()
													+ "-"
													+ getResources().getString(
															R.string.text_close_door));
								}

							}
								break;
							case IR_SENSOR: {
								if (item.getTrigVal() == 1) {
									helper.setText(
											R.id.action,
											item.getTrigName()
													+ "-"
													+ getResources().getString(
															R.string.text_people));
								} else {
									helper.setText(
											R.id.action,
											item.getTrigName()
													+ "-"
													+ getResources().getString(
															R.string.text_no_people));
								}
							}
								break;
							case DOORLOCK: {
								// Values 0 to 4 map to locked, unlocked, pried, doorbell and user
								// list cleared. Any other value leaves the action field empty.
								switch (item.getTrigVal()) {
								case 0: {
									helper.setText(R.id.action,
											item.getTrigName() + "-"
													+ getString(R.string.text_locked_up));
								}
									break;
								case 1: {
									helper.setText(
											R.id.action,
											item.getTrigName()
													+ "-"
													+ getString(R.string.text_no_locked_up));
								}
									break;
								case 2: {
									helper.setText(R.id.action,
											item.getTrigName() + "-"
													+ getString(R.string.text_be_pried));
								}
									break;
								case 3: {
									helper.setText(
											R.id.action,
											item.getTrigName()
													+ "-"
													+ getString(R.string.text_doorbell_rang));
								}
									break;
								case 4: {
									helper.setText(
											R.id.action,
											item.getTrigName()
													+ "-"
													+ getString(R.string.text_user_list_is_cleared));
								}
									break;
								}
							}
								break;
							case SECURITY_SOUND: {
								// As with the sensors above, only 1 counts as started; every other
								// value reads as closed.
								if (item.getTrigVal() == 1) {
									helper.setText(
											R.id.action,
											item.getTrigName()
													+ "-"
													+ getResources().getString(
															R.string.text_start));
								} else {
									helper.setText(
											R.id.action,
											item.getTrigName()
													+ "-"
													+ getResources().getString(
															R.string.text_close));
								}
							}
								break;
							default:
								break;
							}
						}
					}
						break;
					// Third-party triggers do not depend on the device type and always show the
					// name with the text_trigger_le suffix.
					case THIRD_TRIG: {
						helper.setText(
								R.id.action,
								item.getTrigName()
										+ "-"
										+ getResources().getString(
												R.string.text_trigger_le));
					}
						break;

					default:
						break;
					}
				};

			};

			mListview.setAdapter(mAdapter);
			getHistroyRecord();
		}
	};

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Replaces the whole list with recordInfo's entries, so repeated responses do not
			// accumulate rows, then refreshes the adapter and shows a success toast.
			if (arg1.getAction().equals("onGetSecurityTrigRecordResponse")) {
				mDatas.clear();
				for (int i = 0; i < GlobalVariable.mSecurityData.recordInfo
						.size(); i++) {
					mDatas.add(GlobalVariable.mSecurityData.recordInfo.get(i));
				}
				mAdapter.notifyDataSetChanged();
				Toast.makeText(DeviceHistroyRecordAty.this,
						R.string.text_synchronization_success, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Requests the trigger records of the selected device. thinkerType selects whether the
	 * own-brand element glSecurityDevInfoEle or the third-party element securityThirdDevInfoEle
	 * supplies the id and uid; the first argument is mDevInfo's device id in both cases. Nothing
	 * is returned here; the list changes only when the onGetSecurityTrigRecordResponse broadcast
	 * arrives.
	 */
	private void getHistroyRecord() {
		if (GlobalVariable.mSecurityData.thinkerType) {
			GlobalVariable.mSecurityHandle
					.glGetSecurityTrigRecordInfo(
							GlobalVariable.mSecurityData.mDevInfo.getDevId(),
							GlobalVariable.mSecurityData.glSecurityDevInfoEle
									.getGlSecurityDevId(),
							GlobalVariable.mSecurityData.glSecurityDevInfoEle
									.getGlSecurityDevUid());
		} else {
			GlobalVariable.mSecurityHandle
					.glGetSecurityTrigRecordInfo(
							GlobalVariable.mSecurityData.mDevInfo.getDevId(),
							GlobalVariable.mSecurityData.securityThirdDevInfoEle
									.getThirdDevId(),
							GlobalVariable.mSecurityData.securityThirdDevInfoEle
									.getThirdDevUid());
		}

	}

}
