/*
 * Lists the thinker-type devices held by GlobalVariable.mDeviceHandle in a pull-to-refresh list,
 * or an empty-state panel that leads to the configuration guide when there are none. onCreateView
 * builds the list, registers a broadcast receiver and loads the data through getDevList, which
 * refills mDevInfos in place and lets ReSetLayout choose between the list and the panel.
 * Pull-to-refresh and device-change broadcasts both rerun getDevList. Each row opens a detail
 * screen or, only when the device is connected, a slave screen. On resume a one-shot global flag
 * may raise a dialog offering to set the time zone.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.Activity.SylarexItemAty;
import com.sylarex.thinkernewview.Activity.SylarexSlaveAty;
import com.sylarex.thinkernewview.Activity.TimezoneAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.view.MyListView;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.gl.GlDevType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LandDeviceSylarexFragment extends Fragment {
	private View view;
	private Handler mHandler = new Handler();
	private PullToRefreshScrollView Scrollrefresh;
	private ListView mListview;
	private HostAdapter mAdapter;
	/**
	 * The single list instance shared by the adapter and
	 * GlobalVariable.deviceSylarexFragmentDevInfos. getDevList clears and refills it rather than
	 * replacing it, so both holders always see the current contents.
	 */
	public ArrayList<DevInfo> mDevInfos = new ArrayList<DevInfo>();
	private RelativeLayout rlthinkeradd;
	private boolean ishow = true;

	private CustomAlertDialog.Builder customBuilder;
	private CustomAlertDialog dialog;
	/**
	 * Set at the end of the first onCreateView, so a recreated view does not register the receiver
	 * a second time; onDestroy removes that one registration.
	 */
	private boolean isInitialize = false;
	private boolean GoInDevSylaRexFirst;
    private boolean isShowingGuide;

	@Override
	public void onDestroy() {
		// Unregisters through the same GlobalVariable.context that was used to register in
		// onCreateView.
		GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Publishes the reference, not a copy, so other code reads the list this fragment keeps up
		// to date.
		GlobalVariable.deviceSylarexFragmentDevInfos = mDevInfos;
        view = inflater.inflate(R.layout.fragment_device_extension, null);
		IntentFilter intent = new IntentFilter();
		intent.addAction("onFindNewDevice");
		intent.addAction("onDeviceInfoChange");
		intent.addAction("onBindDevActionResponse");
		intent.addAction("updateUserDevlist");
		// Registration happens only on the first view creation of this fragment instance.
		if (!isInitialize) {
			GlobalVariable.context.registerReceiver(mBroadcastReceiver, intent);
		}
		GoInDevSylaRexFirst = GlobalVariable.settings.getBoolean("GoInDevSylaRexFirst", true);
		rlthinkeradd = (RelativeLayout) view.findViewById(R.id.rl_thinkeradd);
		Scrollrefresh = (PullToRefreshScrollView) view.findViewById(R.id.Refresh_devview);
		mListview = (MyListView) view.findViewById(R.id.device_list);
		mListview.setDivider(null);
		mAdapter = new HostAdapter(mDevInfos);
		mListview.setAdapter(mAdapter);
		getDevList();
		Scrollrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The pull indicator is closed at once, and the reload runs 250 ms later as a
				// Runnable posted through mHandler.
				Scrollrefresh.onRefreshComplete();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getDevList();
					}
				}, 250);

			}
		});
		view.findViewById(R.id.no_mainframe_show).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GlobalVariable.context, ConfigGuideAty.class);
						// Launches the configuration guide with request code 20, so the result is
						// delivered to whatever GlobalVariable.context refers to rather than to
						// this fragment.
						GlobalVariable.context.startActivityForResult(intent, 20);
					}
				});
		isInitialize = true;
		return view;
	}

	//监听设备信息变化广播，刷新设备列表
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Device-info changes, user list updates and bind responses all trigger a rebuild of
			// the list.
			if (action.equals("onDeviceInfoChange")) {
				getDevList();
			}else if(action.equals("updateUserDevlist")){
				getDevList();
				// After rebuilding, an update of the user device list is also forwarded as an
				// IsChangeStatus broadcast.
				Intent action2 = new Intent();
				action2.setAction("IsChangeStatus");
				getActivity().sendBroadcast(action2);
			}
			if (action.equals("onBindDevActionResponse")) {
				getDevList();
			}
		}
	};
	/**
	 * Rebuilds mDevInfos from the bound and temporary device list, keeping only thinker-type
	 * devices. When the handle returns null, the list is left empty, the adapter is notified and
	 * the layout is not touched.
	 */
	private void getDevList(){

		// Clearing first means that a source of 5 devices with 2 thinkers leaves exactly those 2
		// entries, with nothing left over from the previous call.
		mDevInfos.clear();
			ArrayList<DevInfo> mCacheDev = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
			if (mCacheDev != null) {
				for (int i = 0; i < mCacheDev.size(); i++) {
					if (mCacheDev.get(i).getDevType() == GlDevType.GL_DEV_THINKER) {
						mDevInfos.add(mCacheDev.get(i));
					}
				}
				// On this path ReSetLayout both toggles visibility and notifies the adapter when
				// the list is not empty.
				ReSetLayout(mDevInfos.size());
			} else {
				// With a null source, ReSetLayout is skipped, so the list and the empty panel keep
				// whatever visibility they already had.
				mAdapter.notifyDataSetChanged();
			}

	}
	/**
	 * Binds each DevInfo to a row: the name, an admin label, a status text, colours and an icon
	 * chosen from the bind state and link state.
	 */
	class HostAdapter extends CommonAdapter<DevInfo> {
		public HostAdapter(List<DevInfo> mDatas) {
			super(GlobalVariable.context, mDatas, R.layout.land_device_sylarex_listview);
		}

		@Override
		public void convert(ViewHolder helper, final DevInfo item, final int position) {
			helper.setText(R.id.name, item.getDevName());
			helper.getView(R.id.come_from).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "Dev_Host_Detail_Click");
					// mDatas is the list passed to the constructor, which is mDevInfos, so the
					// clicked row's device becomes the global host before the detail screen opens.
					GlobalVariable.mDeviceHost = mDatas.get(position);
					startActivity(new Intent(GlobalVariable.context,SylarexItemAty.class));
				}
			});

			helper.getView(R.id.rl_setting).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The position is rechecked against the current list because
							// getDevList may have shrunk it after the row was drawn. For example,
							// position 2 on a list that now holds 2 devices does nothing.
							if (position < mDevInfos.size()) {
								DevInfo dev = mDevInfos.get(position);
								// The slave screen opens only for local or remote connections; any
								// other link state ignores the tap.
								if (dev.getDevLinkState() == DevConnectState.DEV_CONNECT_LOCAL
										|| dev.getDevLinkState() == DevConnectState.DEV_CONNECT_REMOTE) {
									MobclickAgent.onEvent(getActivity(), "Dev_Host_Slave_Click");
									GlobalVariable.mDeviceData.mDeviceId = dev.getDevId();
									GlobalVariable.mDeviceHost = dev;
									Intent intent = new Intent();
									intent.setClass(GlobalVariable.context, SylarexSlaveAty.class);
									startActivity(intent);
								}
							}
						}
					});
			// IS_ME shows the super-user label, while IS_OTHERS and NO_ADMIN share the normal-user
			// label.
			switch(item.mDevAdminFlag){
				case IS_ME:
					helper.setText(R.id.text_ip_value,getString(R.string.text_super_user));
					break;
				case IS_OTHERS:
				case NO_ADMIN:
					helper.setText(R.id.text_ip_value,getString(R.string.text_normal_user));
					break;
			}

			// Colours are reset to black on every bind because rows are reused, and the offline
			// case turns them red. Without this reset, a reused row could stay red after its
			// device comes back online.
			helper.setTextColor(R.id.name, GlobalVariable.context.getResources().getColor(R.color.black));
			helper.setTextColor(R.id.text_status, GlobalVariable.context.getResources().getColor(R.color.black));
			helper.setTextColor(R.id.text_ip_value, GlobalVariable.context.getResources().getColor(R.color.black));
			if(item.getDevHasBindToServer()){
				// Only local, remote and need-bind-again set text_ip_value visible; the offline
				// and temporary cases leave its visibility as it was.
				switch (item.getDevLinkState()) {
					case DEV_CONNECT_LOCAL:
						helper.setText(R.id.text_status, GlobalVariable.context.getResources().getString(R.string.text_local));
						helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_local);
						helper.getView(R.id.text_ip_value).setVisibility(View.VISIBLE);
						break;
					case DEV_CONNECT_NOT_YET:
						helper.setText(R.id.text_status, GlobalVariable.context.getResources().getString(R.string.text_offline));
						helper.setTextColor(R.id.name, GlobalVariable.context.getResources().getColor(R.color.ios7_red));
						helper.setTextColor(R.id.text_status, GlobalVariable.context.getResources().getColor(R.color.ios7_red));
						helper.setTextColor(R.id.text_ip_value, GlobalVariable.context.getResources().getColor(R.color.ios7_red));
						helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_offline);
						break;
					case DEV_CONNECT_REMOTE:
						helper.setText(R.id.text_status, GlobalVariable.context.getResources().getString(R.string.text_remote));
						helper.getView(R.id.text_ip_value).setVisibility(View.VISIBLE);
						helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_remote);
						break;
					case DEV_NEED_BIND_AGAIN:
						helper.setText(R.id.text_status, GlobalVariable.context.getResources().getString(R.string.text_need_local_connect));
						helper.getView(R.id.text_ip_value).setVisibility(View.VISIBLE);
						// A device that needs binding again reuses the remote icon, with its own
						// status text.
						helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_remote);
						break;
					default:
						break;
				}
			}else{
				// A device not yet bound to the server is shown as temporary with the local icon,
				// whatever its link state.
				helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_local);
				helper.setText(R.id.text_status, GlobalVariable.context.getResources().getString(R.string.text_temporary));
			}

		}
	}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Records whether the fragment is visible to the user before handing the hint to the
        // superclass.
        ishow = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    //管理布局（根据设备数量）
    private void ReSetLayout(int size) {
        // Visibility is switched only when the state actually changes. For example, going from 3
        // devices to 0 hides the list and shows the add panel without notifying the adapter, since
        // the list is hidden.
        if (size == 0) {
            if (mListview.getVisibility() != View.GONE) {
                mListview.setVisibility(View.GONE);
                rlthinkeradd.setVisibility(View.VISIBLE);
            }
        } else {
            if (mListview.getVisibility() != View.VISIBLE) {
                mListview.setVisibility(View.VISIBLE);
                rlthinkeradd.setVisibility(View.GONE);
            }
            // The adapter is refreshed on every non-empty rebuild, even when visibility did not
            // change.
            mAdapter.notifyDataSetChanged();
        }
    }



	/* 弹出设置时区窗口 */
	private void showdialog() {
		// Builds and shows the prompt that offers to open the time zone screen.
		customBuilder = new CustomAlertDialog.Builder(
				GlobalVariable.context);
		customBuilder
				.setTitle(R.string.warm_prompt)
				.setMessage(R.string.text_set_time_zone_or_not);
		customBuilder.setPositiveButton(R.string.action_settings,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Sets GlobalVariable.timeZoneSetHost as the current host so that
						// TimezoneAty works on that device.
						GlobalVariable.mDeviceHost = GlobalVariable.timeZoneSetHost;
						startActivity(new Intent(GlobalVariable.context,
								TimezoneAty.class));
						dialog.dismiss();
					}
				});
		customBuilder.setNegativeButton(R.string.text_nt_now,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		dialog = customBuilder
				.create(DialogType.Common);
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DeviceSylarexFragment");
		if (GlobalVariable.needTimeZoneSet) {
			// The flag is cleared before the dialog is shown, so a later resume does not show it
			// again.
			GlobalVariable.needTimeZoneSet = false;
			showdialog();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume started under the same name.
		MobclickAgent.onPageEnd("DeviceSylarexFragment");
	}

}
