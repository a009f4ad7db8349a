/*
 * Shows details of the current host device (name, address, time zone, firmware, connection, MAC
 * and IP) and gives entry points to rename it and open related settings screens. loadData fills
 * the static fields from the shared device host and sends the address and time zone queries. Their
 * answers, along with rename and unbind results, come back as broadcasts that the receiver writes
 * into the views. A pull-to-refresh calls loadData again, and the rename dialog validates the
 * input before it sends a change request.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.BindDevAction;
import com.gl.BindDevState;
import com.gl.DeviceAdminFlagType;
import com.gl.GlNameAction;
import com.gl.GlNameActionInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class LocationBaseDevInfo extends Activity implements View.OnClickListener
{

	private TextView hostName, ipAddr, macAddr, firmwareVersion;
	private TextView connectStatic, addrShow, showTime, showBind;
	private ImageView hostIcon;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private Handler handler = new Handler();
	private CustomAlertDialog dialogInput ;
	private CustomAlertDialog.Builder customBuilderCancel;

	/**
	 * Receives the replies to requests sent from loadData and from the rename dialog; it is
	 * registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals("onDevnameActionResponse"))
			{
				// Shows the name held in the shared name-action info, and shows a toast only when
				// the action was a change.
				hostName.setText(GlobalVariable.deviceData.nameActionInfo.getName());
				switch (GlobalVariable.deviceData.nameActionInfo.getAction())
				{
				case GL_NAME_ACTION_CHANGE:
					ToastUtils.show(LocationBaseDevInfo.this, R.string.text_change_name_success);
					break;
				}
			}
			else if (action.equals("onBindDevActionResponse"))
			{
				// Closes this screen only after a successful unbind of the device.
				if (GlobalVariable.deviceData.bindDevState == BindDevState.BIND_DEV_STATE_OK
						&& GlobalVariable.deviceData.bindAction == BindDevAction.UNBIND)
				{
					finish();
				}
			}
			else if (action.equals("onLocationBaseAddressSetResponse"))
			{
				Bundle bundle = intent.getExtras();
				String md5 = MD5Generator.bytes2String(bundle.getByteArray("baseMD5"));
				// A response whose action is 1 triggers a fresh query with action 0, the same call
				// loadData makes. Other responses update the address only when the base MD5 in the
				// extras matches the current host's MD5.
				if (bundle.getByte("action") == 1)
				{
					GlobalVariable.mLocationHandle.locationBaseAddressSet(
							GlobalVariable.mDeviceHost.getDevMd5(), (byte) 0, "");
				}
				else
				{
					if (md5.equals(MD5Generator.bytes2String(GlobalVariable.mDeviceHost
							.getDevMd5())))
					{
						String addr = bundle.getString("address");
						addrShow.setText(addr);
					}
				}
			}
			else if (action.equals("onDeviceServerTimezoneResponse"))
			{
				Bundle bunde = intent.getExtras();
				byte timeZone = bunde.getByte("timezone");
				// Decodes the time zone byte as half-hour steps offset by 24. For example, 40
				// gives (40-24)/2 = 8.0, shown as "GMT 8:00", and 17 gives -3.5, which truncates
				// to -3 and leaves a fraction, so it is shown as "GMT -3:30".
				float tf = (timeZone - 24) / 2f;
				int timeI = (int) tf;
				if (tf - timeI != 0)
				{
					showTime.setText("GMT " + timeI + ":30");
				}
				else
				{
					showTime.setText("GMT " + timeI + ":00");
				}
			}
			else if (action.equals("onLocationBaseAddressSetResponse"))
			{
				Bundle bundle = intent.getExtras();
				String addr = bundle.getString("address");
				addrShow.setText(addr);
			}
		}
	};

	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 判断启动状态
		if (GlobalVariable.isNormalStart && savedInstanceState == null)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.location_dev_item_aty);
			// 注册广播
			IntentFilter filter = new IntentFilter();
			filter.addAction("onDevnameActionResponse");
			filter.addAction("onBindDevActionResponse");
			filter.addAction("onLocationBaseAddressSetResponse");
			filter.addAction("onDeviceServerTimezoneResponse");
			filter.addAction("onLocationBaseAddressSetResponse");
			registerReceiver(mBroadcastReceiver, filter);

			// 初始化数据
			initView();
		}
		else
		{ // 如果杀死进程后再次启动就跳去主Activity
			// Restart path: the app is reopened through its launcher intent, then this screen
			// finishes and the process is ended.
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	public void initView()
	{
		hostName = (TextView) findViewById(R.id.text_host_name);
		firmwareVersion = (TextView) findViewById(R.id.firmware_show);
		connectStatic = (TextView) findViewById(R.id.text_connect_static);
		ipAddr = (TextView) findViewById(R.id.ip_show);
		macAddr = (TextView) findViewById(R.id.mac_show);
		addrShow = (TextView) findViewById(R.id.text_addr_show);
		showTime = (TextView) findViewById(R.id.text_zone);
		showBind = (TextView) findViewById(R.id.tv_bind_to_server);
		hostIcon = (ImageView) findViewById(R.id.host_icon);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				// Refresh re-sends the address and time zone queries, then hides the spinner after
				// a fixed 2000 ms without waiting for the replies.
				loadData();
				// 刷新后消失
				handler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						mPullRefreshScrollView.onRefreshComplete();
					}
				}, 2000);
			}
		});
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		findViewById(R.id.bind_user).setOnClickListener(this);
		findViewById(R.id.rl_time_zone).setOnClickListener(this);
		findViewById(R.id.host_name_all).setOnClickListener(this);
		findViewById(R.id.rl_addr_detial).setOnClickListener(this);
		findViewById(R.id.rl_connect_state).setOnClickListener(this);
		findViewById(R.id.rl_position_manager).setOnClickListener(this);
		findViewById(R.id.manager_admin_setting).setOnClickListener(this);
		 loadData();// 初始化数据
	}

	private void loadData()
	{
		// The bind entry is hidden only when binding is not open and the host is not yet bound to
		// the server.
		if (!GlobalVariable.mDeviceHost.getDevIsBindOpen()
				&& !GlobalVariable.mDeviceHost.mDevHasBindToServer)
		{
			findViewById(R.id.bind_user).setVisibility(View.GONE);
		}
		// 设置名字
		hostName.setText(GlobalVariable.mDeviceHost.getDevName());

		// Asks for the host's address; the reply arrives as onLocationBaseAddressSetResponse and
		// is shown by the receiver.
		GlobalVariable.mLocationHandle.locationBaseAddressSet(
				GlobalVariable.mDeviceHost.getDevMd5(), (byte) 0, "");
		// 如果不为管理员
		if (!(GlobalVariable.mDeviceHost.getDevAdminFlag() == DeviceAdminFlagType.IS_ME))
		{
			findViewById(R.id.manager_admin_setting).setVisibility(View.GONE);
			// 隐藏时区设置
			findViewById(R.id.rl_time_zone).setVisibility(View.GONE);
		}
		// 是否绑定
		if (GlobalVariable.mDeviceHost.mDevHasBindToServer)
		{
			showBind.setText(R.string.text_binding_acount);
		}
		else
		{
			showBind.setText(R.string.text_no_bind_host);
		}
		// Queries the host's time zone, which is shown when onDeviceServerTimezoneResponse
		// arrives.
		GlobalVariable.mDeviceHandle.deviceServerTimezone(GlobalVariable.mDeviceHost.getDevId(),(byte) 0, (byte) 0);
		// The firmware is shown as main.sub, e.g. main 2 and sub 5 give "2.5".
		firmwareVersion.setText(String.format("%d.%d",GlobalVariable.mDeviceHost.getDevMainVersion(), GlobalVariable.mDeviceHost.getDevSubVersion()));
		// 判断连接状态

		switch (GlobalVariable.mDeviceHost.getDevLinkState())
		{
		case DEV_CONNECT_LOCAL:
			connectStatic.setText(R.string.text_status_local);
			hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.thinker_mini_local));
			// MAC and IP rows are made visible only for a local connection; remote and offline
			// hosts leave them as the layout defines.
			findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
			findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
			ipAddr.setText(GlobalVariable.mDeviceHost.mDevIp);
			byte macbytes[] = GlobalVariable.mDeviceHost.getDevMac();
			// %02X prints each byte as two hex digits, and Java's formatter adds 256 to negative
			// bytes, so -85 becomes "AB".
			String macStr = String.format("%02X:%02X:%02X:%02X:%02X:%02X", macbytes[0], macbytes[1],macbytes[2], macbytes[3], macbytes[4], macbytes[5]);
			macAddr.setText(macStr);
			break;

		case DEV_CONNECT_REMOTE:
			connectStatic.setText(R.string.text_status_remote);
			hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.thinker_mini_remote));
			break;

		case DEV_CONNECT_NOT_YET:
			connectStatic.setText(R.string.text_status_offline);
			hostIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.thinker_mini_offline));
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the registration made in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		// 点击改名
		case R.id.host_name_all:
			initDialog();
			break;
		// 绑定用户
		case R.id.bind_user:
			intent = new Intent(this, BindUserAty.class);
			// Opens the bind screen with request code 90.
			startActivityForResult(intent, 90);
			break;
		// 权限管理
		case R.id.manager_admin_setting:
			intent = new Intent(LocationBaseDevInfo.this, PermissionManagerAty.class);
			startActivity(intent);
			break;
		// 地址设置
		case R.id.rl_position_manager:
			intent = new Intent(LocationBaseDevInfo.this, PositionManagerAty.class);
			startActivity(intent);
			break;

		case R.id.rl_time_zone:
			intent = new Intent(LocationBaseDevInfo.this, LocationDevTimeZoneAty.class);
			startActivity(intent);
			break;
		}
	}

	private void initDialog()
	{
		// The builder stays final so that the confirm listener can read its edit text.
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(LocationBaseDevInfo.this);

		customBuilder.setTitle(R.string.text_change_name);
		// Takes the currently shown name as the text to prefill into the input.
		final String name = hostName.getText().toString();
		// The positive button carries the cancel label and only closes the dialog; the confirm
		// action is on the negative button.
		customBuilder.setPositiveButton(R.string.text_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		customBuilder.setNegativeButton(R.string.text_confirm, new DialogInterface.OnClickListener()
		{
			private CustomAlertDialog dialogCancel;
			private GlNameActionInfo nameActionInfo;

			public void onClick(DialogInterface dialog, int which)
			{
				customBuilderCancel = new CustomAlertDialog.Builder(LocationBaseDevInfo.this);
				// The input dialog is closed first; each error dialog's button shows it again so
				// the user can correct the name.
				dialogInput.dismiss();
				// An empty or whitespace-only name is rejected with an error dialog.
				if (customBuilder.getEditString() == null
						|| customBuilder.getEditString().trim().equals(""))
				{
					customBuilderCancel.setTitle(R.string.text_name_no_empty);
					customBuilderCancel.setPositiveButton(R.string.cancel,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									dialogCancel.dismiss();
									dialogInput.show();
								}
							});
					// dialogCancel is assigned before show, so the button listener above has a
					// dialog to dismiss when it is clicked.
					dialogCancel = customBuilderCancel.create(DialogType.Common);
					dialogCancel.show();
				}
				else
				{
					// The limit is on encoded bytes, not characters, and is checked before
					// trimming: with UTF-8, 8 CJK characters (24 bytes) pass and 9 (27 bytes)
					// fail.
					if (customBuilder.getEditString().getBytes().length > 24)
					{
						customBuilderCancel.setMessage(R.string.text_number_limit);
						customBuilderCancel.setPositiveButton(R.string.cancel,
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										dialogCancel.dismiss();
										dialogInput.show();
									}
								});
						dialogCancel = customBuilderCancel.create(DialogType.Common);
						dialogCancel.show();
					}
					else
					{
						String name = customBuilder.getEditString().trim();
						// Re-entering the current name just closes the dialog and sends no
						// request.
						if (name.equals(GlobalVariable.mDeviceHost.getDevName()))
						{
							dialog.dismiss();
						}
						else
						{
							nameActionInfo = new GlNameActionInfo(GlobalVariable.mDeviceHost.getDevId(),
									GlNameAction.GL_NAME_ACTION_CHANGE, name);
							// The result comes back as onDevnameActionResponse, where the receiver
							// updates the name and shows the success toast.
							GlobalVariable.mDeviceHandle.devnameAction(nameActionInfo);
						}
					}
				}
			}
		});

		// Stored in a field because the confirm listener and the error dialogs dismiss and reshow
		// this same dialog.
		this.dialogInput = customBuilder.create(DialogType.InputDialog);
		dialogInput.setOnShowListener(new DialogInterface.OnShowListener()
		{

			@Override
			public void onShow(DialogInterface dialog)
			{
				InputMethodManager imm = (InputMethodManager) LocationBaseDevInfo.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Brings up the soft keyboard for the name field as soon as the dialog appears.
				imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
			}
		});
		customBuilder.setEditString(name);
		dialogInput.show();
	}
}
