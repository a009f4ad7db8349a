/*
 * Shows the detail page for the slave device held in GlobalVariable.mDeviceData.mCurrentSlave.
 * onCreate reveals one layout section chosen by the slave type and fills it from
 * GlobalVariable.mSlaveHandle getters. User actions are sent as requests through mSlaveHandle or
 * mSecurityHandle: toggling FB1 or IO channels, opening a door lock, assigning macro key actions,
 * renaming, deleting, and opening calibration or song screens. Their results come back as
 * broadcasts, which mBroadcastReceiver matches against the current device and slave ids before it
 * refreshes views or finishes. Sub-screens report back through onActivityResult by result code,
 * and clickPos plus GlobalVariable.mDeviceData.macroKeyPos record which macro key started the
 * choice.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.Fb1ControlInfo;
import com.gl.GlMacrokeyControlType;
import com.gl.GlMacrokeyCtrlSlInfo;
import com.gl.GlSetMacorkeyInfo;
import com.gl.GlSlaveDoorSensorDes;
import com.gl.GlSlaveDoorlockDes;
import com.gl.GlSlaveFb1Des;
import com.gl.GlSlavePirSensorDes;
import com.gl.GlSlaveRelayDes;
import com.gl.GlSlaveSecuritySoundDes;
import com.gl.GlSlaveType;
import com.gl.GlSoundAlarmActionInfo;
import com.gl.MacroKeyWayDefine;
import com.gl.MacrokeyConfigData;
import com.gl.MacrokeyControlFb1ActionType;
import com.gl.MacrokeyCtrlSlAction;
import com.gl.MacrokeyOnekeyInfo;
import com.gl.SoundAlarmAction;
import com.gl.ThinkerSlaveAct;
import com.gl.ThinkerSlaveActState;
import com.gl.ThinkerSlaveNameInfo;

import java.util.ArrayList;

public class GLSlaveDetail extends Activity implements View.OnClickListener {
	/**
	 * Title bar. Its right button either opens the rename/delete menu built in mItems or, when the
	 * soundAlarm extra is present, sends a clear-config request for the sound alarm.
	 */
	private ViewBar topbar;
	/**
	 * One section per slave family. onCreate first sets every one of these to GONE, then its type
	 * switch makes at most one VISIBLE, so only one section is on screen at a time.
	 */
	private LinearLayout layoutBattery;
	private LinearLayout layoutMacroPanel;
	private LinearLayout layoutDoorSensor;
	private LinearLayout layoutIrSensor;
	private LinearLayout layoutFb1;
	private LinearLayout layoutSound;
	private LinearLayout layoutIO;
	private LinearLayout layoutLock;
	/**
	 * Description labels for macro keys A to D. Index 0..3 matches clickPos,
	 * GlobalVariable.mDeviceData.macroKeyPos and the position of each entry in the macro key list
	 * that onThinkerMacrokeyActResponse delivers.
	 */
	private TextView tv1, tv2, tv3, tv4;
	/**
	 * Labels from R.array.text_set_macrokey_list. The code uses index 0 as the label for an all-on
	 * key and index 1 as the label for an all-off key, both when the user picks a choice and when
	 * a configuration is read back.
	 */
	private String[] array;
	/**
	 * Per-channel open suffixes for channels A to D. Each macro key label appends one of these, or
	 * the matching close suffix, for every channel that key controls, in the order A, B, C, D.
	 */
	private String aOpenStr, bOpenStr, cOpenStr, dOpenStr;
	private String aCloseStr, bCloseStr, cCloseStr, dCloseStr;
	/**
	 * Index 0..3 of the macro key whose layout was last tapped. onActivityResult reads it to pick
	 * the MacroKeyWayDefine value and the label to update. It is only written in onClick, so
	 * before any tap it holds the int default 0.
	 */
	private int clickPos;
	/**
	 * Prefixes for macro key labels: controlIOName for a four-channel target (the FB4 result case
	 * or an IO_MODULA slave), controlFB1Name for other FB1 targets, and controlSoundAlarm for a
	 * sound/light target.
	 */
	private String controlIOName;
	private String controlSoundAlarm, controlFB1Name;
	/**
	 * Builder for the delete and notice dialog. deleteDialog replaces it on every call.
	 */
	private CustomAlertDialog.Builder customBuilder;
	/**
	 * dialogInput is the rename dialog. dialogCancel is the validation notice whose button
	 * dismisses itself and shows dialogInput again, so the user returns to the input.
	 */
	private CustomAlertDialog dialogDelete, dialogInput, dialogCancel;
	/**
	 * Entries of the menu opened by the title bar's right button: rename, delete and a cancel
	 * entry with no onClick override. onCreate clears the list before adding them.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<>();
	/**
	 * imgA to imgC show FB1 channel states. imgIOA to imgIOD show IO channel states. Each state is
	 * shown through the background resource, after setImageDrawable(null) clears any foreground
	 * image.
	 */
	private ImageView imgA, imgB, imgC, imgIOA, imgIOB, imgIOC, imgIOD;
	private ImageView fb1Icon;
	/**
	 * Set in onCreate for FB1 and FB socket types. Together with ioType it lets
	 * onControlFb1Response decide whether to redraw, and which image set to redraw.
	 */
	private boolean fb1Type = false;
	private boolean ioType = false;
	/**
	 * Set by every FB1/IO channel tap before the control request is sent. The next
	 * onControlFb1Response then shows a success toast once and clears the flag, so responses the
	 * user did not trigger stay silent.
	 */
	private boolean isFb1Control = false;
	/**
	 * Online/offline labels, one per section. onCreate sets all seven from the current slave's
	 * online flag, whichever section is visible.
	 */
	private TextView onlineBattery, onlineDoorSensor, onlineIrSensor, onlineMacroPanel, onlineFb1,
			onlineSound, onlineIO;
	/**
	 * Channel name labels. onThinkerFb1RoadNameResponse fills them, using the 1-based index when a
	 * name is empty. Tapping one opens the rename dialog for road 1..4.
	 */
	private TextView fb1Name1, fb1Name2, fb1Name3, fb1Name4;

	/**
	 * Value of the "soundAlarm" intent extra. Any non-null value makes the right button send
	 * SOUND_ALARM_CLEAR instead of opening the menu.
	 */
	private String soundAlarm;

	/**
	 * Channel "use" flags copied from the last result-code-102 bundle. The macro key receiver
	 * branch declares local Boolean variables with the same names that hide these fields.
	 */
	private boolean controlOne;
	private boolean controlTwo;
	private boolean controlThree;
	private boolean controlFour;

	/**
	 * Display name of a sound/light target. It is reset to the text_sound_alarm string for each
	 * such key and replaced when a matching security sound slave is found.
	 */
	private String soundName;

	/**
	 * Unregisters the receiver that onCreate registers, so broadcasts stop reaching a destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Builds the page only when MainActivity.mainIsOpen is set and GlobalVariable.mSmartService is
	 * non-null. Otherwise it relaunches the app's launch intent, finishes and kills the process.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, which is why
		// this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slave_item_info_aty);
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			// These localized strings are cached once so onActivityResult and the receiver can
			// build macro key labels without looking them up again.
			controlFB1Name = getResources().getString(R.string.text_control_fb1);
			controlIOName = getResources().getString(R.string.text_io_control);
			controlSoundAlarm = getResources().getString(R.string.text_control_siren);
			array = getResources().getStringArray(R.array.text_set_macrokey_list);
			topbar = (ViewBar) findViewById(R.id.viewbar);
			layoutBattery = (LinearLayout) findViewById(R.id.item_battery);
			layoutMacroPanel = (LinearLayout) findViewById(R.id.item_macropanel);
			layoutDoorSensor = (LinearLayout) findViewById(R.id.item_doorsensor);
			layoutIrSensor = (LinearLayout) findViewById(R.id.item_irsensor);
			layoutFb1 = (LinearLayout) findViewById(R.id.item_fb1);
			layoutSound = (LinearLayout) findViewById(R.id.item_sound);
			layoutIO = (LinearLayout) findViewById(R.id.item_io);
			layoutLock = (LinearLayout) findViewById(R.id.item_lock);
			imgA = (ImageView) findViewById(R.id.item_fb1_button_a_img);
			imgB = (ImageView) findViewById(R.id.item_fb1_button_b_img);
			imgC = (ImageView) findViewById(R.id.item_fb1_button_c_img);
			imgIOA = (ImageView) findViewById(R.id.io1_btn);
			imgIOB = (ImageView) findViewById(R.id.io2_btn);
			imgIOC = (ImageView) findViewById(R.id.io3_btn);
			imgIOD = (ImageView) findViewById(R.id.io4_btn);
			tv1 = (TextView) findViewById(R.id.item_macropanel_buttona_desc);
			tv2 = (TextView) findViewById(R.id.item_macropanel_buttonb_desc);
			tv3 = (TextView) findViewById(R.id.item_macropanel_buttonc_desc);
			tv4 = (TextView) findViewById(R.id.item_macropanel_buttond_desc);
			fb1Name1 = (TextView) findViewById(R.id.text_fb1_name1);
			fb1Name2 = (TextView) findViewById(R.id.text_fb1_name2);
			fb1Name3 = (TextView) findViewById(R.id.text_fb1_name3);
			fb1Name4 = (TextView) findViewById(R.id.text_fb1_name4);
			fb1Name1.setOnClickListener(this);
			fb1Name2.setOnClickListener(this);
			fb1Name3.setOnClickListener(this);
			fb1Name4.setOnClickListener(this);
			aOpenStr = getResources().getString(R.string.text_fb1_a_open);
			aCloseStr = getResources().getString(R.string.text_fb1_a_close);
			bOpenStr = getResources().getString(R.string.text_fb1_b_open);
			bCloseStr = getResources().getString(R.string.text_fb1_b_close);
			cOpenStr = getResources().getString(R.string.text_fb1_c_open);
			cCloseStr = getResources().getString(R.string.text_fb1_c_close);
			dOpenStr = getResources().getString(R.string.text_fb1_d_open);
			dCloseStr = getResources().getString(R.string.text_fb1_d_close);
			// mBroadcastReceiver tells these actions apart by exact string comparison, so each
			// name here must match the action string the service broadcasts.
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction("onThinkerSlaveActionResponse");
			intentfilter.addAction("onThinkerChangeNameResponse");
			intentfilter.addAction("onControlFb1Response");
			intentfilter.addAction("onThinkerMacrokeyActResponse");
			intentfilter.addAction("onSoundAlarmSignalActionResponse");
			intentfilter.addAction("onThinkerSensorStateChangeResponse");
			intentfilter.addAction("onThinkerControlDoorlockResponse");
			intentfilter.addAction("onThinkerFb1RoadNameResponse");
			intentfilter.addAction("onThinkerChangeSwitchToSocketResponse");
			registerReceiver(mBroadcastReceiver, intentfilter);
			// The title comes from the current slave's name. It is only set when mCurrentSlave is
			// non-null.
			if (GlobalVariable.mDeviceData.mCurrentSlave != null) {
				topbar.settilteText(GlobalVariable.mDeviceData.mCurrentSlave.getSlaveName());
			}
			soundName = getResources().getString(R.string.text_sound_alarm);
			// By default the right image button is shown. The sound alarm and security extras
			// below can replace or hide it.
			topbar.setrightImgIsvisible(true);

			// When the extra equals "soundAlarm", the right side shows the clear-config text
			// instead of the image. rightClick only checks for non-null, so any non-null value
			// takes the clear path.
			soundAlarm = getIntent().getStringExtra("soundAlarm");
			if (soundAlarm != null) {
				if (soundAlarm.equals("soundAlarm")) {
					topbar.setrightTextIsvisible(true);
					topbar.setrightImgIsvisible(false);
					topbar.setrightText(R.string.text_clear_config);
				}
			}

			// The "isSeurity" extra, spelled exactly so, hides both right-side controls. The right
			// click then has no visible trigger.
			if (getIntent().getBooleanExtra("isSeurity", false)) {
				topbar.setrightTextIsvisible(false);
				topbar.setrightImgIsvisible(false);
			}

			topbar.setRightClick(new ViewBar.RightListener() {

				@Override
				public void rightClick() {
					// Sends SOUND_ALARM_CLEAR for the current slave to the security device. The
					// reply arrives as onSoundAlarmSignalActionResponse, which toasts the state,
					// sets result 98 and finishes.
					if (soundAlarm != null) {
						GlSoundAlarmActionInfo info = new GlSoundAlarmActionInfo(
								SoundAlarmAction.SOUND_ALARM_CLEAR,
								GlobalVariable.mDeviceData.mCurrentSlave.getSlaveId());
						GlobalVariable.mSecurityHandle.glSoundAlarmAction(
								GlobalVariable.mSecurityData.mDevInfo.getDevId(), info);
					} else {
						// With no sound alarm extra, the right button opens the
						// rename/delete/cancel menu built from mItems below.
						Tools.createCustomDialog(GLSlaveDetail.this, mItems, R.style.CustomDialogNewT);
					}
				}
			});

			// Clearing first means the three entries appear exactly once whenever this block runs.
			mItems.clear();
			mItems.add(new DialogItem(R.string.text_rechristen, R.layout.custom_dialog_flat_top_normal) {
				@Override
				public void onClick() {
					super.onClick();
					// Rename of the slave itself: isFb1Road is false and road is 0, so initDialog
					// takes the thinkerChangeName path with the current name filled in.
					initDialog(GlobalVariable.mDeviceData.mCurrentSlave.getSlaveName(), false, (byte) 0);
				}
			});
			mItems.add(new DialogItem(R.string.text_delete, R.layout.custom_dialog_flat_bottom_normal) {
				@Override
				public void onClick() {
					super.onClick();
					// Deletion is only offered on a local connection (DEV_CONNECT_LOCAL).
					// Otherwise deleteDialog shows a notice whose confirm button sends nothing.
					DevConnectState state = GlobalVariable.mDeviceHost.getDevLinkState();
					if (state != DevConnectState.DEV_CONNECT_LOCAL) {
						deleteDialog(R.string.text_no_del_salave, false);
					} else {
						deleteDialog(R.string.text_delete_this_device, true);
					}
				}
			});
			// Cancel entry with no onClick override. Tapping it only does what DialogItem does by
			// default.
			mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));

			// Every section starts hidden. The type switch below reveals the one that matches, and
			// the default case leaves the page empty.
			layoutBattery.setVisibility(View.GONE);
			layoutMacroPanel.setVisibility(View.GONE);
			layoutDoorSensor.setVisibility(View.GONE);
			layoutIrSensor.setVisibility(View.GONE);
			layoutFb1.setVisibility(View.GONE);
			layoutSound.setVisibility(View.GONE);
			layoutIO.setVisibility(View.GONE);
			layoutLock.setVisibility(View.GONE);
			fb1Icon = (ImageView) findViewById(R.id.fb1_icon);
			TextView tvTypeBattery = (TextView) findViewById(R.id.item_battery_type);
			TextView tvTypeMacroPanel = (TextView) findViewById(R.id.item_macropanel_type);
			TextView tvTypeDoorSensor = (TextView) findViewById(R.id.item_doorsensor_type);
			TextView tvTypeIrSensor = (TextView) findViewById(R.id.item_irsensor_type);
			TextView tvTypeFb1 = (TextView) findViewById(R.id.item_fb1_type);
			TextView tvTypeSound = (TextView) findViewById(R.id.item_sound_type);
			TextView tvTypeIo = (TextView) findViewById(R.id.item_io_type);
			onlineBattery = (TextView) findViewById(R.id.item_battery_online);
			onlineMacroPanel = (TextView) findViewById(R.id.item_macropanel_online);
			onlineDoorSensor = (TextView) findViewById(R.id.item_doorsensor_online);
			onlineIrSensor = (TextView) findViewById(R.id.item_irsensor_online);
			onlineFb1 = (TextView) findViewById(R.id.item_fb1_online);
			onlineSound = (TextView) findViewById(R.id.item_sound_online);
			onlineIO = (TextView) findViewById(R.id.item_io_online);
			// All online labels get the same text from mCurrentSlave.getSlaveOnline(). The door
			// lock section uses its own label, filled in the DOORLOCK case from the lock
			// descriptor.
			if (GlobalVariable.mDeviceData.mCurrentSlave.getSlaveOnline()) {
				onlineBattery.setText(getResources().getString(R.string.text_online));
				onlineMacroPanel.setText(getResources().getString(R.string.text_online));
				onlineDoorSensor.setText(getResources().getString(R.string.text_online));
				onlineIrSensor.setText(getResources().getString(R.string.text_online));
				onlineFb1.setText(getResources().getString(R.string.text_online));
				onlineSound.setText(getResources().getString(R.string.text_online));
				onlineIO.setText(getResources().getString(R.string.text_online));
			} else {
				onlineBattery.setText(getResources().getString(R.string.text_offline));
				onlineMacroPanel.setText(getResources().getString(R.string.text_offline));
				onlineDoorSensor.setText(getResources().getString(R.string.text_offline));
				onlineIrSensor.setText(getResources().getString(R.string.text_offline));
				onlineFb1.setText(getResources().getString(R.string.text_offline));
				onlineSound.setText(getResources().getString(R.string.text_offline));
				onlineIO.setText(getResources().getString(R.string.text_offline));
			}
			// The calibration rows get listeners for every slave type. They are only reachable
			// when the battery section is visible.
			findViewById(R.id.humidity_rl).setOnClickListener(this);
			findViewById(R.id.temperature_rl).setOnClickListener(this);
			// Each case fills its section from a descriptor fetched by mDeviceData.mDeviceId and
			// mSlaveId cast to byte, and wires only the buttons that type has.
			switch (GlobalVariable.mDeviceData.mCurrentSlave.getSlaveType()) {
			case RELAY_BETTER:
				layoutBattery.setVisibility(View.VISIBLE);
				tvTypeBattery.setText(getResources().getString(R.string.text_slave_type_battery));
				// Relay with battery: its descriptor gives battery level, temperature and
				// humidity.
				GlSlaveRelayDes battery = GlobalVariable.mSlaveHandle.thinkerGetRelayById(
						GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId);
				TextView tvBatteryPower = (TextView) findViewById(R.id.item_battery_power);
				TextView tvBatteryTemperature = (TextView) findViewById(R.id.item_battery_temperature);
				TextView tvBatteryHumidity = (TextView) findViewById(R.id.item_battery_humidity);
				// The battery state is scaled by 10 and capped at 100. For example, state 7 gives
				// "70%", while state 12 gives 120, which is capped to "100%".
				int power = battery.getSlaveRelayBettryState() * 10;
				power = (power > 100 ? 100 : power);
				tvBatteryPower.setText(String.format("%d%%", power));
				// Temperature is formatted with %s, so it shows whatever getSlaveRelayTemp
				// returns, followed by the degree sign and C. Humidity uses %d plus a percent
				// sign.
				tvBatteryTemperature.setText(String.format("%s\u00B0C", battery.getSlaveRelayTemp()));
				tvBatteryHumidity.setText(String.format("%d%%", battery.getSlaveRelayHumidity()));
				break;
			case MACRO_KEY_1:
				layoutMacroPanel.setVisibility(View.VISIBLE);
				tvTypeMacroPanel.setText(getResources().getString(R.string.text_slave_type_macro_panel_1));
				// Single-key panel: the B, C and D rows are hidden and only A is clickable. tv1
				// shows "getting" until onThinkerMacrokeyActResponse, requested from onResume,
				// fills it.
				findViewById(R.id.item_macropanel_buttonb_layout).setVisibility(View.GONE);
				findViewById(R.id.item_macropanel_buttonc_layout).setVisibility(View.GONE);
				findViewById(R.id.item_macropanel_buttond_layout).setVisibility(View.GONE);
				tv1.setText(R.string.text_getting);
				findViewById(R.id.item_macropanel_buttona_layout).setOnClickListener(this);
				break;
			case MACRO_KEY_4:
				// Four-key panel: all four labels show "getting" until the macro key response
				// triggered in onResume fills them, and all four rows open the chooser.
				tv1.setText(R.string.text_getting);
				tv2.setText(R.string.text_getting);
				tv3.setText(R.string.text_getting);
				tv4.setText(R.string.text_getting);
				layoutMacroPanel.setVisibility(View.VISIBLE);
				tvTypeMacroPanel.setText(getResources().getString(R.string.text_slave_type_macro_panel_4));
				findViewById(R.id.item_macropanel_buttona_layout).setOnClickListener(this);
				findViewById(R.id.item_macropanel_buttonb_layout).setOnClickListener(this);
				findViewById(R.id.item_macropanel_buttonc_layout).setOnClickListener(this);
				findViewById(R.id.item_macropanel_buttond_layout).setOnClickListener(this);
				TextView tvOnline = (TextView) findViewById(R.id.item_macropanel_online);
				tvOnline.setText((GlobalVariable.mDeviceData.mCurrentSlave.getSlaveOnline() ? getResources()
						.getString(R.string.text_online) : getResources().getString(R.string.text_offline)));
				break;
			case DOOR_SENSOR:
				layoutDoorSensor.setVisibility(View.VISIBLE);
				tvTypeDoorSensor
						.setText(getResources().getString(R.string.text_slave_type_door_sensor));
				// Door sensor: the status label shows open or closed from the descriptor, and the
				// battery line shows a scaled percentage.
				GlSlaveDoorSensorDes doorSensor = GlobalVariable.mSlaveHandle
						.thinkerGetDoorSensorById(GlobalVariable.mDeviceData.mDeviceId,
								(byte) GlobalVariable.mDeviceData.mSlaveId);
				TextView tvDoorSensor = (TextView) findViewById(R.id.item_doorsensor_status);
				tvDoorSensor.setText((doorSensor.getSlaveDoorSensorIsOpen()) ? getResources()
						.getString(R.string.text_slave_status_open) : getResources().getString(
						R.string.text_slave_status_close));
				TextView tvDoorSensorPower = (TextView) findViewById(R.id.item_doorsensor_power);
				// The battery state is scaled by 20 and capped at 100. State 3 gives "60%", and
				// state 6 gives 120, which is capped to "100%".
				int SENSORPOWER = doorSensor.getSlaveDoorSensorBettryState() * 20;
				SENSORPOWER = (SENSORPOWER > 100 ? 100 : SENSORPOWER);
				tvDoorSensorPower.setText(String.format("%d%%", SENSORPOWER));
				break;
			case IR_SENSOR:
				layoutIrSensor.setVisibility(View.VISIBLE);
				tvTypeIrSensor.setText(getResources().getString(R.string.text_slave_type_ir_sensor));
				// Infrared sensor: the status label reads whether a person was detected.
				GlSlavePirSensorDes irSensor = GlobalVariable.mSlaveHandle.thinkerGetPirSensorById(
						GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId);
				TextView tvIrSensor = (TextView) findViewById(R.id.item_irsensor_status);
				tvIrSensor.setText((irSensor.getSlavePirDetectedPeople()) ? getResources().getString(
						R.string.text_slave_status_has_person) : getResources().getString(
						R.string.text_slave_status_no_person));
				TextView tvIrSensorPower = (TextView) findViewById(R.id.item_irsensor_power);
				// Shows the battery state times 20 as a bare number. State 4 is shown as "80".
				tvIrSensorPower.setText(String.format("%d", irSensor.getSlavePirSensorBettryState() * 20));
				break;
			// FB1_NEUTRAL_1 and FB_SOCKET_NEUTRAL share the one-channel layout: only name 1 and
			// button A stay visible.
			case FB1_NEUTRAL_1:
			case FB_SOCKET_NEUTRAL:
				// fb1Type makes onControlFb1Response redraw imgA to imgC. For one- or two-channel
				// types it also sets images on rows that are hidden.
				fb1Type = true;
				layoutFb1.setVisibility(View.VISIBLE);
				fb1Name2.setVisibility(View.GONE);
				fb1Name3.setVisibility(View.GONE);
				fb1Name4.setVisibility(View.GONE);
				findViewById(R.id.ll_fb1_name).setVisibility(View.VISIBLE);
				findViewById(R.id.line_fb1_name).setVisibility(View.VISIBLE);
				fb1Icon.setBackgroundResource(R.drawable.facility_icon_fb1_1);
				tvTypeFb1.setText(getResources().getString(R.string.text_slave_type_fb1_n1));
				LinearLayout layoutA = (LinearLayout) findViewById(R.id.item_fb1_button_a);
				LinearLayout layoutB = (LinearLayout) findViewById(R.id.item_fb1_button_b);
				LinearLayout layoutC = (LinearLayout) findViewById(R.id.item_fb1_button_c);
				layoutB.setVisibility(View.GONE);
				layoutC.setVisibility(View.GONE);
				// Asks for the channel names with the flag true and road 0. initDialog uses flag
				// false with a road number and a new name to store a name. The names arrive in
				// onThinkerFb1RoadNameResponse.
				GlobalVariable.mSlaveHandle.thinkerFb1RoadName(GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, true, (byte) 0, "fjk");
				GlSlaveFb1Des fb1Desc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
						GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId);
				// The image is cleared so the background shows the state: a state of 0 shows
				// a_normal, any other value shows a_open.
				imgA.setImageDrawable(null);
				if (fb1Desc.getSlaveFb1Info().getOneState() == 0) {
					imgA.setBackgroundResource(R.drawable.a_normal);
				} else {
					imgA.setBackgroundResource(R.drawable.a_open);
				}
				layoutA.setOnClickListener(this);
				break;
			// Two-channel neutral type: names 3 and 4 and button C are hidden, and A and B are
			// wired for toggling.
			case FB1_NEUTRAL_2:
				fb1Type = true;
				layoutFb1.setVisibility(View.VISIBLE);
				fb1Name3.setVisibility(View.GONE);
				fb1Name4.setVisibility(View.GONE);
				fb1Icon.setBackgroundResource(R.drawable.facility_icon_fb1_2);
				tvTypeFb1.setText(getResources().getString(R.string.text_slave_type_fb1_n2));
				findViewById(R.id.ll_fb1_name).setVisibility(View.VISIBLE);
				findViewById(R.id.line_fb1_name).setVisibility(View.VISIBLE);
				LinearLayout layoutNA = (LinearLayout) findViewById(R.id.item_fb1_button_a);
				LinearLayout layoutNB = (LinearLayout) findViewById(R.id.item_fb1_button_b);
				LinearLayout layoutNC = (LinearLayout) findViewById(R.id.item_fb1_button_c);
				layoutNC.setVisibility(View.GONE);
				GlobalVariable.mSlaveHandle.thinkerFb1RoadName(GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, true, (byte) 0, "fjk");
				GlSlaveFb1Des fb1NeDesc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
						GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId);
				imgA.setImageDrawable(null);
				imgB.setImageDrawable(null);
				// The same 0-versus-other test is applied per channel: 0 shows the normal
				// drawable, any other value shows the open drawable.
				if (fb1NeDesc.getSlaveFb1Info().getOneState() == 0) {
					imgA.setBackgroundResource(R.drawable.a_normal);
				} else {
					imgA.setBackgroundResource(R.drawable.a_open);
				}
				if (fb1NeDesc.getSlaveFb1Info().getTwoState() == 0) {
					imgB.setBackgroundResource(R.drawable.b_normal);
				} else {
					imgB.setBackgroundResource(R.drawable.b_open);
				}
				layoutNA.setOnClickListener(this);
				layoutNB.setOnClickListener(this);
				break;
			// Three-channel neutral type: only name 4 is hidden, and buttons A, B and C are all
			// shown and wired.
			case FB1_NEUTRAL_3:
				fb1Type = true;
				layoutFb1.setVisibility(View.VISIBLE);
				fb1Name4.setVisibility(View.GONE);
				fb1Icon.setBackgroundResource(R.drawable.facility_icon_fb1_3);
				tvTypeFb1.setText(getResources().getString(R.string.text_slave_type_fb1_n3));
				findViewById(R.id.ll_fb1_name).setVisibility(View.VISIBLE);
				findViewById(R.id.line_fb1_name).setVisibility(View.VISIBLE);
				LinearLayout layoutN3A = (LinearLayout) findViewById(R.id.item_fb1_button_a);
				LinearLayout layoutN3B = (LinearLayout) findViewById(R.id.item_fb1_button_b);
				LinearLayout layoutN3C = (LinearLayout) findViewById(R.id.item_fb1_button_c);
				GlobalVariable.mSlaveHandle.thinkerFb1RoadName(GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, true, (byte) 0, "fjk");
				GlSlaveFb1Des fb1N3Desc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
						GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId);
				imgA.setImageDrawable(null);
				imgB.setImageDrawable(null);
				imgC.setImageDrawable(null);
				if (fb1N3Desc.getSlaveFb1Info().getOneState() == 0) {
					imgA.setBackgroundResource(R.drawable.a_normal);
				} else {
					imgA.setBackgroundResource(R.drawable.a_open);
				}
				if (fb1N3Desc.getSlaveFb1Info().getTwoState() == 0) {
					imgB.setBackgroundResource(R.drawable.b_normal);
				} else {
					imgB.setBackgroundResource(R.drawable.b_open);
				}
				if (fb1N3Desc.getSlaveFb1Info().getThreeState() == 0) {
					imgC.setBackgroundResource(R.drawable.c_normal);
				} else {
					imgC.setBackgroundResource(R.drawable.c_open);
				}
				layoutN3A.setOnClickListener(this);
				layoutN3B.setOnClickListener(this);
				layoutN3C.setOnClickListener(this);
				break;
			case FB1_1:
				fb1Type = true;
				layoutFb1.setVisibility(View.VISIBLE);
				tvTypeFb1.setText(getResources().getString(R.string.text_slave_type_fb1_1));
				fb1Name2.setVisibility(View.GONE);
				fb1Name3.setVisibility(View.GONE);
				fb1Name4.setVisibility(View.GONE);
				findViewById(R.id.fb1_name_line1).setVisibility(View.GONE);
				findViewById(R.id.fb1_name_line2).setVisibility(View.GONE);
				findViewById(R.id.fb1_name_line3).setVisibility(View.GONE);
				findViewById(R.id.ll_fb1_name).setVisibility(View.VISIBLE);
				findViewById(R.id.line_fb1_name).setVisibility(View.VISIBLE);
				LinearLayout layout1A = (LinearLayout) findViewById(R.id.item_fb1_button_a);
				LinearLayout layout1B = (LinearLayout) findViewById(R.id.item_fb1_button_b);
				LinearLayout layout1C = (LinearLayout) findViewById(R.id.item_fb1_button_c);
				layout1B.setVisibility(View.GONE);
				layout1C.setVisibility(View.GONE);
				GlobalVariable.mSlaveHandle.thinkerFb1RoadName(GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, true, (byte) 0, "fjk");
				GlSlaveFb1Des fb1_1Desc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
						GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId);
				fb1Icon.setBackgroundResource(R.drawable.facility_icon_fb1_1);
				imgA.setImageDrawable(null);
				if (fb1_1Desc.getSlaveFb1Info().getOneState() == 0) {
					imgA.setBackgroundResource(R.drawable.a_normal);
				} else {
					imgA.setBackgroundResource(R.drawable.a_open);
				}
				layout1A.setOnClickListener(this);
				break;
			case FB1_2:
				fb1Type = true;
				layoutFb1.setVisibility(View.VISIBLE);
				tvTypeFb1.setText(getResources().getString(R.string.text_slave_type_fb1_2));
				findViewById(R.id.fb1_name_line2).setVisibility(View.GONE);
				findViewById(R.id.fb1_name_line3).setVisibility(View.GONE);
				findViewById(R.id.ll_fb1_name).setVisibility(View.VISIBLE);
				findViewById(R.id.line_fb1_name).setVisibility(View.VISIBLE);
				fb1Name3.setVisibility(View.GONE);
				fb1Name4.setVisibility(View.GONE);
				LinearLayout layout2A = (LinearLayout) findViewById(R.id.item_fb1_button_a);
				LinearLayout layout2B = (LinearLayout) findViewById(R.id.item_fb1_button_b);
				LinearLayout layout2C = (LinearLayout) findViewById(R.id.item_fb1_button_c);
				layout2C.setVisibility(View.GONE);
				GlobalVariable.mSlaveHandle.thinkerFb1RoadName(GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, true, (byte) 0, "fjk");
				// This reuses fb1Desc, declared in the FB1_NEUTRAL_1 case. Java switch cases share
				// one scope, so assigning it here before use compiles and works.
				fb1Desc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
						GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId);
				fb1Icon.setBackgroundResource(R.drawable.facility_icon_fb1_2);
				imgA.setImageDrawable(null);
				imgB.setImageDrawable(null);
				if (fb1Desc.getSlaveFb1Info().getOneState() == 0) {
					imgA.setBackgroundResource(R.drawable.a_normal);
				} else {
					imgA.setBackgroundResource(R.drawable.a_open);
				}
				if (fb1Desc.getSlaveFb1Info().getTwoState() == 0) {
					imgB.setBackgroundResource(R.drawable.b_normal);
				} else {
					imgB.setBackgroundResource(R.drawable.b_open);
				}
				layout2A.setOnClickListener(this);
				layout2B.setOnClickListener(this);

				break;
			case FB1_3:
				fb1Type = true;
				layoutFb1.setVisibility(View.VISIBLE);
				fb1Name4.setVisibility(View.GONE);
				findViewById(R.id.fb1_name_line3).setVisibility(View.GONE);
				fb1Icon.setBackgroundResource(R.drawable.facility_icon_fb1_3);
				tvTypeFb1.setText(getResources().getString(R.string.text_slave_type_fb1_3));
				findViewById(R.id.ll_fb1_name).setVisibility(View.VISIBLE);
				findViewById(R.id.line_fb1_name).setVisibility(View.VISIBLE);
				LinearLayout layout3A = (LinearLayout) findViewById(R.id.item_fb1_button_a);
				LinearLayout layout3B = (LinearLayout) findViewById(R.id.item_fb1_button_b);
				LinearLayout layout3C = (LinearLayout) findViewById(R.id.item_fb1_button_c);
				GlobalVariable.mSlaveHandle.thinkerFb1RoadName(GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, true, (byte) 0, "fjk");
				GlSlaveFb1Des fb1_3Desc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
						GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId);
				imgA.setImageDrawable(null);
				imgB.setImageDrawable(null);
				imgC.setImageDrawable(null);
				if (fb1_3Desc.getSlaveFb1Info().getOneState() == 0) {
					imgA.setBackgroundResource(R.drawable.a_normal);
				} else {
					imgA.setBackgroundResource(R.drawable.a_open);
				}
				if (fb1_3Desc.getSlaveFb1Info().getTwoState() == 0) {
					imgB.setBackgroundResource(R.drawable.b_normal);
				} else {
					imgB.setBackgroundResource(R.drawable.b_open);
				}
				if (fb1_3Desc.getSlaveFb1Info().getThreeState() == 0) {
					imgC.setBackgroundResource(R.drawable.c_normal);
				} else {
					imgC.setBackgroundResource(R.drawable.c_open);
				}
				layout3A.setOnClickListener(this);
				layout3B.setOnClickListener(this);
				layout3C.setOnClickListener(this);
				break;

			// IO module with four channels, io1_ry_1 to io1_ry_4. ioType makes
			// onControlFb1Response redraw the IO images instead of the FB1 ones. Its state comes
			// through the FB1 getter.
			case IO_MODULA:
				layoutIO.setVisibility(View.VISIBLE);
				tvTypeIo.setText(R.string.text_io_control);
				findViewById(R.id.ll_fb1_name).setVisibility(View.VISIBLE);
				findViewById(R.id.line_fb1_name).setVisibility(View.VISIBLE);
				ioType = true;
				GlobalVariable.mSlaveHandle
						.thinkerFb1RoadName(GlobalVariable.mDeviceData.mDeviceId,
								(byte) GlobalVariable.mDeviceData.mSlaveId, true, (byte) 0, "fjk");
				GlSlaveFb1Des ioDes = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
						GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId);
				// Listeners and images are only set when the fetched descriptor reports IO_MODULA
				// as its type. A state of 0 shows four_io_selector and any other value shows
				// io_switch_select.
				if (ioDes.getSlaveCommand().getSlaveType() == GlSlaveType.IO_MODULA) {
					imgIOA.setImageDrawable(null);
					imgIOB.setImageDrawable(null);
					imgIOC.setImageDrawable(null);
					imgIOD.setImageDrawable(null);
					findViewById(R.id.io1_ry_1).setOnClickListener(this);
					findViewById(R.id.io1_ry_2).setOnClickListener(this);
					findViewById(R.id.io1_ry_3).setOnClickListener(this);
					findViewById(R.id.io1_ry_4).setOnClickListener(this);
					if (ioDes.getSlaveFb1Info().getOneState() == 0) {
						imgIOA.setBackgroundResource(R.drawable.four_io_selector);
					} else {
						imgIOA.setBackgroundResource(R.drawable.io_switch_select);
					}
					if (ioDes.getSlaveFb1Info().getTwoState() == 0) {
						imgIOB.setBackgroundResource(R.drawable.four_io_selector);
					} else {
						imgIOB.setBackgroundResource(R.drawable.io_switch_select);
					}
					if (ioDes.getSlaveFb1Info().getThreeState() == 0) {
						imgIOC.setBackgroundResource(R.drawable.four_io_selector);
					} else {
						imgIOC.setBackgroundResource(R.drawable.io_switch_select);
					}
					if (ioDes.getSlaveFb1Info().getFourState() == 0) {
						imgIOD.setBackgroundResource(R.drawable.four_io_selector);
					} else {
						imgIOD.setBackgroundResource(R.drawable.io_switch_select);
					}
				}

				break;

			// Plain relay: the battery section is shown with its type label, but none of its
			// readings are filled.
			case RELAY:
				layoutBattery.setVisibility(View.VISIBLE);
				tvTypeBattery.setText(getResources().getString(R.string.text_slave_type_normal));
				break;
			// Sound slave: the bell and siren rows open ChooseSongAty, with bellType true for the
			// bell and false for the siren.
			case SECURITY_SOUND:
				layoutSound.setVisibility(View.VISIBLE);
				tvTypeSound.setText(getResources().getString(R.string.text_slave_type_sound));
				findViewById(R.id.item_bell_layout).setOnClickListener(this);
				findViewById(R.id.item_siren_layout).setOnClickListener(this);
				break;
			case DOORLOCK:
				layoutLock.setVisibility(View.VISIBLE);
				// The door lock button sends the lock command with true. The response only
				// produces a toast when glDoorlockInfo reports state 0.
				findViewById(R.id.item_lock_button_a).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GlobalVariable.mSlaveHandle.thinkerControlDoorlock(
								GlobalVariable.mDeviceData.mDeviceId,
								(byte) GlobalVariable.mDeviceData.mSlaveId, true);
					}
				});
				GlSlaveDoorlockDes doorlockDes = GlobalVariable.mSlaveHandle.thinkerGetDoorlockById(
						GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId);
				TextView tvDoorLockOnline = (TextView) findViewById(R.id.item_lock_online);
				tvDoorLockOnline
						.setText((doorlockDes.getSlaveCommand().getSlaveOnline() ? getResources().getString(
								R.string.text_online) : getResources().getString(R.string.text_offline)));
				TextView tvDoorLockPower = (TextView) findViewById(R.id.item_lock_power);
				// A lock battery state of 0 shows the normal-power text, and any other value shows
				// the low-power text.
				tvDoorLockPower
						.setText((doorlockDes.getSlaveDoorlockBettryState() == 0 ? getResources().getString(
								R.string.text_power_normal) : getResources().getString(R.string.text_power_low)));
				break;
			// Unknown types leave all sections hidden. The page then shows only the title bar.
			default:
				break;
			}
		} else {
			// The app is relaunched in a new task, then this activity finishes and the process is
			// killed. Nothing after this line runs.
			Intent bootIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			bootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(bootIntent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * For macro key panels, the stored key configuration is requested each time the page becomes
	 * visible, including after returning from the chooser. The reply fills tv1 to tv4 in the
	 * receiver.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		switch (GlobalVariable.mDeviceData.mCurrentSlave.getSlaveType()) {
		case MACRO_KEY_1:
		case MACRO_KEY_4:
			GlobalVariable.mSlaveHandle.thinkerGetMacorkeyInfo(GlobalVariable.mDeviceHost.getDevId(),
					GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId);
			break;
		default:
			break;
		}

	}

	/**
	 * Branches on resultCode before requestCode. 78 carries a POS choice from the macro key
	 * chooser, 82 a calibration value, 101 with request 78 a doorbell choice, and 102 an FB1
	 * execute choice.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == 78) {
			// With no extras, this returns before calling super.onActivityResult.
			if (intent.getExtras() == null) {
				return;
			}
			// POS defaults to -1 when missing. That matches no branch, so nothing changes. 0 means
			// all on, 1 means all off, 2 means an FB1 target.
			int pos = intent.getExtras().getInt("POS", -1);
			if (pos == 0) {
				// The label is picked by macroKeyPos and the key by clickPos. onClick sets both to
				// the same index, so the two agree. The label changes before any reply arrives.
				if (GlobalVariable.mDeviceData.macroKeyPos == 0) {
					tv1.setText(array[0]);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 1) {
					tv2.setText(array[0]);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 2) {
					tv3.setText(array[0]);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 3) {
					tv4.setText(array[0]);
				}

				// MACRO_KEY_WAY_RESERVE remains the key if clickPos is outside 0..3.
				MacroKeyWayDefine key = MacroKeyWayDefine.MACRO_KEY_WAY_RESERVE;
				switch (clickPos) {
				case 0:
					key = MacroKeyWayDefine.MACRO_KEY_WAY_A;
					break;
				case 1:
					key = MacroKeyWayDefine.MACRO_KEY_WAY_B;
					break;
				case 2:
					key = MacroKeyWayDefine.MACRO_KEY_WAY_C;
					break;
				case 3:
					key = MacroKeyWayDefine.MACRO_KEY_WAY_D;
					break;
				default:
					break;
				}
				// No channel flags are set and all states are 0. For an all-on key, the
				// configuration data carries no per-channel control.
				Fb1ControlInfo fb1Info = new Fb1ControlInfo(false, false, false, false, (byte) 0,
						(byte) 0, (byte) 0, (byte) 0);

				MacrokeyConfigData data = new MacrokeyConfigData(
						GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId,
						MacrokeyControlFb1ActionType.CONTROL_BY_TYPE, fb1Info, (byte) 0,
						MacrokeyCtrlSlAction.CLOSE_PLAY);
				// The leading byte 1 and the key letter pair with CONTROL_ALL_ON. The request then
				// goes to the slave selected by mDeviceId and mSlaveId.
				GlSetMacorkeyInfo macorkeyInfo = new GlSetMacorkeyInfo((byte) 1, key,
						GlMacrokeyControlType.CONTROL_ALL_ON, data);
				GlobalVariable.mSlaveHandle.thinkerSetMacrokeyInfo(
						GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, macorkeyInfo);
			} else if (pos == 1) {
				// All-off mirrors all-on: same key mapping and empty channel data, but with
				// array[1] as the label and CONTROL_ALL_OFF.
				MacroKeyWayDefine key = MacroKeyWayDefine.MACRO_KEY_WAY_RESERVE;

				if (GlobalVariable.mDeviceData.macroKeyPos == 0) {
					tv1.setText(array[1]);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 1) {
					tv2.setText(array[1]);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 2) {
					tv3.setText(array[1]);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 3) {
					tv4.setText(array[1]);
				}
				switch (clickPos) {
				case 0:
					key = MacroKeyWayDefine.MACRO_KEY_WAY_A;
					break;
				case 1:
					key = MacroKeyWayDefine.MACRO_KEY_WAY_B;
					break;
				case 2:
					key = MacroKeyWayDefine.MACRO_KEY_WAY_C;
					break;
				case 3:
					key = MacroKeyWayDefine.MACRO_KEY_WAY_D;
					break;
				default:
					break;
				}

				Fb1ControlInfo fb1Info = new Fb1ControlInfo(false, false, false, false, (byte) 0,
						(byte) 0, (byte) 0, (byte) 0);

				MacrokeyConfigData data = new MacrokeyConfigData(
						GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId,
						MacrokeyControlFb1ActionType.CONTROL_BY_TYPE, fb1Info, (byte) 0,
						MacrokeyCtrlSlAction.CLOSE_PLAY);
				GlSetMacorkeyInfo macorkeyInfo = new GlSetMacorkeyInfo((byte) 1, key,
						GlMacrokeyControlType.CONTROL_ALL_OFF, data);
				GlobalVariable.mSlaveHandle.thinkerSetMacrokeyInfo(
						GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, macorkeyInfo);
			} else if (pos == 2) {
				// An FB1 choice only updates the label here; no request is sent in this branch.
				// For example, abcd 1 with name "Hall" gives text_control_fb1 + "(Hall)-b".
				Bundle bundle = intent.getExtras();
				String fText = getResources().getString(R.string.text_control_fb1);
				String sText = intent.getExtras().getString("name");
				String lText = null;
				if (bundle.getInt("abcd") == 0) {
					lText = "-a";
				} else if (bundle.getInt("abcd") == 1) {
					lText = "-b";
				} else if (bundle.getInt("abcd") == 2) {
					lText = "-c";
				} else if (bundle.getInt("abcd") == 3) {
					lText = "-d";
				}
				if (GlobalVariable.mDeviceData.macroKeyPos == 0) {
					tv1.setText(fText + "(" + sText + ")" + lText);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 1) {
					tv2.setText(fText + "(" + sText + ")" + lText);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 2) {
					tv3.setText(fText + "(" + sText + ")" + lText);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 3) {
					tv4.setText(fText + "(" + sText + ")" + lText);
				}

			}

		} else if (resultCode == 82) {
			// The calibration screen returns "values" as a string. With the "humidity" flag true
			// it becomes "55%" for "55"; otherwise it becomes the temperature text with the degree
			// sign.
			if (intent != null && intent.getExtras() != null) {
				if (intent.getExtras().getBoolean("humidity")) {
					TextView reference = (TextView) GLSlaveDetail.this
							.findViewById(R.id.item_battery_humidity);
					reference.setText(intent.getExtras().getString("values") + "%");
				} else {
					TextView reference = (TextView) GLSlaveDetail.this
							.findViewById(R.id.item_battery_temperature);
					reference.setText(intent.getExtras().getString("values") + "\u00B0C");
				}
			}
		} else if (requestCode == 78 && resultCode == 101) {
			// Doorbell choice: key stays null if clickPos is outside 0..3. The label is
			// control-siren followed by the doorbell slave's name in parentheses.
			MacroKeyWayDefine key = null;

			String firstName = getResources().getString(R.string.text_control_siren);

			switch (clickPos) {
			case 0:
				key = MacroKeyWayDefine.MACRO_KEY_WAY_A;
				tv1.setText(firstName + "("
						+ GlobalVariable.mDeviceData.doorbell.getSlaveCommand().mSlaveName + ")");
				break;
			case 1:
				key = MacroKeyWayDefine.MACRO_KEY_WAY_B;
				tv2.setText(firstName + "("
						+ GlobalVariable.mDeviceData.doorbell.getSlaveCommand().mSlaveName + ")");
				break;
			case 2:
				key = MacroKeyWayDefine.MACRO_KEY_WAY_C;
				tv3.setText(firstName + "("
						+ GlobalVariable.mDeviceData.doorbell.getSlaveCommand().mSlaveName + ")");
				break;
			case 3:
				key = MacroKeyWayDefine.MACRO_KEY_WAY_D;
				tv4.setText(firstName + "("
						+ GlobalVariable.mDeviceData.doorbell.getSlaveCommand().mSlaveName + ")");
				break;
			default:
				break;
			}

			// Configures the chosen key to play the doorbell slave, addressed by its slave id,
			// with DOORBELL_PALY. The label was already set above.
			GlMacrokeyCtrlSlInfo slInfo = new GlMacrokeyCtrlSlInfo(key,
					GlobalVariable.mDeviceData.doorbell.getSlaveCommand().getSlaveId(), (byte) 1,
					MacrokeyCtrlSlAction.DOORBELL_PALY);
			GlobalVariable.mSlaveHandle.thinkerMacrokeyCtrlSounglightAct(
					GlobalVariable.mDeviceData.mDeviceId, (byte) GlobalVariable.mDeviceData.mSlaveId,
					slInfo);
		} else if (resultCode == 102) {
			// FB1 execute choice: only the label is built here, from chooseStateFB1's name and the
			// channel flags and states in the bundle. firstName stays "" when no channel is used.
			String firstName = "";
			Bundle bundle = intent.getExtras();
			String fName = GlobalVariable.mDeviceData.chooseStateFB1.mSlaveCommand.getSlaveName();

			// ChooseFB1ExecuteAty returns the gang count (1..4) as "road"; the cases count from 0.
			switch (bundle.getInt("road") - 1) {
			// One channel: when isfb1Use is false, firstName stays "" and the key's label is
			// blanked. A state of 0 gives the close suffix; any other value gives open.
			case 0:

				if (bundle.getBoolean("isfb1Use")) {
					if (bundle.getInt("fb1State") == 0) {
						firstName = controlFB1Name + "(" + fName + ")" + aCloseStr;
					} else {
						firstName = controlFB1Name + "(" + fName + ")" + aOpenStr;
					}
				}

				switch (clickPos) {
				case 0:
					tv1.setText(firstName);
					break;
				case 1:
					tv2.setText(firstName);
					break;
				case 2:
					tv3.setText(firstName);
					break;
				case 3:
					tv4.setText(firstName);
					break;
				default:
					break;
				}

				break;
			case 1: // FB2
				controlOne = bundle.getBoolean("isfb2AUse");
				controlTwo = bundle.getBoolean("isfb2BUse");

				// For example, A used with state 1 and B used with state 0 gives controlFB1Name +
				// "(name)" + aOpenStr + bCloseStr. An unused channel adds nothing.
				if (controlOne || controlTwo) {
					int one = bundle.getInt("fb2AState");
					int two = bundle.getInt("fb2BState");
					String defaultString1 = "";
					String defaultString2 = "";
					if (controlOne) {
						if (one == 0) {
							defaultString1 = aCloseStr;
						} else {
							defaultString1 = aOpenStr;
						}
					}
					if (controlTwo) {
						if (two == 0) {
							defaultString2 = bCloseStr;
						} else {
							defaultString2 = bOpenStr;
						}
					}

					firstName = controlFB1Name + "(" + fName + ")" + defaultString1 + defaultString2;
				}

				switch (clickPos) {
				case 0:
					tv1.setText(firstName);
					break;
				case 1:
					tv2.setText(firstName);
					break;
				case 2:
					tv3.setText(firstName);
					break;
				case 3:
					tv4.setText(firstName);
					break;
				default:
					break;
				}
				break;
			case 2: // FB3
				controlOne = bundle.getBoolean("isfb3AUse");
				controlTwo = bundle.getBoolean("isfb3BUse");
				controlThree = bundle.getBoolean("isfb3CUse");
				// Three channels follow the same rule. With A and C used, states 1 and 0 give
				// aOpenStr followed by cCloseStr, and B adds nothing.
				if (controlOne || controlTwo || controlThree) {
					int one = bundle.getInt("fb3AState");
					int two = bundle.getInt("fb3BState");
					int three = bundle.getInt("fb3CState");
					String defaultString1 = "";
					String defaultString2 = "";
					String defaultString3 = "";
					if (controlOne) {
						if (one == 0) {
							defaultString1 = aCloseStr;
						} else {
							defaultString1 = aOpenStr;
						}
					}
					if (controlTwo) {
						if (two == 0) {
							defaultString2 = bCloseStr;
						} else {
							defaultString2 = bOpenStr;
						}
					}
					if (controlThree) {
						if (three == 0) {
							defaultString3 = cCloseStr;
						} else {
							defaultString3 = cOpenStr;
						}
					}
					firstName = controlFB1Name + "(" + fName + ")" + defaultString1 + defaultString2
							+ defaultString3;
				}

				switch (clickPos) {
				case 0:
					tv1.setText(firstName);
					break;
				case 1:
					tv2.setText(firstName);
					break;
				case 2:
					tv3.setText(firstName);
					break;
				case 3:
					tv4.setText(firstName);
					break;
				default:
					break;
				}

				break;
			case 3: // FB4
				controlOne = bundle.getBoolean("isfb4AUse");
				controlTwo = bundle.getBoolean("isfb4BUse");
				controlThree = bundle.getBoolean("isfb4CUse");
				controlFour = bundle.getBoolean("isfb4DUse");

				// Four channels use the IO prefix, controlIOName, instead of the FB1 one. Suffixes
				// are appended in the order A, B, C, D.
				if (controlOne || controlTwo || controlThree || controlFour) {
					int one = bundle.getInt("fb4AState");
					int two = bundle.getInt("fb4BState");
					int three = bundle.getInt("fb4CState");
					int four = bundle.getInt("fb4DState");
					String defaultString1 = "";
					String defaultString2 = "";
					String defaultString3 = "";
					String defaultString4 = "";
					if (controlOne) {
						if (one == 0) {
							defaultString1 = aCloseStr;
						} else {
							defaultString1 = aOpenStr;
						}
					}
					if (controlTwo) {
						if (two == 0) {
							defaultString2 = bCloseStr;
						} else {
							defaultString2 = bOpenStr;
						}
					}
					if (controlThree) {
						if (three == 0) {
							defaultString3 = cCloseStr;
						} else {
							defaultString3 = cOpenStr;
						}
					}
					if (controlFour) {
						if (four == 0) {
							defaultString4 = dCloseStr;
						} else {
							defaultString4 = dOpenStr;
						}
					}
					firstName = controlIOName + "(" + fName + ")" + defaultString1 + defaultString2
							+ defaultString3 + defaultString4;
				}

				switch (clickPos) {
				case 0:
					tv1.setText(firstName);
					break;
				case 1:
					tv2.setText(firstName);
					break;
				case 2:
					tv3.setText(firstName);
					break;
				case 3:
					tv4.setText(firstName);
					break;
				default:
					break;
				}
				break;

			default:
				break;

			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * One receiver handles all nine registered actions. Most of them read payloads that the
	 * service has already stored in GlobalVariable fields. Only the road-name and switch-to-socket
	 * actions read intent extras.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// Sound slave list for the current host. It is fetched again for each sound/light key so
		// that key's name can be looked up.
		private ArrayList<GlSlaveSecuritySoundDes> securityList;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Delete result: it applies only when both the response device id and the slave id
			// match this page. SLAVE_ACT_OK toasts success and closes the page; any other state
			// toasts failure.
			if (action.equals("onThinkerSlaveActionResponse")) {
				if (GlobalVariable.mDeviceHost.getDevId() == GlobalVariable.mDeviceData.responseDeviceId
						&& GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.getSlaveId() == GlobalVariable.mDeviceData.mSlaveId) {
					if (GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.getAckState() == ThinkerSlaveActState.SLAVE_ACT_OK) {
						ToastUtils.show(GLSlaveDetail.this,
								getResources().getString(R.string.text_deleting_ok));
						GLSlaveDetail.this.finish();
					} else {
						ToastUtils.show(GLSlaveDetail.this,
								getResources().getString(R.string.text_deleting_notok));
					}
				}
			} else if (action.equals("onThinkerChangeNameResponse")) {
				// Rename result: when the device and slave ids match, it toasts success and closes
				// the page. This branch has no failure path.
				if (GlobalVariable.mDeviceHost.getDevId() == GlobalVariable.mDeviceData.responseDeviceId
						&& GlobalVariable.mDeviceData.thinkerSlaveNameInfo.getSlaveId() == GlobalVariable.mDeviceData.mSlaveId) {
					ToastUtils.show(GLSlaveDetail.this,
							getResources().getString(R.string.text_slave_changename_success));
					finish();
				}
			} else if (action.equals("onControlFb1Response")) {
				// Control result: only FB1 and IO pages redraw. The channel images come from a
				// freshly fetched descriptor, not from the broadcast.
				if (fb1Type || ioType) {
					GlSlaveFb1Des fb1Desc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
							GlobalVariable.mDeviceData.mDeviceId,
							(byte) GlobalVariable.mDeviceData.mSlaveId);
					if (isFb1Control) {
						isFb1Control = false;
						ToastUtils.show(GLSlaveDetail.this, R.string.text_control_success);
					}
					// FB1 pages redraw all three images whatever the channel count. IO pages
					// redraw all four IO images and the IO online label.
					if (fb1Type) {
						if (fb1Desc.getSlaveCommand().getSlaveOnline()) {
							onlineFb1.setText(R.string.text_online);
						} else {
							onlineFb1.setText(R.string.text_offline);
						}
						if (fb1Desc.getSlaveFb1Info().getOneState() == 0) {
							imgA.setBackgroundResource(R.drawable.a_normal);
						} else {
							imgA.setBackgroundResource(R.drawable.a_open);
						}
						if (fb1Desc.getSlaveFb1Info().getTwoState() == 0) {
							imgB.setBackgroundResource(R.drawable.b_normal);
						} else {
							imgB.setBackgroundResource(R.drawable.b_open);
						}
						if (fb1Desc.getSlaveFb1Info().getThreeState() == 0) {
							imgC.setBackgroundResource(R.drawable.c_normal);
						} else {
							imgC.setBackgroundResource(R.drawable.c_open);
						}
					} else {
						if (fb1Desc.getSlaveCommand().getSlaveOnline()) {
							onlineIO.setText(R.string.text_online);
						} else {
							onlineIO.setText(R.string.text_offline);
						}
						if (fb1Desc.getSlaveFb1Info().getOneState() == 0) {
							imgIOA.setBackgroundResource(R.drawable.four_io_selector);
						} else {
							imgIOA.setBackgroundResource(R.drawable.io_switch_select);
						}
						if (fb1Desc.getSlaveFb1Info().getTwoState() == 0) {
							imgIOB.setBackgroundResource(R.drawable.four_io_selector);
						} else {
							imgIOB.setBackgroundResource(R.drawable.io_switch_select);
						}
						if (fb1Desc.getSlaveFb1Info().getThreeState() == 0) {
							imgIOC.setBackgroundResource(R.drawable.four_io_selector);
						} else {
							imgIOC.setBackgroundResource(R.drawable.io_switch_select);
						}
						if (fb1Desc.getSlaveFb1Info().getFourState() == 0) {
							imgIOD.setBackgroundResource(R.drawable.four_io_selector);
						} else {
							imgIOD.setBackgroundResource(R.drawable.io_switch_select);
						}
					}

				}
			} else if(action.equals("onThinkerMacrokeyActResponse")){
				// Macro key reply: it applies only when callId equals the host id and the reply's
				// macrokey id equals the current slave id. First it toasts whether the config
				// synced.
				if (GlobalVariable.mDeviceHost.getDevId() == GlobalVariable.mDeviceData.callId
						&& GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId == GlobalVariable.mDeviceData.responseGLGlMacrokeyAckInfo
								.getMacrokeyId()) {
					switch (GlobalVariable.mDeviceData.responseGLGlMacrokeyAckInfo.getStateAck()) {
					case SUCCEED_AND_HAS_SYNC:
						ToastUtils.show(GLSlaveDetail.this, R.string.text_synchronization_success);
						break;
					case SUCCEED_BUT_NOT_SYNC:
						ToastUtils.show(GLSlaveDetail.this, R.string.text_sync_macropanel);
						break;
					default:
						break;
					}

					ArrayList<MacrokeyOnekeyInfo> macrokeyInfo = GlobalVariable.mDeviceData.responseGLGlMacrokeyAckInfo
							.getMacrokeyInfo();
					// Only panels reporting 1 or 4 keys are drawn. List index i goes to tv1 to
					// tv4, so an index of 4 or more sets no label.
					switch (GlobalVariable.mDeviceData.responseGLGlMacrokeyAckInfo.getMacrokeyNum()) {
					case 1:
					case 4:
						Fb1ControlInfo fb1ControlInfo;
						for (int i = 0; i < macrokeyInfo.size(); i++) {
							switch (macrokeyInfo.get(i).getKeyControlType()) {
							case CONTROL_SOUNDLIGHT:
								// The alarm name is looked up by slave id in the current security
								// sound list. If nothing matches, soundName holds the
								// text_sound_alarm string set for each key just below.
								soundName = getResources().getString(R.string.text_sound_alarm);
								securityList = GlobalVariable.mSlaveHandle.thinkerGetSecuritySoundList(GlobalVariable.mDeviceHost.getDevId());
								for(int j=0; j<securityList.size(); j++){
									if(securityList.get(j).getSlaveCommand().getSlaveId()==macrokeyInfo.get(i).getMacrokeyConfigInfo().getSlaveId()){
										soundName = securityList.get(j).getSlaveCommand().mSlaveName;
									}
								}
								if (i == 0) {
									tv1.setText(controlSoundAlarm + "(" + soundName + ")");
								} else if (i == 1) {
									tv2.setText(controlSoundAlarm + "(" + soundName + ")");
								} else if (i == 2) {
									tv3.setText(controlSoundAlarm + "(" + soundName + ")");
								} else if (i == 3) {
									tv4.setText(controlSoundAlarm + "(" + soundName + ")");
								}
								break;
							case CONTROL_ALL_OFF:
								if (i == 0) {
									tv1.setText(array[1]);
								} else if (i == 1) {
									tv2.setText(array[1]);
								} else if (i == 2) {
									tv3.setText(array[1]);
								} else if (i == 3) {
									tv4.setText(array[1]);
								}
								break;
							// For a single FB1/IO target, the last set channel flag wins the
							// suffix. Flags one and three both set give "-c". The target name
							// defaults to "FB1" until a matching slave id is found in the FB1
							// list.
							case CONTROL_ONE_FB1:
								fb1ControlInfo = macrokeyInfo.get(i).getMacrokeyConfigInfo()
										.getControlInfo();
								String keyDesc = null;
								if (fb1ControlInfo.getControlOne()) {
									keyDesc = "-a";
								}
								if (fb1ControlInfo.getControlTwo()) {
									keyDesc = "-b";
								}
								if (fb1ControlInfo.getControlThree()) {
									keyDesc = "-c";
								}
								if (fb1ControlInfo.getControlFour()) {
									keyDesc = "-d";
								}
								ArrayList<GlSlaveFb1Des> fb1List = GlobalVariable.mSlaveHandle
										.thinkerGetFb1List(GlobalVariable.mDeviceHost.getDevId());
								String fNameb = "FB1";
								GlSlaveFb1Des glSlaveFb1Des = null;
								for (int j = 0; j < fb1List.size(); j++) {
									if (macrokeyInfo.get(i).getMacrokeyConfigInfo().getSlaveId() == fb1List
											.get(j).getSlaveCommand().getSlaveId()) {
										fNameb = fb1List.get(j).getSlaveCommand().getSlaveName();
										glSlaveFb1Des = fb1List.get(j);
									}
								}
								String likeName = "";
								// An IO_MODULA target gets the IO prefix. Any other target,
								// including one missing from the FB1 list, gets the FB1 prefix.
								if (glSlaveFb1Des != null
										&& glSlaveFb1Des.getSlaveCommand().getSlaveType() == GlSlaveType.IO_MODULA) {
									likeName = controlIOName;
								} else {
									likeName = controlFB1Name;
								}
								if (i == 0) {
									tv1.setText(likeName + "(" + fNameb + ")" + keyDesc);
								} else if (i == 1) {
									tv2.setText(likeName + "(" + fNameb + ")" + keyDesc);
								} else if (i == 2) {
									tv3.setText(likeName + "(" + fNameb + ")" + keyDesc);
								} else if (i == 3) {
									tv4.setText(likeName + "(" + fNameb + ")" + keyDesc);
								}
								// With CONTROL_BY_TYPE, the label is rewritten with a suffix per
								// controlled channel. Here only a state of exactly 1 counts as
								// open. For example, one used with state 1 and two used with state
								// 0 gives aOpenStr + bCloseStr.
								if (macrokeyInfo.get(i).getMacrokeyConfigInfo().getActionType() == MacrokeyControlFb1ActionType.CONTROL_BY_TYPE) {
									// These local Boolean variables hide the fields of the same
									// name. The if tests below auto-unbox them.
									Boolean controlOne = macrokeyInfo.get(i).getMacrokeyConfigInfo()
											.getControlInfo().getControlOne();
									Boolean controlTwo = macrokeyInfo.get(i).getMacrokeyConfigInfo()
											.getControlInfo().getControlTwo();
									Boolean controlThree = macrokeyInfo.get(i).getMacrokeyConfigInfo()
											.getControlInfo().getControlThree();
									Boolean controlFour = macrokeyInfo.get(i).getMacrokeyConfigInfo()
											.getControlInfo().getControlFour();
									int oneState = macrokeyInfo.get(i).getMacrokeyConfigInfo()
											.getControlInfo().getOneState();
									int twoState = macrokeyInfo.get(i).getMacrokeyConfigInfo()
											.getControlInfo().getTwoState();
									int threeState = macrokeyInfo.get(i).getMacrokeyConfigInfo()
											.getControlInfo().getThreeState();
									int fourState = macrokeyInfo.get(i).getMacrokeyConfigInfo()
											.getControlInfo().getFourState();

									String oneStateString = "", twoStateString = "", threeStateString = "", fourStateString = "";
									if (controlOne) {
										if (oneState == 1) {
											oneStateString = aOpenStr;
										} else {
											oneStateString = aCloseStr;
										}
									}
									if (controlTwo) {
										if (twoState == 1) {
											twoStateString = bOpenStr;
										} else {
											twoStateString = bCloseStr;
										}
									}

									if (controlThree) {
										if (threeState == 1) {
											threeStateString = cOpenStr;
										} else {
											threeStateString = cCloseStr;
										}
									}
									if (controlFour) {
										if (fourState == 1) {
											fourStateString = dOpenStr;
										} else {
											fourStateString = dCloseStr;
										}
									}

									if (i == 0) {
										tv1.setText(likeName + "(" + fNameb + ")" + oneStateString
												+ twoStateString + threeStateString + fourStateString);
									} else if (i == 1) {
										tv2.setText(likeName + "(" + fNameb + ")" + oneStateString
												+ twoStateString + threeStateString + fourStateString);
									} else if (i == 2) {
										tv3.setText(likeName + "(" + fNameb + ")" + oneStateString
												+ twoStateString + threeStateString + fourStateString);
									} else if (i == 3) {
										tv4.setText(likeName + "(" + fNameb + ")" + oneStateString
												+ twoStateString + threeStateString + fourStateString);
									}
								}
								break;
							// An all-on key shows array[0], the same label set when all-on is
							// chosen in onActivityResult.
							case CONTROL_ALL_ON:
								String keyDesc2 = array[0];
								if (i == 0) {
									tv1.setText(keyDesc2);
								} else if (i == 1) {
									tv2.setText(keyDesc2);
								} else if (i == 2) {
									tv3.setText(keyDesc2);
								} else if (i == 3) {
									tv4.setText(keyDesc2);
								}
								break;
							// An unset key shows the "no setting" text.
							case CONTROL_RESERVE:
								if (i == 0) {
									tv1.setText(getResources().getString(R.string.text_no_setting));
								} else if (i == 1) {
									tv2.setText(getResources().getString(R.string.text_no_setting));
								} else if (i == 2) {
									tv3.setText(getResources().getString(R.string.text_no_setting));
								} else if (i == 3) {
									tv4.setText(getResources().getString(R.string.text_no_setting));
								}
								break;
							default:
								break;
							}
						}
						break;

					default:
						break;
					}
				}
			} else if (action.equals("onSoundAlarmSignalActionResponse")) {
				// Sound alarm reply: it applies only when callDevId equals the security device id.
				// Any state, including busy or error, ends with setResult(98) and finish.
				if (GlobalVariable.mSecurityData.callDevId == GlobalVariable.mSecurityData.mDevInfo
						.getDevId()) {
					switch (GlobalVariable.mSecurityData.soundAlarmActionAck.getActionState()) {
					case ACTION_STATE_BUSY:
						ToastUtils.show(GLSlaveDetail.this, R.string.text_control_busy);
						break;
					case ACTION_STATE_ERR:
						ToastUtils.show(GLSlaveDetail.this, R.string.text_control_err);
						break;
					case ACTION_STATE_EXIST:
						ToastUtils.show(GLSlaveDetail.this, R.string.text_defend_exist);
						break;
					case ACTION_STATE_OK:
						ToastUtils.show(GLSlaveDetail.this, R.string.text_operate_success);
						break;
					case ACTION_STATE_TIMEOUT:
						ToastUtils.show(GLSlaveDetail.this, R.string.text_net_out_time);
						break;
					default:
						break;
					}
					GLSlaveDetail.this.setResult(98);
					GLSlaveDetail.this.finish();
				}
			} else if (action.equals("onThinkerSensorStateChangeResponse")) {
				// Sensor change: it applies only for this host and the current slave id. The
				// reported slave type chooses which views to refresh from the boolean states in
				// glSensorStateInfo.
				if (GlobalVariable.mDeviceData.callId == GlobalVariable.mDeviceHost.getDevId()
						&& GlobalVariable.mDeviceData.glSensorStateInfo.getSlaveId() == GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId) {
					Log.e("GLSlaveDetial", " ctr response!!!!!!!!!!!!!!!!!!!!!!!!");
					switch (GlobalVariable.mDeviceData.glSensorStateInfo.getSlaveType()) {
					case IR_SENSOR:
						TextView tvIrSensor = (TextView) GLSlaveDetail.this
								.findViewById(R.id.item_irsensor_status);
						if (GlobalVariable.mDeviceData.glSensorStateInfo.getIrState()) {
							tvIrSensor.setText(R.string.text_slave_status_has_person);
						} else {
							tvIrSensor.setText(R.string.text_slave_status_no_person);
						}
						break;
					case DOOR_SENSOR:
						TextView tvDoorSensor = (TextView) GLSlaveDetail.this
								.findViewById(R.id.item_doorsensor_status);
						if (GlobalVariable.mDeviceData.glSensorStateInfo.getDoorState()) {
							tvDoorSensor.setText(R.string.text_slave_status_open);
						} else {
							tvDoorSensor.setText(R.string.text_slave_status_close);
						}
						break;
					// Here a true channel state shows the open drawable. The online label comes
					// from a freshly fetched descriptor.
					case FB1_1:
					case FB1_NEUTRAL_1:
						GlSlaveFb1Des fbn1Desc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
								GlobalVariable.mDeviceData.mDeviceId,
								(byte) GlobalVariable.mDeviceData.mSlaveId);
						if (fbn1Desc.getSlaveCommand().getSlaveOnline()) {
							onlineFb1.setText(R.string.text_online);
						} else {
							onlineFb1.setText(R.string.text_offline);
						}
						if (GlobalVariable.mDeviceData.glSensorStateInfo.getFb1OneState()) {
							imgA.setBackgroundResource(R.drawable.a_open);
						} else {
							imgA.setBackgroundResource(R.drawable.a_normal);
						}

						break;
					// Two-channel types update both the A and B images and the online label.
					case FB1_2:
					case FB1_NEUTRAL_2:
						GlSlaveFb1Des mfb1Desc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
								GlobalVariable.mDeviceData.mDeviceId,
								(byte) GlobalVariable.mDeviceData.mSlaveId);
						if (mfb1Desc.getSlaveCommand().getSlaveOnline()) {
							onlineFb1.setText(R.string.text_online);
						} else {
							onlineFb1.setText(R.string.text_offline);
						}
						if (GlobalVariable.mDeviceData.glSensorStateInfo.getFb1OneState()) {
							imgA.setBackgroundResource(R.drawable.a_open);
						} else {
							imgA.setBackgroundResource(R.drawable.a_normal);
						}
						if (GlobalVariable.mDeviceData.glSensorStateInfo.getFb1TwoState()) {
							imgB.setBackgroundResource(R.drawable.b_open);
						} else {
							imgB.setBackgroundResource(R.drawable.b_normal);
						}
						break;
					// Three-channel types update the A to C images only, without touching the
					// online label.
					case FB1_3:
					case FB1_NEUTRAL_3:
						if (GlobalVariable.mDeviceData.glSensorStateInfo.getFb1OneState()) {
							imgA.setBackgroundResource(R.drawable.a_open);
						} else {
							imgA.setBackgroundResource(R.drawable.a_normal);
						}
						if (GlobalVariable.mDeviceData.glSensorStateInfo.getFb1TwoState()) {
							imgB.setBackgroundResource(R.drawable.b_open);
						} else {
							imgB.setBackgroundResource(R.drawable.b_normal);
						}
						if (GlobalVariable.mDeviceData.glSensorStateInfo.getFb1ThreeState()) {
							imgC.setBackgroundResource(R.drawable.c_open);
						} else {
							imgC.setBackgroundResource(R.drawable.c_normal);
						}
						break;
					// RESERVE only produces a sync-success toast when this page is showing a macro
					// key panel.
					case RESERVE:
						if (GlobalVariable.mDeviceData.mCurrentSlave.getSlaveType() == GlSlaveType.MACRO_KEY_1
								|| GlobalVariable.mDeviceData.mCurrentSlave.getSlaveType() == GlSlaveType.MACRO_KEY_4) {
							ToastUtils
									.show(GLSlaveDetail.this, R.string.text_synchronization_success);
						}
						break;
					// IO channels are redrawn from the fetched descriptor's integer states, not
					// from the booleans in glSensorStateInfo.
					case IO_MODULA:
						GlSlaveFb1Des IODesc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
								GlobalVariable.mDeviceData.mDeviceId,
								(byte) GlobalVariable.mDeviceData.mSlaveId);
						if (IODesc.getSlaveCommand().getSlaveOnline()) {
							onlineIO.setText(R.string.text_online);
						} else {
							onlineIO.setText(R.string.text_offline);
						}
						if (IODesc.getSlaveFb1Info().getOneState() == 0) {
							imgIOA.setBackgroundResource(R.drawable.four_io_selector);
						} else {
							imgIOA.setBackgroundResource(R.drawable.io_switch_select);
						}
						if (IODesc.getSlaveFb1Info().getTwoState() == 0) {
							imgIOB.setBackgroundResource(R.drawable.four_io_selector);
						} else {
							imgIOB.setBackgroundResource(R.drawable.io_switch_select);
						}
						if (IODesc.getSlaveFb1Info().getThreeState() == 0) {
							imgIOC.setBackgroundResource(R.drawable.four_io_selector);
						} else {
							imgIOC.setBackgroundResource(R.drawable.io_switch_select);
						}
						if (IODesc.getSlaveFb1Info().getFourState() == 0) {
							imgIOD.setBackgroundResource(R.drawable.four_io_selector);
						} else {
							imgIOD.setBackgroundResource(R.drawable.io_switch_select);
						}

						break;
					default:
						break;
					}
				}
			} else if (action.equals("onThinkerControlDoorlockResponse")) {
				// Only door lock state 0 produces feedback: the lock-open toast.
				if (GlobalVariable.mDeviceData.glDoorlockInfo.mDoorlockState == 0) {
					ToastUtils.show(GLSlaveDetail.this, R.string.text_door_lock_open);
				}
			} else if (action.equals("onThinkerFb1RoadNameResponse")) {
				// Road names come from extras and apply only when devId and slaveId match. Empty
				// names become the 1-based index, so ["", "Lamp"] shows "1" and "Lamp". Names
				// after the fourth are ignored.
				Bundle argumens = intent.getExtras();
				int devId = argumens.getInt("devId");
				byte slaveId = argumens.getByte("slaveId");
				ArrayList<String> nameList = argumens.getStringArrayList("nameList");
				if (devId == GlobalVariable.mDeviceData.mDeviceId
						&& slaveId == GlobalVariable.mDeviceData.mSlaveId) {
					if (nameList != null) {
						int i = 0;
						for (String name : nameList) {
							if (TextUtils.isEmpty(name)) {
								name = Integer.toString(i + 1);
							}
							switch (i) {
							case 0:
								fb1Name1.setText(name);
								break;
							case 1:
								fb1Name2.setText(name);
								break;
							case 2:
								fb1Name3.setText(name);
								break;
							case 3:
								fb1Name4.setText(name);
								break;
							default:
								break;
							}
							i++;
						}
					}
				}

			} else if (action
					.equals("onThinkerChangeSwitchToSocketResponse")) {
				// Result of converting a switch into a socket
				if (intent.getExtras().getBoolean("success")) {
					// On success the page toasts and closes; on failure it toasts the failure text
					// and stays open.
					ToastUtils.show(GLSlaveDetail.this, R.string.text_operate_success);
					GLSlaveDetail.this.finish();
				} else {
					ToastUtils.show(GLSlaveDetail.this, R.string.text_delete_secene_fail);
				}

			}
		}
	};

	/**
	 * Shows the message in tip. When idDelete is true, confirm sends SLAVE_ACT_DEL for this slave
	 * and broadcasts "UpDataHost", and a cancel button is added. Otherwise confirm only dismisses.
	 */
	private void deleteDialog(final int tip, final boolean idDelete) {
		customBuilder = new CustomAlertDialog.Builder(GLSlaveDetail.this);
		customBuilder.setTitle(R.string.warm_prompt).setMessage(tip);
		customBuilder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (idDelete) {
							GlobalVariable.mSlaveHandle.thinkerSlaveAction(
									GlobalVariable.mDeviceData.mDeviceId,
									(byte) GlobalVariable.mDeviceData.mSlaveId,
									ThinkerSlaveAct.SLAVE_ACT_DEL);
							Intent intent = new Intent();
							intent.setAction("UpDataHost");
							sendBroadcast(intent);
						}
						dialog.dismiss();
					}
				});
		if (idDelete) {
			customBuilder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		dialogDelete = customBuilder.create(DialogType.Common);
		dialogDelete.show();
	}

	/**
	 * Opens the name input, filled in with name. isFb1Road true renames channel road 1..4 through
	 * thinkerFb1RoadName; false renames the slave through thinkerChangeName. The positive slot
	 * holds cancel and the negative slot holds confirm.
	 */
	private void initDialog(final String name, final boolean isFb1Road, final byte road) {
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
				GLSlaveDetail.this);
		customBuilder.setTitle(R.string.text_input_new_name);
		customBuilder.setPositiveButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		customBuilder.setNegativeButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					CustomAlertDialog.Builder customBuilderCancel;

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The input dialog is dismissed before validation. If the name is
						// rejected, the notice's button shows dialogInput again instead of
						// building a new one.
						customBuilderCancel = new CustomAlertDialog.Builder(GLSlaveDetail.this);
						dialogInput.dismiss();
						if (customBuilder.getEditString() == null
								|| customBuilder.getEditString().equals("")) {
							customBuilderCancel.setTitle(R.string.text_scene_no_empty);
							customBuilderCancel.setPositiveButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialogCancel.dismiss();
											dialogInput.show();
										}
									});
							dialogCancel = customBuilderCancel.create(DialogType.Common);
							dialogCancel.show();
						} else if (ByteUtil.Stringlength(customBuilder.getEditString()) > 24) {// 判断名称字符的长度不能超过24个字符
							customBuilderCancel.setMessage(R.string.text_number_limit);
							customBuilderCancel.setPositiveButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialogCancel.dismiss();
											dialogInput.show();
										}
									});
							dialogCancel = customBuilderCancel.create(DialogType.Common);
							dialogCancel.show();
						} else {
							// Storing a road name sends the flag false with the road number and
							// the new name, the opposite of the flag-true query sent in onCreate.
							if (isFb1Road) {
								GlobalVariable.mSlaveHandle.thinkerFb1RoadName(
										GlobalVariable.mDeviceData.mDeviceId,
										(byte) GlobalVariable.mDeviceData.mSlaveId, false, road,
										customBuilder.getEditString().toString());
							} else {
								// The slave rename carries the slave id. The receiver's
								// onThinkerChangeNameResponse branch matches that id through
								// thinkerSlaveNameInfo before it toasts and finishes.
								ThinkerSlaveNameInfo slaveNameInfo = new ThinkerSlaveNameInfo(
										(byte) GlobalVariable.mDeviceData.mSlaveId, customBuilder
												.getEditString().toString());
								GlobalVariable.mSlaveHandle.thinkerChangeName(
										GlobalVariable.mDeviceData.mDeviceId, slaveNameInfo);
							}
						}
					}
				});

		dialogInput = customBuilder.create(DialogType.InputDialog);
		dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is requested in onShow because the edit field only exists on screen
				// once the dialog is showing.
				inputManager.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
			}
		});
		customBuilder.setEditString(name);
		dialogInput.show();
	}

	/**
	 * Shared tap handler for calibration rows, FB1/IO channel buttons, macro key rows, channel
	 * name labels and sound rows. Views not listed here do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Calibration: stores the host in TemAndHumJudgeHost and opens HumitureCalibrationAty with
		// request code 83. humiture is true for humidity and false for temperature, and the result
		// returns as resultCode 82.
		case R.id.humidity_rl:
			GlobalVariable.TemAndHumJudgeHost = GlobalVariable.mDeviceHost;
			Bundle bundle = new Bundle();
			bundle.putBoolean("slaveType", true);
			bundle.putString("slave", "slave");
			bundle.putBoolean("humiture", true);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(GLSlaveDetail.this, HumitureCalibrationAty.class);
			startActivityForResult(intent, 83);
			break;

		case R.id.temperature_rl:

			GlobalVariable.TemAndHumJudgeHost = GlobalVariable.mDeviceHost;
			Bundle bundle1 = new Bundle();
			bundle1.putBoolean("slaveType", true);
			bundle1.putString("slave", "slave");
			bundle1.putBoolean("humiture", false);
			Intent intent1 = new Intent();
			intent1.putExtras(bundle1);
			intent1.setClass(GLSlaveDetail.this, HumitureCalibrationAty.class);
			startActivityForResult(intent1, 83);
			break;
		case R.id.item_fb1_button_a:
		case R.id.io1_ry_1:

			// Channel toggle: the flag arms the success toast for the next control response. The
			// current state is read first, so the request asks for the opposite state.
			isFb1Control = true;
			Log.e("GLSlaveDetail", " a control");
			GlSlaveFb1Des fb1Desc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
					GlobalVariable.mDeviceData.mDeviceId,
					(byte) GlobalVariable.mDeviceData.mSlaveId);
			// Only channel one is flagged. Current state 0 sends state 1, and any other value
			// sends 0, so a state of 1 toggles to off.
			if (fb1Desc.getSlaveFb1Info().getOneState() == 0) {
				Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(true, false, false, false,
						(byte) 1, (byte) 0, (byte) 0, (byte) 0);
				GlobalVariable.mSlaveHandle.thinkerControlFb1InDev(
						GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, fb1ControlInfo);
			} else {
				Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(true, false, false, false,
						(byte) 0, (byte) 0, (byte) 0, (byte) 0);
				GlobalVariable.mSlaveHandle.thinkerControlFb1InDev(
						GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, fb1ControlInfo);
			}
			break;
		case R.id.item_fb1_button_b:
		case R.id.io1_ry_2:
			// Channel B toggles the same way, using the second flag and state slot.
			isFb1Control = true;
			fb1Desc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
					GlobalVariable.mDeviceData.mDeviceId,
					(byte) GlobalVariable.mDeviceData.mSlaveId);
			if (fb1Desc.getSlaveFb1Info().getTwoState() == 0) {
				Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(false, true, false, false,
						(byte) 0, (byte) 1, (byte) 0, (byte) 0);
				GlobalVariable.mSlaveHandle.thinkerControlFb1InDev(
						GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, fb1ControlInfo);
			} else {
				Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(false, true, false, false,
						(byte) 0, (byte) 0, (byte) 0, (byte) 0);
				GlobalVariable.mSlaveHandle.thinkerControlFb1InDev(
						GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, fb1ControlInfo);
			}
			break;
		case R.id.io1_ry_3:
		case R.id.item_fb1_button_c:
			// Channel C, shared by FB1 button C and IO channel 3, toggles the third slot the same
			// way.
			isFb1Control = true;
			fb1Desc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
					GlobalVariable.mDeviceData.mDeviceId,
					(byte) GlobalVariable.mDeviceData.mSlaveId);
			if (fb1Desc.getSlaveFb1Info().getThreeState() == 0) {
				Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(false, false, true, false,
						(byte) 0, (byte) 0, (byte) 1, (byte) 0);
				GlobalVariable.mSlaveHandle.thinkerControlFb1InDev(
						GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, fb1ControlInfo);
			} else {
				Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(false, false, true, false,
						(byte) 0, (byte) 0, (byte) 0, (byte) 0);
				GlobalVariable.mSlaveHandle.thinkerControlFb1InDev(
						GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, fb1ControlInfo);
			}
			break;

		// Macro key A: macroKeyPos and clickPos are both set to 0 before the chooser opens with
		// request code 78, so onActivityResult updates tv1 and key A.
		case R.id.item_macropanel_buttona_layout:
			GlobalVariable.mDeviceData.macroKeyPos = 0;
			clickPos = 0;
			intent = new Intent();
			intent.setClass(GLSlaveDetail.this, SetMacroKeyChooseAty.class);

			startActivityForResult(intent, 78);
			break;
		case R.id.item_macropanel_buttonb_layout:
			GlobalVariable.mDeviceData.macroKeyPos = 1;
			clickPos = 1;
			intent = new Intent();
			intent.setClass(GLSlaveDetail.this, SetMacroKeyChooseAty.class);
			startActivityForResult(intent, 78);
			break;
		case R.id.item_macropanel_buttonc_layout:
			GlobalVariable.mDeviceData.macroKeyPos = 2;
			clickPos = 2;
			intent = new Intent();
			intent.setClass(GLSlaveDetail.this, SetMacroKeyChooseAty.class);
			startActivityForResult(intent, 78);
			break;
		case R.id.item_macropanel_buttond_layout:
			GlobalVariable.mDeviceData.macroKeyPos = 3;
			clickPos = 3;
			intent = new Intent();
			intent.setClass(GLSlaveDetail.this, SetMacroKeyChooseAty.class);
			startActivityForResult(intent, 78);
			break;
		// IO channel 4 has no FB1 counterpart and toggles the fourth flag and state slot.
		case R.id.io1_ry_4:
			isFb1Control = true;
			fb1Desc = GlobalVariable.mSlaveHandle.thinkerGetFb1ById(
					GlobalVariable.mDeviceData.mDeviceId,
					(byte) GlobalVariable.mDeviceData.mSlaveId);
			if (fb1Desc.getSlaveFb1Info().getFourState() == 0) {
				Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(false, false, false, true,
						(byte) 0, (byte) 0, (byte) 0, (byte) 1);
				GlobalVariable.mSlaveHandle.thinkerControlFb1InDev(
						GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, fb1ControlInfo);
			} else {
				Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(false, false, false, true,
						(byte) 0, (byte) 0, (byte) 0, (byte) 0);
				GlobalVariable.mSlaveHandle.thinkerControlFb1InDev(
						GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId, fb1ControlInfo);
			}
			break;
		// Opens the road rename dialog with the label's current text. Roads are numbered 1 to 4
		// here, while the labels are indexed from 0 in the road-name response.
		case R.id.text_fb1_name1:
			initDialog(fb1Name1.getText().toString(), true, (byte) 1);
			break;
		case R.id.text_fb1_name2:
			initDialog(fb1Name2.getText().toString(), true, (byte) 2);
			break;
		case R.id.text_fb1_name3:
			initDialog(fb1Name3.getText().toString(), true, (byte) 3);
			break;
		case R.id.text_fb1_name4:
			initDialog(fb1Name4.getText().toString(), true, (byte) 4);
			break;
		// Bell and siren rows open ChooseSongAty without waiting for a result, so no
		// onActivityResult branch handles them.
		case R.id.item_bell_layout:
			Bundle bellbundle = new Bundle();
			bellbundle.putBoolean("bellType", true);
			intent = new Intent();
			intent.putExtras(bellbundle);
			intent.setClass(GLSlaveDetail.this, ChooseSongAty.class);
			startActivity(intent);
			break;
		case R.id.item_siren_layout:
			bellbundle = new Bundle();
			bellbundle.putBoolean("bellType", false);
			intent = new Intent();
			intent.putExtras(bellbundle);
			intent.setClass(GLSlaveDetail.this, ChooseSongAty.class);
			startActivity(intent);
			break;
		}
	}

}
