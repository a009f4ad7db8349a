/*
 * Shows and edits one security remote's four macro keys and its arm-mode switch. On each resume it
 * asks the slave handle for macro key info, and the broadcast receiver registered in onCreate
 * turns the device's reply into the switch state, the visible panel and the A to D labels. Tapping
 * a key records its index in both clickPos and GlobalVariable.mDeviceData.macroKeyPos, then opens
 * SetMacroKeyChooseAty. onActivityResult reads the choice by result code, rewrites the matching
 * label and, for some choices, sends the new key setting. The top-bar menu offers rename and
 * delete; each is confirmed in a dialog and closes the screen only when its own broadcast reply
 * arrives.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.customdialog.DialogItem;
import com.sylarex.thinkernewview.customdialog.Tools;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.OemUtils;
import com.gl.Fb1ControlInfo;
import com.gl.GlMacrokeyControlType;
import com.gl.GlMacrokeyCtrlSlInfo;
import com.gl.GlSetMacorkeyInfo;
import com.gl.GlSlaveFb1Des;
import com.gl.GlSlaveType;
import com.gl.MacroKeyWayDefine;
import com.gl.MacrokeyConfigData;
import com.gl.MacrokeyControlFb1ActionType;
import com.gl.MacrokeyCtrlSlAction;
import com.gl.MacrokeyOnekeyInfo;
import com.gl.ThinkerSlaveAct;
import com.gl.ThinkerSlaveActState;
import com.gl.ThinkerSlaveNameInfo;

import java.util.ArrayList;

/**
 * 安防遥控器
 *
 */
public class SecurityRemoteAty extends Activity implements View.OnClickListener {
	/**
	 * Title bar whose right button opens either the rename dialog directly or the three-entry
	 * menu, depending on GlobalVariable.isZhiHuiLimit.
	 */
	private ViewBar topbar;
	private CustomAlertDialog dialogDelete;
	private CustomAlertDialog.Builder customBuilder;
	private CustomAlertDialog dialogInput;
	private CustomAlertDialog dialogCancel;
	/**
	 * Menu entries shown by Tools.createCustomDialog, added in onCreate in this order: rename,
	 * delete, cancel.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<>();
	/**
	 * rllayout and llpannl are shown alternately by reSetView: a checked switch shows rllayout and
	 * hides the key panel, an unchecked one does the opposite.
	 */
	private RelativeLayout rllayout;
	private LinearLayout llpannl;
	/**
	 * Labels from text_set_macrokey_list; index 0 is written for CONTROL_ALL_ON and index 1 for
	 * CONTROL_ALL_OFF.
	 */
	private String[] array;
	/**
	 * Labels of keys A to D; a reply entry at index i, or a key position i, writes to tv(i+1).
	 */
	private TextView tv1, tv2, tv3, tv4;
	/**
	 * Ends up showing the arm mode the device reports: a tap is undone by the confirm dialog, and
	 * the receiver sets the real state when the reply arrives.
	 */
	private CheckBox switchBtn;
	/** 点击位置 */
	private int clickPos;

