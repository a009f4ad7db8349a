/*
 * Shows and edits the settings of the plug held in GlobalVariable.mDeviceHost: its name and outlet
 * note names, binding, admin access, device clock, version, MAC, IP and push switch. onCreate
 * registers a receiver for six broadcast actions, then init binds views and click handlers and
 * calls initDate, which sends requests through the global device and plug handles and fills the
 * fields it can read at once. Replies arrive later in broadcastReceiver, which reads the response
 * data parked in GlobalVariable and updates the views. Pull-to-refresh reruns initDate, and
 * onDestroy unregisters the receiver and stops the clock runnable.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.SocketAndTinkerTimer;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.DeviceAdminFlagType;
import com.gl.GlDevType;
import com.gl.GlNameAction;
import com.gl.GlNameActionInfo;
import com.gl.PlugDeviceInfo;
import com.gl.PlugNoteName;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.gl.UpdateActionType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 智能插座
 *
 */
@SuppressLint("NewApi")
public class PropertySocket extends Activity implements View.OnClickListener {

	private PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * Header row plus four outlet rows; the outlet rows are hidden for single-outlet plug types in
	 * initSocketName.
	 */
	private RelativeLayout socket_name_all, socket_name_a, socket_name_b, socket_name_c, socket_name_d;
	private TextView text_socket_name_all, text_socket_name_a,
			text_socket_name_b, text_socket_name_c, text_socket_name_d;
	private RelativeLayout rl_authority, rl_device_time, rl_binding;
	private CheckBox pushOpen;
	private ImageView hostImg;
	private TextView tv_authority, tv_binding, tv_device_time, tv_version,
			tv_detail_mac, tv_detail_ip;
	/**
	 * Rebuilt on every confirm press, so each error dialog starts from a fresh builder.
	 */
	private CustomAlertDialog.Builder customBuilderCancel;
	/**
	 * Kept as a field so the error dialogs' buttons can show the same input dialog again after it
	 * was dismissed.
	 */
	private CustomAlertDialog dialogInput;
	/**
	 * Read once in onCreate from mDeviceHost; used to address requests and to filter push-switch
	 * replies meant for other plugs.
	 */
	private int DevId;// 插座的id
	/**
	 * Bind state found in initDate, then handed to BindUserAty as the "current_bind" extra.
	 */
	private boolean current_bind;
	Handler handler = new Handler();

	private TimezoneActionInfo actInfo;
	/**
	 * Created once and reused across refreshes; timezone replies set its timezone and call flag.
	 */
	private SocketAndTinkerTimer timeRunnable;

