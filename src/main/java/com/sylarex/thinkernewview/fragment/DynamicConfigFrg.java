/*
 * Provides a single-button fragment whose dynamicSetting switches the router's WAN setting to DHCP
 * through the host activity's waiting dialog.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sylarex.thinkernewview.Activity.OuterWorkSettingAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

@SuppressLint("ValidFragment")
public class DynamicConfigFrg extends Fragment {
    View view;
    public Button button;
    private final int WAIT_TIMEOUT = 9000;

    public DynamicConfigFrg() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activit_aty, null);
        button = (Button) view.findViewById(R.id.btn);
        return view;
    }

    /**
     * Requires the host activity to be OuterWorkSettingAty, because the cast fails otherwise. It
     * shows that activity's waiting dialog with WAIT_TIMEOUT, then sends a JSON string with action
     * SettingWan and proto dhcp to the current device host.
     */
    public void dynamicSetting() {
        ((OuterWorkSettingAty)getActivity()).showWaitingDialog(getResources().getString(R.string.text_change_setting), true, WAIT_TIMEOUT);
        String action = "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"dhcp\\\"}\"";
        GlobalVariable.mThinkerHandle.thinkerSetRouterInfo(GlobalVariable.mDeviceHost.getDevId(), action);
    }

}
