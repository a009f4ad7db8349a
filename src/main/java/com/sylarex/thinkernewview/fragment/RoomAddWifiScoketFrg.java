/*
 * Lists devices from the device handle's getBindAndTempDevList whose type is one of three plug
 * types. When a plug with no matching button is tapped, it adds a WIFI_PLUG button to the current
 * room and finishes the host activity with result 1. Plugs are matched to existing buttons by
 * getDevMd5() through RoomButtonUtils.isSameSocketButton, both for the row marker and to block
 * duplicates. The list is loaded once per fragment instance and reloaded on each
 * "onDeviceInfoChange" broadcast. The receiver registered in the first onCreateView is
 * unregistered in onDestroy, and the empty-state icon opens the configuration guide.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.Activity.ConfigGuideAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.RoomButtonUtils;
import com.gl.DevInfo;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class RoomAddWifiScoketFrg extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View view;
    private ViewBar topbar;
    private ListView mListView;
    private RelativeLayout rlSocketAdd;
    private GridView gridView;
    private int dapterLayout;
    private boolean isViewInitiated;
    /**
     * Kept across view rebuilds and only cleared and refilled in place, so each new adapter reads
     * the same list object.
     */
    private List<DevInfo> mDatas = new ArrayList<DevInfo>();
    private CommonAdapter<DevInfo> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        dapterLayout = R.layout.item_security_listview;
        view = inflater.inflate(R.layout.frg_add_wifiscoket_, null);
        // initView runs before the once-only block here. getDevList then fills the same list the
        // new adapter already holds, and resetView afterwards uses its size.
        initView();
        if (!isViewInitiated) {
            getDevList();
            isViewInitiated = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("onDeviceInfoChange");
            getActivity().registerReceiver(mBroadcastReceiver, filter);
        }

        resetView(mDatas.size());
        return view;
    }

    private void initView() {
        rlSocketAdd = (RelativeLayout) view.findViewById(R.id.rl_socketadd);
        mAdapter = new CommonAdapter<DevInfo>(getActivity(), mDatas, dapterLayout) {
            @Override
            public void convert(ViewHolder helper, DevInfo item, int position) {
                // Marks rows whose getDevMd5() matches an existing socket button. Both branches
                // set the marker's visibility, so it reflects the current data on every bind.
                if (RoomButtonUtils.isSameSocketButton(item.getDevMd5())) {
                    helper.getView(R.id.button_already_add).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.button_already_add).setVisibility(View.GONE);
                }
                helper.getView(R.id.btn).setVisibility(View.GONE);
                helper.setText(R.id.name, item.getDevName());
                helper.setBackground(R.id.icon, R.drawable.socket_local150);
            }
        };
        topbar = (ViewBar) view.findViewById(R.id.add_wifiscoket_topbar);
        topbar.setLeftClick(new ViewBar.LeftListener() {

            @Override
            public void leftClick() {
                GlobalVariable.mRemoteViewPager.setCurrentItem(0, false);
            }

        });

        GlobalVariable.PAGER = 0;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(GlobalVariable.backlistener);
        view.findViewById(R.id.icon_socketadd).setOnClickListener(this);
        mListView = (ListView) view.findViewById(R.id.room_add_wifiscoket_listview);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Clears mDatas and keeps only GL_DEV_PLUG_FOUR, GL_DEV_PLUG_POWER and GL_DEV_PLUG devices;
     * all other types match no case and are dropped. Example: one GL_DEV_PLUG among two other
     * devices gives one row.
     */
    private void getDevList() {
        mDatas.clear();
        ArrayList<DevInfo> mCacheDev = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
        for (DevInfo devInfo : mCacheDev) {
            switch (devInfo.mDevType) {
                case GL_DEV_PLUG_FOUR:
                case GL_DEV_PLUG_POWER:
                case GL_DEV_PLUG:
                    mDatas.add(devInfo);
                    break;
            }
        }
    }

    /**
     * Flips the list and the empty state only from the opposite state, so a repeated call with the
     * same size does nothing.
     */
    private void resetView(int mDatasSize) {
        if (mDatasSize > 0) {
            if (mListView.getVisibility() == View.GONE) {
                mListView.setVisibility(View.VISIBLE);
                rlSocketAdd.setVisibility(View.GONE);
            }
        } else {
            if (mListView.getVisibility() == View.VISIBLE) {
                mListView.setVisibility(View.GONE);
                rlSocketAdd.setVisibility(View.VISIBLE);
            }
        }
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("onDeviceInfoChange")) {
                // Refilling first means resetView and the adapter both see the new size, and the
                // redraw also refreshes each row's already-added marker.
                getDevList();
                resetView(mDatas.size());
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The same page name must be passed to onPageStart here and to onPageEnd in onPause.
        MobclickAgent.onPageStart("RoomAddWifiSocketFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RoomAddWifiSocketFrg");
    }

    @Override
    public void onDestroy() {
        // Undoes the single registration made in the first onCreateView, while getActivity() is
        // still available.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Only the add icon is registered with this listener. It starts the configuration guide
        // with plain startActivity, so no result comes back here and the list is refreshed only by
        // the "onDeviceInfoChange" broadcast.
        switch (v.getId()) {
            case R.id.icon_socketadd:
                getActivity().startActivity(new Intent(GlobalVariable.context, ConfigGuideAty.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DevInfo devInfo = mDatas.get(position);
        String name = devInfo.getDevName();

        // The new button is placed after the last existing button of the room
        byte tweentyId = 0;
        // Uses the room's button list as it is stored in the shared room info, without re-reading
        // it. Example: a last order of 2 gives 3, and an empty list gives 0.
        if (GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() > 0) {
            RoomButtonInfo btnInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() - 1);
            tweentyId = (byte) (btnInfo.getRoomButtonOrder() + 1);
        }

        // An already-matching plug is ignored and the activity stays open. Otherwise the new
        // button carries the device id cast to byte (only its low 8 bits), the device's MD5 bytes
        // and the reserve carrier.
        if (!RoomButtonUtils.isSameSocketButton(devInfo.getDevMd5())) {
            RoomButtonInfo roomButton = new RoomButtonInfo(0, tweentyId, RoomButtonTypeDefine.WIFI_PLUG, (byte)0,
                    name, false, "", false, (byte)0, (byte) devInfo.getDevId(),
                    devInfo.getDevMd5(), (byte) 0, RcIrCarrier.CARRIER_RESERVE,
                    false, new RcCodeInfo("null", 0, 0, "null"));

            GlobalVariable.mRoomsHandle.addRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), roomButton);
            getActivity().setResult(1);
            getActivity().finish();
        }
    }
}
