/*
 * Shows and edits one device host's GSM settings: the module mode, the SIM number, one call-alert
 * number with its on/off switch, and a list of message numbers. Most user actions end in a request
 * through GlobalVariable.mThinkerHandle for the host in GlobalVariable.mDeviceHost, followed by
 * showLoadIngDialog, which opens a loading HUD and posts a five-second TimeOutRunnable. Replies
 * arrive as broadcasts in mBroadcastReceiver, which cancels that timeout and closes the HUD, then
 * updates the views only when the reply's hostId matches the current host. isSwitchSet ties the
 * switch click, its reply and the timeout together so that a failed or unanswered toggle is
 * undone. Changes are allowed only when isAdmin is true; otherwise a warning dialog opens instead.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.PhoneNumListAdapter;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.view.MyListView;
import com.gl.DeviceAdminFlagType;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the click listener for its own views and as the row callback of
 * PhoneNumListAdapter, which is used for deleting message numbers.
 */
public class GsmModelAty extends FragmentActivity implements View.OnClickListener,
		PhoneNumListAdapter.OnClickListener {
	private CustomAlertDialog.Builder customBuilder;
	private Handler handler = new Handler();
	/**
	 * A single instance is posted on every request, so one removeCallbacks call cancels all
	 * pending timeouts at once.
	 */
	private TimeOutRunnable timeOutRunnable = new TimeOutRunnable();
	private ViewBar topbar;
	private TextView simNum, model, callNum;
	private MyListView msgNumList;
	private CheckBox callSwitch;
	private Button textBtn;
	/**
	 * This holds " " until the first check reply arrives. A switch toggle before then is flipped
	 * back without sending a request.
	 */
	private String phoneCallNumbe = " ";
	private ArrayList<String> phoneList = new ArrayList<>();
	private PhoneNumListAdapter adapter;
	/**
	 * Set from the check reply. Only the value 3 lets the test button send a request, and values 1
	 * and 2 turn the SIM line red.
	 */
	private byte GSMState;
	/**
	 * True from a switch click until its reply or timeout, so those handlers know the checkbox
	 * must be flipped back on failure.
	 */
	private boolean isSwitchSet;
	private boolean isAdmin;
	private RelativeLayout add;
	private PullToRefreshScrollView refreshScrollView;
	/**
	 * Rows of the mode menu opened from the top bar's right button, filled by intitDialogItem.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<>();
	/**
	 * Holds the most recently built dialog; the input dialog's confirm handler dismisses it
	 * through this field.
	 */
	private CustomAlertDialog dialogInput;
	private ImageButton addCallNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_gsm_layout);
		// The receiver is registered before getData runs, so the replies to the two initial
		// requests are not missed.
		IntentFilter filter = new IntentFilter();
		filter.addAction("onThinkerGSMCheckResponse");
		filter.addAction("onThinkerGSMTestResponse");
		filter.addAction("onThinkerGSMModeSetResponse");
		filter.addAction("onThinkerGSMCallPhoneSetResponse");
		filter.addAction("onThinkerGSMMsgPhoneActResponse");
		registerReceiver(mBroadcastReceiver, filter);
		initView();
		getData();
		intitDialogItem();
	}

	private void initView() {
		topbar = (ViewBar) findViewById(R.id.gsm_topbar);
		topbar.setrightImgIsvisible(true);
		simNum = (TextView) findViewById(R.id.sim_card_num);
		model = (TextView) findViewById(R.id.model);
		callNum = (TextView) findViewById(R.id.call_num);
		textBtn = (Button) findViewById(R.id.btn_gsm_test);
		callSwitch = (CheckBox) findViewById(R.id.call_me_switch);
		addCallNum = (ImageButton) findViewById(R.id.btn_phone_call);
		msgNumList = (MyListView) findViewById(R.id.action_list);
		addCallNum = (ImageButton) findViewById(R.id.btn_phone_call);
		// The footer row is inflated without a parent and added below the list; the list reply
		// hides it once three numbers exist.
		add = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.common_listview_add_btn, null);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scrollView);

		// inti view
		topbar.settilteText(R.string.text_gsm_model);
		msgNumList.addFooterView(add);
		adapter = new PhoneNumListAdapter(GsmModelAty.this, phoneList, GsmModelAty.this);
		msgNumList.setAdapter(adapter);
		// 添加事件
		add.setOnClickListener(this);
		callSwitch.setOnClickListener(this);
		textBtn.setOnClickListener(this);
		addCallNum.setOnClickListener(this);
		// Read once at creation; a change of admin rights while the screen is open is not picked
		// up.
		isAdmin = (GlobalVariable.mDeviceHost.mDevAdminFlag == DeviceAdminFlagType.IS_ME);
		// Only an admin gets the mode menu; others see the no-admin warning.
		topbar.setRightClick(new ViewBar.RightListener() {

			@Override
			public void rightClick() {
				if (isAdmin) {
					Tools.createCustomDialog(GsmModelAty.this, mItems, R.style.CustomDialogNewT);
				} else {
					showdialog(R.string.text_no_need_admin,
							R.string.confirm, R.string.confirm);
				}
			}
		});
	}

	// 获取数据
	private void getData() {
		// 获取gsm state
		GlobalVariable.mThinkerHandle.thinkerGSMCheck(GlobalVariable.mDeviceHost
				.getDevId());
		// 获取Phone Number
		GlobalVariable.mThinkerHandle.thinkerGSMMsgPhoneAct(
				GlobalVariable.mDeviceHost.getDevId(), (byte) 1, "");
	}

	/**
	 * Turns a mode byte into the label text: 1 normal, 2 offline, 3 disabled, anything else "--".
	 * For example, 2 shows the mode label, a colon and the offline-mode text.
	 */
	private void setModel(byte mode) {
		switch (mode) {
			case 1:
				model.setText(getResources().getString(R.string.text_Mode) + ":"
						+ getResources().getString(R.string.text_normal_mode));
				break;
			case 2:
				model.setText(getResources().getString(R.string.text_Mode) + ":"
						+ getResources().getString(R.string.text_offline_mode));
				break;
			case 3:
				model.setText(getResources().getString(R.string.text_Mode) + ":"
						+ getResources().getString(R.string.text_disable));
				break;

			default:
				model.setText(getResources().getString(R.string.text_Mode) + ":--");
				break;
		}

	}
	/**
	 * The first row is a header whose click does nothing. The three mode rows send the same bytes
	 * 1, 2 and 3 that setModel reads back, and the cancel row keeps the default behaviour.
	 */
	private void intitDialogItem() {
		mItems.clear();
		mItems.add(new DialogItem(R.string.text_set_mode,R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
			}
		});
		mItems.add(new DialogItem(R.string.text_normal_mode,R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				GlobalVariable.mThinkerHandle.thinkerGSMModeSet(GlobalVariable.mDeviceHost.getDevId(), (byte)1);
				showLoadIngDialog();
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_offline_mode,R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				GlobalVariable.mThinkerHandle.thinkerGSMModeSet(GlobalVariable.mDeviceHost.getDevId(), (byte)2);
				showLoadIngDialog();
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_disable,R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				GlobalVariable.mThinkerHandle.thinkerGSMModeSet(GlobalVariable.mDeviceHost.getDevId(), (byte)3);
				showLoadIngDialog();
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_cancel,R.layout.custom_dialog_flat_cancel) {
		});
	}

	/**
	 * Each call posts the timeout again. The receiver, TimeOutRunnable and onDestroy cancel it by
	 * removing the shared runnable.
	 */
	private void showLoadIngDialog() {
		SimpleHUD.showLoadingMessage(this, getResources().getString(R.string.text_handle), false);
		handler.postDelayed(timeOutRunnable, 5000);
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle data = intent.getExtras();
			// Every broadcast, even one for another host, cancels the pending timeout and closes
			// the HUD before the host id is checked.
			handler.removeCallbacks(timeOutRunnable);
			SimpleHUD.dismiss();
			int hostId = data.getInt("hostId");
			if (action.equals("onThinkerGSMCheckResponse")) {
				if (hostId == GlobalVariable.mDeviceHost.getDevId()) {
					// 获取GSM状态
					GSMState = data.getByte("GSMState");
					// GSM运行模块
					setModel(data.getByte("GSMMode"));
					// SIM卡号
					String phoneSIMNumber = data.getString("phoneSIMNumber");
					// With no SIM number, GSMState picks the text: 1 means no module, 2 means no
					// SIM card (both red), 3 shows "--" in white. Any other state leaves the
					// previous text in place.
					if (TextUtils.isEmpty(phoneSIMNumber)) {
						switch (GSMState) {
							case 1:
								simNum.setTextColor(Color.RED);
								simNum.setText(getResources().getString(R.string.text_sim_card_num)
										+ getResources().getString(R.string.text_no_gsm_model));
								break;
							case 2:
								simNum.setTextColor(Color.RED);
								simNum.setText(getResources().getString(R.string.text_sim_card_num)
										+ getResources().getString(R.string.text_no_sim_card));
								break;
							case 3:
								simNum.setTextColor(Color.WHITE);
								simNum.setText(getResources().getString(R.string.text_sim_card_num)
										+ "--");
								break;

							default:
								break;
						}
					} else {
						simNum.setTextColor(Color.WHITE);
						simNum.setText(getResources().getString(R.string.text_sim_card_num)
								+ phoneSIMNumber);
					}
					// 电话来电
					phoneCallNumbe = data.getString("phoneCallNumber");
					if (TextUtils.isEmpty(phoneCallNumbe)) {
						callNum.setText(getResources().getString(R.string.text_register_phone) + ":--");
					} else {
						callNum.setText(getResources().getString(R.string.text_register_phone) + ":" + phoneCallNumbe);
					}
					byte state = data.getByte("phoneCallState");
					// Any nonzero phoneCallState shows the switch as on.
					if (state == 0) {
						callSwitch.setChecked(false);
					} else {
						callSwitch.setChecked(true);
					}
				}
			} else if (action.equals("onThinkerGSMTestResponse")) {
				Log.e("GsmModelAty", "onThinkerGSMTestResponse state:" + data.getByte("state"));
				handler.removeCallbacks(timeOutRunnable);
				SimpleHUD.dismiss();
				if (hostId == GlobalVariable.mDeviceHost.getDevId()) {
					// A state of 0 means the test failed; any other value means success.
					if (data.getByte("state") == 0) {
						ToastUtils.show(GsmModelAty.this,
								getResources().getString(R.string.text_test_interface_fail));
					} else {
						ToastUtils.show(GsmModelAty.this,
								getResources().getString(R.string.text_test_interface_success));
					}
				}
			} else if (action.equals("onThinkerGSMModeSetResponse")) {
				if (hostId == GlobalVariable.mDeviceHost.getDevId()) {
					// On success the shown mode comes from the reply's GSMMode, not from the item
					// that was tapped.
					if (data.getByte("state") == 0) {
						ToastUtils.show(GsmModelAty.this,
								getResources().getString(R.string.text_test_interface_fail));
					} else {
						setModel(data.getByte("GSMMode"));
					}
				}
			} else if (action.equals("onThinkerGSMCallPhoneSetResponse")) {
				if (hostId == GlobalVariable.mDeviceHost.getDevId()) {
					// On failure the checkbox is reverted only if the request came from the
					// switch. A failed number entry from initDialog leaves the switch unchanged.
					if (data.getByte("state") == 0) {
						ToastUtils.show(GsmModelAty.this,
								getResources().getString(R.string.text_delete_secene_fail));
						if (isSwitchSet) {
							isSwitchSet = false;
							callSwitch.setChecked(!callSwitch.isChecked());
						}
					} else {
						// On success both the number and the switch are redrawn from the reply, so
						// the screen shows what the device reports.
						isSwitchSet = false;
						phoneCallNumbe = data.getString("phoneCallNumber");
						callNum.setText(getResources().getString(R.string.text_register_phone)
								+ ":" + phoneCallNumbe);
						byte state = data.getByte("phoneCallState");
						if (state == 0) {
							callSwitch.setChecked(false);
						} else {
							callSwitch.setChecked(true);
						}
					}
				}
			} else if (action.equals("onThinkerGSMMsgPhoneActResponse")) {
				if (hostId == GlobalVariable.mDeviceHost.getDevId()) {
					// The action byte means 1 for the list reply, 2 for an add and 3 for a delete.
					switch (data.getByte("action")) {
						case 1:
							List<String> list = data.getStringArrayList("phoneList");
							phoneList.clear();
							for (String num : list) {
								phoneList.add(num);
							}
							// The add footer disappears at three or more numbers: with 3 it is
							// hidden, with 2 it is visible.
							if (list.size() >= 3) {
								add.setVisibility(View.GONE);
							} else {
								add.setVisibility(View.VISIBLE);
							}
							adapter.notifyDataSetChanged();
							break;
						case 2:
						case 3:
							if (data.getByte("state") == 0) {
								ToastUtils.show(GsmModelAty.this,
										getResources().getString(R.string.text_delete_secene_fail));
							} else {
								// After a successful add or delete the list is requested again
								// with action 1, and its reply redraws the rows.
								GlobalVariable.mThinkerHandle.thinkerGSMMsgPhoneAct(
										GlobalVariable.mDeviceHost.getDevId(), (byte) 1, "");
								ToastUtils.show(GsmModelAty.this,
										getResources().getString(R.string.text_operate_success));
							}
						default:
							break;
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removing the timeout stops it from touching views after destruction; unregistering
		// matches the registration in onCreate.
		handler.removeCallbacks(timeOutRunnable);
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Row callback from the adapter that deletes the number at that position with action 3.
	 */
	@Override
	public void onClick(View v, int position) {
		if (isAdmin) {
			//删除电话号码
			GlobalVariable.mThinkerHandle.thinkerGSMMsgPhoneAct(GlobalVariable.mDeviceHost.getDevId(), (byte) 3, phoneList.get(position));
			showLoadIngDialog();
		} else {
			showdialog(R.string.text_no_need_admin, R.string.confirm, R.string.confirm);
		}
	}

	@Override
	public void onClick(View v) {
		// A CheckBox has already toggled itself when this runs, so isChecked() is the state the
		// user asked for, and setting its negation undoes the click.
		switch (v.getId()) {
			case R.id.add:
				if (isAdmin) {
					initDialog(0);
				} else {
					showdialog(R.string.text_no_need_admin, R.string.confirm, R.string.confirm);
				}
				break;
			case R.id.btn_gsm_test:
				// The test request is sent only in GSM state 3; in any other state the click does
				// nothing.
				if (GSMState == 3) {
					if (isAdmin) {
						GlobalVariable.mThinkerHandle.thinkerGSMTest(GlobalVariable.mDeviceHost.getDevId());
						showLoadIngDialog();
					} else {
						showdialog(R.string.text_no_need_admin, R.string.confirm, R.string.confirm);
					}
				}
				break;
			case R.id.call_me_switch:
				if (isAdmin) {
					if (" ".equals(phoneCallNumbe)) {
						// Before the first check reply no number is known, so the click is undone
						// and nothing is sent.
						callSwitch.setChecked(!callSwitch.isChecked());
						break;
					}
					isSwitchSet = true;
					Log.e("GsmModelAty", "phoneCallNumbe:" + phoneCallNumbe + " boolean:" + callSwitch.isChecked());
					GlobalVariable.mThinkerHandle.thinkerGSMCallPhoneSet(GlobalVariable.mDeviceHost.getDevId(),
							phoneCallNumbe, callSwitch.isChecked());
					showLoadIngDialog();
				} else {
					// For non-admins the toggle is undone before the warning is shown.
					callSwitch.setChecked(!callSwitch.isChecked());
					showdialog(R.string.text_no_need_admin, R.string.confirm, R.string.confirm);
				}
				break;
			// Opens the input dialog in mode 1, which sets the call-alert number.
			case R.id.btn_phone_call:
				if (isAdmin) {
					initDialog(1);
				} else {
					showdialog(R.string.text_no_need_admin, R.string.confirm, R.string.confirm);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Runs when no broadcast arrives within five seconds of the last showLoadIngDialog. A pending
	 * switch change is undone here just as on a failed reply.
	 */
	class TimeOutRunnable implements Runnable {
		@Override
		public void run() {
			SimpleHUD.dismiss();
			if (isSwitchSet) {
				isSwitchSet = false;
				callSwitch.setChecked(!callSwitch.isChecked());
			}
			ToastUtils.show(GsmModelAty.this,
					getResources().getString(R.string.text_request_time_out));
		}
	}

	/**
	 * Builds a warning dialog with message tip and one button labelled right that only closes it.
	 */
	private void showdialog(int tip, int left, int right) {
		customBuilder = new CustomAlertDialog.Builder(this);
		customBuilder.setTitle(R.string.warm_prompt).setMessage(tip);
		customBuilder.setPositiveButton(right,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialogInput = customBuilder.create(DialogType.Common);
		dialogInput.show();
	}

	/**
	 * Number-entry dialog. Type 0 adds a message number with action 2; any other type sets the
	 * call-alert number and keeps the switch's current state. The text_no button only closes,
	 * while the text_yes button sends.
	 */
	private void initDialog(final int type) {
		customBuilder = new CustomAlertDialog.Builder(this);
		customBuilder.setTitle(R.string.text_register_hint_phone);
		customBuilder.setPositiveButton(R.string.text_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		customBuilder.setNegativeButton(R.string.text_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The text is read before the dialog is dismissed.
						String phone = customBuilder.getEditString();
						dialogInput.dismiss();
						if (type == 0) {
							GlobalVariable.mThinkerHandle.thinkerGSMMsgPhoneAct(GlobalVariable.mDeviceHost.getDevId(), (byte) 2, phone);
						} else {
							GlobalVariable.mThinkerHandle.thinkerGSMCallPhoneSet(GlobalVariable.mDeviceHost.getDevId(),phone, callSwitch.isChecked());
						}
						showLoadIngDialog();
					}
				});
		dialogInput = customBuilder.create(DialogType.InputDialog);
		// Asks for the soft keyboard on the edit field once the dialog is showing.
		dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
			}
		});
		dialogInput.show();
	}
}
