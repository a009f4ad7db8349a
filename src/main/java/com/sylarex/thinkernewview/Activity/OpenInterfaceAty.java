/*
 * Lists the open-interface entries of the device host in GlobalVariable.mDeviceHost in a
 * pull-to-refresh list and keeps that list in step with the host through broadcasts. Each load,
 * whether on open, on pull, or after an edit, delete or add response, calls thinkerOpenDevGet; the
 * matching get response copies GlobalVariable.glOpenDevList into mDatas and redraws. A row's
 * checkbox sends the entry back with its active flag flipped, a row tap stores the entry in
 * GlobalVariable.mOpenDevInfo and opens the detail screen, and the add footer opens the action
 * chooser. Pull and toggle requests post a 3-second timeout that only a matching get response
 * cancels.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevInfo;
import com.gl.OpenDevInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OpenInterfaceAty extends Activity {

	/**
	 * The adapter's own list, refilled from GlobalVariable.glOpenDevList on each matching get
	 * response.
	 */
	private List<OpenDevInfo> mDatas = new ArrayList<OpenDevInfo>();
	private RelativeLayout add, emptyView;
	private CommonAdapter<OpenDevInfo> mAdapter;
	private ListView mListview;
	private PullToRefreshListView mPullRefreshListView;
	private CustomAlertDialog.Builder customBuilder;
	private CustomAlertDialog dialog;
	private ViewBar topbar;
	/**
	 * mSceneHost as it was when this screen opened, restored in onDestroy because the add footer
	 * overwrites mSceneHost with the device host.
	 */
	private DevInfo crashSceneHost;
	/**
	 * Set only by a pull-to-refresh, so the reply or the timeout knows to end the refresh
	 * animation.
	 */
	private boolean isRefresh;
	private Handler mHandler = new Handler();

	private int mposition;
	/**
	 * Active flag last sent by a row's checkbox, already flipped from the row's stored value.
	 */
	private byte state;
	private boolean isEable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sylarex_slave_aty);
		if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
			topbar = (ViewBar) findViewById(R.id.topbar);
			topbar.setrightTextIsvisible(true);
			topbar.settilteText(R.string.text_open_interface);
			// 注册接收广播
			IntentFilter filter = new IntentFilter();
			filter.addAction("onThinkerOpenDevGetResponse");// 开放数据获取响应
			filter.addAction("onThinkerOpenDevEditResponse");// 开放设备修改响应
			filter.addAction("onThinkerOpenDevDelResponse");// 开放设备删除响应
			filter.addAction("onThinkerOpenDevAddResponse");// 开放设备新增响应
			registerReceiver(mBroadcastReceiver, filter);
			mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.refreshable_view);
			mListview = mPullRefreshListView.getRefreshableView();
			mListview.setDivider(null);
			add = (RelativeLayout) LayoutInflater.from(OpenInterfaceAty.this)
					.inflate(R.layout.common_listview_add_btn, null);
			emptyView = (RelativeLayout) LayoutInflater.from(OpenInterfaceAty.this)
					.inflate(R.layout.common_listview_empty_item, null);
			mListview.addFooterView(add);
			if (GlobalVariable.mSceneHost != null) {
				crashSceneHost = GlobalVariable.mSceneHost;
			}

			// The whole footer and its inner add button both open the action chooser in
			// open-interface mode, so a tap on either starts an add; mSceneHost is pointed at the
			// device host first.
			add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					GlobalVariable.mSceneHost = GlobalVariable.mDeviceHost;
					Intent intent = new Intent(OpenInterfaceAty.this,
							CommonChooseSignalActionAty.class);
					intent.putExtra("isOpenInterFace", true);
					startActivity(intent);
				}
			});

			add.findViewById(R.id.add).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					GlobalVariable.mSceneHost = GlobalVariable.mDeviceHost;
					Intent intent = new Intent(OpenInterfaceAty.this,
							CommonChooseSignalActionAty.class);
					intent.putExtra("isOpenInterFace", true);
					startActivity(intent);
				}
			});
			// Added after the add footer, so it sits below it as the last row.
			mListview.addFooterView(emptyView);

			mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(OpenInterfaceAty.this,
							System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// Marks this request as a pull refresh so the get response or the timeout
					// calls onRefreshComplete.
					isRefresh = true;
					GlobalVariable.mThinkerHandle.thinkerOpenDevGet(GlobalVariable.mDeviceHost.getDevId());
					// If no matching get response removes it within 3000 ms, timeOutRunnable shows
					// a timeout toast.
					mHandler.postDelayed(timeOutRunnable, 3000);
				}
			});

			mAdapter = new CommonAdapter<OpenDevInfo>(this, mDatas,
					R.layout.open_interface_item_list) {
				@Override
				public void convert(ViewHolder helper, final OpenDevInfo item, final int position) {
					helper.setBackground(R.id.imageView1, R.drawable.scene_icon_action);
					CheckBox checkBox = (CheckBox) helper.getView(R.id.open_interface_checkBox);
					helper.setText(R.id.name, item.getOpenDevName());
					helper.setText(R.id.text_status, item.getOpenDevOperation());
					// An active value of 1 checks the box; any other value unchecks it.
					if (item.getOpenDevActive() == 1) {
						checkBox.setChecked(true);
					} else {
						checkBox.setChecked(false);
					}
					helper.setText(R.id.text_ip_value, item.getOpenDevFloor() + item.getOpenDevRoom());
					checkBox.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							isEable = true;
							mposition = position;
							state = item.getOpenDevActive();
							// Flips the flag: 0 becomes 1 and any other value becomes 0, so an
							// entry stored with 1 is sent back with 0.
							if (state == 0) {
								state = 1;
							} else {
								state = 0;
							}
							// A new object copying every field of item except the active flag;
							// item keeps its old flag until a get response replaces mDatas.
							OpenDevInfo openDeviInfo = new OpenDevInfo(item.getOpenDevId(), state, item.getOpenDevValue(),
									item.getOpenDevFloor(), item.getOpenDevRoom(), item.getOpenDevName(),
									item.getOpenDevType(), item.getOpenDevOperation(), item.getOpenDevParameter());
							GlobalVariable.mThinkerHandle.thinkerOpenDevActWithoutCode(GlobalVariable.mDeviceHost.getDevId(),
									openDeviInfo);
							// If no matching get response arrives within 3 seconds, the timeout
							// redraws the rows from mDatas, which puts the box back to the stored
							// flag.
							mHandler.postDelayed(timeOutRunnable, 3000);
						}
					});
				}
			};
			mListview.setAdapter(mAdapter);
			mListview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// List position 1 maps to mDatas index 0, and positions above mDatas.size()
					// are skipped, which leaves out the two footer rows; with 3 entries, positions
					// 1 to 3 open indexes 0 to 2.
					if (position <= mDatas.size()) {
						GlobalVariable.mOpenDevInfo = mDatas.get(position - 1);
						Intent intent = new Intent(OpenInterfaceAty.this,
								OpenInterFaceDetilAty.class);
						startActivity(intent);
					}
				}
			});
			// First load; the rows fill when the get response for this host arrives.
			GlobalVariable.mThinkerHandle.thinkerOpenDevGet(GlobalVariable.mDeviceHost.getDevId());
		} else {
			// Without the main activity or the smart service, the app's launch activity is started
			// in a new task and this process is ended.
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * Only the get branch checks hostId; edit, delete and add responses from any host all trigger
	 * a fresh get for the current host, and its reply refreshes the list.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("onThinkerOpenDevGetResponse")) {
				if (intent.getIntExtra("hostId", 0) == GlobalVariable.mDeviceHost.getDevId()) {
					// the response arrived, so the pending timeout must not fire
					mHandler.removeCallbacks(timeOutRunnable);
					if (isRefresh) {
						isRefresh = false;
						mPullRefreshListView.onRefreshComplete();
					}
					// Rebuilt from scratch so the rows mirror glOpenDevList after each reply, with
					// no leftovers from earlier loads.
					mDatas.clear();
					for (OpenDevInfo openDevInfo : GlobalVariable.glOpenDevList) {
						mDatas.add(openDevInfo);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
			if (action.equals("onThinkerOpenDevEditResponse")) {
				GlobalVariable.mThinkerHandle.thinkerOpenDevGet(GlobalVariable.mDeviceHost.getDevId());
			}

			if (action.equals("onThinkerOpenDevDelResponse")) {
				GlobalVariable.mThinkerHandle.thinkerOpenDevGet(GlobalVariable.mDeviceHost.getDevId());
			}
			if (action.equals("onThinkerOpenDevAddResponse")) {
				GlobalVariable.mThinkerHandle.thinkerOpenDevGet(GlobalVariable.mDeviceHost.getDevId());
			}
		}

	};

	/**
	 * Runs 3 seconds after a get or toggle request unless a matching get response removed it; it
	 * ends a pull refresh, or else rebinds the rows to their stored state.
	 */
	Runnable timeOutRunnable = new Runnable() {

		@Override
		public void run() {
			ToastUtils.show(OpenInterfaceAty.this, R.string.text_net_out_time);
			if (isRefresh) {
				isRefresh = false;
				mPullRefreshListView.onRefreshComplete();
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics page-session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Gives back the scene host saved in onCreate.
		if (crashSceneHost != null) {
			GlobalVariable.mSceneHost = crashSceneHost;
		}
		// A pending timeout would otherwise toast and touch the list after the screen is gone.
		mHandler.removeCallbacks(timeOutRunnable);
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
}
