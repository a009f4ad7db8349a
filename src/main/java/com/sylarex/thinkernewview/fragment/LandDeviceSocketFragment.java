/*
 * Shows the user's socket, PM2.5 and gas devices in a pull-to-refresh list, and sends taps on a
 * row to a detail screen or a settings screen. onCreateView publishes the fragment's device list
 * to GlobalVariable, registers a receiver on the global context for device broadcasts, binds the
 * adapter and fills the list through getDevList. The receiver and the pull gesture later call
 * getDevList again. getDevList rebuilds the shared list from the device handle and calls
 * ReSetLayout, which switches between the list and the add-device panel. The receiver registered
 * in onCreateView is removed in onDestroy, so the two calls must stay paired.
 */
package com.sylarex.thinkernewview.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.sylarex.thinkernewview.Activity.PM25AndAGSActivity;
import com.sylarex.thinkernewview.Activity.PlugSettingMainActivity;
import com.sylarex.thinkernewview.Activity.Pm25AndAgsParameterAty;
import com.sylarex.thinkernewview.Activity.Pm25ParamAndLinkSceneAty;
import com.sylarex.thinkernewview.Activity.PropertySocket;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.BindDevAction;
import com.gl.DevInfo;
import com.gl.GlDevType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LandDeviceSocketFragment extends Fragment {
    private View view;
    private PullToRefreshScrollView Scrollrefresh;
    private ListView mListview;
	private RelativeLayout rlsocketadd;
    private Handler mHandler = new Handler();
    private SocketAdapter socketadapter;
    /**
     * The one list behind the adapter, also published as
     * GlobalVariable.deviceSylarexFragmentDevInfos; getDevList clears and refills it in place
     * rather than replacing it, so both holders always see the current devices.
     */
    private ArrayList<DevInfo> mDevInfos = new ArrayList<DevInfo>();

    @Override
    public void onDestroy(){

    	// Must use the same GlobalVariable.context that registerReceiver used in onCreateView, or
    	// the unregister call fails.
    	GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
    	super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Publishes the list reference, not a copy, so any code reading the global sees each later
        // refill by getDevList.
        GlobalVariable.deviceSylarexFragmentDevInfos = mDevInfos;
        
        view = inflater.inflate(R.layout.frament_device_socket, null);
        
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("onFindNewDevice");
		myIntentFilter.addAction("onDeviceInfoChange");
		myIntentFilter.addAction("onBindDevActionResponse");
		myIntentFilter.addAction("updateUserDevlist");
		myIntentFilter.addAction("onDevnameActionResponse");
		// Registered on the global context rather than this fragment, so the receiver stays active
		// until onDestroy unregisters it.
		GlobalVariable.context.registerReceiver(mBroadcastReceiver, myIntentFilter);
		
        Scrollrefresh = (PullToRefreshScrollView) view.findViewById(R.id.Refresh_socketview);
        rlsocketadd = (RelativeLayout) view.findViewById(R.id.rl_socketadd);
        mListview = (ListView) view.findViewById(R.id.socket_list);
        mListview.setDivider(null);

        // The adapter wraps mDevInfos itself, so after getDevList refills the list, the
        // notifyDataSetChanged call in ReSetLayout is enough to redraw it.
        socketadapter = new SocketAdapter(mDevInfos);
        mListview.setAdapter(socketadapter);  //设置adapter

        // Fills the list once at creation, before any device broadcast has arrived.
        getDevList();

        Scrollrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					
				// The refresh spinner is dismissed at once; the actual reload runs 250 ms later on
				// the main thread through mHandler.
				Scrollrefresh.onRefreshComplete();
                  mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
        				getDevList();
                    }
                }, 250L);
			}
		});
        
        view.findViewById(R.id.no_socket_show).setOnClickListener(new View.OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				// Started from GlobalVariable.context with request code 20, so the result goes to
				// that activity's onActivityResult, not to this fragment.
				Intent intent = new Intent(GlobalVariable.context, ConfigGuideAty.class);
				GlobalVariable.context.startActivityForResult(intent, 20);

			}
		});
        return  view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause, so each visible period of the
        // fragment is counted once.
        MobclickAgent.onPageStart("DeviceSocketFragment"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DeviceSocketFragment");
    }

    /**
     * Binds one row per device from land_device_sylarex_listview: the name, two click targets, the
     * admin label and the link-state icon and colours.
     */
    class SocketAdapter extends CommonAdapter<DevInfo>{

        public SocketAdapter(List<DevInfo> mDatas) {
            super(GlobalVariable.context, mDatas, R.layout.land_device_sylarex_listview);
        }

        @Override
        public void convert(final ViewHolder helper, final DevInfo item, final int position) {
            helper.setText(R.id.name, item.getDevName());  //设置了设备的名字
            helper.getView(R.id.come_from).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "Dev_Host_Detail_Click"); //友盟统计事件
                    // The row position is captured when the row is bound, and mDatas is the same
                    // list as mDevInfos; the tapped device is stored in GlobalVariable.mDeviceHost
                    // before a screen starts.
                    GlobalVariable.mDeviceHost = mDatas.get(position);
                    // PM2.5 devices open the detail screen with pm25 true, gas devices with pm25
                    // false, and every other type that getDevList keeps (the plug types) opens
                    // PropertySocket.
                    if (GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_PM25) {
                        startPm25AndAgsDetialAty(true);
                    } else if (GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_COGAS) {
                        startPm25AndAgsDetialAty(false);
                    } else {
                        startActivity(new Intent(GlobalVariable.context, PropertySocket.class));
                    }
                }
            });
			helper.getView(R.id.rl_setting).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position was captured at bind time, and getDevList may have shrunk the
					// list since then; for example, if the list held 3 devices and a refill leaves
					// 2, a tap on the stale third row is ignored.
					if (position < mDevInfos.size()) {
						DevInfo devInfo = mDevInfos.get(position);
						MobclickAgent.onEvent(getActivity(), "Dev_Host_Slave_Click");
						GlobalVariable.mDeviceData.mDeviceId = devInfo.getDevId();
						GlobalVariable.mDeviceHost = devInfo;
						Intent intent = new Intent();
						// All three plug variants share PlugSettingMainActivity, while PM2.5 and
						// gas devices go to separate parameter screens that also receive the pm25
						// flag.
						switch (devInfo.mDevType) {
                    	case GL_DEV_PLUG:
                    	case GL_DEV_PLUG_FOUR:
                    	case GL_DEV_PLUG_POWER:
							intent.setClass(GlobalVariable.context, PlugSettingMainActivity.class);
							break;
						case GL_DEV_PM25:
							intent.setClass(GlobalVariable.context, Pm25ParamAndLinkSceneAty.class);
                            intent.putExtra("pm25", true);
							break;
						case GL_DEV_COGAS:
							intent.setClass(GlobalVariable.context, Pm25AndAgsParameterAty.class);
                            intent.putExtra("pm25", false);
							break;
						default:
							break;
						}
						startActivity(intent);
					}
		        }
		    });
            // IS_ME shows the super-user label; IS_OTHERS and NO_ADMIN share the normal-user
            // label.
            switch (item.mDevAdminFlag) {
			case IS_ME:
				helper.setText(R.id.text_ip_value,
						getString(R.string.text_super_user));
				break;
			case IS_OTHERS:
			case NO_ADMIN:
				helper.setText(R.id.text_ip_value,
						getString(R.string.text_normal_user));
				break;
			default:
				break;
		}
		// Link-state icons and text are shown only for devices bound to the server; unbound
		// devices take the else branch below.
		if (item.getDevHasBindToServer()) {
			// 有绑定到服务器的时候，才显示下面的标识
			// 连接状态
			switch (item.getDevLinkState()) {
                    // Uses the same remote icons and black colours as DEV_CONNECT_REMOTE, but sets
                    // a literal status text instead of a string resource.
                    case DEV_NEED_BIND_AGAIN:
                        helper.setText(R.id.text_status, "???");  //设置文字
                        if (item.getDevType() == GlDevType.GL_DEV_PM25) {
                            helper.setImageResource(R.id.imageView1, R.drawable.pm25_remote);
                        } else if (item.getDevType() == GlDevType.GL_DEV_COGAS) {
                            helper.setImageResource(R.id.imageView1, R.drawable.gas_remote);
                        } else {
                            helper.setImageResource(R.id.imageView1,
                                    R.drawable.socket_remote150);
                        }
                        helper.setTextColor(R.id.name,
                                GlobalVariable.context.getResources().getColor(R.color.black));
                        helper.setTextColor(R.id.text_status,
                                GlobalVariable.context.getResources().getColor(R.color.black));
                        helper.getView(R.id.text_ip_value).setVisibility(View.VISIBLE);
                        break;
				case DEV_CONNECT_REMOTE:
					helper.setText(R.id.text_status, GlobalVariable.context
							.getResources().getString(R.string.text_remote));
					if (item.getDevType() == GlDevType.GL_DEV_PM25) {
						helper.setImageResource(R.id.imageView1,
								R.drawable.pm25_remote);
					} else if (item.getDevType() == GlDevType.GL_DEV_COGAS) {
						helper.setImageResource(R.id.imageView1,
								R.drawable.gas_remote);
					} else {
						helper.setImageResource(R.id.imageView1,
								R.drawable.socket_remote150);
					}
					helper.setTextColor(
							R.id.name,
							GlobalVariable.context.getResources().getColor(
									R.color.black));
					helper.setTextColor(
							R.id.text_status,
							GlobalVariable.context.getResources().getColor(
									R.color.black));
					helper.getView(R.id.text_ip_value).setVisibility(View.VISIBLE);

					break;
				case DEV_CONNECT_LOCAL:
					helper.setText(R.id.text_status, GlobalVariable.context
							.getResources().getString(R.string.text_local));

					if (item.getDevType() == GlDevType.GL_DEV_PM25) {
						helper.setImageResource(R.id.imageView1,
								R.drawable.pm25_local);
					} else if (item.getDevType() == GlDevType.GL_DEV_COGAS) {
						helper.setImageResource(R.id.imageView1,
								R.drawable.gas_local);
					} else {
						helper.setImageResource(R.id.imageView1,
								R.drawable.socket_local150);
					}
					helper.setTextColor(
							R.id.name,
							GlobalVariable.context.getResources().getColor(
									R.color.black));
					helper.setTextColor(
							R.id.text_status,
							GlobalVariable.context.getResources().getColor(
									R.color.black));
					helper.getView(R.id.text_ip_value).setVisibility(View.VISIBLE);

					break;
				// The offline state is the only one that colours the name and status red and hides
				// the admin label (GONE); the other states show the label.
				case DEV_CONNECT_NOT_YET:
					helper.setText(R.id.text_status, GlobalVariable.context
							.getResources().getString(R.string.text_offline));
					if (item.getDevType() == GlDevType.GL_DEV_PM25) {
						helper.setImageResource(R.id.imageView1,
								R.drawable.pm25_offline);
					} else if (item.getDevType() == GlDevType.GL_DEV_COGAS) {
						helper.setImageResource(R.id.imageView1,
								R.drawable.gas_offline);
					} else {
						helper.setImageResource(R.id.imageView1,
								R.drawable.socket_offline150);
					}
					helper.setTextColor(
							R.id.name,
							GlobalVariable.context.getResources().getColor(
									R.color.ios7_red));
					helper.setTextColor(
							R.id.text_status,
							GlobalVariable.context.getResources().getColor(
									R.color.ios7_red));
					helper.getView(R.id.text_ip_value).setVisibility(View.GONE);

					break;

				default:
					break;
			}
		} else {
			// A device not yet bound to the server always gets the local icon, black text and the
			// temporary-status text, whatever its link state.
			if (item.getDevType() == GlDevType.GL_DEV_PM25) {
				helper.setImageResource(R.id.imageView1, R.drawable.pm25_local);
			} else if (item.getDevType() == GlDevType.GL_DEV_COGAS) {
				helper.setImageResource(R.id.imageView1, R.drawable.gas_local);
			} else {
				helper.setImageResource(R.id.imageView1,
						R.drawable.socket_local150);
			}
			helper.setTextColor(
					R.id.name,
					GlobalVariable.context.getResources().getColor(
							R.color.black));
			helper.setTextColor(R.id.text_status, GlobalVariable.context
					.getResources().getColor(R.color.black));

			helper.setText(R.id.text_status, GlobalVariable.context.getResources().getString(R.string.text_temporary));
			helper.getView(R.id.text_ip_value).setVisibility(View.VISIBLE);
		}
        }
    }

    //获取设备列表，更新界面
    private void getDevList() {
        // Cleared and refilled in place, because the adapter and GlobalVariable hold this same
        // list object.
        mDevInfos.clear();
        ArrayList<DevInfo> mCacheDev = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
        // Keeps only the five plug, PM2.5 and gas types; any other device type from the
        // bind-and-temp list is dropped from this view.
        for (DevInfo infocase : mCacheDev) {
            switch (infocase.mDevType) {
                case GL_DEV_PLUG:
                case GL_DEV_PLUG_FOUR:
                case GL_DEV_PM25:
                case GL_DEV_COGAS:
                case GL_DEV_PLUG_POWER:
                    mDevInfos.add(infocase);
                    break;
                default:
                    break;
            }
        }
        // The size after filtering decides which panel is shown; for example, a refill from 3
        // devices to 0 hides the list and shows the add panel.
        ReSetLayout(mDevInfos.size());
    }

    //根据列表信息改变ui界面
    private void ReSetLayout(int size) {
        // Visibility is switched only when it actually changes. When the list is empty, the
        // adapter is not notified, because the list is hidden anyway.
        if(size == 0) {
            if(mListview.getVisibility() != View.GONE){
            	mListview.setVisibility(View.GONE);
            	rlsocketadd.setVisibility(View.VISIBLE);
            }
        }else {
            if(mListview.getVisibility() != View.VISIBLE){
            	mListview.setVisibility(View.VISIBLE);
            	rlsocketadd.setVisibility(View.GONE);
            }
            socketadapter.notifyDataSetChanged();
        }
    }


     BroadcastReceiver mBroadcastReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String broadcastAction=intent.getAction();
            // After reloading, the fragment sends an "IsChangeStatus" broadcast through the host
            // activity so that other receivers can react to the change.
            if(broadcastAction.equals("onDeviceInfoChange")){
            	getDevList();
                Intent intent1 = new Intent();
                intent1.setAction("IsChangeStatus");
                getActivity().sendBroadcast(intent1);
			} else if(broadcastAction.equals("updateUserDevlist")){
                getDevList();
            }
			
            // Reads the shared GlobalVariable.deviceData.nameActionInfo, so that value must be set
            // before the broadcast is sent. Only a name change reloads the list.
            if (broadcastAction.equals("onDevnameActionResponse")) {
                switch (GlobalVariable.deviceData.nameActionInfo.getAction()) {
				case GL_NAME_ACTION_CHANGE:
					getDevList();
					break;

				default:
					break;
				}
			}
			// Only shows a success message for bind or unbind; this branch does not reload the
			// list itself.
			if (broadcastAction.equals("onBindDevActionResponse")) {
				if (GlobalVariable.deviceData.bindAction == BindDevAction.BIND) {
					SimpleHUD.showInfoMessage(getActivity(), GlobalVariable.context.getResources().getString(R.string.text_bind_success), false);
				}
				if (GlobalVariable.deviceData.bindAction == BindDevAction.UNBIND) {
					SimpleHUD.showInfoMessage(getActivity(), GlobalVariable.context.getResources().getString(R.string.text_unbind_success), false);
				}
			}
        }
    };
    /**
     * 开启PM2.5/气体详情界面
     * @param isPm25 true为PM2.5设备，false为气体设备
     */
    private void startPm25AndAgsDetialAty(boolean isPm25) {
        // Opens the shared PM2.5 and gas detail screen; the "pm25" extra tells it which device
        // kind to show.
        Intent intent = new Intent(GlobalVariable.context, PM25AndAGSActivity.class);
        intent.putExtra("pm25", isPm25);
        startActivity(intent);
    }
    
}
