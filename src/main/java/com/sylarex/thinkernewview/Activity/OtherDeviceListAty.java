/*
 * Shows the third-party security devices attached to the main security host in a pull-to-refresh
 * list, and lets the user add one or open a menu to view history, rename or delete a device.
 * onCreate registers a broadcast receiver and asks the global security handle for the device list.
 * The list arrives later as an "onSecurityGetThirdDevListResponse" broadcast, and updateListView
 * then copies the global list into the adapter data. Tapping a row stores that device in the
 * shared global security data, which the rename and delete dialogs read afterwards. If the main
 * activity is not open or the smart service is null, the app relaunches itself and kills its own
 * process.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.customdialog.DialogItem;
import com.sylarex.thinkernewview.customdialog.Tools;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.SecurityThirdDevInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/*
 *添加的三方设备列表界面
 */
public class OtherDeviceListAty extends Activity {
	private RelativeLayout add;
	private ListView mListview;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Builder reused by deleteDialog; rename declares its own local builder of the same name.
	 */
	private CustomAlertDialog.Builder customBuilder;
	private CustomAlertDialog dialogDelete;
	/**
	 * Kept as a field so the rename listeners can dismiss this dialog and show it again after a
	 * validation error.
	 */
	private CustomAlertDialog dialogInput;
	protected CustomAlertDialog dialogCancel;
	private SecurityAdapter mAdapter;
	/**
	 * Backing list handed to the adapter; updateListView clears and refills it, then notifies the
	 * adapter.
	 */
	private List<SecurityThirdDevInfo> mDatas = new ArrayList<SecurityThirdDevInfo>();
	/**
	 * Menu entries for a tapped row, built once in onCreate and passed to every menu dialog.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	private Handler handler;
	/**
	 * True only while a user pull-to-refresh waits for its list response, so the "refresh
	 * finished" toast appears just for those refreshes.
	 */
	protected boolean refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sylarex_slave_aty);
		// Both globals must be ready, or the relaunch branch below runs instead.
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			//设置界面标题
			ViewBar topbar = (ViewBar) findViewById(R.id.topbar);
			topbar.settilteText(R.string.text_other_device);
			handler = new Handler();
			//初始化接收广播
			IntentFilter intent = new IntentFilter();
			intent.addAction("onSecurityThirdDevActResponse");
			intent.addAction("onGlSecurityDevChangeResponse");
			intent.addAction("onThinkerChangeNameResponse");
			intent.addAction("onSecurityGetThirdDevListResponse");
			// Each of the four actions is handled in mBroadcastReceiver; onDestroy unregisters it.
			registerReceiver(mBroadcastReceiver, intent);
			//只能对主的安防主机操作
			GlobalVariable.mSecurityData.mDevInfo = GlobalVariable.mDeviceHost;
			//向服务器请求当前所添加的
			GlobalVariable.mSecurityHandle.securityGetThirdDevList(GlobalVariable.mDeviceHost.getDevId());
			//获取刷新控件
			mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
			mListview = mPullRefreshListView.getRefreshableView();
			//添加加号
			add = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.common_listview_add_btn, null);
			// The add button sits as a list footer, after the device rows.
			mListview.addFooterView(add);
			add.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					intent.setClass(OtherDeviceListAty.this, AddPhysicalSecurity.class);
					startActivity(intent);
				}
			});
			refresh = false;
			//下拉刷新监听
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					//向服务器请求当前所添加的
					GlobalVariable.mSecurityHandle.securityGetThirdDevList(GlobalVariable.mDeviceHost.getDevId());
					//刷新时间
					handler.postDelayed(runnable, 4000);
					refresh = true;
				}
			});
			//初始化数据
			mAdapter = new SecurityAdapter(this, mDatas);
			mListview.setAdapter(mAdapter);
			// Clearing first keeps the menu at exactly four entries.
			mItems.clear();
			// Entries are history, rename, delete and cancel, using top, middle, bottom and cancel
			// layouts in that order.
			mItems.add(new DialogItem(R.string.text_histroy_record, R.layout.custom_dialog_flat_top_normal) {
				@Override
				public void onClick() {
					startActivity(new Intent(OtherDeviceListAty.this, DeviceHistroyRecordAty.class));
					super.onClick();
				}
			});
			mItems.add(new DialogItem(R.string.text_rename, R.layout.custom_dialog_flat_mid_normal) {
				@Override
				public void onClick() {
					rename();
					super.onClick();
				}
			});
			mItems.add(new DialogItem(R.string.text_delete_device, R.layout.custom_dialog_flat_bottom_normal) {
				@Override
				public void onClick() {
					deleteDialog();
					super.onClick();
				}
			});
			mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel) {
				@Override
				public void onClick() {
					super.onClick();
				}
			});
			//列表监听，弹出对话框
			mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The code treats position 1 as the first device, so position - 1 indexes
					// mDatas. With 3 devices, rows 1 to 3 map to indexes 0 to 2, and the footer at
					// position 4 is rejected here.
					if (position > mDatas.size()) {
						return;
					}
					// The history screen, rename and deleteDialog all read the device stored in
					// these two globals.
					GlobalVariable.mSecurityData.mThirdId = mDatas.get(position - 1).getThirdDevUid();
					//保存当前的三方设备信息
					GlobalVariable.mSecurityData.securityThirdDevInfoEle = mDatas.get(position - 1);
					Tools.createCustomDialog(OtherDeviceListAty.this, mItems, R.style.CustomDialogNewT);
				}
			});
		} else {
			// 跳转到容错页面
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

	}

	/**
	 * 对设备名字进行更改
	 */
	private void rename() {
		// Local builder; the "yes" listener reads the typed name from it.
		CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
		customBuilder.setTitle(R.string.tip);
		customBuilder.setMessage(R.string.text_change_device_name);
		// The button labelled "no" only closes the dialog; the one labelled "yes" submits the
		// name.
		customBuilder.setPositiveButton(R.string.text_no, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		customBuilder.setNegativeButton(R.string.text_yes, new android.content.DialogInterface.OnClickListener() {
			private CustomAlertDialog.Builder customBuilderCancel;

			public void onClick(DialogInterface dialog, int which) {
				customBuilderCancel = new CustomAlertDialog.Builder(OtherDeviceListAty.this);
				// The input dialog is hidden first, so an error dialog shows on its own.
				dialogInput.dismiss();

				// Rejects a null or empty name, or one whose default-charset bytes exceed 24. In
				// UTF-8, 8 Chinese characters take 24 bytes and pass; 9 take 27 and fail.
				if (customBuilder.getEditString() == null || customBuilder.getEditString().equals("")
						|| customBuilder.getEditString().toString().getBytes().length > 24) {
					customBuilderCancel.setTitle(R.string.text_name_no_empty);
					customBuilderCancel.setPositiveButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialogCancel.dismiss();
							// Brings the same input dialog back so the user can try again.
							dialogInput.show();
						}
					});
					dialogCancel = customBuilderCancel.create(DialogType.Common);
					dialogCancel.show();
				} else {
					// Copies the stored fields of the selected device with the new name swapped
					// in; the two boolean arguments given as false are literals, not copied
					// fields.
					SecurityThirdDevInfo custonSecurityThirdDev = new SecurityThirdDevInfo(
							GlobalVariable.mSecurityData.securityThirdDevInfoEle.mThirdDevId,
							GlobalVariable.mSecurityData.securityThirdDevInfoEle.mThirdDevUid,
							GlobalVariable.mSecurityData.securityThirdDevInfoEle.mThirdDevType, customBuilder.getEditString().toString(),
							GlobalVariable.mSecurityData.securityThirdDevInfoEle.mOnOff,
							GlobalVariable.mSecurityData.securityThirdDevInfoEle.mAppPush, false,
							GlobalVariable.mSecurityData.securityThirdDevInfoEle.mWechatPush,
							GlobalVariable.mSecurityData.securityThirdDevInfoEle.mOneKeyAlarmRelate,
							GlobalVariable.mSecurityData.securityThirdDevInfoEle.mSelfSoundSwitch,
							GlobalVariable.mSecurityData.securityThirdDevInfoEle.mGlobalSoundSwitch,
							GlobalVariable.mSecurityData.securityThirdDevInfoEle.mSecuritySoundTime, false);
					// A return of 1 is shown as a network timeout; any other value shows nothing
					// here.
					if (GlobalVariable.mSecurityHandle.securityThirdDevChange(GlobalVariable.mSecurityData.mDevInfo.getDevId(), custonSecurityThirdDev) == 1) {
						Toast.makeText(OtherDeviceListAty.this, R.string.text_net_out_time, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// The listeners above use dialogInput only when clicked, which happens after it is
		// assigned here.
		dialogInput = customBuilder.create(DialogType.InputDialog);
		dialogInput.show();
	}

	private void deleteDialog() {
		// Rebuilt on each call, so each delete prompt gets a fresh builder.
		customBuilder = new CustomAlertDialog.Builder(this);
		customBuilder.setTitle(R.string.text_tip);
		customBuilder.setMessage(R.string.text_delete_this_device);
		customBuilder.setPositiveButton(R.string.text_no, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		customBuilder.setNegativeButton(R.string.text_yes, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Uses the host id, which onCreate also stored in mSecurityData.mDevInfo, together
				// with the selected device's id.
				GlobalVariable.mSecurityHandle.securityThirdDevDel(GlobalVariable.mDeviceHost.getDevId(),
						GlobalVariable.mSecurityData.securityThirdDevInfoEle.mThirdDevId);
				dialog.dismiss();
			}
		});
		dialogDelete = customBuilder.create(DialogType.Common);
		dialogDelete.show();
	}

	@Override
	public void onDestroy() {
		// 注销广播
		unregisterReceiver(mBroadcastReceiver);

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only defers to the superclass; no request code is handled.
		super.onActivityResult(requestCode, resultCode, data);

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取广播动作
			String action = intent.getAction();

			// Any action response triggers a fresh list request; only the error and timeout states
			// get a toast.
			if (action.equals("onSecurityThirdDevActResponse")) {
				Log.i("test", "recieve broadcast : onSecurityThirdDevActResponse");
				//向server获取当前的设备列表
				GlobalVariable.mSecurityHandle.securityGetThirdDevList(GlobalVariable.mSecurityData.mDevInfo.getDevId());
				switch (GlobalVariable.mSecurityData.securityThirdDevActionAck.getActionState()) {
				case ACTION_STATE_ERR:
					Toast.makeText(OtherDeviceListAty.this, R.string.text_operate_fail, Toast.LENGTH_SHORT).show();
					break;

				case ACTION_STATE_TIMEOUT:
					Toast.makeText(OtherDeviceListAty.this, R.string.text_control_out_time, Toast.LENGTH_SHORT).show();
					break;

				default:

					break;
				}
			} else if (action.equals("onThinkerChangeNameResponse")) {
				//改名返回，针对的设备必须是当前的设备
				if (GlobalVariable.mSecurityData.mDevInfo.getDevId() == GlobalVariable.mDeviceData.responseDeviceId) {
					//请求更改
					GlobalVariable.mSecurityHandle.securityGetThirdDevList(GlobalVariable.mDeviceHost.getDevId());
					Toast.makeText(OtherDeviceListAty.this, R.string.text_change_name_success, Toast.LENGTH_SHORT).show();
				}
			}
			// A separate if rather than else-if; the list response is matched on its own.
			if (action.equals("onSecurityGetThirdDevListResponse")) {
				// Stops the spinner and cancels the pending timeout before rebuilding the list.
				mPullRefreshListView.onRefreshComplete();
				handler.removeCallbacks(runnable);
				updateListView();
				if (refresh == true) {
					refresh = false;
					Toast.makeText(OtherDeviceListAty.this, R.string.text_refresh_finish, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	//定时器，刷新
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Runs only if no list response removed it within 4000 ms of a pull-to-refresh.
			Toast.makeText(OtherDeviceListAty.this, R.string.text_net_out_time, Toast.LENGTH_SHORT).show();
			mPullRefreshListView.onRefreshComplete();
		}
	};
	/**
	 * @method 更新列表
	 * return void
	 */
	public void updateListView() {
		// Rebuilds from the global list that the list response fills, so the rows match the latest
		// server reply.
		mDatas.clear();
		for (int i = 0; i < GlobalVariable.mSecurityData.m3thPartyDevInfoList.size(); i++) {
			SecurityThirdDevInfo security = GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i);
			mDatas.add(security);
		}
		mAdapter.notifyDataSetChanged();
	}

	class SecurityAdapter extends CommonAdapter<SecurityThirdDevInfo> {
		@Override
		public void convert(ViewHolder helper, SecurityThirdDevInfo item, int position) {
			// Every device gets the same icon, and its row text is the device name.
			helper.setBackground(R.id.icon, R.drawable.security_icon_other);
			TextView tv = (TextView) helper.getView(R.id.name);
			tv.setText(item.getThirdDevName());
		}

		public SecurityAdapter(Context context, List<SecurityThirdDevInfo> mDatas) {
			// Every row uses the shared icon-and-text item layout.
			super(context, mDatas, R.layout.common_listview_item_icon_text);
		}
	}

}
