/*
 * Shows a sectioned grid of devices that can be added to the current host and opens the matching
 * pairing screen for the tapped cell. onCreate builds the cell list from two icon and name array
 * pairs under two section titles, then hands it to the sticky-header adapter. It also registers a
 * receiver for the host's slave-action replies. A tap first adjusts the grid index for the host
 * type, then dispatches it to one add screen, several of them started for a result with request
 * code 0x30. Replies toast the ack state and added slave type, and close the screen on success or
 * a full slave table.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.AddSaveDevData;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.groupgridview.StickyGridHeadersGridView;
import com.sylarex.thinkernewview.groupgridview.StickyGridHeadersSimpleArrayAdapter;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

public class AddOtherDevAty extends Activity {
	/**
	 * Names for the smart-home section, chosen by host type and read in step with icon1.
	 */
	private String[] devNameList;
	/**
	 * Names for the security section, read in step with icon2.
	 */
	private String[] devNameList1;
	/**
	 * Icons for the smart-home section, supplied by OemUtils for the host's device type; its
	 * length sets how many cells that section gets.
	 */
	int icon1[];
	/**
	 * Fixed icons for the security section; its four entries set that section's size, so the
	 * security name array needs at least four names.
	 */
	int icon2[] = {R.drawable.alertaplily_alerting,R.drawable.doorsencor_close,
			R.drawable.bodysencor_somebody,
			R.drawable.security_icon_lock_big	
	};

	private StickyGridHeadersGridView headersGridView;
	public int doorNum = 0;
	/**
	 * Cells of both sections in display order; each carries its section title, which the adapter
	 * uses for grouping.
	 */
	private List<AddSaveDevData> devDatas;
	private ViewBar topBar;

	/**
	 * Pairs with the registration in onCreate so replies stop reaching a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_slave_gridview_layout);
		// The grid relies on the host and service held in GlobalVariable; when the main screen is
		// not open or no service is bound, the restart path below runs instead.
		if (MainActivity.mainIsOpen
				&& GlobalVariable.mSmartService != null) {
			icon1=OemUtils.getAddSlaveIcon(GlobalVariable.mDeviceHost.getDevType());
			// Mini hosts get their own name list for the smart-home section.
			if (GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_THINKER_MINI) {
				devNameList = getResources().getStringArray(
						R.array.text_add_mini_device);
			} else {
				devNameList = getResources().getStringArray(
						R.array.text_other_add_device);
			}
			devNameList1 = getResources().getStringArray(
					R.array.text_security_device);
			topBar = (ViewBar) findViewById(R.id.topbar);
			topBar.setrightTextIsvisible(false);
			headersGridView = (StickyGridHeadersGridView) findViewById(R.id.add_type_list);
			devDatas = new ArrayList<AddSaveDevData>();
			String title1 = getResources().getString(
					R.string.text_smart_home_device);
			// Builds the smart-home section; devNameList must hold at least icon1.length names, or
			// this indexing throws.
			for (int i = 0; i < icon1.length; i++) {
				AddSaveDevData devData = new AddSaveDevData();
				devData.icon = icon1[i];
				devData.name = devNameList[i];
				devData.title = title1;
				devDatas.add(devData);
			}

			String title2 = getResources()
					.getString(R.string.text_security_device);
			for (int i = 0; i < icon2.length; i++) {
				AddSaveDevData devData = new AddSaveDevData();
				devData.icon = icon2[i];
				devData.name = devNameList1[i];
				devData.title = title2;
				devDatas.add(devData);
			}

			StickyGridHeadersSimpleArrayAdapter arrayAdapter = new StickyGridHeadersSimpleArrayAdapter(
					this, devDatas);
			headersGridView.setAdapter(arrayAdapter);

			IntentFilter filter = new IntentFilter();
			// Slave add replies arrive as this broadcast; the receiver reads the details from
			// GlobalVariable, not from the intent.
			filter.addAction("onThinkerSlaveActionResponse");
			registerReceiver(mBroadcastReceiver, filter);

			headersGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						private Intent intent;

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int position, long arg3) {
							Log.e("AddOtherDevAty", " position:" + position);

							// map the grid position onto the item list of the built-in device variant
							switch (27) {
							case 2:
								if(GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_THINKER_MINI){
									position =position+1;
								}
								if(position>3){
									position=position+1;
								}
								break;
							case 4:
								if(GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_THINKER_MINI){
									position =position+1;
								}
								if(position>=1){
									position=position+4;
								}
								if(position>6){
									position=position+1;
								}
								break;
							case 6:
							case 43:
								if(GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_THINKER_MINI){
									position =position+1;
								}
								if(position>6){
									position=position+1;
								}
								break;
							case 7:
								 if(position>1&&position<=4){
									 position=position+1;
								}else if(position>4){
									position=position+3;
								}
								
								break;

							// On a mini host this branch moves every index up by one, so the first
							// cell (0) reaches case 1 below, the FB1 scan with devType 1.
							default:
								if(GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_THINKER_MINI){
									position =position+1;
								}
								break;
							}
							// Each index opens one add screen; the FB1 scan screen serves four
							// indices, told apart by the devType extra 1 to 4, and the IR/sound
							// screen serves two, told apart by slaveType. Indices above 11 do
							// nothing.
							switch (position) {
							case 0: {
								startActivity(new Intent(AddOtherDevAty.this,
										AddBatteryDevAty.class));
								break;
							}
							case 1: {
								intent = new Intent(AddOtherDevAty.this,
										AddFB1ScanfAty.class);
								intent.putExtra("devType", 1);
								startActivityForResult(intent, 0x30);
								break;
							}
							case 2:
								intent = new Intent(AddOtherDevAty.this,
										AddFB1ScanfAty.class);
								intent.putExtra("devType", 2);
								startActivityForResult(intent, 0x30);
								break;
							case 3:
								startActivity(new Intent(AddOtherDevAty.this,AddSceneBoardAty.class));
								break;
							case 4:
								intent = new Intent(AddOtherDevAty.this,
										AddFB1ScanfAty.class);
								intent.putExtra("devType", 3);
								startActivityForResult(intent, 0x30);
								break;
							case 5:
								intent = new Intent(AddOtherDevAty.this,
										AddSecurityRemoteAty.class);
								intent.putExtra("devType", 1);
								startActivity(intent);
								break;
							case 6:
								intent = new Intent(AddOtherDevAty.this,
										AddFB1ScanfAty.class);
								intent.putExtra("devType", 4);
								startActivityForResult(intent, 0x30);
								break;
							case 7:
								intent = new Intent(AddOtherDevAty.this,
										AddSecurityRemoteAty.class);
								intent.putExtra("devType", 2);
								startActivity(intent);
								break;
							case 8:
								intent = new Intent();
								intent.putExtra("slaveType",
										"Sound");
								intent.setClass(AddOtherDevAty.this,
										AddIRSoundAlarmAty.class);
								startActivityForResult(intent, 0x30);
								break;
							case 9:
								startActivityForResult(new Intent(
										AddOtherDevAty.this,
										AddCallBackDoorAty.class), 0x30);
								break;
							case 10:
								intent = new Intent();
								intent.putExtra("slaveType",
										"IR");
								intent.setClass(AddOtherDevAty.this,
										AddIRSoundAlarmAty.class);
								startActivityForResult(intent, 0x30);
								break;
							case 11:
								startActivityForResult(new Intent(
										AddOtherDevAty.this,
										AddDoorLockAty.class), 0x30);
								break;
							default:
								break;
							}
						}
					});
		} else {
			// Restart path: relaunches the app from its launch activity in a new task, then ends
			// this process so the app starts over with fresh global state.
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					this.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ack state and slave type come from the shared GlobalVariable data, which must
			// already be filled when this broadcast arrives.
			if (intent.getAction().equals("onThinkerSlaveActionResponse")) {
				switch (GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.mAckState) {
				case SLAVE_ACT_NOT_OK: {
					ToastUtils.show(AddOtherDevAty.this,
							R.string.text_adding_extension_notok);
					break;
				}

				// The toast names the added slave type; unlisted types get no toast, but the
				// screen still closes.
				case SLAVE_ACT_OK: {
					switch (GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo
							.getSlaveType()) {
					case RELAY: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_no_bettery_ok);
						break;
					}
					case RELAY_BETTER: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_bettery_ok);
						break;
					}
					case DOOR_SENSOR: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_door_ok);
						break;
					}
					case IR_SENSOR: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_ir_ok);
						break;
					}
					case FB1_1: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_fb1_one_ok);
						break;
					}
					case FB1_2: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_fb1_two_ok);
						break;
					}
					case FB1_3: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_fb1_three_ok);
						break;
					}
					case FB1_NEUTRAL_1: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_fb1_neutral_1);
						break;
					}
					case FB1_NEUTRAL_2: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_fb1_neutral_2);
						break;
					}
					case FB1_NEUTRAL_3: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_fb1_neutral_3);
						break;
					}
					case IO_MODULA: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_io_ok);
						break;
					}
					case MACRO_KEY_1: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_borad_one_ok);
						break;
					}
					case MACRO_KEY_4: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_borad_four_ok);
						break;
					}
					case SECURITY_SOUND: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_sound_ok);
						break;
					}
					case SECURITY_RC: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_sremote_ok);
						break;
					}
					case DOORLOCK: {
						ToastUtils.show(AddOtherDevAty.this,
								R.string.text_add_door_lock_ok);
						break;
					}

					default:
						break;
					}
					AddOtherDevAty.this.finish();
					break;
				}
				// A full slave table also ends the add flow, while NOT_OK and EXIT leave the
				// screen open for another try.
				case SLAVE_ADD_FULL: {
					ToastUtils.show(AddOtherDevAty.this,
							R.string.text_slave_full);
					AddOtherDevAty.this.finish();
					break;
				}
				case SLAVE_ADD_EXIT: {
					ToastUtils.show(AddOtherDevAty.this,
							R.string.text_slave_exit);
					break;
				}

				default:
					break;
				}

			}
		}
	};
}
