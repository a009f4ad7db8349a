/*
 * Shows the user's host devices in a pull-to-refresh list and keeps it in step with device
 * broadcasts. getDevList refills mDevInfos with the GL_DEV_THINKER family from the device handle,
 * ReSetLayout then switches between the list and an add-device placeholder, refreshes the adapter
 * and may schedule a one-time guide over the first row. HostAdapter draws each device's name,
 * role, link state and icon. Tapping a row opens the item screen or the slave screen, and onResume
 * may offer a time-zone prompt when a shared flag asks for it.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.sylarex.thinkernewview.util.GuideViewUtils;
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
public class DeviceSylarexFragment extends Fragment {
	private RelativeLayout rlthinkeradd;
    private View view;
	private HostAdapter mAdapter;
	/**
	 * Main-thread handler used for the delayed reload after a pull and for the delayed guide.
	 */
	private Handler mHandler = new Handler();
	/**
	 * The same list object is stored in GlobalVariable and given to HostAdapter, so it is cleared
	 * and refilled in place, never replaced.
	 */
	public ArrayList<DevInfo> mDevInfos = new ArrayList<DevInfo>();

	private ListView mListview;

	private PullToRefreshScrollView Scrollrefresh;
	/**
	 * Last value passed to setUserVisibleHint; the guide runnable shows the guide only while this
	 * is true.
	 */
	private boolean ishow = true;
	/**
	 * True while a guide runnable is pending, so list refreshes during the one-second wait do not
	 * queue further guides.
	 */
	private boolean isShowingGuide;
	// 引导相关
	private boolean GoInDevSylaRexFirst;
	/**
	 * Set at the end of the first onCreateView so the receiver is registered once even when the
	 * view is rebuilt, matching the single unregister in onDestroy.
	 */
	private boolean isInitialize = false;
	private CustomAlertDialog dialog;
    private CustomAlertDialog.Builder customBuilder;

	@Override
	public void onDestroy() {
		GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GlobalVariable.deviceSylarexFragmentDevInfos = mDevInfos;
		view = inflater.inflate(R.layout.fragment_device_extension,null);

		// 设备相关广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("onFindNewDevice");
		filter.addAction("onDeviceInfoChange");
		filter.addAction("onBindDevActionResponse");
		filter.addAction("updateUserDevlist");
		filter.addAction("onDevnameActionResponse");
		if (!isInitialize) {
			GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);
		}

		// Defaults to true, so on a first run the guide stays due until showHostInfoGuide stores
		// false.
		GoInDevSylaRexFirst = GlobalVariable.settings.getBoolean("GoInDevSylaRexFirst", true);

		rlthinkeradd=(RelativeLayout) view.findViewById(R.id.rl_thinkeradd);
		Scrollrefresh = (PullToRefreshScrollView) view.findViewById(R.id.Refresh_devview);
		mListview = (MyListView) view.findViewById(R.id.device_list);
		mListview.setDivider(null);
		mAdapter = new HostAdapter(mDevInfos);
		mListview.setAdapter(mAdapter);
		getDevList();

		Scrollrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The spinner is closed at once; the reload itself follows 250 ms later through
				// mHandler.
				Scrollrefresh.onRefreshComplete();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
                        getDevList();
					}
				}, 250);
			}
		});

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < mDevInfos.size()) {
					MobclickAgent.onEvent(getActivity(), "Dev_Host_Slave_Click");
					DevInfo info = mDevInfos.get(position);
                    GlobalVariable.mDeviceHost = info;

                    // IR controllers open the item screen whatever their state; other devices open
                    // the slave screen only when connected locally or remotely, so taps on offline
                    // or need-rebind devices do nothing.
                    if (info.mDevType == GlDevType.GL_DEV_IR_CTRL) {
                        startActivity(new Intent(GlobalVariable.context, SylarexItemAty.class));
                    } else {
                        if (info.getDevLinkState() == DevConnectState.DEV_CONNECT_LOCAL
                                || info.getDevLinkState() == DevConnectState.DEV_CONNECT_REMOTE) {
                            GlobalVariable.mDeviceData.mDeviceId = info.getDevId();
                            Intent intent = new Intent(GlobalVariable.context, SylarexSlaveAty.class);
                            startActivity(intent);
                        }
                    }
				}
			}
		});

		view.findViewById(R.id.no_mainframe_show).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(GlobalVariable.context, ConfigGuideAty.class);
				// Started through the shared GlobalVariable.context rather than through this
				// fragment, unlike the top bar in DeviceListFragment, so the result for code 20
				// goes to that object.
				GlobalVariable.context.startActivityForResult(intent, 20);
			}
		});
		isInitialize = true;
		return view;
	}

	// 设备信息变化时刷新列表并通知状态改变
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Of the five registered actions only onDeviceInfoChange and updateUserDevlist are
			// acted on; the other three are ignored. IsChangeStatus is sent through getActivity(),
			// so the fragment must be attached when a broadcast arrives.
			String action = arg1.getAction();
			if (action.equals("onDeviceInfoChange")) {
				getDevList();
				Intent intent = new Intent();
				intent.setAction("IsChangeStatus");
				getActivity().sendBroadcast(intent);
			} else if (action.equals("updateUserDevlist")) {
				getDevList();
				Intent intent = new Intent();
				intent.setAction("IsChangeStatus");
				getActivity().sendBroadcast(intent);
			}
		}
	};
	/**
	 * Rebuilds mDevInfos from the handle's bound plus temporary devices, keeping only
	 * GL_DEV_THINKER, GL_DEV_THINKER_MINI and GL_DEV_THINKER_PRO; for example two GL_DEV_THINKER
	 * devices and one IR controller give two rows. A null result leaves mDevInfos empty and only
	 * refreshes the adapter, so ReSetLayout is skipped and the list or placeholder keeps its
	 * earlier visibility.
	 */
	private void getDevList() {
		mDevInfos.clear();
		ArrayList<DevInfo> mCacheDev = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
		if (mCacheDev != null) {
			for (DevInfo devInfo : mCacheDev) {
				switch (devInfo.getDevType()) {
				case GL_DEV_THINKER:
				case GL_DEV_THINKER_MINI:
				case GL_DEV_THINKER_PRO:
					mDevInfos.add(devInfo);
					break;
				default:
					break;
				}
			}
			ReSetLayout(mDevInfos.size());
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		ishow = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
	}
	/**
	 * Visibility is changed only when switching between list and placeholder. For size 0 the list
	 * is hidden and the adapter is not refreshed; for a non-zero size such as 2 the list shows,
	 * redraws and the first-visit guide may be scheduled.
	 */
	private void ReSetLayout(int size) {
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
            mAdapter.notifyDataSetChanged();
            showHostInfoGuide();
        }
	}
	/**
	 * Binds one DevInfo per row through CommonAdapter's ViewHolder; rows are reused, so anything a
	 * row can change has to be set again on each call.
	 */
	class HostAdapter extends CommonAdapter<DevInfo> {

		public HostAdapter(List<DevInfo> mDatas) {
			super(GlobalVariable.context, mDatas, R.layout.device_sylarex_listview);
		}

		@Override
		public void convert(ViewHolder helper, final DevInfo item, final int position) {
			helper.setText(R.id.name, item.getDevName());
			// The detail area opens the item screen for the row's device without the connection
			// check that row clicks apply.
			helper.getView(R.id.come_from).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(getActivity(), "Dev_Host_Detail_Click");
					GlobalVariable.mDeviceHost = mDatas.get(position);
					startActivity(new Intent(GlobalVariable.context, SylarexItemAty.class));
				}
			});
			// IS_ME gets the super-user label, while IS_OTHERS and NO_ADMIN share the normal-user
			// label.
			switch (item.mDevAdminFlag) {
			case IS_ME:
				helper.setText(R.id.text_ip_value, getString(R.string.text_super_user));
				break;
			case IS_OTHERS:
			case NO_ADMIN:
				helper.setText(R.id.text_ip_value, getString(R.string.text_normal_user));
				break;
			}
			// Colours go back to black on every bind because the offline case below turns them red
			// on a reused row.
			helper.setTextColor(R.id.name, GlobalVariable.context.getResources().getColor(R.color.black));
			helper.setTextColor(R.id.text_status, GlobalVariable.context.getResources().getColor(R.color.black));
			helper.setTextColor(R.id.text_ip_value, GlobalVariable.context.getResources().getColor(R.color.black));
			// Server-bound devices are styled by link state; unbound ones count as temporary and
			// get the local icon with the temporary label.
			if (item.getDevHasBindToServer()) {
				switch (item.getDevLinkState()) {
				case DEV_CONNECT_LOCAL:
					helper.setText(R.id.text_status, GlobalVariable.context.getResources()
							.getString(R.string.text_local));
					// In each state GL_DEV_IR_CTRL has its own icon, GL_DEV_THINKER and
					// GL_DEV_THINKER_PRO share one, and every other type, such as
					// GL_DEV_THINKER_MINI, takes the default.
					switch (item.getDevType()) {
					case GL_DEV_IR_CTRL:
						helper.setBackground(R.id.imageView1, R.drawable.ir_ykb_mini_local);
						break;
					case GL_DEV_THINKER:
					case GL_DEV_THINKER_PRO:
						helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_local);
						break;
					default:
						helper.setBackground(R.id.imageView1, R.drawable.thinker_mini_local);
						break;
					}
					helper.getView(R.id.text_ip_value).setVisibility(View.VISIBLE);
					break;
				case DEV_CONNECT_REMOTE:
					helper.setText(R.id.text_status, GlobalVariable.context.getResources()
							.getString(R.string.text_remote));
					switch (item.getDevType()) {
					case GL_DEV_IR_CTRL:
						helper.setBackground(R.id.imageView1, R.drawable.ir_ykb_mini_remote);
						break;
					case GL_DEV_THINKER:
					case GL_DEV_THINKER_PRO:
						helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_remote);
						break;
					default:
						helper.setBackground(R.id.imageView1, R.drawable.thinker_mini_remote);
						break;
					}
					helper.getView(R.id.text_ip_value).setVisibility(View.VISIBLE);
					break;
				case DEV_CONNECT_NOT_YET:
					helper.setText(R.id.text_status, GlobalVariable.context.getResources()
							.getString(R.string.text_offline));
					helper.setTextColor(R.id.name, GlobalVariable.context.getResources().getColor(R.color.ios7_red));
					helper.setTextColor(R.id.text_status,
							GlobalVariable.context.getResources().getColor(R.color.ios7_red));
					helper.setTextColor(R.id.text_ip_value, GlobalVariable.context.getResources().getColor(
							R.color.ios7_red));
					switch (item.getDevType()) {
					case GL_DEV_IR_CTRL:
						helper.setBackground(R.id.imageView1, R.drawable.ir_ykb_mini_offline);
						break;
					case GL_DEV_THINKER:
					case GL_DEV_THINKER_PRO:
						helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_offline);
						break;
					default:
						helper.setBackground(R.id.imageView1, R.drawable.thinker_mini_offline);
						break;
					}
					break;
				// A device that must be bound again shows the need-local-connection text with the
				// remote icons.
				case DEV_NEED_BIND_AGAIN:
					helper.setText(R.id.text_status, getString(R.string.text_need_local_connect));
					helper.getView(R.id.text_ip_value).setVisibility(View.VISIBLE);
					switch (item.getDevType()) {
					case GL_DEV_IR_CTRL:
						helper.setBackground(R.id.imageView1, R.drawable.ir_ykb_mini_remote);
						break;
					case GL_DEV_THINKER:
					case GL_DEV_THINKER_PRO:
						helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_remote);
						break;
					default:
						helper.setBackground(R.id.imageView1, R.drawable.thinker_mini_remote);
						break;
					}
					break;
				}
			} else { // 临时设备
				switch (item.getDevType()) {
				case GL_DEV_IR_CTRL:
					helper.setBackground(R.id.imageView1, R.drawable.ir_ykb_mini_local);
					break;
				case GL_DEV_THINKER:
				case GL_DEV_THINKER_PRO:
					helper.setBackground(R.id.imageView1, R.drawable.facility_icon_thinker_local);
					break;
				default:
					helper.setBackground(R.id.imageView1, R.drawable.thinker_mini_local);
					break;
				}
				helper.setText(R.id.text_status, GlobalVariable.context.getResources().getString(R.string.text_temporary));
			}
		}

	}

	/**
	 * After a one-second delay the guide is shown only if the main activity is showing,
	 * deviceFlagChoose is set, this page is visible and the list is non-empty. It is then saved as
	 * shown with a synchronous commit and anchored to the first row's detail area. If any check
	 * fails the flag stays true, so a later refresh tries again.
	 */
	private void showHostInfoGuide() {

		if (GoInDevSylaRexFirst && !isShowingGuide) {
			isShowingGuide = true;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (GlobalVariable.isMainActivityShow && GlobalVariable.deviceFlagChoose && ishow && mDevInfos.size() > 0) {
						GoInDevSylaRexFirst = false;
						SharedPreferences.Editor ed = GlobalVariable.settings.edit();
						ed.putBoolean("GoInDevSylaRexFirst", GoInDevSylaRexFirst);
						ed.commit();
						View view = mListview.getChildAt(0);
						RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.come_from);
						GuideViewUtils.slaveManageGuide(getActivity(), view, layout);
					}
					isShowingGuide = false;
				}
			}, 1000);
		}
	}
    /**
     * Builds a new prompt on each call; the settings button sets mDeviceHost to timeZoneSetHost
     * before starting TimezoneAty, and the other button only dismisses.
     */
    private void showdialog () {
        customBuilder = new CustomAlertDialog.Builder(GlobalVariable.context);
        customBuilder.setTitle(R.string.warm_prompt).setMessage(R.string.text_set_time_zone_or_not);
        customBuilder.setPositiveButton(R.string.action_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                GlobalVariable.mDeviceHost = GlobalVariable.timeZoneSetHost;
                startActivity(new Intent(GlobalVariable.context, TimezoneAty.class));
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(R.string.text_nt_now, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DeviceSylarexFragment");
        // The flag is cleared before the dialog shows, so the prompt appears once each time the
        // flag is set, not on every resume.
        if (GlobalVariable.needTimeZoneSet) {
            GlobalVariable.needTimeZoneSet = false;
            showdialog();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume.
        MobclickAgent.onPageEnd("DeviceSylarexFragment");
    }
}
