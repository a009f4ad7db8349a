/*
 * Shows the user's bound and temporary devices of seven supported types in a list, and opens the
 * matching control screen when a connected device is tapped. onCreateView registers a broadcast
 * receiver on the global context and builds the list. getDevList refills the shared mDevInfos list
 * from the device handle, and ReSetLayout then switches between the list and the add-device panel.
 * Broadcasts about device info changes, device-list updates and renames re-run getDevList, so the
 * list follows the device layer. The receiver stays registered until onDestroy unregisters it.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.Activity.SylarexItemAty;
import com.sylarex.thinkernewview.Activity.LocationBaseDevInfo;
import com.sylarex.thinkernewview.Activity.PlugCtrmainActivity;
import com.sylarex.thinkernewview.Activity.Pm25AndAgsParameterAty;
import com.sylarex.thinkernewview.Activity.Pm25ParamAndLinkSceneAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.SocketAdapter;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.BindDevAction;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class DeviceSocketFragment extends Fragment {
    private ListView mListview;
    private RelativeLayout rlsocketadd;
    private SocketAdapter socketadapter;
    private Handler mHandler = new Handler();
    private PullToRefreshScrollView Scrollrefresh;
    private View view;

    /**
     * The same list object is handed to SocketAdapter and published through GlobalVariable, so it
     * is cleared and refilled in place; assigning a new list would leave the adapter and other
     * holders of the reference showing stale data.
     */
    private ArrayList<DevInfo> mDevInfos = new ArrayList<DevInfo>();

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView and must use the same context object, or
        // unregistering fails and the receiver keeps firing after the fragment is gone.
        GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Published before it is filled, so any code holding this reference sees every later
        // refill done by getDevList.
        GlobalVariable.deviceSylarexFragmentDevInfos = mDevInfos;
        view = inflater.inflate(R.layout.frament_device_socket, null);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onFindNewDevice");
        filter.addAction("onDeviceInfoChange");
        filter.addAction("onBindDevActionResponse");
        filter.addAction("updateUserDevlist");
        filter.addAction("onDevnameActionResponse");
        // Registered on the global context rather than on the fragment's activity, which keeps it
        // live for the whole fragment lifetime until onDestroy.
        GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);
        Scrollrefresh = (PullToRefreshScrollView) view.findViewById(R.id.Refresh_socketview);
        rlsocketadd = (RelativeLayout) view.findViewById(R.id.rl_socketadd);

        mListview = (ListView) view.findViewById(R.id.socket_list);
        mListview.setDivider(null);

        socketadapter = new SocketAdapter(mDevInfos, GlobalVariable.context);
        mListview.setAdapter(socketadapter);
        getDevList();

        Scrollrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The pull animation ends at once; the reload runs 250 ms later on the main thread
                // through mHandler.
                Scrollrefresh.onRefreshComplete();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        getDevList();
                    }
                }, 250);
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a click on a position that the list no longer holds.
                if (position < mDevInfos.size()) {
                    DevInfo devInfo = mDevInfos.get(position);
                    MobclickAgent.onEvent(getActivity(), "Dev_Host_Slave_Click");
                    // The intent carries no device id, so the chosen device reaches the next
                    // screen only through these globals.
                    GlobalVariable.mDeviceData.mDeviceId = devInfo.getDevId();
                    GlobalVariable.mDeviceHost = devInfo;
                    Intent intent = new Intent();

                    // A device that has never connected opens nothing; every listed device has one
                    // of the seven types admitted by getDevList, so one of the cases below always
                    // sets the target class.
                    if (GlobalVariable.mDeviceHost.getDevLinkState() != DevConnectState.DEV_CONNECT_NOT_YET) {
                        switch (devInfo.mDevType) {
                            case GL_DEV_PLUG:
                            case GL_DEV_PLUG_FOUR:
                            case GL_DEV_PLUG_POWER:
                                intent.setClass(GlobalVariable.context, PlugCtrmainActivity.class);
                                break;
                            case GL_DEV_PM25:
                                intent.setClass(GlobalVariable.context, Pm25ParamAndLinkSceneAty.class);
                                intent.putExtra("pm25", true);
                                break;
                            case GL_DEV_COGAS:
                                intent.setClass(GlobalVariable.context, Pm25AndAgsParameterAty.class);
                                intent.putExtra("pm25", false);
                                break;
                            case GL_DEV_IR_CTRL:
                                intent.setClass(GlobalVariable.context, SylarexItemAty.class);
                                break;
                            case GL_DEV_LOCATION_BASE:
                                intent.setClass(GlobalVariable.context, LocationBaseDevInfo.class);
                                break;
                        }
                        startActivity(intent);
                    }
                }
            }
        });
        view.findViewById(R.id.no_socket_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GlobalVariable.context, ConfigGuideAty.class);
                // Started through the global context with request code 20, so the result goes to
                // that activity and not to this fragment.
                GlobalVariable.context.startActivityForResult(intent, 20);
            }
        });
        return view;
    }

    /**
     * Keeps only the seven supported types, e.g. a cached list of a plug, an unsupported type and
     * a PM2.5 sensor leaves two entries and the list is shown.
     */
    private void getDevList() {
        mDevInfos.clear();
        ArrayList<DevInfo> mCacheDev = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
        for (DevInfo infocase : mCacheDev) {
            switch (infocase.mDevType) {
                case GL_DEV_PLUG:
                case GL_DEV_PLUG_FOUR:
                case GL_DEV_PLUG_POWER:
                case GL_DEV_PM25:
                case GL_DEV_COGAS:
                case GL_DEV_IR_CTRL://自定义红外遥控
                case GL_DEV_LOCATION_BASE:
                    mDevInfos.add(infocase);
                    break;
            }
        }
        ReSetLayout(mDevInfos.size());
    }

    /**
     * Visibility is only changed when it differs from the current state; size 0 hides the list and
     * shows the add-device panel, any other size shows the list and refreshes the adapter.
     */
    private void ReSetLayout(int size) {
        if (size == 0) {
            if (mListview.getVisibility() != View.GONE) {
                mListview.setVisibility(View.GONE);
                rlsocketadd.setVisibility(View.VISIBLE);
            }
        } else {
            if (mListview.getVisibility() != View.VISIBLE) {
                mListview.setVisibility(View.VISIBLE);
                rlsocketadd.setVisibility(View.GONE);
            }
            socketadapter.notifyDataSetChanged();
        }
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent receivedIntent) {
            String action = receivedIntent.getAction();
            // After reloading, tells other listeners through the host activity that device status
            // changed.
            if (action.equals("onDeviceInfoChange")) {
                getDevList();
                Intent intent = new Intent();
                intent.setAction("IsChangeStatus");
                getActivity().sendBroadcast(intent);
            } else if (action.equals("updateUserDevlist")) {
                getDevList();
            } else if (action.equals("onDevnameActionResponse")) {
                // Only a name change reloads the list; other name actions are ignored.
                switch (GlobalVariable.deviceData.nameActionInfo.getAction()) {
                    case GL_NAME_ACTION_CHANGE:
                        // 名称改变
                        getDevList();
                        break;
                    default:
                        break;
                }
            } else if (action.equals("onBindDevActionResponse")) {
                // Bind results only show a success message for bind or unbind; the list itself is
                // not reloaded here.
                if (GlobalVariable.deviceData.bindAction == BindDevAction.BIND) {
                    SimpleHUD.showInfoMessage(getActivity(), GlobalVariable.context.getResources().getString(R.string.text_bind_success), false);
                }
                if (GlobalVariable.deviceData.bindAction == BindDevAction.UNBIND) {
                    SimpleHUD.showInfoMessage(getActivity(), GlobalVariable.context.getResources().getString(R.string.text_unbind_success), false);
                }

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics; pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart("DeviceSocketFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DeviceSocketFragment");
    }

}
