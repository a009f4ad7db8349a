/*
 * Final step of a device-adding guide hosted in a view pager: once a device has been found, the
 * user confirms it, goes back to an earlier page, or leaves. Confirming passes the id of
 * GlobalVariable.mDeviceHost to the device handle, broadcasts "updateUserDevlist" so receivers
 * reload their device lists, and closes the activity. When the user is logged in, it then opens
 * BindUserAty for that device. A receiver registered in onCreateView and unregistered in onDestroy
 * can replace the host with the first discovered device while GlobalVariable.isAddOne is set.
 * Discovery is stopped by the exit, reconfigure and bind paths, and again in onDestroy.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sylarex.thinkernewview.Activity.BindUserAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.DevInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * <strong>裸机连接wifi，找到设备以后</strong>
 */
@SuppressLint("ValidFragment")
public class ConnectIsOKFrg extends Fragment {

    /**
     * Activity captured in onCreateView and reused by the confirm handler and onDestroy, so it
     * must be set before either of them runs.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.connect_isok_guide_frg, null);
        ViewBar save_topbar = (ViewBar) view.findViewById(R.id.viewbar);
        save_topbar.setLeftClick(new ViewBar.LeftListener() {

            @Override
            public void leftClick() {
                // The back arrow returns the guide pager to page index 3.
                GlobalVariable.guideViewPager.setCurrentItem(3);
            }
        });
        view.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Stops the device search before the activity closes, so discovery does not keep
                // running.
                GlobalVariable.mDeviceHandle.stopDiscoverDevice();
                getActivity().finish();
            }
        });
        // 确认
        view.findViewById(R.id.confrim).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Without a discovered host there is no device id to add, so only an error message
                // is shown.
                if (GlobalVariable.mDeviceHost == null) {
                    SimpleHUD.showErrorMessage(getActivity(), getResources().getString(R.string.text_no_find_host), false);
                } else {
                    GlobalVariable.mDeviceHandle.addDev(GlobalVariable.mDeviceHost.getDevId());
                    Intent intent = new Intent();
                    intent.setAction("updateUserDevlist");
                    // Receivers of this action refresh the user's device list after the new id has
                    // been added.
                    context.sendBroadcast(intent);
                    GlobalVariable.isAddOne = false;
                    getActivity().finish();
                    // checkUpdata always returns false, so the login check below always runs after
                    // a confirm.
                    if (!checkUpdata()) {
                        if (GlobalVariable.mSmartService.mApi.hasLogin()) {
                            Intent bindintent = new Intent();
                            bindintent.setClass(context, BindUserAty.class);
                            Bundle b = new Bundle();
                            b.putBoolean("SEARCH", true);
                            b.putInt("id", GlobalVariable.mDeviceHost.getDevId());
                            bindintent.putExtras(b);
                            // Passes SEARCH=true and the host's device id as extras, with request
                            // code 90; discovery is stopped only on this logged-in path, and
                            // otherwise in onDestroy.
                            startActivityForResult(bindintent, 90);
                            GlobalVariable.mDeviceHandle.stopDiscoverDevice();
                        } else {
                            Toast.makeText(context, R.string.text_please_login, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // 重新配置
        view.findViewById(R.id.reconfigure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                GlobalVariable.isAddOne = false;
                GlobalVariable.mDeviceHandle.stopDiscoverDevice();
                // Drops back to guide page 1. The flag is cleared first, so the receiver cannot
                // swap the host while the user reconfigures.
                GlobalVariable.guideViewPager.setCurrentItem(1);
            }
        });
        // Cleared on every view creation, so the receiver below ignores discovery results until
        // isAddOne is set true again.
        GlobalVariable.isAddOne = false;
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("onFindNewDevice");
        context.registerReceiver(mBroadcastReceiver, localIntentFilter);
        return view;
    }

    private boolean checkUpdata() {
        return false;
    }

    /**
     * While isAddOne is true, takes the first entry of the discovery list as the host, then clears
     * the flag so later results do not replace it. An empty list leaves both the host and the flag
     * unchanged.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            if (action.equals("onFindNewDevice")) {
                if (GlobalVariable.isAddOne) {
                    ArrayList<DevInfo> hostDevInfos = GlobalVariable.mDeviceHandle.getDiscoverDevList();
                    if (hostDevInfos.size() > 0) {
                        GlobalVariable.mDeviceHost = hostDevInfos.get(0);
                        GlobalVariable.isAddOne = false;
                    }
                }
            }
        }
    };



    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so it relies on onCreateView having run for
        // this fragment.
        context.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
        GlobalVariable.mDeviceHandle.stopDiscoverDevice();
    }

    /**
     * <p> 开启设备搜索 </p>
     * 
     */
    public void startDiscovery() {
        GlobalVariable.mDeviceHandle.startDiscoverDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end are reported in pairs from onResume and onPause.
        MobclickAgent.onPageStart("ConnectIsOKFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ConnectIsOKFrg");
    }
}
