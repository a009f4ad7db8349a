/*
 * Shows a pull-to-refresh list of ThinkerAirCodeInfo entries kept in GlobalVariable.airCodeInfos,
 * asks the host device for them with thinkerDbDevGet, and redraws whenever the
 * "onThinkerAirCodeGetResponse" broadcast arrives. Deleting and renaming send thinkerDbDevAct with
 * action byte 2 or 3, show a loading HUD and arm timeOutRunnable. The
 * "onThinkerAirCodeActResponse" broadcast then dismisses the HUD, cancels the timeout and asks for
 * the list again. The footer add button opens a menu of three add screens, and each one opens only
 * while the host link is local.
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
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.SylaRexCodeAirListAdapter;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.TVATBChannelUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.ThinkerAirCodeInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class SylarexCodeAirListAty extends Activity implements View.OnClickListener {

	private Context context;
	private ViewBar topbar;
	private SylaRexCodeAirListAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListview;
	private RelativeLayout add;
	/**
	 * Main-thread handler that holds the delayed list query and timeOutRunnable, so a response can
	 * cancel a pending timeout with removeCallbacks.
	 */
	private Handler mHandler = new Handler();
	private CustomAlertDialog dialog;
	private CustomAlertDialog.Builder customBuilder;
	/**
	 * The add menu is built once in setItems, while operateItems is rebuilt for each entry the
	 * user acts on.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<>();
	private ArrayList<DialogItem> operateItems = new ArrayList<>();
	/**
	 * Entry last chosen through the adapter's delete listener. The delete confirmation, the rename
	 * dialog and the delete-success branch all read it, and it stays null until onDel has run.
	 */
	private ThinkerAirCodeInfo operateItem;
	

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Every act response asks for the list again first, so the list refreshes through the
			// get-response branch whatever the state was.
			if (action.equals("onThinkerAirCodeActResponse")) {
				GlobalVariable.mThinkerHandle.thinkerDbDevGet(GlobalVariable.mDeviceHost.getDevId());
				// A missing "state" extra defaults to 1 and is handled as success. A missing
				// "action" defaults to 1, which matches neither the delete case nor the rename
				// case.
				byte operate = intent.getByteExtra("action", (byte) 1);
				switch (intent.getByteExtra("state", (byte) 1)) {
				// State 0 reports a failure, but only a failed delete (action 2) clears the HUD
				// and shows a toast here; other actions wait for the timeout.
				case 0:
					if (operate == 2) {
						SimpleHUD.dismiss();
						mHandler.removeCallbacks(timeOutRunnable);
						ToastUtils.show(context, R.string.text_deleting_notok);
					}
					break;
				case 1:
					switch (operate) {
					case 2:
						// 删除成功
						String slaveId = (operateItem.mAirId & 0xff) + "";
						TVATBChannelUtil channelUtil = new TVATBChannelUtil(null, 4,
								MD5Generator.bytes2String(GlobalVariable.mDeviceHost.mDevMd5), 0, slaveId, null);
						channelUtil.execute("");
					// Case 2 has no break, so a successful delete also runs this HUD dismissal and
					// timeout cancel.
					case 3:
						SimpleHUD.dismiss();
						mHandler.removeCallbacks(timeOutRunnable);
						break;

					default:
						break;
					}
					break;
				// State 2 shows the code-full toast without dismissing the HUD or removing the
				// pending timeout.
				case 2:
					ToastUtils.show(context, R.string.text_code_inner_full);
					break;
				}
			} else if (action.equals("onThinkerAirCodeGetResponse")) {
				// Only a pull refresh posts a timeout, so the timeout is removed only when a
				// refresh is in progress. The first load in onCreate has no timeout.
				if (mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
					mHandler.removeCallbacks(timeOutRunnable);
				}
				mAdapter.setmDatas(GlobalVariable.airCodeInfos);
				mAdapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = this;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sylarex_slave_aty);
		// 界面恢复，应该重新进入主页
		if (MainActivity.mainIsOpen && null != GlobalVariable.mSmartService) {

			// 注册广播接收
			IntentFilter filter = new IntentFilter();
			filter.addAction("onThinkerAirCodeGetResponse");
			filter.addAction("onThinkerAirCodeActResponse");
			this.registerReceiver(mBroadcastReceiver, filter);

			topbar = (ViewBar) findViewById(R.id.topbar);
			topbar.settilteText(R.string.text_code_air);
			// The shared list is cleared before the request, so entries left over from an earlier
			// screen are not shown while the response is pending.
			GlobalVariable.airCodeInfos.clear();
			GlobalVariable.mThinkerHandle.thinkerDbDevGet(GlobalVariable.mDeviceHost.getDevId());
			mAdapter = new SylaRexCodeAirListAdapter(this, GlobalVariable.airCodeInfos, R.layout.code_air_listview);

			mAdapter.setDelListener(new SylaRexCodeAirListAdapter.OnDelClickListener() {

				@Override
				public void onDel(ThinkerAirCodeInfo item) {
					operateItem = item;
					// An entry whose type is 0 goes straight to the delete confirmation. Any other
					// type gets the rename, channel and delete menu.
					if (item.getDbDeviceType() != 0) {
						setOperateItems(item.mDbDeviceType, item);
						Tools.createCustomDialog(context, operateItems, R.style.CustomDialogNewT);
					} else {
						showdialog(R.string.text_del_exe_action_tip, 1);
					}
				}
			});
			initView();
			setItems();
		} else {
			Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshable_view);
		mListview = mPullRefreshListView.getRefreshableView();
		mListview.setDivider(null);
		add = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.common_listview_add_btn, null);
		mListview.addFooterView(add);
		add.findViewById(R.id.add).setOnClickListener(this);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A delay of 0 queues the query after the refresh callback returns. The 5000 ms
				// timeout ends the spinner if no response comes.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// 查询设备列表
						GlobalVariable.mThinkerHandle.thinkerDbDevGet(GlobalVariable.mDeviceHost.getDevId());
					}
				}, 0);
				mHandler.postDelayed(timeOutRunnable, 5000);
			}
		});
		mListview.setAdapter(mAdapter);
	}

	/**
	 * Type 1 is the delete confirmation, which sends the delete on confirm and also gets a cancel
	 * button. Any other type shows a message with only a confirm button that just closes it.
	 */
	private void showdialog(int textId, final int type) {
		customBuilder = new CustomAlertDialog.Builder(this);
		customBuilder.setTitle(getResources().getString(R.string.warm_prompt))
				.setMessage(getResources().getString(textId));
		customBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				if (type == 1) {
					// Action byte 2 is handled as a delete in the response switch. The 3000 ms
					// timeout is shorter than the refresh timeout.
					GlobalVariable.mThinkerHandle.thinkerDbDevAct(GlobalVariable.mDeviceHost.getDevId(), operateItem, (byte) 2);
					SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), false);
					mHandler.postDelayed(timeOutRunnable, 3000);
				}
			}
		});
		if (type == 1) {
			customBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		dialog = customBuilder.create(DialogType.Common);
		dialog.show();
	}

	private void setItems() {
		mItems.clear();
		// Each item passes its own index to addSlve, and the fourth item only closes the menu
		// through the base onClick.
		mItems.add(new DialogItem(R.string.text_choose_from_home, R.layout.custom_dialog_flat_top_normal) {
			public void onClick() {
				addSlve(1);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_choose_by_match, R.layout.custom_dialog_flat_mid_normal) {
			public void onClick() {
				addSlve(2);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_choose_by_own, R.layout.custom_dialog_flat_bottom_normal) {
			public void onClick() {
				addSlve(3);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
	}

	private void setOperateItems(int devType, ThinkerAirCodeInfo item) {
		operateItems.clear();
		operateItems.add(new DialogItem(R.string.text_change_name, R.layout.custom_dialog_flat_top_normal) {
			public void onClick() {
				nameChangeDialog();
				super.onClick();
			}
		});
		// The channel entry appears only when OemUtils.needChannel() is true and the type is not
		// 1. It captures item, so it opens the channel screen for that entry.
		if (OemUtils.needChannel() && devType != 1) {
			operateItems.add(new DialogItem(R.string.text_channel_set, R.layout.custom_dialog_flat_mid_normal) {
				public void onClick() {
					Intent intent = new Intent(context, ChannelListActivity.class);
					String slaveId = (item.mAirId & 0xff) + "";
					intent.putExtra("devMd5", MD5Generator.bytes2String(GlobalVariable.mDeviceHost.mDevMd5));
					intent.putExtra("slaveId", slaveId);
					intent.putExtra("devType", item.mDbDeviceType);
					intent.putExtra("keyFile", item.mAirKeyFileId);
					startActivity(intent);
					super.onClick();
				}
			});
		}
		operateItems.add(new DialogItem(R.string.delete, R.layout.custom_dialog_flat_bottom_normal) {
			public void onClick() {
				showdialog(R.string.text_del_exe_action_tip, 1);
				super.onClick();
			}
		});
		operateItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
	}

	private void addSlve(final int index) {
		// Adding needs a local connection to the host. Otherwise a type-0 information dialog is
		// shown and no screen opens.
		if (GlobalVariable.mDeviceHost.getDevLinkState() != DevConnectState.DEV_CONNECT_LOCAL) {
			showdialog(R.string.text_canont_add, 0);
		} else {
			switch (index) {
			case 1:
				startActivity(new Intent(SylarexCodeAirListAty.this, AddCideAirFromRoomAty.class));
				break;
			case 2:

				startActivity(new Intent(SylarexCodeAirListAty.this, AddCideAirByMatchAty.class));
				break;
			case 3:

				startActivity(new Intent(SylarexCodeAirListAty.this, AddCideAirByOwnAty.class));
				break;
			}
		}
	}

	// 管理编辑样式的弹框
	private void nameChangeDialog() {
		// The positive button is labelled cancel and the negative button is labelled confirm, so
		// the confirm logic lives in the negative listener.
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
		customBuilder.setTitle(R.string.text_change_name);
		customBuilder.setPositiveButton(R.string.text_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		customBuilder.setNegativeButton(R.string.text_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String name = customBuilder.getEditString().trim();
				if (TextUtils.isEmpty(name)) {
					ToastUtils.show(context, R.string.text_name_no_empty);
				} else if (ByteUtil.Stringlength(name) > 24) {
					ToastUtils.show(context, R.string.text_number_limit);
				} else if (name.equals(operateItem.getDbDeviceName())) {
					dialog.dismiss();
				} else {
					// The shared entry object is renamed in place before the request goes out. If
					// it is also held in the adapter's list, the new name shows even when the
					// device rejects it.
					operateItem.mDbDeviceName = name;
					GlobalVariable.mThinkerHandle.thinkerDbDevAct(GlobalVariable.mDeviceHost.getDevId(), operateItem,
							(byte) 3);
					SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), false);
					mHandler.postDelayed(timeOutRunnable, 3000);
				}
				// This dismissal runs on every branch, so the dialog also closes after an empty or
				// too-long name is rejected.
				dialog.dismiss();
			}
		});
		dialog = customBuilder.create(DialogType.InputDialog);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			// mItems was filled in onCreate through setItems, so the add menu is ready before the
			// footer button can be tapped.
			Tools.createCustomDialog(this, mItems, R.style.CustomDialogNewT);
			break;

		default:
			break;
		}
	}

	/**
	 * Fires when no response cancels it: it clears the HUD, shows the time-out toast and stops a
	 * running pull refresh. Nothing in the act or get handling is undone.
	 */
	Runnable timeOutRunnable = new Runnable() {

		@Override
		public void run() {
			SimpleHUD.dismiss();
			ToastUtils.show(context, R.string.text_net_out_time);
			if (mPullRefreshListView.isRefreshing()) {
				mPullRefreshListView.onRefreshComplete();
			}
		}
	};

}