	/**
	 * Posted 3000 ms after a push-switch request and removed when the reply arrives; if it runs
	 * first, it closes the loading HUD and shows a timeout toast.
	 */
	Runnable timeOut = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.dismiss();
			ToastUtils.show(PropertySocket.this, R.string.text_net_out_time);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.socket_property);
		// mDeviceHost must already be set before this activity starts, since every request below
		// is addressed with this id.
		DevId = GlobalVariable.mDeviceHost.getDevId();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("onPlugNoteNameActResponse");
		intentFilter.addAction("onDevnameActionResponse");
		intentFilter.addAction("onGetDevUserlistResponse");
		intentFilter.addAction("onDevTimezoneAction");
		intentFilter.addAction("onDevTimezoneActionSet");
		intentFilter.addAction("onPlugPushSwitchResponse");
		// Registered before init runs, so replies to the requests sent from initDate are not
		// missed.
		registerReceiver(broadcastReceiver, intentFilter);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							final PullToRefreshBase<ScrollView> refreshView) {
						// 加载字符串
						initDate();
						// 请求完成后主动刷新列表字符串
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								String label = DateUtils.formatDateTime(
										PropertySocket.this,
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
								// 更新上拉，下拉图标上的字符串
								refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
								mPullRefreshScrollView.onRefreshComplete();
							}
						}, 2000);
					}
				});
		init();
	}

	private void init() {
		hostImg = (ImageView) findViewById(R.id.image);
		// The binding row stays only when binding is open or the plug is already bound to the
		// server; otherwise it is removed from the layout.
		if (GlobalVariable.mDeviceHost.getDevIsBindOpen()
				|| GlobalVariable.mDeviceHost.mDevHasBindToServer) {
		} else {
			findViewById(R.id.rl_binding).setVisibility(View.GONE);
		}
		// Picks the picture by link state: local, remote, or offline for any other state.
		if (GlobalVariable.mDeviceHost.getDevLinkState() == DevConnectState.DEV_CONNECT_LOCAL) {
			hostImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_local150));
		} else if (GlobalVariable.mDeviceHost.getDevLinkState() == DevConnectState.DEV_CONNECT_REMOTE) {
			hostImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_remote150));
		} else {
			hostImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_offline150));
		}
		socket_name_all = (RelativeLayout) findViewById(R.id.socket_name_all);
		socket_name_a = (RelativeLayout) findViewById(R.id.socket_name_a);
		socket_name_b = (RelativeLayout) findViewById(R.id.socket_name_b);
		socket_name_c = (RelativeLayout) findViewById(R.id.socket_name_c);
		socket_name_d = (RelativeLayout) findViewById(R.id.socket_name_d);
		rl_authority = (RelativeLayout) findViewById(R.id.rl_authority);
		rl_device_time = (RelativeLayout) findViewById(R.id.rl_device_time);
		rl_binding = (RelativeLayout) findViewById(R.id.rl_binding);
		pushOpen = (CheckBox) findViewById(R.id.cb_switch);

		findViewById(R.id.set_language).setOnClickListener(this);
		findViewById(R.id.rl_version).setOnClickListener(this);
		socket_name_all.setOnClickListener(this);
		socket_name_a.setOnClickListener(this);
		socket_name_b.setOnClickListener(this);
		socket_name_c.setOnClickListener(this);
		socket_name_d.setOnClickListener(this);
		rl_device_time.setOnClickListener(this);
		rl_authority.setOnClickListener(this);
		rl_binding.setOnClickListener(this);
		pushOpen.setOnClickListener(this);
		
		text_socket_name_all = (TextView) findViewById(R.id.text_socket_name_all);
		text_socket_name_a = (TextView) findViewById(R.id.text_socket_name_a);
		text_socket_name_b = (TextView) findViewById(R.id.text_socket_name_b);
		text_socket_name_c = (TextView) findViewById(R.id.text_socket_name_c);
		text_socket_name_d = (TextView) findViewById(R.id.text_socket_name_d);
		tv_authority = (TextView) findViewById(R.id.tv_authority);
		tv_binding = (TextView) findViewById(R.id.tv_binding);
		tv_device_time = (TextView) findViewById(R.id.tv_device_time);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_detail_mac = (TextView) findViewById(R.id.tv_mac);
		tv_detail_ip = (TextView) findViewById(R.id.tv_ip);

		// The cast keeps only the low 8 bits, so an id of 200 would be sent as -56.
		GlobalVariable.mDeviceHandle.getDevUserlist((byte) DevId);
		initDate();
	}

	/**
	 * Each call sends the note-name, push-switch and timezone requests again, rereads cached host
	 * data, and posts the clock runnable once more.
	 */
	private void initDate() {

		initSocketName();
		byte[] devMd5 = GlobalVariable.mDeviceHost.getDevMd5();
		// Action 0 asks for the current state; the reply sets the checkbox with no toast, since
		// the success toast shows only for action 1.
		GlobalVariable.mPlugHandle.plugPushSwitch(DevId, (byte) 0, (byte) 1);
		ArrayList<PlugDeviceInfo> plugDevList = GlobalVariable.mPlugHandle
				.getPlugDevList();

		// Matches by MD5; if several entries match, the last one wins, and if none match,
		// current_bind keeps its previous value (false at first).
		for (int i = 0; i < plugDevList.size(); i++) {
			if (Arrays.equals(devMd5, plugDevList.get(i).getGlDevInfo()
					.getDevMd5())) {
				current_bind = plugDevList.get(i).getGlDevInfo().mDevHasBindToServer;
			}
		}
		if (!current_bind) {
			tv_binding.setText(getResources().getString(
					R.string.text_no_bind_host));
		} else {
			tv_binding.setText(getResources().getString(
					R.string.text_binding_acount));
		}

		int mainVersion = GlobalVariable.mDeviceHost.getDevMainVersion();
		String version = Integer.toString(mainVersion);
		// Only the major number is known, so a main version of 3 is shown as "3.0".
		tv_version.setText(version + ".0");

		tv_authority.setText(R.string.text_super_user);// 任意用户都显示为管理员
		actInfo = new TimezoneActionInfo((byte) DevId, TimezoneAction.TIMEZONE_ACTION_GET, (short)0, (short)0);
		GlobalVariable.mDeviceHandle.devTimezoneAction(actInfo);

		tv_detail_ip.setText(GlobalVariable.mDeviceHost.getDevIp());
		if (timeRunnable == null) {
			timeRunnable = new SocketAndTinkerTimer(true, tv_device_time, handler);
		}
		handler.postDelayed(timeRunnable, 1000);

		// The permission row is shown only when this phone's user is the device admin.
		if (GlobalVariable.mDeviceHost.getDevAdminFlag() == DeviceAdminFlagType.IS_ME) {
			rl_authority.setVisibility(View.VISIBLE);
		} else {
			rl_authority.setVisibility(View.GONE);
		}
		byte[] mac = GlobalVariable.mDeviceHost.getDevMac();
		// Java formats a negative byte as its unsigned value, so 0xAB prints "AB"; the MAC array
		// must hold at least six bytes.
		String macString = String.format("%02X:%02X:%02X:%02X:%02X:%02X",
				mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
		tv_detail_mac.setText(macString);
	}

	/**
	 * Only the four-outlet case reads plugNoteName, so it must be non-null for that type; other
	 * types ignore it.
	 */
	private void initSocketName() {
		PlugNoteName plugNoteName = GlobalVariable.mPlugHandle
				.plugGetNoteNameById(DevId);
		GlDevType devType = GlobalVariable.mDeviceHost.getDevType();
		switch (devType) {
		case GL_DEV_PLUG_FOUR:
			text_socket_name_all
					.setText(GlobalVariable.mDeviceHost.getDevName());
			// An empty note shows the "not set" placeholder, which nameChange then recognises so
			// that it does not prefill it.
			if (plugNoteName.getOneName().equals("")) {
				text_socket_name_a.setText(R.string.text_no_setting);
			} else {
				text_socket_name_a.setText(plugNoteName.getOneName());
			}
			if (plugNoteName.getTwoName().equals("")) {
				text_socket_name_b.setText(R.string.text_no_setting);
			} else {
				text_socket_name_b.setText(plugNoteName.getTwoName());
			}
			if (plugNoteName.getThreeName().equals("")) {
				text_socket_name_c.setText(R.string.text_no_setting);
			} else {
				text_socket_name_c.setText(plugNoteName.getThreeName());
			}
			if (plugNoteName.getFourName().equals("")) {
				text_socket_name_d.setText(R.string.text_no_setting);
			} else {
				text_socket_name_d.setText(plugNoteName.getFourName());
			}
			break;
		// Single-outlet plugs keep only the header row, so only the device name can be changed.
		case GL_DEV_PLUG:
		case GL_DEV_PLUG_POWER:
			(findViewById(R.id.text_name_change)).setVisibility(View.GONE);
			socket_name_a.setVisibility(View.GONE);
			socket_name_b.setVisibility(View.GONE);
			socket_name_c.setVisibility(View.GONE);
			socket_name_d.setVisibility(View.GONE);
			text_socket_name_all
					.setText(GlobalVariable.mDeviceHost.getDevName());
			break;
		// Other device types leave the name rows as the layout defines them.
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_language:
			Intent setLaguage = new Intent(this, LanguageSetAty.class);
			startActivity(setLaguage);
			break;
		// The click has already flipped the box; it is flipped back so that the box changes only
		// when the reply's onOff value arrives.
		case R.id.cb_switch:
			boolean isSwitchOpen = pushOpen.isChecked();
			pushOpen.setChecked(!isSwitchOpen);
				// isSwitchOpen is the state after the click, so checked sends onOff 1 and
				// unchecked sends 0, with action 1 marking a user change.
				if (isSwitchOpen) {
					GlobalVariable.mPlugHandle.plugPushSwitch(DevId, (byte) 1,
							(byte) 1);
				} else {
					GlobalVariable.mPlugHandle.plugPushSwitch(DevId, (byte) 1,
							(byte) 0);
				}
				SimpleHUD.showLoadingMessage(this,
						getString(R.string.text_requesting), false);
				handler.postDelayed(timeOut, 3000);
			break;
		case R.id.socket_name_all:
			// Index 0 renames the device itself; indexes 1 to 4 set the note name of outlet 1 to
			// 4.
			nameChange(0, text_socket_name_all.getText().toString());
			break;
		case R.id.socket_name_a:
			nameChange(1, text_socket_name_a.getText().toString());
			break;
		case R.id.socket_name_b:
			nameChange(2, text_socket_name_b.getText().toString());
			break;
		case R.id.socket_name_c:
			nameChange(3, text_socket_name_c.getText().toString());
			break;
		case R.id.socket_name_d:
			nameChange(4, text_socket_name_d.getText().toString());
			break;
		case R.id.rl_authority:
			Intent todoAuthority = new Intent(this, PermissionManagerAty.class);
			startActivity(todoAuthority);
			break;
		case R.id.rl_binding:
			if (GlobalVariable.mSmartService.mApi.hasLogin()) {
				Intent todoBindAcount = new Intent(this, BindUserAty.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("current_bind", current_bind);
				todoBindAcount.putExtras(bundle);
				// Request code 90 is matched in onActivityResult, where result 30 closes this
				// screen too.
				startActivityForResult(todoBindAcount, 90);
			} else {
				ToastUtils.show(this,
						getResources().getString(R.string.text_please_login));
			}
			break;
		case R.id.rl_device_time:
			startActivity(new Intent(this, PropertySocket_TimezoneAty.class));
			break;
		case R.id.rl_version:
			// All four global flags are set to true before the device is asked to check for an
			// update.
			GlobalVariable.MAKE_SURE_FLAG = true;
			GlobalVariable.NET_NOT_OK = true;
			GlobalVariable.DOWNLOAD_OK = true;
			GlobalVariable.DOWNLOAD_FAILED = true;
			GlobalVariable.mDeviceHandle.deviceGoUpdate(DevId,
					UpdateActionType.UPDATE_ACTION_CHECK_UPDATE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * num picks what is renamed (0 device, 1 to 4 an outlet) and oldname seeds the input field.
	 * The buttons are swapped: the positive button carries the cancel label and ends this activity
	 * with result 100, while the negative button carries the confirm label and checks and sends
	 * the new name.
	 */
	private void nameChange(final int num,String oldname){
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
		customBuilder.setTitle(R.string.text_change_name);
		customBuilder.setPositiveButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				PropertySocket.this.setResult(100);
				PropertySocket.this.finish();
			}
		});
		customBuilder.setNegativeButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
			private GlNameActionInfo nameActionInfo;
			private CustomAlertDialog dialogCancel; 

			public void onClick(DialogInterface dialog, int which) {
				customBuilderCancel= new CustomAlertDialog.Builder(PropertySocket.this);
				// The input dialog is closed first; each error dialog's button shows it again so
				// the user can retry.
				dialogInput.dismiss();
				// Null or blank input goes to the "name must not be empty" dialog below instead of
				// being sent.
				if (customBuilder.getEditString() != null && ! (customBuilder.getEditString().trim().equals(""))) {
					// A name whose length, as measured by ByteUtil.Stringlength, is over 24 is
					// rejected with the limit message.
					if (ByteUtil.Stringlength(customBuilder.getEditString())> 24) {
						customBuilderCancel.setMessage(R.string.text_number_limit);
						customBuilderCancel.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialogCancel.dismiss();
								dialogInput.show();
							}
						});
						dialogCancel = customBuilderCancel.create(DialogType.Common);
						dialogCancel.show();
					} else {
						String name= customBuilder.getEditString().trim();
						// Nothing is changed on screen here; the views update only when the
						// matching reply broadcast arrives.
						switch (num) {
						case 0:
								// Device rename: the reply comes back as
								// "onDevnameActionResponse".
								nameActionInfo = new GlNameActionInfo(
										GlobalVariable.mDeviceHost.getDevId(),
										GlNameAction.GL_NAME_ACTION_CHANGE, name);
								GlobalVariable.mDeviceHandle
										.devnameAction(nameActionInfo);
	
							break;
	
						case 1:
							// Outlet note name: the reply comes back as
							// "onPlugNoteNameActResponse", and the byte is the outlet number 1 to
							// 4.
							GlobalVariable.mPlugHandle
									.plugNoteNameSet(GlobalVariable.mDeviceHost
											.getDevId(),
											(byte) 1, name);
	
							break;
	
						case 2:
							GlobalVariable.mPlugHandle
									.plugNoteNameSet(GlobalVariable.mDeviceHost
											.getDevId(),
											(byte) 2, name);
							break;
	
						case 3:
							GlobalVariable.mPlugHandle
									.plugNoteNameSet(GlobalVariable.mDeviceHost
											.getDevId(),
											(byte) 3, name);
							break;
	
						case 4:
							GlobalVariable.mPlugHandle
									.plugNoteNameSet(GlobalVariable.mDeviceHost
											.getDevId(),
											(byte) 4, name);
							break;
						default:
							break;
						}
					}
				} else {
					customBuilderCancel.setTitle(R.string.text_name_no_empty);
					customBuilderCancel.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialogCancel.dismiss();
							dialogInput.show();
						}
					});
					dialogCancel = customBuilderCancel.create(DialogType.Common);
					dialogCancel.show();
				}
				dialog.cancel();
			}
		});

		dialogInput = customBuilder.create(DialogType.InputDialog);
		// The old name is prefilled unless it is null or the "not set" placeholder.
		if (oldname!= null && !oldname.equals(getString(R.string.text_no_setting))) {
			customBuilder.setEditString(oldname);
		}
		// Requests the soft keyboard for the edit field once the dialog is on screen.
		dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {

	            public void onShow(DialogInterface dialog) {
	                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	                inputManager.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
	            }
	        });
		dialogInput.show();
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onPlugNoteNameActResponse")) {
				// The ack is read from shared global reply data, not from the intent.
				switch (GlobalVariable.mPlugCtrResponsedata.mPlugActAck) {
				case PLUG_ACT_OK:
					SimpleHUD.showInfoMessage(
							PropertySocket.this,
							PropertySocket.this.getResources().getString(
									R.string.text_operate_success), false);
					// On success the note names are read again, so the edited outlet shows its new
					// name.
					initSocketName();
					break;
				case PLUG_ACK_FAIL:
					SimpleHUD.showInfoMessage(
							PropertySocket.this,
							PropertySocket.this.getResources().getString(
									R.string.text_delete_secene_fail), false);
					break;
				default:
					break;
				}
			} else if (action.equals("onDevnameActionResponse")) {
				// The header and the cached host name are updated whatever the action, but only a
				// change shows the success toast.
				String deviceName = GlobalVariable.deviceData.nameActionInfo.getName();
				text_socket_name_all.setText(deviceName);
				GlobalVariable.mDeviceHost.mDevName = deviceName;
				switch (GlobalVariable.deviceData.nameActionInfo.getAction()) {
				case GL_NAME_ACTION_CHANGE:
					ToastUtils.show(PropertySocket.this, R.string.text_change_name_success);
					break;
				default:
					break;
				}
			} else if (action.equals("onGetDevUserlistResponse")) {
				// Has no effect yet, since every state falls to the empty default.
				switch (GlobalVariable.deviceData.devOperateCommondState) {
				default:
					break;
				}
			} else if (action.equals("onDevTimezoneActionSet") || action.equals("onDevTimezoneAction")) {
				timeRunnable.setTimezone(GlobalVariable.deviceData.timezoneActionInfo.getTimezone());
				timeRunnable.setCallFlag(true);
			} else if (action.equals("onPlugPushSwitchResponse")) {
				Bundle data = intent.getExtras();
				// Cancels the timeout before the device check, so a reply for another plug also
				// stops the timeout and closes the HUD.
				handler.removeCallbacks(timeOut);
				SimpleHUD.dismiss();
				int devId = data.getInt("plugId");
				if (devId == DevId) {
					byte pushaction = data.getByte("action");
					byte onOff = data.getByte("onOff");
					// onOff 0 means off, with matching artwork; any other value means on.
					if (onOff == 0) {
						pushOpen.setChecked(false);
						pushOpen.setBackgroundDrawable(getResources().getDrawable(R.drawable.socket_manage16));
					} else {
						pushOpen.setChecked(true);
						pushOpen.setBackgroundDrawable(getResources().getDrawable(R.drawable.acount_setkey_ios7));
					}
					if (pushaction == 1) {
						ToastUtils.show(PropertySocket.this, R.string.text_operate_success);
					}
				}
			}
		}

	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 84 with result 82 asks the device for its timezone again so the clock picks up a
		// change.
		if (82 == resultCode && 84 == requestCode) {
			byte devId = (byte) GlobalVariable.mDeviceHost.getDevId();
			TimezoneActionInfo actInfo = new TimezoneActionInfo(devId,
					TimezoneAction.TIMEZONE_ACTION_GET, (short)0,(short)0);
			GlobalVariable.mDeviceHandle.devTimezoneAction(actInfo);
		}
		if (90 == requestCode && resultCode == 30) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		// Stops further clock ticks that would otherwise keep writing to a destroyed view.
		handler.removeCallbacks(timeRunnable);
	}
}