	// 是否控A
	private boolean controlOne;
	// 是否控B
	private boolean controlTwo;
	// 是否控C
	private boolean controlThree;
	// 是否控D
	private boolean controlFour;
	/**
	 * Prefixes for linked-output labels: controlIOName when the linked slave is an IO module (and
	 * in the four-gang result case), otherwise controlFB1Name.
	 */
	private String controlFB1Name;
	private String controlIOName;
	/**
	 * Per-channel open and close texts, appended after the output name in the order a, b, c, d.
	 */
	private String aOpenStr;
	private String aCloseStr;
	private String bOpenStr;
	private String bCloseStr;
	private String cOpenStr;
	private String cCloseStr;
	private String dOpenStr;
	private String dCloseStr;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver in onCreate, so the receiver stays registered across
		// pause and resume for the whole life of the activity.
		unregisterReceiver(mBroadcastReceiver);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_remote_detail);
		// The three actions the receiver tells apart: the delete reply, the rename reply and the
		// macro key info reply.
		IntentFilter filter = new IntentFilter();
		filter.addAction("onThinkerSlaveActionResponse");
		filter.addAction("onThinkerChangeNameResponse");
		// 安防遥控器设置安防模式
		filter.addAction("onThinkerMacrokeyActResponse");
		registerReceiver(mBroadcastReceiver, filter);
		topbar = (ViewBar) findViewById(R.id.viewbar);
		// When no current slave is set, the title keeps whatever text the layout gives it.
		if (GlobalVariable.mDeviceData.mCurrentSlave != null) {
			topbar.settilteText(GlobalVariable.mDeviceData.mCurrentSlave.getSlaveName());
		}
		topbar.setRightClick(new ViewBar.RightListener() {
			@Override
			public void rightClick() {
				// With isZhiHuiLimit set, the menu is skipped and renaming is the only action
				// offered.
				if (GlobalVariable.isZhiHuiLimit) {
					initDialog(GlobalVariable.mDeviceData.mCurrentSlave.getSlaveName());
				} else {
					Tools.createCustomDialog(SecurityRemoteAty.this, mItems, R.style.CustomDialogNewT);
				}
			}
		});
		topbar.setrightTextIsvisible(true);
		topbar.setrightImgIsvisible(true);
		mItems.clear();
		mItems.add(new DialogItem(R.string.text_rechristen, R.layout.custom_dialog_flat_top_normal_no_linear) {
			@Override
			public void onClick() {
				super.onClick();
				// Pre-fills the input with the slave's present name.
				initDialog(GlobalVariable.mDeviceData.mCurrentSlave.getSlaveName());
			}
		});
		mItems.add(new DialogItem(R.string.text_delete, R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				super.onClick();
				// true selects the delete variant of deleteDialog rather than the arm-mode
				// confirmation.
				deleteDialog(R.string.text_delete_this_device, true);
			}
		});
		mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel) {
			@Override
			public void onClick() {
				super.onClick();
			}
		});
		initView();
	}

	/**
	 * Looks up the views, binds the switch click and caches the strings that the receiver and the
	 * result handler reuse when building labels.
	 */
	private void initView() {
		ImageView remoteIcon = (ImageView) findViewById(R.id.remote_icon);
		// The icon drawable is picked by OemUtils rather than fixed in the layout.
		remoteIcon.setBackgroundResource(OemUtils.getSecurityRemote());
		llpannl = (LinearLayout) findViewById(R.id.ll_security_pannl);
		rllayout = (RelativeLayout) findViewById(R.id.rl_layout);
		switchBtn = (CheckBox) findViewById(R.id.pannl_swicht_btn);
		switchBtn.setOnClickListener(this);
		tv1 = (TextView) findViewById(R.id.item_macropanel_buttona_desc);
		tv2 = (TextView) findViewById(R.id.item_macropanel_buttonb_desc);
		tv3 = (TextView) findViewById(R.id.item_macropanel_buttonc_desc);
		tv4 = (TextView) findViewById(R.id.item_macropanel_buttond_desc);

		array = getResources().getStringArray(R.array.text_set_macrokey_list);
		controlFB1Name = getResources().getString(R.string.text_control_fb1);
		controlIOName = getResources().getString(R.string.text_io_control);
		// 开关
		aOpenStr = getResources().getString(R.string.text_fb1_a_open);
		aCloseStr = getResources().getString(R.string.text_fb1_a_close);
		bOpenStr = getResources().getString(R.string.text_fb1_b_open);
		bCloseStr = getResources().getString(R.string.text_fb1_b_close);
		cOpenStr = getResources().getString(R.string.text_fb1_c_open);
		cCloseStr = getResources().getString(R.string.text_fb1_c_close);
		dOpenStr = getResources().getString(R.string.text_fb1_d_open);
		dCloseStr = getResources().getString(R.string.text_fb1_d_close);
		initPannlView();
	}

	/**
	 * Swaps the switch background and the two panels to match the given state; called from the
	 * receiver after the device reports the mode.
	 */
	private void reSetView(boolean isChecked) {
		if (isChecked) {
			switchBtn.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.scene_switchbutton_on));
			rllayout.setVisibility(View.VISIBLE);
			llpannl.setVisibility(View.GONE);
		} else {
			switchBtn.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.scene_switchbutton_off));
			rllayout.setVisibility(View.GONE);
			llpannl.setVisibility(View.VISIBLE);
		}
	}

	private void initPannlView() {
		// Every label reads "getting" until the macro key reply arrives and the receiver
		// overwrites it.
		tv1.setText(R.string.text_getting);
		tv2.setText(R.string.text_getting);
		tv3.setText(R.string.text_getting);
		tv4.setText(R.string.text_getting);
		// 监听点击到宏按键面板的事件
		findViewById(R.id.item_macropanel_buttona_layout).setOnClickListener(this);
		findViewById(R.id.item_macropanel_buttonb_layout).setOnClickListener(this);
		findViewById(R.id.item_macropanel_buttonc_layout).setOnClickListener(this);
		findViewById(R.id.item_macropanel_buttond_layout).setOnClickListener(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// 请求宏按键信息，结果在广播回调中显示
		GlobalVariable.mSlaveHandle.thinkerGetMacorkeyInfo(GlobalVariable.mDeviceHost.getDevId(),
				GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId);
		
	}
	
	
	
	
	
	
	/**
	 * 删除设备或切换布撤防模式的确认框
	 * 
	 * @param message
	 * @param isDelete
	 */
	private void deleteDialog(int message, final boolean isDelete) {
		// Builds a fresh dialog on each call; with isDelete false it confirms an arm-mode change
		// the click has already shown on the switch.
		customBuilder = new CustomAlertDialog.Builder(this);
		customBuilder.setTitle(getResources()
				.getString(R.string.warm_prompt))
				.setMessage(message);
		customBuilder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Deleting only sends the request and broadcasts UpDataHost; the activity
						// closes later, when the receiver sees SLAVE_ACT_OK for this slave.
						if (isDelete) {
							GlobalVariable.mSlaveHandle.thinkerSlaveAction(
									GlobalVariable.mDeviceData.mDeviceId,
									(byte) (GlobalVariable.mDeviceData.mSlaveId),
									ThinkerSlaveAct.SLAVE_ACT_DEL);
							Intent intent = new Intent();
							intent.setAction("UpDataHost");
							sendBroadcast(intent);
						} else {
							// The click already toggled the switch, so isChecked holds the
							// requested mode; the switch is put back and that mode is sent.
							// Example: switch off, tap makes it on, confirm reads true, switch
							// returns to off and true is sent, then the receiver sets the switch
							// from the reply.
							boolean isChecked = switchBtn.isChecked();
							switchBtn.setChecked(!isChecked);
							GlobalVariable.mSlaveHandle.thinkerSetSafeRcMode(GlobalVariable.mDeviceHost.getDevId(),
									GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId, isChecked );
						}
						dialog.dismiss();
					}
				});
		customBuilder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling an arm-mode change undoes the toggle made by the click;
						// deletion has nothing on screen to undo.
						if (!isDelete) {
							boolean isChecked = switchBtn.isChecked();
							switchBtn.setChecked(!isChecked);
						}
						dialog.dismiss();
					}
				});
		dialogDelete = customBuilder.create(DialogType.Common);
		dialogDelete.show();
	}

	/**
	 * 命名
	 * 
	 * @param name
	 */
	private void initDialog(String name) {
		// This local builder shadows the field, and the confirm handler reads the typed name from
		// it.
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
		customBuilder.setTitle(R.string.text_please_input_scene_name);
		// The positive button carries the cancel label and only closes; the negative button
		// carries the confirm label and performs the rename.
		customBuilder.setPositiveButton(R.string.cancel,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		customBuilder.setNegativeButton(R.string.confirm,new DialogInterface.OnClickListener() {
			private CustomAlertDialog.Builder customBuilderCancel;
			@Override
			public void onClick(DialogInterface dialog, int which) {
				customBuilderCancel = new CustomAlertDialog.Builder(SecurityRemoteAty.this);
				// The input dialog closes before the check and is shown again from the error
				// dialog when the name is rejected.
				dialogInput.dismiss();
				// Accepts a non-empty name of at most 24 bytes in the platform default charset.
				// With UTF-8, eight CJK characters (24 bytes) pass and nine (27 bytes) fail. The
				// screen closes when the rename reply arrives.
				if (customBuilder.getEditString() != null && !customBuilder.getEditString().equals("")
						&& customBuilder.getEditString().toString().getBytes().length <= 24) {
					ThinkerSlaveNameInfo thinkerSlaveNameInfo = new ThinkerSlaveNameInfo(
							(byte) GlobalVariable.mDeviceData.mSlaveId, customBuilder
									.getEditString().toString());
					GlobalVariable.mSlaveHandle.thinkerChangeName(
							GlobalVariable.mDeviceData.mDeviceId, thinkerSlaveNameInfo);
				} else {
					customBuilderCancel.setTitle(R.string.text_scene_no_empty);
					customBuilderCancel.setPositiveButton( R.string.cancel,
							new DialogInterface.OnClickListener() {
					     	@Override
							public void onClick(DialogInterface dialog, int id) {
								// Reopens the same input dialog so another name can be entered.
								dialogCancel.dismiss();
								dialogInput.show();
							}
						});
					dialogCancel = customBuilderCancel.create(DialogType.Common);
					dialogCancel.show();
				}
			}
		});
		dialogInput = customBuilder.create(DialogType.InputDialog);
		// Fills in the current name after the input dialog has been created.
		customBuilder.setEditString(name);
		dialogInput.show();
	}
	// 接收回调
	private Receiver mBroadcastReceiver = new Receiver();
	/**
	 * Handles the replies to requests made elsewhere in this class. Each branch reads its data
	 * from GlobalVariable.mDeviceData rather than from the intent, and skips replies meant for
	 * another host or slave.
	 */
	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onThinkerSlaveActionResponse")
					&& GlobalVariable.mDeviceHost.getDevId() == GlobalVariable.mDeviceData.responseDeviceId
					&& GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.getSlaveId() == GlobalVariable.mDeviceData.mSlaveId) {
				// 判断是否为删除子设备的回调
				if (GlobalVariable.mDeviceData.responseThinkerSalveActAckInfo.getAckState() ==ThinkerSlaveActState.SLAVE_ACT_OK) {
					Toast.makeText(SecurityRemoteAty.this,
							getResources().getString(R.string.text_deleting_ok), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(SecurityRemoteAty.this,
							getResources().getString(R.string.text_deleting_notok), Toast.LENGTH_SHORT).show();
				}
			} else if (action.equals("onThinkerChangeNameResponse")
					&& GlobalVariable.mDeviceHost.getDevId() == GlobalVariable.mDeviceData.responseDeviceId
					&& GlobalVariable.mDeviceData.thinkerSlaveNameInfo.getSlaveId() == GlobalVariable.mDeviceData.mSlaveId) {
				// A matching rename reply shows a success toast and closes the screen.
				Toast.makeText(SecurityRemoteAty.this,
						getResources().getString(R.string.text_slave_changename_success), Toast.LENGTH_SHORT).show();
				finish();
			 /** 设置遥控器布撤防开关的回调 */
			} else  if (action.equals("onThinkerMacrokeyActResponse")) {
				// Matched on callId and on the macro key id being equal to this slave's id.
				if(GlobalVariable.mDeviceHost.getDevId() == GlobalVariable.mDeviceData.callId
						&&	GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId == GlobalVariable.mDeviceData.responseGLGlMacrokeyAckInfo
						          .getMacrokeyId()){	
				// In this branch the switch follows the device's reported arm mode, and reSetView
				// swaps the panels to match.
				switchBtn.setChecked(GlobalVariable.mDeviceData.responseGLGlMacrokeyAckInfo.getIsSafeRcInSafeMode());
				reSetView(switchBtn.isChecked());
				// Toasts the sync state: already synced, or saved but the panel still needs
				// syncing; other states stay silent.
				switch ( GlobalVariable.mDeviceData.responseGLGlMacrokeyAckInfo.getStateAck()) {
				case SUCCEED_AND_HAS_SYNC:
					Toast.makeText(SecurityRemoteAty.this, R.string.text_synchronization_success, Toast.LENGTH_SHORT).show();
					break;
				case SUCCEED_BUT_NOT_SYNC:
					Toast.makeText(SecurityRemoteAty.this,getResources().getString(R.string.text_sync_macropanel),
							Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				ArrayList<MacrokeyOnekeyInfo> macrokeyOnekeyInfos = GlobalVariable.mDeviceData.responseGLGlMacrokeyAckInfo
						.getMacrokeyInfo();
				// Labels are filled only when the reply reports 1 or 4 keys; any other count
				// leaves them as they were. Only the first four entries reach a label.
				switch ( GlobalVariable.mDeviceData.responseGLGlMacrokeyAckInfo.getMacrokeyNum()) {
				case 1:
				case 4:
					for (int i = 0; i < macrokeyOnekeyInfos.size(); i++) {
						// Control types without a case here leave that key's label unchanged.
						switch (macrokeyOnekeyInfos.get(i).getKeyControlType()) {
						case CONTROL_ALL_ON:
							String str = array[0];
							if (i == 0) {
								tv1.setText(str);
							} else if (i == 1) {
								tv2.setText(str);
							} else if (i == 2) {
								tv3.setText(str);
							} else if (i == 3) {
								tv4.setText(str);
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
							/**
							 * 联动FB1
							 */
						case CONTROL_ONE_FB1:
							// The suffix names a single channel; when several flags are set, the
							// later check overwrites, so with a and c set the suffix is "-c".
							Fb1ControlInfo fb1 = macrokeyOnekeyInfos.get(i)
									.getMacrokeyConfigInfo()
									.getControlInfo();
							String roadString = null;
							String fb1Name = "FB1";
							if (fb1.getControlOne()) {
								roadString = "-a";
							}
							if (fb1.getControlTwo()) {
								roadString = "-b";
							}
							if (fb1.getControlThree()) {
								roadString = "-c";
							}
							if (fb1.getControlFour()) {
								roadString = "-d";
							}
							GlSlaveFb1Des fb1Des = null;
							// Looks up the linked slave's name by slave id in the host's FB1 list.
							// The last match wins, and "FB1" remains when nothing matches.
							ArrayList<GlSlaveFb1Des> fb1List = GlobalVariable.mSlaveHandle.thinkerGetFb1List(GlobalVariable.mDeviceHost.getDevId());
							/**
							 * 拿到fb1的名字；
							 */
							for (int j = 0; j < fb1List.size(); j++) {
								if (macrokeyOnekeyInfos.get(i).getMacrokeyConfigInfo()
										.getSlaveId() == fb1List.get(j).getSlaveCommand()
										.getSlaveId()) {
									fb1Name = fb1List.get(j).getSlaveCommand().getSlaveName();
									fb1Des = fb1List.get(j);
								}
							}
							String firstName = "";
							// An IO-module slave gets the IO prefix; a slave not found in the list
							// falls back to the FB1 prefix.
							if ( fb1Des != null && fb1Des.getSlaveCommand().getSlaveType() ==  GlSlaveType.IO_MODULA) {
								firstName = controlIOName;
							} else {
								firstName = controlFB1Name;
							}
							if (i == 0) {
								tv1.setText(firstName + "("+ fb1Name + ")" + roadString);
							} else if (i == 1) {
								tv2.setText(firstName + "("+ fb1Name + ")" + roadString);
							} else if (i == 2) {
								tv3.setText(firstName + "("+ fb1Name + ")" + roadString);
							} else if (i == 3) {
								tv4.setText(firstName + "("+ fb1Name + ")" + roadString);
							}
							// With CONTROL_BY_TYPE, the single-channel label just set is replaced
							// by one that lists each enabled channel with its open or close text;
							// state 1 means open, any other value close. Example: channels one and
							// three enabled with states 1 and 0 give prefix(name) + aOpenStr +
							// cCloseStr.
							if (macrokeyOnekeyInfos.get(i).getMacrokeyConfigInfo()
									.getActionType() == MacrokeyControlFb1ActionType.CONTROL_BY_TYPE) {
								Boolean one = macrokeyOnekeyInfos.get(i)
										.getMacrokeyConfigInfo()
										.getControlInfo().getControlOne();
								Boolean two = macrokeyOnekeyInfos.get(i)
										.getMacrokeyConfigInfo()
										.getControlInfo().getControlTwo();
								Boolean three = macrokeyOnekeyInfos.get(i)
										.getMacrokeyConfigInfo()
										.getControlInfo().getControlThree();
								Boolean fourth = macrokeyOnekeyInfos.get(i)
										.getMacrokeyConfigInfo()
										.getControlInfo().getControlFour();
								int oneState = macrokeyOnekeyInfos.get(i)
										.getMacrokeyConfigInfo()
										.getControlInfo().getOneState();
								int twoState = macrokeyOnekeyInfos.get(i)
										.getMacrokeyConfigInfo()
										.getControlInfo().getTwoState();
								int threeState = macrokeyOnekeyInfos.get(i)
										.getMacrokeyConfigInfo()
										.getControlInfo().getThreeState();
								int fourthoneState = macrokeyOnekeyInfos.get(i)
										.getMacrokeyConfigInfo()
										.getControlInfo().getFourState();
								String name1 = "";
								String name2 = "";
								String name3 = "";
								String name4 = "";
								if (one) {
									if (oneState == 1) {
										name1 = aOpenStr;
									} else {
										name1 = aCloseStr;
									}
								}
								if (two) {
									if (twoState == 1) {
										name2 = bOpenStr;
									} else {
										name2 = bCloseStr;
									}
								}
								if (three) {
									if (threeState == 1) {
										name3 = cOpenStr;
									} else {
										name3 = cCloseStr;
									}
								}
								if (fourth) {
									if (fourthoneState == 1) {
										name4 = dOpenStr;
									} else {
										name4 = dCloseStr;
									}
								}
								if (i == 0) {
									tv1.setText(firstName+ "("+ fb1Name+ ")"+ name1+ name2+ name3+ name4);
								} else if (i == 1) {
									tv2.setText(firstName+ "("+ fb1Name+ ")"+ name1+ name2+ name3+ name4);
								} else if (i == 2) {
									tv3.setText(firstName+ "("+ fb1Name+ ")"+ name1+ name2+ name3+ name4);
								} else if (i == 3) {
									tv4.setText(firstName+ "("+ fb1Name+ ")"+ name1+ name2+ name3+ name4);
								}
							}
							break;
						}
					}
					break;
				default:
					break;
				}
			}
		}
		}	
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 78 carries the chooser's pick in the POS extra; a missing value reads as -1 and
		// matches no branch.
		if (resultCode == 78) {
			if (data.getExtras() == null) {
				return;
			}
			int pos = data.getExtras().getInt("POS", -1);
			/**
			 * pos==0 对应 CONTROL_ALL_ON，pos==1 对应 CONTROL_ALL_OFF，pos==2 为控制FB1
			 */
			if (pos == 0) {
				// onClick sets macroKeyPos and clickPos together, so the label chosen here and the
				// way sent below refer to the same key.
				if (GlobalVariable.mDeviceData.macroKeyPos == 0) {
					tv1.setText(array[0]);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 1) {
					tv2.setText(array[0]);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 2) {
					tv3.setText(array[0]);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 3) {
					tv4.setText(array[0]);
				}
				// Maps key index 0 to 3 onto ways A to D; RESERVE stays for any other index.
				MacroKeyWayDefine macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_RESERVE;
				switch (clickPos) {
				case 0:
					macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_A;
					break;
				case 1:
					macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_B;
					break;
				case 2:
					macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_C;
					break;
				case 3:
					macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_D;
					break;
				default:
					break;
				}
				// The FB1 block carries all-false channel flags and zero states, and the config
				// names this slave itself with CONTROL_BY_TYPE and CLOSE_PLAY.
				Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(
						false, false, false, false, (byte) 0, (byte) 0,
						(byte) 0, (byte) 0);
				MacrokeyConfigData macrokeyConfigInfo = new MacrokeyConfigData(
						GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId,
						MacrokeyControlFb1ActionType.CONTROL_BY_TYPE,
						fb1ControlInfo, (byte) 0,
						MacrokeyCtrlSlAction.CLOSE_PLAY);
				// The request pairs the chosen way with CONTROL_ALL_ON. The label changed above at
				// once, before any reply from the device.
				GlSetMacorkeyInfo glSetMacorkeyInfo = new GlSetMacorkeyInfo(
						(byte) 1, macroKeyWayDefine,
						GlMacrokeyControlType.CONTROL_ALL_ON,
						macrokeyConfigInfo);
				GlobalVariable.mSlaveHandle.thinkerSetMacrokeyInfo(
						GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId,
						glSetMacorkeyInfo);
			} else if (pos == 1) {
				// Mirrors the pos 0 branch, but with the all-off label and CONTROL_ALL_OFF.
				MacroKeyWayDefine macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_RESERVE;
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
					macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_A;
					break;
				case 1:
					macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_B;
					break;
				case 2:
					macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_C;
					break;
				case 3:
					macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_D;
					break;
				default:
					break;
				}
				Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(false,
						false, false, false, (byte) 0, (byte) 0, (byte) 0,
						(byte) 0);
				MacrokeyConfigData macrokeyConfigInfo = new MacrokeyConfigData(
						GlobalVariable.mDeviceData.mCurrentSlave.mSlaveId,
						MacrokeyControlFb1ActionType.CONTROL_BY_TYPE,
						fb1ControlInfo, (byte) 0,
						MacrokeyCtrlSlAction.CLOSE_PLAY);
				GlSetMacorkeyInfo glSetMacorkeyInfo = new GlSetMacorkeyInfo(
						(byte) 1, macroKeyWayDefine,
						GlMacrokeyControlType.CONTROL_ALL_OFF,
						macrokeyConfigInfo);
				GlobalVariable.mSlaveHandle.thinkerSetMacrokeyInfo(
						GlobalVariable.mDeviceData.mDeviceId,
						(byte) GlobalVariable.mDeviceData.mSlaveId,
						glSetMacorkeyInfo);
			} else if (pos == 2) {
				// For a linked-output pick, this branch only rewrites the label and sends no
				// request.
				Bundle bundle = data.getExtras();
				String firstName = getResources().getString(R.string.text_control_fb1);
				String SecondName = data.getExtras().getString("name");
				String ThreeName = null;
				// abcd picks the channel suffix, 0 to 3 giving "-a" to "-d"; Bundle.getInt returns
				// 0 for a missing key, which gives "-a".
				if (bundle.getInt("abcd") == 0) {
					ThreeName = "-a";
				} else if (bundle.getInt("abcd") == 1) {
					ThreeName = "-b";
				} else if (bundle.getInt("abcd") == 2) {
					ThreeName = "-c";
				} else if (bundle.getInt("abcd") == 3) {
					ThreeName = "-d";
				}
				if (GlobalVariable.mDeviceData.macroKeyPos == 0) {
					tv1.setText(firstName + "(" + SecondName + ")"+ ThreeName);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 1) {
					tv2.setText(firstName + "(" + SecondName + ")" + ThreeName);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 2) {
					tv3.setText(firstName + "(" + SecondName + ")" + ThreeName);
				} else if (GlobalVariable.mDeviceData.macroKeyPos == 3) {
					tv4.setText(firstName + "(" + SecondName + ")" + ThreeName);
				}
			}
		} else if (requestCode == 78 && resultCode == 101) {
			// Result 101 from request 78 links the key to the slave stored in
			// mDeviceData.doorbell. The way stays null unless clickPos is 0 to 3, which are the
			// only values onClick sets.
			MacroKeyWayDefine macroKeyWayDefine = null;
			String firstName = getResources().getString(R.string.text_control_siren);
			if (clickPos == 0) {
				macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_A;
				tv1.setText(firstName + "("+ GlobalVariable.mDeviceData.doorbell.getSlaveCommand().mSlaveName
								+ ")");
			}
			if (clickPos == 1) {
				macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_B;
				tv2.setText(firstName + "("+ GlobalVariable.mDeviceData.doorbell.getSlaveCommand().mSlaveName
								+ ")");
			}
			if (clickPos == 2) {
				macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_C;
				tv3.setText(firstName + "("+ GlobalVariable.mDeviceData.doorbell.getSlaveCommand().mSlaveName
								+ ")");
			}
			if (clickPos == 3) {
				macroKeyWayDefine = MacroKeyWayDefine.MACRO_KEY_WAY_D;
				tv4.setText(firstName + "("+ GlobalVariable.mDeviceData.doorbell.getSlaveCommand().mSlaveName
								+ ")");
			}
			// Builds the doorbell-play link for the chosen way, using the doorbell slave's id.
			GlMacrokeyCtrlSlInfo g = new GlMacrokeyCtrlSlInfo(
					macroKeyWayDefine,
					GlobalVariable.mDeviceData.doorbell.getSlaveCommand().getSlaveId(),
					(byte) 1, MacrokeyCtrlSlAction.DOORBELL_PALY);
			GlobalVariable.mSlaveHandle.thinkerMacrokeyCtrlSounglightAct(GlobalVariable.mDeviceData.mDeviceId,
					(byte) GlobalVariable.mDeviceData.mSlaveId, g);
		}else if (resultCode == 102) {
			// Result 102 describes per-channel states picked for the slave in
			// mDeviceData.chooseStateFB1. Only the label at clickPos changes here, and no request
			// is sent.
			Bundle bundle = data.getExtras();
			Boolean isFB1Use = false;
			Boolean isFB2AUse, isFB2BUse;
			Boolean isFB3AUse, isFB3BUse, isFB3CUse;
			Boolean isFB4AUse, isFB4BUse, isFB4CUse, isFB4DUse;
			int fb1State = 0;
			int fb2AState, fb2BState = 0;
			int fb3AState, fb3BState, fb3CState = 0;
			int fb4AState, fb4BState, fb4CState, fb4DState = 0;
			// Stays empty when no channel is enabled, so that key's label is cleared.
			String describe = "";
			String fb1Name = GlobalVariable.mDeviceData.chooseStateFB1.mSlaveCommand
					.getSlaveName();
			// ChooseFB1ExecuteAty returns the gang count (1..4) as "road"; the cases count from 0.
			switch (bundle.getInt("road") - 1) {
			// Single gang: only channel a counts, with state 0 meaning close and any other value
			// open. Road values outside 1 to 4 match no case and leave every label untouched.
			case 0:
				isFB1Use = bundle.getBoolean("isfb1Use");
				if (isFB1Use) {
					fb1State = bundle.getInt("fb1State");
					if (fb1State == 0) {
						describe = controlFB1Name + "("
								+ fb1Name + ")"
								+ aCloseStr;
					} else {
						describe = controlFB1Name + "("
								+ fb1Name + ")"
								+ aOpenStr;
					}
				}
				if (clickPos == 0) {
					tv1.setText(describe);
				}
				if (clickPos == 1) {
					tv2.setText(describe);
				}
				if (clickPos == 2) {
					tv3.setText(describe);
				}
				if (clickPos == 3) {
					tv4.setText(describe);
				}
				break;
			case 1:
				isFB2AUse = bundle.getBoolean("isfb2AUse");
				isFB2BUse = bundle.getBoolean("isfb2BUse");
				controlOne = isFB2AUse;
				controlTwo = isFB2BUse;
				String name1 = "";
				String name2 = "";
				// Example for two gangs: A enabled with state 1 and B enabled with state 0 give
				// controlFB1Name(name) + aOpenStr + bCloseStr.
				if (isFB2AUse || isFB2BUse) {
					 fb2AState = bundle.getInt("fb2AState");
					 fb2BState = bundle.getInt("fb2BState");
					if (isFB2AUse) {
						if (fb2AState == 0) {
							name1 = aCloseStr;
						} else {
							name1 = aOpenStr;
						}
					}
					if (isFB2BUse) {
						if (fb2BState == 0) {
							name2 = bCloseStr;
						} else {
							name2 = bOpenStr;
						}
					}
					describe = controlFB1Name + "("+ fb1Name + ")"+ name1 + name2;
				}
				if (clickPos == 0) {
					tv1.setText(describe);
				}
				if (clickPos == 1) {
					tv2.setText(describe);
				}
				if (clickPos == 2) {
					tv3.setText(describe);
				}
				if (clickPos == 3) {
					tv4.setText(describe);
				}
				break;
			case 2:
				// Three gangs follow the same pattern with channels a, b and c.
				isFB3AUse = bundle.getBoolean("isfb3AUse");
				isFB3BUse = bundle.getBoolean("isfb3BUse");
				isFB3CUse = bundle.getBoolean("isfb3CUse");
				controlOne = isFB3AUse;
				controlTwo = isFB3BUse;
				controlThree = isFB3CUse;
				String name3 = "";
				String name4 = "";
				String name5 = "";
				if (isFB3AUse || isFB3BUse||isFB3CUse) {
					 fb3AState = bundle.getInt("fb3AState");
					 fb3BState = bundle.getInt("fb3BState");
					 fb3CState = bundle.getInt("fb3CState");
					if (isFB3AUse) {
						if (fb3AState == 0) {
							name3 = aCloseStr;
						} else {
							name3 = aOpenStr;
						}
					}
					if (isFB3BUse) {
						if (fb3BState == 0) {
							name4 = bCloseStr;
						} else {
							name4 = bOpenStr;
						}
					}
					if (isFB3CUse) {
						if (fb3CState == 0) {
							name5 = cCloseStr;
						} else {
							name5 = cOpenStr;
						}
					}
					describe = controlFB1Name + "("+ fb1Name + ")"+ name3 + name4+ name5;
				}
				if (clickPos == 0) {
					tv1.setText(describe);
				}
				if (clickPos == 1) {
					tv2.setText(describe);
				}
				if (clickPos == 2) {
					tv3.setText(describe);
				}
				if (clickPos == 3) {
					tv4.setText(describe);
				}
				break;
			case 3:
				isFB4AUse = bundle.getBoolean("isfb4AUse");
				isFB4BUse = bundle.getBoolean("isfb4BUse");
				isFB4CUse = bundle.getBoolean("isfb4CUse");
				isFB4DUse = bundle.getBoolean("isfb4DUse");
				controlOne = isFB4AUse;
				controlTwo = isFB4BUse;
				controlThree = isFB4CUse;
				controlFour = isFB4DUse;
				String name6 = "";
				String name7 = "";
				String name8 = "";
				String name9 = "";
				if (isFB4AUse || isFB4BUse||isFB4CUse||isFB4DUse) {
					fb4AState = bundle.getInt("fb4AState");
					fb4BState = bundle.getInt("fb4BState");
					fb4CState = bundle.getInt("fb4CState");
					fb4DState = bundle.getInt("fb4DState");
					if (isFB4AUse) {
						if (fb4AState == 0) {
							name6 = aCloseStr;
						} else {
							name6 = aOpenStr;
						}
					}
					if (isFB4BUse) {
						if (fb4BState == 0) {
							name7 = bCloseStr;
						} else {
							name7 = bOpenStr;
						}
					}
					if (isFB4CUse) {
						if (fb4CState == 0) {
							name8 = cCloseStr;
						} else {
							name8 = cOpenStr;
						}
					}
					if (isFB4DUse) {
						if (fb4DState == 0) {
							name9 = dCloseStr;
						} else {
							name9 = dOpenStr;
						}
					}
					// Four gangs use the IO prefix rather than the FB1 prefix.
					describe = controlIOName + "("+ fb1Name + ")"+ name6 + name7 + name8+name9;
				}
				if (clickPos == 0) {
					tv1.setText(describe);
				}
				if (clickPos == 1) {
					tv2.setText(describe);
				}
				if (clickPos == 2) {
					tv3.setText(describe);
				}
				if (clickPos == 3) {
					tv4.setText(describe);
				}
				break;
			}
		}
		// Reached for every result, whichever branch ran.
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pannl_swicht_btn:
			// The CheckBox has already toggled when this runs, so the message matches the
			// requested state; deleteDialog then restores the switch either way.
			boolean isChecked = switchBtn.isChecked();
			if (isChecked) {
				deleteDialog(R.string.text_pannl_will_cancel, false);
			} else {
				deleteDialog(R.string.text_remotet_security_cancel, false);
			}
			break;
		case R.id.item_macropanel_buttona_layout:
			// Both the global macroKeyPos and clickPos record the key, because the result branches
			// read one or the other to pick the label. Request code 78 is what the doorbell branch
			// checks for.
			GlobalVariable.mDeviceData.macroKeyPos = 0;
			clickPos = 0;
			Intent intent = new Intent();
			intent.setClass(SecurityRemoteAty.this, SetMacroKeyChooseAty.class);
			startActivityForResult(intent, 78);
			break;
		case R.id.item_macropanel_buttonb_layout:
			GlobalVariable.mDeviceData.macroKeyPos = 1;
			clickPos = 1;
			intent = new Intent();
			intent.setClass(SecurityRemoteAty.this, SetMacroKeyChooseAty.class);
			startActivityForResult(intent, 78);
			break;
		case R.id.item_macropanel_buttonc_layout:
			GlobalVariable.mDeviceData.macroKeyPos = 2;
			clickPos = 2;
			intent = new Intent();
			intent.setClass(SecurityRemoteAty.this, SetMacroKeyChooseAty.class);
			startActivityForResult(intent, 78);
			break;
		case R.id.item_macropanel_buttond_layout:
			GlobalVariable.mDeviceData.macroKeyPos = 3;
			clickPos = 3;
			intent = new Intent();
			intent.setClass(SecurityRemoteAty.this, SetMacroKeyChooseAty.class);
			startActivityForResult(intent, 78);
			break;
		}
	}
}
