/*
 * Lists the door locks attached to the current host. When one is tapped, it appends a door-lock
 * button to the current room and closes the host activity with result 1. The locks are loaded once
 * per fragment instance and reloaded whenever the "updataLock1" broadcast arrives. An empty list
 * shows an empty-state layout instead, and tapping that layout starts the add-door-lock screen.
 * The receiver is registered in onCreateView and unregistered in onDestroy, so those two calls
 * must stay paired.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylarex.thinkernewview.Activity.AddDoorLockAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlSlaveDoorlockDes;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RoomAddLockFrg extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;
    private ViewBar topbar;
    private LinearLayout llNoLock;
    private ListView mListView;
    private GridView gridView;
    private int adapterLayout;
    private boolean isViewInitiated;
    /**
     * Kept across view rebuilds and only ever cleared and refilled in place, so it stays the same
     * object that each new adapter built in initView is given.
     */
    private List<GlSlaveDoorlockDes> mDatas = new ArrayList<GlSlaveDoorlockDes>();
    private Handler handler = new Handler();
    CommonAdapter<GlSlaveDoorlockDes> mAdapter;
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        private ArrayList<GlSlaveDoorlockDes> list;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The list is refilled first, so both the adapter redraw and the empty-state switch
            // see the new size. Registration and initView happen in the same onCreateView call on
            // the main thread, where this callback also runs, so mAdapter is already set when it
            // fires.
            if (intent.getAction().equals("updataLock1")) {
                getLooks();
                mAdapter.notifyDataSetChanged();
                resetView(mDatas.size());
            }
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance when its view is rebuilt. The
        // flag keeps the receiver to one registration, matching the single unregister in
        // onDestroy, and keeps the loaded locks instead of fetching them again.
        if (!isViewInitiated) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("updataLock1");
            getActivity().registerReceiver(mBroadcastReceiver, filter);
            getLooks();
            isViewInitiated = true;
        }
        // A fresh view and adapter are built on every call, over the retained mDatas, and
        // resetView then picks the list or the empty state from its current size.
        view = inflater.inflate(R.layout.frg_room_add_device_lock, null);
        adapterLayout = R.layout.item_security_listview;
        initView();
        resetView(mDatas.size());

        return view;
    }

    @SuppressLint("InflateParams")
    private void initView() {
        llNoLock = (LinearLayout) view.findViewById(R.id.ll_no_lock);
        // Each row hides the item button and shows the lock's slave name with a fixed lock icon.
        mAdapter = new CommonAdapter<GlSlaveDoorlockDes>(getActivity(), mDatas, adapterLayout) {
            @Override
            public void convert(ViewHolder helper, GlSlaveDoorlockDes item, int position) {
                helper.getView(R.id.btn).setVisibility(View.GONE);
                helper.setText(R.id.name, item.getSlaveCommand().getSlaveName());
                helper.setBackground(R.id.icon, R.drawable.security_icon_lock);
            }
        };
        topbar = (ViewBar) view.findViewById(R.id.room_add_device_topbar);
        // The back arrow returns the shared pager to page 0 without animation.
        topbar.setLeftClick(new ViewBar.LeftListener() {

            @Override
            public void leftClick() {
                GlobalVariable.mRemoteViewPager.setCurrentItem(0, false);
            }

        });

        // Resets the shared page index and makes the root view focusable, so the shared back-key
        // listener receives key events.
        GlobalVariable.PAGER = 0;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(GlobalVariable.backlistener);
        // The empty-state view is the only view wired to onClick, so onClick does not check which
        // view was pressed.
        view.findViewById(R.id.no_lock_show).setOnClickListener(this);
        mListView = (ListView) view.findViewById(R.id.room_add_device_lock_listview);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Replaces mDatas with the host's door-lock list. With no current host nothing is cleared, so
     * the previous contents stay; an empty result leaves the list empty.
     */
    private void getLooks() {
        if (GlobalVariable.mCurrentHost != null) {
            ArrayList<GlSlaveDoorlockDes> list = GlobalVariable.mSlaveHandle.thinkerGetDoorlockList(GlobalVariable.mCurrentHost.getDevId());
            mDatas.clear();
            if (list.size() > 0) {
                for (GlSlaveDoorlockDes glSlaveDoorlockDes : list) {
                    mDatas.add(glSlaveDoorlockDes);
                }
            }
        }
    }

    /**
     * Switches between the list and the empty-state layout. It acts only when the list's
     * visibility is the opposite of what the size calls for. For example, size 3 with the list
     * already VISIBLE leaves both views as they are, so repeated calls with the same size change
     * nothing.
     */
    private void resetView(int mDatasSize) {
        if (mDatasSize > 0) {
            if (mListView.getVisibility() == View.GONE) {
                mListView.setVisibility(View.VISIBLE);
                llNoLock.setVisibility(View.GONE);
            }
        } else {
            if (mListView.getVisibility() == View.VISIBLE) {
                mListView.setVisibility(View.GONE);
                llNoLock.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stores the current host id in the shared device data, then launches the add-door-lock
        // screen with the "roomChooseDoorLock" flag. This class refreshes its list only from the
        // "updataLock1" broadcast, not from a result callback.
        Intent intent = new Intent();
        intent.putExtra("roomChooseDoorLock", true);
        intent.setClass(getActivity(), AddDoorLockAty.class);
        if (GlobalVariable.mCurrentHost != null) {
            GlobalVariable.mDeviceData.mDeviceId = GlobalVariable.mCurrentHost.getDevId();
        }

        startActivityForResult(intent, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-tracking start and end calls use the same page name and are paired across
        // onResume and onPause.
        MobclickAgent.onPageStart("RoomAddLockFrg");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RoomAddLockFrg");
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, while getActivity() is still available. This undoes
        // the single registration made in the first onCreateView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GlSlaveDoorlockDes lock = mDatas.get(position);
        String name = lock.getSlaveCommand().mSlaveName;
        byte tweentyId = 0;
        // The room's button list is re-read from the rooms handle before the order is computed, so
        // the new position counts buttons added since the fragment opened.
        GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
        // The new button is placed after the last existing button of the room
        if (GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() > 0) {
            // Example: if the last button's order is 4, the new button gets 5; with no buttons it
            // gets 0. The byte cast keeps only the low 8 bits of the sum.
            RoomButtonInfo btnInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() - 1);
            tweentyId = (byte)(btnInfo.getRoomButtonOrder() + 1);
        }

        // The button is typed DOORLOCK, is named after the lock's slave name and is tied to the
        // lock by its slave id; the remaining arguments are fixed values.
        RoomButtonInfo roomButton = new RoomButtonInfo(0, tweentyId, RoomButtonTypeDefine.DOORLOCK, (byte)0,
                name, false, "", false, (byte)0, lock.getSlaveCommand().mSlaveId,
                new byte[16], (byte)3, RcIrCarrier.CARRIER_38,
                false, new RcCodeInfo("null", 0, 0, "null"));

        GlobalVariable.mRoomsHandle.addRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), roomButton);
        // Result code 1 is set before finish so that the calling activity receives it; the
        // activity closes right after the button is saved.
        getActivity().setResult(1);
        getActivity().finish();
    }
}
