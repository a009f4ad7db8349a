/*
 * Screen for adding or editing an open-interface device entry on the current host, optionally
 * bound to a macro action built from shared GlobalVariable state. onCreate registers a broadcast
 * receiver and calls intitView. intitView fills the form either from GlobalVariable.mOpenDevInfo
 * (edit) or from ExecuteItemData plus intent extras (add), then installs the top-bar submit
 * handler. Submitting builds an OpenDevInfo, sends it through mThinkerHandle, shows a blocking HUD
 * and posts a 3-second timeout; the receiver cancels that timeout when the host answers. The wheel
 * dialogs and onActivityResult update executeItem, selectDevItem and selectOperateItme, which the
 * submit handler reads.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.ExecuteItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.Fb1ControlInfo;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlNormalAction;
import com.gl.KeyCtlType;
import com.gl.OpenDevInfo;
import com.gl.PlugCtrlState;
import com.gl.RcSubtype;

import java.util.Arrays;

import kankan.wheel.widget.socket.widget.OnWheelChangedListener;
import kankan.wheel.widget.socket.widget.OnWheelScrollListener;
import kankan.wheel.widget.socket.widget.WheelView;
import kankan.wheel.widget.socket.widget.adapter.ArrayWheelAdapter;

public class OpenInterFaceDetilEditAty extends Activity implements View.OnClickListener{
	
	private ViewBar topbar;
	
	private TextView roomName,devType,operate,param,btnName;
	private EditText floor,devName;
	
	/**
	 * Numeric parameter sent as the byte value of OpenDevInfo; the submit handler recomputes it
	 * from the param label, with an empty label giving 0.
	 */
	private int mOpenDevValue;
	
	/**
	 * Localized device-type labels, indexed in parallel with devTypeEns, so one selectDevItem
	 * index picks both the shown label and the stored type string.
	 */
	private String[] devTypes;
	private String[] operateTypes;
	/**
	 * Air-conditioner labels: entry 0 is used alone when keyType is 56, and entry 1 is a prefix
	 * placed before the temperature value.
	 */
	private String[] airName;
	/**
	 * The parameter dialog built by the latest setParma call; its confirm handler dismisses the
	 * dialog through this field.
	 */
	private CustomAlertDialog dialogInput;
	
	/**
	 * Index into devTypeEns and devTypes. Edit mode sets it from the stored type string, add mode
	 * through setDefaultDevType, and the first wheel dialog sets it on every change.
	 */
	private int selectDevItem;//当前选择设备
	/**
	 * Index into operateTypes. In edit mode it comes from indexOf on the stored operation text, so
	 * it is -1 when that text is not in the list.
	 */
	private int selectOperateItme;//当前选择操作
	/**
	 * Read from the "buttonType" extra (default 1) to choose which extras describe the action. 0
	 * is set when the action chooser opens and 5 when a curtain result returns. A value of 5 makes
	 * the button label include ShowName.
	 */
	private int btntype;
	private boolean isEdit;//是否编辑
	/**
	 * Set only by setActionlList. In edit mode it decides whether submit also resends the macro
	 * action (with code) or only the device fields.
	 */
	private boolean isActionEdit;//是否编辑动作
	/**
	 * Collects the action being bound; the submit handler passes its fields into
	 * GlMacroActionRoomInfo.
	 */
	private ExecuteItem executeItem = new ExecuteItem();
	
	/**
	 * Per-channel enable flags read by fb1ActionDetial. They are fields, so they keep their values
	 * between calls, but each road case reassigns every flag it reads.
	 */
	private boolean controlOne = false;
	private boolean controlTwo = false;
	private boolean controlThree = false;
	private boolean controlFour = false;
	
	/**
	 * Type strings stored in OpenDevInfo. Their order must match the resource array behind
	 * devTypes, the indices in setDefaultDevType and the index pairs that enable the parameter
	 * dialog.
	 */
	private String[] devTypeEns = {"light","dimmer","curtain","socket","thermostat","fresh_air_system",
			"floor_warm","tv","aircondition","audio","dvb","closestool"};
	
	/**
	 * Created with the activity on the main thread. It runs timeOutRunnable there, and both
	 * response branches remove that runnable from it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Handles the host's add and edit replies. Either reply stops the timeout and hides the HUD
	 * before the host check. Toasts and finish happen only when the "hostId" extra (default 0)
	 * equals the current host's id.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// A successful add closes the screen; a failure only shows a toast, so the form stays
			// filled for another try.
			if (action.equals("onThinkerOpenDevAddResponse")) {
				mHandler.removeCallbacks(timeOutRunnable);
				SimpleHUD.dismiss();
				if (intent.getIntExtra("hostId", 0) == GlobalVariable.mDeviceHost.getDevId()) {
					if(intent.getBooleanExtra("isSuccess", false)){
						ToastUtils.show(OpenInterFaceDetilEditAty.this, R.string.text_adding_extension_ok);
						finish();
					}else {
						ToastUtils.show(OpenInterFaceDetilEditAty.this, R.string.text_adding_extension_notok);
					}
				}
			}
			if (action.equals("onThinkerOpenDevEditResponse")) {
				mHandler.removeCallbacks(timeOutRunnable);
				SimpleHUD.dismiss();
				if (intent.getIntExtra("hostId", 0) == GlobalVariable.mDeviceHost.getDevId()) {
					if(intent.getBooleanExtra("isSuccess", false)){
						ToastUtils.show(OpenInterFaceDetilEditAty.this, R.string.text_operate_success);
						finish();
					}else {
						ToastUtils.show(OpenInterFaceDetilEditAty.this, R.string.text_delete_secene_fail);
					}
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before any content view is set, so this comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The form reads many GlobalVariable fields. When the main screen is not open or the
		// service is null, the app is restarted from its launch intent and this process exits
		// instead of building the UI.
		if(MainActivity.mainIsOpen && GlobalVariable.mSmartService != null){
			setContentView(R.layout.open_interface_detial_edit_lay);
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("onThinkerOpenDevAddResponse");
			mFilter.addAction("onThinkerOpenDevEditResponse");
			mFilter.addAction("onThinkerOpenDevDelResponse");
			// The receiver is registered only on this branch, before the form is filled.
			registerReceiver(mBroadcastReceiver, mFilter);
			
			// Must be read before intitView, which branches on it.
			isEdit = getIntent().getBooleanExtra("isEdit", false);
			intitView();
		}else {
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());  
			System.exit(0);
		}
	}
	
	/**
	 * Fills the form fields and the executeItem data, then wires the submit action. Needs isEdit
	 * and the GlobalVariable state to be set beforehand.
	 */
	private void intitView() {
		topbar = (ViewBar) findViewById(R.id.topbar);
		topbar.setrightTextIsvisible(true);
		topbar.setrightText(R.string.crop__done);
		
		btnName = (TextView) findViewById(R.id.rc_btn_name);
		floor = (EditText) findViewById(R.id.ed_floor);
		devName = (EditText) findViewById(R.id.ed_dev_name);
		roomName = (TextView) findViewById(R.id.text_room_neme);
		devType = (TextView) findViewById(R.id.text_dev_type_name);
		operate = (TextView) findViewById(R.id.text_operate_type_name);
		param = (TextView) findViewById(R.id.text_param_detial);
		
		findViewById(R.id.rl_dev_type).setOnClickListener(this);
		findViewById(R.id.rl_operat_type).setOnClickListener(this);
		findViewById(R.id.rl_action_name).setOnClickListener(this);
		param.setOnClickListener(this);
		
		// The label arrays are loaded before the branch because both modes index devTypes.
		devTypes = getResources().getStringArray(R.array.text_open_interface_dev_type);
		airName = getResources().getStringArray(R.array.air_scene_name);
		
		// Edit mode copies every field from the stored entry; its numeric value is shown as a
		// decimal string, e.g. 26 becomes "26".
		if(isEdit){//编辑
			floor.setText(GlobalVariable.mOpenDevInfo.getOpenDevFloor());
			devName.setText(GlobalVariable.mOpenDevInfo.getOpenDevName());
			roomName.setText(GlobalVariable.mOpenDevInfo.getOpenDevRoom());
			operate.setText(GlobalVariable.mOpenDevInfo.getOpenDevOperation());
			param.setText("" + GlobalVariable.mOpenDevInfo.getOpenDevValue());
			btnName.setText(R.string.text_had_save);
			
			// Linear match of the stored type string. When nothing matches, selectDevItem stays 0
			// and the device-type label is left blank.
			for (int i = 0; i < devTypeEns.length; i++) {
				if(GlobalVariable.mOpenDevInfo.getOpenDevType().equals(devTypeEns[i])){
					selectDevItem = i;
					devType.setText(devTypes[i]);
					break;
				}
			}
			
		}else {
			// Add mode starts from the shared execute-item data and the current base view and key
			// list.
			executeItem.mRoomInfo = GlobalVariable.ItemExecuteData.mRoomInfo;
			executeItem.mButtonInfo = GlobalVariable.ItemExecuteData.mButtonInfo;
			
			executeItem.baseView = GlobalVariable.mCurrentExecuteData.base;
			executeItem.rckeyArrayList = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList;
			
			btntype = getIntent().getIntExtra("buttonType", 1);
			switch (btntype) {
			case 2:
				Bundle bundle = getIntent().getExtras();
				String describe = getResources().getString(R.string.text_switch_off);
				// Only road 1 is handled. Example: SwitchNoOff "ON" gives the open text and a
				// PlugCtrlState with the first channel enabled and on. Any other road leaves
				// plugState unset and ShowName at the switch-off text.
				int socketRoad = bundle.getInt("socketRoad");
				boolean switchOnOff = false;
				switch (socketRoad) {
				case 1:
					if(bundle.getString("SwitchNoOff").equals("ON")){
						describe = getResources().getString(R.string.text_lock_status_open);
						switchOnOff = true;
					}
					executeItem.plugState = new PlugCtrlState(true, false, false, false, switchOnOff, false, false, false);
					
					break;
				}
				
				executeItem.ShowName = describe;
				break;
			case 3:
				fb1ActionDetial(getIntent());
				break;
			case 4:
				
				// Branches on the button subtype. Subtype 1 labels by keyType from airName,
				// subtypes 3 and 5 use the base view name, and others take the key info from
				// baseView when one exists.
				switch (executeItem.mButtonInfo.getRoomButtonSubtype()) {
				case 1://空调
				 	switch (GlobalVariable.ItemExecuteData.keyType) {
				 		case 56:
				 			executeItem.ShowName = airName[0];
				 		break;

				 	default:
				 		// Example: tempValue 26 gives airName[1] + "26" + the temperature letter,
				 		// and the param label shows "26".
				 		executeItem.ShowName = airName[1]+GlobalVariable.ItemExecuteData.tempValue+getResources().getString(R.string.text_irlib_temperature_letter);
				 		param.setText(""+GlobalVariable.ItemExecuteData.tempValue);
				 		break;
				  }
					break;
				case 3:
				case 5:
					executeItem.ShowName = GlobalVariable.ItemExecuteData.base.viewName;
					break;
					
				default:
					if (executeItem.baseView != null) {
						executeItem.keyInfo = executeItem.baseView.rcKeyInfo;
						executeItem.ShowName = executeItem.baseView.rcKeyInfo.mKeyName;
					}
					break;
				}
				
				
				
				break;
			case 5:
				// The stored progress is the complement of the extra. Example: progress 30 stores
				// 70, and ShowName becomes "-" + close text + "30%".
				byte progress = getIntent().getByteExtra("progress", (byte) 0);
				executeItem.curtainProgress = (byte) (100 - progress);
				executeItem.ShowName = "-"+ getString(R.string.text_door_close) +progress + "%";
				break;
			case 6:
				bundle = getIntent().getExtras();
				// Copies the panel state from the extras. ShowName is the set temperature plus its
				// letter when power is on, otherwise the close text.
				executeItem.mAcPanelState.mMode = bundle.getByte("mMode");
				executeItem.mAcPanelState.mPower = bundle.getBoolean("power");
				executeItem.mAcPanelState.mSpeed = bundle.getByte("mSpeed");
				executeItem.mAcPanelState.mTemperature = bundle.getByte("mTemperature");
				executeItem.mAcPanelState.mRoomTemperature = bundle.getByte("mRoomTemperature");
				if(executeItem.mAcPanelState.mPower){
					executeItem.ShowName = executeItem.mAcPanelState.mTemperature+getResources().getString(R.string.text_irlib_temperature_letter);
				}else {
					executeItem.ShowName = getResources().getString(R.string.text_close);
				}
				break;
			default:
				break;
			}
			
			// Example: room "Hall" and button "TV" give "Hall_TV". ShowName is appended only when
			// a base view exists or the action is a curtain (btntype 5).
			String btnname = executeItem.mRoomInfo.getRoomName() + "_" + executeItem.mButtonInfo.getRoomButtonName();
			if(executeItem.baseView != null || btntype == 5){
				btnname += executeItem.ShowName;
			}
			btnName.setText(btnname);
			devName.setText(executeItem.mButtonInfo.getRoomButtonName());
			floor.setText(R.string.text_one_floor);
			roomName.setText(executeItem.mRoomInfo.getRoomName());
			
			// Must run before operateTypes is built below, because it sets selectDevItem.
			setDefaultDevType();
			
			operate.setText(R.string.text_door_open);
			
			// For the air-code subtype, the chosen temperature becomes both mOpenDevValue and the
			// shown parameter.
			if(executeItem.mButtonInfo.getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_AIR_CODE.ordinal()){
				executeItem.data = GlobalVariable.ItemExecuteData.data;
				mOpenDevValue = GlobalVariable.ItemExecuteData.tempValue;
				param.setText(""+GlobalVariable.ItemExecuteData.tempValue);
			}
			
			
		}
		
		// The operation list depends on the device type, so it is rebuilt whenever selectDevItem
		// changes, both here and in the dialog and result handlers.
		operateTypes = GatherUtil.getOperateType(OpenInterFaceDetilEditAty.this,selectDevItem);
		if(isEdit){
			selectOperateItme = Arrays.asList(operateTypes).indexOf(GlobalVariable.mOpenDevInfo.getOpenDevOperation());
		}
		
		topbar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				OpenDevInfo openDevInfo;
				// Adding always sends the device together with its action code, using mode byte 0.
				if(!isEdit){//增加
					
					// For direction-type keys, the key state is taken from the base view's current
					// real state just before packaging. This step expects keyInfo to have been set
					// on the add path or by a result.
					if(executeItem.keyInfo.getKeyType() == KeyCtlType.CTL_DIR){
						executeItem.keyInfo.mKeyState = executeItem.baseView.viewRealState;
					}
					
					GlMacroActionRoomInfo glMacroActionRoomInfo = new GlMacroActionRoomInfo(GlNormalAction.ADD,
							(byte)1,executeItem.getRoomInfo(), executeItem.getmButtonInfo(), executeItem.getKeyInfo(), executeItem.getFb1CtlInfo(),
							executeItem.mFb1Rollback, executeItem.getPlugState(), (short)executeItem.delatTime, executeItem.getmActionName(),
							executeItem.getData(),executeItem.curtainProgress, executeItem.mAcPanelState);
					
					// The entry value is the parameter shown, narrowed to a byte. The dialog limits
					// it to at most 100, which fits.
					mOpenDevValue = TextUtils.isEmpty(param.getText()) ? 0 : Integer.valueOf(param.getText().toString());
					// A new entry is sent with id 0, active flag 1, the room from executeItem and
					// the literal parameter text "null".
					openDevInfo = new OpenDevInfo((short) 0, (byte)1, (byte)mOpenDevValue, floor.getText().toString(), executeItem.mRoomInfo.getRoomName(), 
							devName.getText().toString(), devTypeEns[selectDevItem], operate.getText().toString(),
							"null");
					GlobalVariable.mThinkerHandle.thinkerOpenDevActWithCode(GlobalVariable.mDeviceHost.getDevId(), (byte) 0, openDevInfo, glMacroActionRoomInfo);
					
				}else {//编辑
					// Editing keeps the stored id, active flag and parameter string, and takes the
					// room from the shown label.
					String value = param.getText().toString();
					if(!TextUtils.isEmpty(value)){
						mOpenDevValue = Integer.valueOf(param.getText().toString());
					}else {
						mOpenDevValue = 0;
					}
					
					openDevInfo = new OpenDevInfo(GlobalVariable.mOpenDevInfo.getOpenDevId(), 
							GlobalVariable.mOpenDevInfo.getOpenDevActive(), (byte)mOpenDevValue,floor.getText().toString(), roomName.getText().toString(), 
							devName.getText().toString(),devTypeEns[selectDevItem], operate.getText().toString(),
							GlobalVariable.mOpenDevInfo.getOpenDevParameter());
					
					// Mode byte 1 with an action code is used only after an action was picked
					// through the chooser (isActionEdit); otherwise only the device fields are
					// sent.
					if(isActionEdit){
						GlMacroActionRoomInfo glMacroActionRoomInfo = new GlMacroActionRoomInfo(GlNormalAction.ADD,
								(byte)1,executeItem.getRoomInfo(), executeItem.getmButtonInfo(), executeItem.getKeyInfo(), executeItem.getFb1CtlInfo(),
								executeItem.mFb1Rollback, executeItem.getPlugState(), (short)executeItem.delatTime, executeItem.getmActionName(),
								executeItem.getData(),executeItem.curtainProgress, executeItem.mAcPanelState);
						
						GlobalVariable.mThinkerHandle.thinkerOpenDevActWithCode(GlobalVariable.mDeviceHost.getDevId(), (byte) 1,openDevInfo,glMacroActionRoomInfo);
					}else {
						GlobalVariable.mThinkerHandle.thinkerOpenDevActWithoutCode(GlobalVariable.mDeviceHost.getDevId(), openDevInfo);
					}
				}
				// The HUD cannot be cancelled by the user. If no reply arrives within 3000 ms,
				// timeOutRunnable hides it and shows a toast.
				SimpleHUD.showLoadingMessage(OpenInterFaceDetilEditAty.this, getResources().getString(R.string.text_requesting), false);
				mHandler.postDelayed(timeOutRunnable, 3000);
			}
		});
		
	}
	
	/**
	 * 根据动作类型自动匹配对应的设备类型
	 */
	private void setDefaultDevType() {
		// Picks the default device type from the button: feedback switches map to 0 ("light"),
		// Wi-Fi plugs to 3 ("socket"), and remote subtypes to tv 7, dvb 10, audio 9, aircondition
		// 8 or curtain 2.
		switch (executeItem.mButtonInfo.getRoomButtonType()) {// 按键类型
		case FEEDBACK_SWITCH:
			selectDevItem = 0;
			break;
		case WIFI_PLUG:
			selectDevItem = 3;
			break;
		default:
			// The subtype number is used directly as an RcSubtype ordinal, so it must be within
			// the enum's range.
			switch (RcSubtype.values()[executeItem.mButtonInfo.getRoomButtonSubtype()]) {// 子类型
				case RC_SUBTYPE_TV:
				case RC_SUBTYPE_TV_CODE:
					selectDevItem = 7;
					break;
				case RC_SUBTYPE_STB:
				case RC_SUBTYPE_STB_CODE:
					selectDevItem = 10;
					break;
				case RC_SUBTYPE_DVD:
				case RC_SUBTYPE_DVD_CODE:
					selectDevItem = 9;
					break;
				case RC_SUBTYPE_AIR:
				case RC_SUBTYPE_AIR_CODE:
					selectDevItem = 8;
					break;
				case RC_SUBTYPE_CURTAIN:
					selectDevItem = 2;
					break;
				default:
					selectDevItem = 0;
					break;
			}
			break;
		}
		
		devType.setText(devTypes[selectDevItem]);
	}

	@Override
	public void onClick(View v) {
		// Opens the device or operation wheel, the parameter dialog, or the action chooser.
		switch (v.getId()) {
			case R.id.rl_dev_type://设备种类
				createCustomDialog(devTypes,devType,1);
				
				break;
			case R.id.rl_operat_type://操作种类
				createCustomDialog(operateTypes,operate,2);
				
				break;
			case R.id.text_param_detial://具体操作参数
				
				// Only these device/operation index pairs have a number to enter: the first three
				// allow 1–50 and the dimmer pair allows 1–100. For any other pair, tapping the
				// parameter does nothing.
				if((selectDevItem == 4 && selectOperateItme == 12) || (selectDevItem == 6 && selectOperateItme ==4) || (selectDevItem == 8 && selectOperateItme ==13)){//温控器、地暖、空调的参数
					setParma(R.string.text_please_input_num1,1);
				}else if(selectDevItem == 1 && selectOperateItme == 2){
					setParma(R.string.text_please_input_num2,2);
				}
				
				break;
		case R.id.rl_action_name:
			// Clearing btntype keeps the curtain suffix off the label until a new curtain result
			// sets it again. The result is matched by result code, not by request code 68.
			btntype = 0;
			Intent intent = new Intent();
			intent.setClass(this, CommonChooseSignalActionAty.class);
			startActivityForResult(intent,68);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置综合反馈控制信息
	 * @param data
	 */
	private void fb1ActionDetial(Intent data) {
		// Builds the feedback-switch control info and its ShowName from the extras. setActionlList
		// runs first so that room and button come from the shared data.
		Bundle bundle = data.getExtras();
		StringBuffer describe = new StringBuffer();
		setActionlList();
		boolean isNegation = bundle.getBoolean("negation");
		executeItem.mFb1Rollback = isNegation;
		
		// Negation mode enables the chosen channels with all states 0. Example: fb1a and fb1c give
		// "ac" followed by the on/off text.
		if(isNegation){
			Log.e("OpenInterFace", " isNegation:"+isNegation);
			executeItem.isOk = true;
			boolean fb1a = bundle.getBoolean("fb1a");
			boolean fb1b = bundle.getBoolean("fb1b");
			boolean fb1c = bundle.getBoolean("fb1c");
			boolean fb1d = bundle.getBoolean("fb1d");
			
			executeItem.fb1CtlInfo =  new Fb1ControlInfo(fb1a, fb1b, fb1c, fb1d, (byte)0, (byte)0, (byte)0, (byte)0);
			
			if(fb1a){
				describe.append("a");
			}
			if(fb1b){
				describe.append("b");
			}
			if(fb1c){
				describe.append("c");
			}
			if (fb1d) {
				describe.append("d");
			}
			describe.append(getResources().getString(R.string.text_state_onoff));
		}else {
			// The "road" extra is the channel count. Each case reads its use flags and builds
			// Fb1ControlInfo only when at least one channel is used, then concatenates the state
			// strings of the used channels.
			switch (bundle.getInt("road")) {
				case 1:
					
					// When the box is unchecked, nothing is appended and fb1CtlInfo keeps its
					// earlier value, so ShowName ends up empty.
					if(bundle.getBoolean("isfb1Use")){//如果复选框勾选了
						
						int oneState = bundle.getInt("fb1State");
						
						controlOne = bundle.getBoolean("isfb1Use");
						executeItem.fb1CtlInfo =  new Fb1ControlInfo(controlOne, false, false, false, (byte)oneState, (byte)0, (byte)0, (byte)0);
						
						if (controlOne) {
							describe.append(bundle.getString("fb1StateStr"));
						}else {
							describe.append(getResources().getString(R.string.text_no_setting));
						}
					}
					
					break;
				case 2:
					
					
					controlOne = bundle.getBoolean("isfb2AUse");
					controlTwo = bundle.getBoolean("isfb2BUse");
					
					if(controlOne || controlTwo){
						int oneState = bundle.getInt("fb2AState");
						int twoState = bundle.getInt("fb2BState");
						executeItem.fb1CtlInfo =  new Fb1ControlInfo(controlOne, controlTwo, false, false, (byte)oneState, (byte)twoState, (byte)0, (byte)0);
					}
						
						
					if (controlOne) {
						describe.append(bundle.getString("fb2AStateStr"));
					}
					if (controlTwo) {
						describe.append(bundle.getString("fb2BStateStr"));
					}
					if (!controlOne && !controlTwo) {
						describe.append(getResources().getString(R.string.text_no_setting));
						
					}
					break;
				case 3:
					
					controlOne = bundle.getBoolean("isfb3AUse");
					controlTwo = bundle.getBoolean("isfb3BUse");
					controlThree = bundle.getBoolean("isfb3CUse");
					
					
					if(controlOne || controlTwo || controlThree){
						int oneState = bundle.getInt("fb3AState");
						int twoState = bundle.getInt("fb3BState");
						int threeState = bundle.getInt("fb3CState");
						executeItem.fb1CtlInfo =  new Fb1ControlInfo(controlOne, controlTwo, controlThree, false, (byte)oneState, (byte)twoState, (byte)threeState, (byte)0);
						
					}
					if (controlOne) {
						describe.append(bundle.getString("fb3AStateStr"));
					}
					if (controlTwo) {
						describe.append(bundle.getString("fb3BStateStr"));
					}
					if (controlThree) {
						describe.append(bundle.getString("fb3CStateStr"));
					}
					
					// isOk differs by road: road 3 sets it false when no channel is used, road 4
					// leaves it true, and roads 1 and 2 do not touch it.
					executeItem.isOk = true;
					
					if(!controlOne && !controlTwo && !controlThree){
						describe.append(getResources().getString(R.string.text_no_setting));
						executeItem.isOk = false;
					}
					break;
				case 4:
					controlOne = bundle.getBoolean("isfb4AUse");
					controlTwo = bundle.getBoolean("isfb4BUse");
					controlThree = bundle.getBoolean("isfb4CUse");
					controlFour = bundle.getBoolean("isfb4DUse");
					
					if(controlOne || controlTwo || controlThree || controlFour){
						int oneState = bundle.getInt("fb4AState");
						int twoState = bundle.getInt("fb4BState");
						int threeState = bundle.getInt("fb4CState");
						int fourState = bundle.getInt("fb4DState");
						
						executeItem.fb1CtlInfo =  new Fb1ControlInfo(controlOne, controlTwo, controlThree, controlFour, (byte)oneState, (byte)twoState, (byte)threeState, (byte)fourState);
						
					}
					
					if (controlOne) {
						describe.append(bundle.getString("fb4AStateStr"));
					}
					if (controlTwo) {
						describe.append(bundle.getString("fb4BStateStr"));
					}
					if (controlThree) {
						describe.append(bundle.getString("fb4CStateStr"));
					}
					if (controlFour) {
						describe.append(bundle.getString("fb4DStateStr"));
					}
					
					executeItem.isOk = true;
					if(!controlOne && !controlTwo && !controlThree && !controlFour){
						describe.append(getResources().getString(R.string.text_no_setting));
						
					}
					break;
				default:
					break;
			}
		}
		
		// Whatever was collected, possibly empty, becomes the action's display text.
		executeItem.ShowName = describe.toString();
	}
	
	/**
	 * 设置设备的参数值
	 * @param title
	 * @param type 1 范围1-50  2 范围1-100
	 */
	private void setParma(int title,final int type) {
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(OpenInterFaceDetilEditAty.this);
		    customBuilder.setTitle(title);
		    customBuilder.setPositiveButton(R.string.cancel,new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int id){
		        dialog.dismiss();
		      }
		    });
		    
		    customBuilder.setNegativeButton(R.string.confirm,new DialogInterface.OnClickListener(){
		      public void onClick(DialogInterface dialog, int which)
		      {
		    	if (customBuilder.getEditString() == null || customBuilder.getEditString().equals("")) {
					Toast.makeText(OpenInterFaceDetilEditAty.this, R.string.text_please_input_right_num, Toast.LENGTH_LONG).show();
				}else {
					if(type == 1){
						int num;
						try {
							num = Integer.valueOf(customBuilder.getEditString().trim());
						} catch (NumberFormatException e) {
							num = 0;//超出范围的输入按无效处理
						}
						if(num >=1 && num <= 50){
							param.setText(""+num);
							dialogInput.dismiss();
						}else {
							Toast.makeText(OpenInterFaceDetilEditAty.this, R.string.text_please_input_right_num, Toast.LENGTH_LONG).show();
						}
						
					}else{
						int num;
						try {
							num = Integer.valueOf(customBuilder.getEditString().trim());
						} catch (NumberFormatException e) {
							num = 0;//超出范围的输入按无效处理
						}
						if(num >=1 && num <= 100){
							param.setText(""+num);
							dialogInput.dismiss();
						}else {
							Toast.makeText(OpenInterFaceDetilEditAty.this, R.string.text_please_input_right_num, Toast.LENGTH_LONG).show();
						}
					}
					
				}
		      }
		    });
		    
		    dialogInput = customBuilder.create(DialogType.InputDialog);
		    EditText editText = customBuilder.getEdit();
		    // Number-only keyboard; the range check in the confirm handler still applies.
		    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setMaxLines(4);
		    dialogInput.setOnShowListener(new DialogInterface.OnShowListener(){
		      public void onShow(DialogInterface dialog)
		      {
		        // "input_method" is the input method service name. The keyboard opens as soon as the
		        // dialog shows.
		        InputMethodManager imm = (InputMethodManager)OpenInterFaceDetilEditAty.this.getSystemService("input_method");
		        imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
		      }
		    });
		    dialogInput.show();
	}
	

	/**
	 * Shows a bottom wheel picker over chooseType. dialogType 1 drives selectDevItem and 2 drives
	 * selectOperateItme; the target label is updated only when scrolling stops.
	 */
	public void createCustomDialog(final String[] chooseType,final TextView textView,final int dialogType) {

		// 实例化自定义的对话框
		LinearLayout mDialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_dialog_bank_layout, null);
		final Dialog mCustomDialog = new Dialog(this, R.style.AlertDialog);

		LinearLayout mContentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dev_operate_type_layout, null);

		mDialogView.addView(mContentView);

		WheelView devOperateChoose = (WheelView) mContentView.findViewById(R.id.dev_operate_type);
		devOperateChoose.setViewAdapter(new ArrayWheelAdapter<String>(this, chooseType));
		
		// The wheel wraps around only when it has more than five entries.
		if(chooseType.length > 5){
			devOperateChoose.setCyclic(true);
		}

		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(dialogType == 1){
					selectDevItem = newValue;
				}else {
					selectOperateItme = newValue;
				}
			}
		};
		devOperateChoose.addChangingListener(wheelListener);
		
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				if(dialogType == 1){
					// Changing the device resets the operation list to its first entry and index
					// 0, so an earlier operation choice does not carry over.
					textView.setText(chooseType[selectDevItem]);
					
					operateTypes = GatherUtil.getOperateType(OpenInterFaceDetilEditAty.this,selectDevItem);
					operate.setText(operateTypes[0]);
					selectOperateItme = 0;
					
				}else {
					textView.setText(chooseType[selectOperateItme]);
				}
				
				// Pairs that take a number get a starting value of "1", which is inside both
				// dialog ranges; every other pair gets "0".
				if((selectDevItem == 1 && selectOperateItme == 2) || (selectDevItem == 4 && selectOperateItme == 12) || (selectDevItem == 6 && selectOperateItme ==4) || (selectDevItem == 8 && selectOperateItme ==13)){
					param.setText("1");
				}else {
					param.setText("0");
				}
				
			}
		};
		devOperateChoose.addScrollingListener(scrollListener);
		
		
		// The window is anchored to the bottom, and the large minimum width makes the content
		// stretch across the screen.
		WindowManager.LayoutParams localLayoutParams = mCustomDialog.getWindow().getAttributes();
		localLayoutParams.x = 0;// 设置对话框位置
		localLayoutParams.y = -1000;// 设置对话框位置

		localLayoutParams.gravity = Gravity.BOTTOM;
		mDialogView.setMinimumWidth(10000);

		// 应用窗口属性
		mCustomDialog.onWindowAttributesChanged(localLayoutParams);
		// 设置点击Dialog外部任意区域关闭Dialog
		mCustomDialog.setCanceledOnTouchOutside(true);
		mCustomDialog.setCancelable(true);
		mCustomDialog.setContentView(mDialogView);
		// Showing a dialog on a finishing activity would fail, so it is skipped in that case.
		if (!isFinishing())
			mCustomDialog.show();
		// Each time it opens, the wheel starts at the first entry rather than the current
		// selection.
		devOperateChoose.setCurrentItem(0);
		
		
	}
	
	
	/**
	 * The result code says what the chooser produced. Each branch refreshes room and button
	 * through setActionlList, which also marks the action as edited. Afterward, any non-zero code
	 * rebuilds the label, the default device type and the operation list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 6){
			setActionlList();
			executeItem.keyInfo = executeItem.baseView.rcKeyInfo;
			executeItem.ShowName = executeItem.baseView.rcKeyInfo.mKeyName;
		}
		if(resultCode == 59){
			setActionlList();
		}
		// Room and button are taken from mCurrentRoomInfo, overriding what setActionlList just
		// copied. For the air-code subtype, keyType 0–5 or 55 gives a temperature label, 56 gives
		// airName[0], and any other keyType leaves ShowName unchanged.
		if(resultCode == 16){
			setActionlList();
			executeItem.mRoomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
			executeItem.mButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
			executeItem.data = GlobalVariable.ItemExecuteData.data;
			String actionName = "";
			if(executeItem.mButtonInfo.getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_AIR_CODE.ordinal()){
				
				switch (GlobalVariable.ItemExecuteData.keyType) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 55:
					 actionName = airName[1]+GlobalVariable.ItemExecuteData.tempValue+getResources().getString(R.string.text_irlib_temperature_letter);
					 executeItem.ShowName = actionName;
					 param.setText(""+GlobalVariable.ItemExecuteData.tempValue);
					 break;
				
				 case 56:
					actionName = airName[0];
					executeItem.ShowName = actionName;
					
					 break;
			  	}
			}else if(executeItem.mButtonInfo.getRoomButtonSubtype() == RcSubtype.RC_SUBTYPE_TV_CODE.ordinal()){
				actionName = GlobalVariable.ItemExecuteData.base.viewName;
				executeItem.ShowName = actionName;
			}else {
				actionName = GlobalVariable.ItemExecuteData.base.viewName;
				executeItem.ShowName = actionName;
			}
			
			
		}
		// Same road-1 plug handling as the add path in intitView.
		if(resultCode == 64){//插座
			Bundle bundle = data.getExtras();
			String describe = getResources().getString(R.string.text_switch_off);
			setActionlList();
			int socketRoad = bundle.getInt("socketRoad");
			boolean switchOnOff = false;
			switch (socketRoad) {
			case 1:
				if(bundle.getString("SwitchNoOff").equals("ON")){
					describe = getResources().getString(R.string.text_lock_status_open);
					switchOnOff = true;
				}
				executeItem.plugState = new PlugCtrlState(true, false, false, false, switchOnOff, false, false, false);
				
				break;
			}
			
			executeItem.ShowName = describe;
		}
		// This else-if chain is separate from the ifs above; 61 delegates to fb1ActionDetial,
		// which refreshes the action data itself.
		if(resultCode == 61){//综合反馈
			fb1ActionDetial(data);
		}else if(resultCode == 105){//窗帘
			setActionlList();
			// Setting btntype to 5 makes the rebuilt label below include the curtain text.
			btntype = 5;
			byte progress = data.getByteExtra("progress", (byte) 0);
			executeItem.curtainProgress = (byte) (100 - progress);
			executeItem.ShowName = "-"+ getString(R.string.text_door_close) + progress + "%";
		}else if (resultCode == 107) {//空调调节
			setActionlList();
			Bundle bundle = data.getExtras();
			executeItem.mAcPanelState.mMode = bundle.getByte("mMode");
			executeItem.mAcPanelState.mPower = bundle.getBoolean("power");
			executeItem.mAcPanelState.mSpeed = bundle.getByte("mSpeed");
			executeItem.mAcPanelState.mTemperature = bundle.getByte("mTemperature");
			executeItem.mAcPanelState.mRoomTemperature = bundle.getByte("mRoomTemperature");
			if(executeItem.mAcPanelState.mPower){
				executeItem.ShowName = executeItem.mAcPanelState.mTemperature+getResources().getString(R.string.text_irlib_temperature_letter);
			}else {
				executeItem.ShowName = getResources().getString(R.string.text_close);
			}
		}
		
		// Code 0 is the cancelled result, so the form is left as it was.
		if(resultCode != 0){
			String btnname = executeItem.mRoomInfo.getRoomName() + "_" + executeItem.mButtonInfo.getRoomButtonName();
			if(executeItem.baseView != null || btntype == 5){
				btnname += executeItem.ShowName;
			}
			btnName.setText(btnname);
			
			setDefaultDevType();
			
			operateTypes = GatherUtil.getOperateType(OpenInterFaceDetilEditAty.this,selectDevItem);
		}
		
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 *设置动作中数据显示
	 */
	private void setActionlList() {
		isActionEdit = true;
		executeItem.mRoomInfo = GlobalVariable.ItemExecuteData.mRoomInfo;
		executeItem.mButtonInfo = GlobalVariable.ItemExecuteData.mButtonInfo;
		switch (GlobalVariable.ItemExecuteData.mButtonInfo.getRoomButtonType()) {
		case FEEDBACK_SWITCH://综合反馈
			executeItem.mActionName = executeItem.mButtonInfo.getRoomButtonName();
			break;
		case KEY://自定义按钮
			executeItem.mActionName = executeItem.mButtonInfo.getRoomButtonName();
			break;
		default:
			break;
		}
		executeItem.baseView = GlobalVariable.mCurrentExecuteData.base;
		executeItem.rckeyArrayList = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList;
		
	}


	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * On timeout the HUD is hidden and a toast shown, but the screen stays open; a late reply can
	 * still close it through the receiver.
	 */
	Runnable timeOutRunnable = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.dismiss();
			ToastUtils.show(OpenInterFaceDetilEditAty.this, R.string.text_request_time_out);
		}
	};
}
