/*
 * Shows one device's alarm phone numbers in a pull-to-refresh list, with a switch for phone alarms
 * and a footer to add a number. Requests go through GlobalVariable.mUserHandle, and the screen
 * changes only when mBroadcastReceiver gets the matching response. onCreateView registers the
 * receiver, reads devId, devName and isAdmin from the hosting activity's intent, and asks for the
 * list and switch state. onDestroy unregisters the receiver and cancels any pending refresh
 * timeout. The receiver copies GlobalVariable.phoneList into datas, which backs the adapter.
 * Whether datas is empty decides what the switch dialogs offer, and non-admins get a notice dialog
 * instead of any action.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.Activity.SeurityDeviceAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The ViewPager constructor sets viewPager; after a recreation onCreateView takes it from its
 * container. The add footer, the empty-list dialog and a successful add all switch its pages.
 */
@SuppressLint("ValidFragment")
public class PhoneAlarmManagerFragment extends Fragment implements
		View.OnClickListener {
	private View view;
	private ViewPager viewPager;
	private TextView hostName;
	private PullToRefreshListView refreshListView;
	private RelativeLayout add;
	private CheckBox openAlarm;
	private ListView msgXlist;
	private GLSecurityAdapter adapter;
	private int devId;
	private boolean openReq;
	private ViewBar viewbar;
	private List<String> datas = new ArrayList<String>();
	private CustomAlertDialog dialog;
	private CustomAlertDialog.Builder customBuilder;
	private boolean isChecked;
	/**
	 * Used only to post and cancel timeOutRunnable.
	 */
	private Handler handler = new Handler();

	/**
	 * True only from a pull gesture until the list response or the timeout, so a list response
	 * that no pull caused neither ends a spinner nor cancels a timer.
	 */
	private boolean isRefreshing ;
	@SuppressLint("ValidFragment")
	public PhoneAlarmManagerFragment() {

	}

	public PhoneAlarmManagerFragment(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * Runs 3000 ms after a pull unless the list response removes it first. It ends the spinner and
	 * shows a timeout toast.
	 */
	private Runnable timeOutRunnable = new Runnable() {

		@Override
		public void run() {
			isRefreshing = false;
			refreshListView.onRefreshComplete();
			Toast.makeText(getActivity(), R.string.text_request_time_out,
					Toast.LENGTH_LONG).show();
		}
	};

	private boolean isAdmin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (viewPager == null && container instanceof ViewPager) viewPager = (ViewPager) container;
		view = inflater
				.inflate(R.layout.phone_alarm_manager_fragment_layout, null);
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("voiceAlarmDevPhoneGetResponse");
		intentFilter.addAction("voiceAlarmDevSwitchResponse");
		intentFilter.addAction("voiceAlarmDevPhoneActionResponse");
		// Registered before the two requests below so their responses are caught; onDestroy
		// unregisters it.
		getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
		viewbar = (ViewBar) view.findViewById(R.id.viewbar);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_listView);
		msgXlist = refreshListView.getRefreshableView();
		hostName = (TextView) view.findViewById(R.id.alarm_host_name);
		openAlarm = (CheckBox) view.findViewById(R.id.open_alarm);
		// The footer's click reaches onClick, which acts only if the footer root's id is R.id.add.
		add = (RelativeLayout) LayoutInflater.from(GlobalVariable.context)
				.inflate(R.layout.common_listview_add_btn, null);
		msgXlist.addFooterView(add);
		// The hosting activity must pass these extras. A missing devName, devId or isAdmin reads
		// as null, 0 or false, which gives a non-admin view.
		Bundle bundle = getActivity().getIntent().getExtras();
		devId = bundle.getInt("devId");
		hostName.setText(bundle.getString("devName"));
		isAdmin = bundle.getBoolean("isAdmin");
		// For a non-admin the switch does not take clicks.
		openAlarm.setClickable(isAdmin);
		adapter = new GLSecurityAdapter(getActivity(), datas);
		msgXlist.setAdapter(adapter);
		// Both answers arrive through mBroadcastReceiver: the number list as
		// voiceAlarmDevPhoneGetResponse and the switch state as voiceAlarmDevSwitchResponse.
		GlobalVariable.mUserHandle.voiceAlarmDevPhoneGet(devId);
		GlobalVariable.mUserHandle.voiceAlarmDevSwitch(true, true, devId);
		openAlarm.setOnClickListener(this);
		add.setOnClickListener(this);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Set before the request so the list response knows to end the spinner and
						// cancel the timeout.
						isRefreshing = true;
						// 发送获取电话报警列表操作
						GlobalVariable.mUserHandle
								.voiceAlarmDevPhoneGet(devId);
						handler.postDelayed(timeOutRunnable, 3000);
					}
				});
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			if (isAdmin) {
				viewPager.setCurrentItem(1);
			} else {
				showdialog(R.string.text_no_need_admin, false,
						R.string.confirm, R.string.confirm);
			}
			break;
		case R.id.open_alarm:
			// Holds the state the click just toggled to, so true means the user is trying to turn
			// alarms on.
			isChecked = openAlarm.isChecked();
			if (isAdmin) {
				// Turning on with numbers asks to confirm. With no numbers the dialog's positive
				// button jumps to page 1, because showdialog checks datas again at click time.
				if (isChecked) {
					if (datas.size() > 0) {
						showdialog(R.string.text_host_alarm_tip, true,
								R.string.text_not_subscribe,
								R.string.text_subscribe);
					} else {
						showdialog(R.string.text_unset_phone_num, true,
								R.string.dlgDeleteSnapshotNo,
								R.string.btnAdvanced);
					}
				} else {
					// Turning off is sent at once, with no dialog.
					GlobalVariable.mUserHandle.voiceAlarmDevSwitch(false,
							false, devId);
				}
			} else {
				showdialog(R.string.text_no_need_admin, false,
						R.string.confirm, R.string.confirm);
			}
			// Undoes the toggle, so the box keeps its old state until voiceAlarmDevSwitchResponse
			// sets it from alarmStatus. For example, an unchecked box that is clicked is set back
			// to unchecked.
			openAlarm.setChecked(!isChecked);
			break;

		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		// 取消注册广播
		getActivity().unregisterReceiver(mBroadcastReceiver);
		// Drops a pending timeout so it cannot run after the fragment is gone.
		handler.removeCallbacks(timeOutRunnable);
		super.onDestroy();
	}

	/**
	 * Binds one phone number per row with the icon hidden and a delete image shown. For admins,
	 * tapping the delete image opens a type 1 confirm dialog for that number.
	 */
	class GLSecurityAdapter extends CommonAdapter<String> {
		public GLSecurityAdapter(Context context, List<String> mDatas) {
			super(context, mDatas, R.layout.room_device_choose_item);
		}

		@Override
		public void convert(ViewHolder helper, final String item, int position) {
			helper.setText(R.id.devName, item);
			helper.getView(R.id.icon).setVisibility(View.GONE);
			helper.getView(R.id.img_remote_chose).setBackgroundDrawable(
					getResources().getDrawable(R.drawable.delete));
			helper.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
			helper.getView(R.id.img_remote_chose).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isAdmin) {
								showdialog(
										item,
										new StringBuffer()
												.append(getResources()
														.getString(
																R.string.text_phone_num))
												.append(item)
												.append(getResources()
														.getString(
																R.string.text_not_receive_sms))
												.toString(),
										R.string.crop__done, 1);
							}

						}
					});
		}
	}

	/**
	 * Type 1 deletes phone through voiceAlarmDevPhoneAction with false as the first argument, type
	 * 2 opens SeurityDeviceAty, and any other type only dismisses. The negative button always just
	 * dismisses.
	 */
	private void showdialog(final String phone, String tip, int confirm,
			final int type) {
		customBuilder = new CustomAlertDialog.Builder(getActivity());
		customBuilder.setTitle(R.string.warm_prompt).setMessage(tip);
		customBuilder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				switch (type) {
				case 1:
					GlobalVariable.mUserHandle.voiceAlarmDevPhoneAction(false,
							devId, phone, new byte[16]);
					break;
				case 2:
					startActivity(new Intent(getActivity(),
							SeurityDeviceAty.class));
					break;
				default:
					break;
				}

				dialog.dismiss();
			}
		});
		customBuilder.setNegativeButton(R.string.crop__cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		// The dialog field keeps only the most recent dialog.
		dialog = customBuilder.create(DialogType.Common);
		dialog.show();

	}

	/**
	 * 根据是否有管理员权限来加载相应的对话框
	 * 
	 * @param tip
	 *            提示内容
	 * @param isAdmin
	 *            是否是管理员
	 */
	private void showdialog(int tip, final boolean isAdmin, int signal,
			int confirm) {
		customBuilder = new CustomAlertDialog.Builder(getActivity());
		customBuilder.setTitle(R.string.warm_prompt).setMessage(tip);
		// This isAdmin is the parameter and hides the field. Callers pass false for the no-admin
		// notice, so its button only dismisses.
		customBuilder.setPositiveButton(confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (isAdmin) {
							// With numbers it sends the switch-on request. Without numbers it
							// moves to page 1 so a number can be added first.
							if (datas.size() > 0) {
								GlobalVariable.mUserHandle
										.voiceAlarmDevSwitch(false, true, devId);
							} else {
								viewPager.setCurrentItem(1);
							}
						}
						dialog.dismiss();
					}
				});
		// The notice dialog gets no negative button, so it has only one button.
		if (isAdmin) {
			customBuilder.setNegativeButton(signal,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
		}
		dialog = customBuilder.create(DialogType.Common);
		dialog.show();

	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("voiceAlarmDevPhoneGetResponse")) {
				// Only a pull-started fetch ends the spinner and clears the timeout.
				if (isRefreshing) {
					isRefreshing = false;
					handler.removeCallbacks(timeOutRunnable);
					refreshListView.onRefreshComplete();
				}
				// Replaces the list wholesale. A null phoneList leaves the old rows shown.
				if (GlobalVariable.phoneList != null) {
					datas.clear();
					for (String phoneNum : GlobalVariable.phoneList) {
						datas.add(phoneNum);
					}
					adapter.notifyDataSetChanged();
				}
			} else if (action.equals("voiceAlarmDevSwitchResponse")) {
				Bundle bundle = intent.getExtras();
				boolean isCheck = bundle.getBoolean("isCheck");
				boolean alarmStatus = bundle.getBoolean("alarmStatus");
				byte status = bundle.getByte("status");
				// The switch follows the device's reported state, not the user's click.
				openAlarm.setChecked(alarmStatus);
				if (alarmStatus) {
					openAlarm.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.scene_switchbutton_on));
				} else {
					openAlarm.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.scene_switchbutton_off));
				}
				// A status of 0 or 1 with isCheck true gives no message. Status 0 with isCheck
				// false gives one: enabling opens a type 2 dialog that leads to SeurityDeviceAty,
				// and phone is null because type 2 ignores it. Status 1 shows a failure message,
				// and any other status shows nothing.
				if (status == 0 && !isCheck) {
					if (alarmStatus) {
						showdialog(
								null,
								getResources().getString(
										R.string.text_open_phone_alarm_success),
								R.string.action_settings, 2);
					} else {
						SimpleHUD.showInfoMessage(getActivity(),
								getResources().getString(
										R.string.text_operate_success), false);
					}
				} else if (status == 1 && !isCheck) {
					SimpleHUD.showInfoMessage(getActivity(), getResources()
							.getString(R.string.text_delete_secene_fail),
							false);
				}
			}
			if (action.equals("voiceAlarmDevPhoneActionResponse")) {
				boolean isAdd = intent.getBooleanExtra("isAdd", false);
				// A missing status reads as 0, which counts as success.
				byte status = intent.getByteExtra("status", (byte) 0);
				if (status == 0) {
					// 重新获取电话列表
					GlobalVariable.mUserHandle.voiceAlarmDevPhoneGet(devId);
					// A successful add returns to the list page. Both add and delete refetch the
					// list first.
					if (isAdd) {
						viewPager.setCurrentItem(0);
						Toast.makeText(getActivity(),
								R.string.text_adding_extension_ok,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(),
								R.string.text_deleting_ok, Toast.LENGTH_SHORT)
								.show();
					}
				} else if (status == 1) {
					Toast.makeText(getActivity(),
							R.string.text_delete_secene_fail,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

}
