/*
 * Lists the current host's slave devices of type AC_PANEL. When a panel with no matching button is
 * tapped, it appends an AC-panel button to the current room and closes the host activity with
 * result 1. Rows for which RoomButtonUtils.isSameButton reports a match are marked as already
 * added, and the same check blocks adding them again on tap. The panel list and a snapshot of the
 * room's button list are loaded once per fragment instance, and the panels are reloaded on each
 * "onThinkerSlaveActionResponse" broadcast. The receiver is registered and unregistered through
 * the activity kept in context.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.Activity.AddSecurityRemoteAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.RoomButtonUtils;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveType;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RoomAddTemCtrFrg extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View view;
    private ViewBar topbar;
    private ListView mListView;
    private RelativeLayout rlNoAcPanels;
    private GridView gridView;
    /**
     * The activity captured in onCreateView. It is later used for the receiver, the adapter, the
     * launch intent and finishing, so those calls depend on onCreateView having run first.
     */
    private FragmentActivity context;
    private int dapterLayout;
    private boolean isViewInitiated;
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refills mDatas, switches between list and empty state on the new size, then redraws
            // the rows. The redraw also re-evaluates each row's already-added marker.
            if (intent.getAction().equals("onThinkerSlaveActionResponse")) {
                getAcPanels();
                resetView(mDatas.size());
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Kept across view rebuilds and only cleared and refilled in place, so each adapter built in
     * initView reads the same list object.
     */
    private List<GlSlaveBaseDes> mDatas = new ArrayList<GlSlaveBaseDes>();
    private CommonAdapter<GlSlaveBaseDes> mAdapter;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.frg_room_add_device_fb1, null);
        dapterLayout = R.layout.item_security_listview;
        ViewBar view_bar = (ViewBar) view.findViewById(R.id.room_add_device_topbar);
        view_bar.settilteText(R.string.text_tem_control);

        // Runs once per fragment instance: it registers the receiver, snapshots the room's button
        // list into the shared room info and loads the panels. Later onCreateView calls reuse all
        // three, and onItemClick reads that shared button list without re-reading it.
        if (!isViewInitiated) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("onThinkerSlaveActionResponse");
            context.registerReceiver(mBroadcastReceiver, filter);
            GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle.getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
            getAcPanels();
            isViewInitiated = true;
        }
        initView();
        resetView(mDatas.size());
        return view;
    }

    @SuppressLint("InflateParams")
    private void initView() {
        rlNoAcPanels = (RelativeLayout) view.findViewById(R.id.rl_fb1_add);
        // Each row shows the already-added marker when isSameButton matches the slave id for
        // AC_PANEL, hides the item button, and shows the slave name with a fixed icon. Both
        // branches set the marker's visibility, so no row keeps a state from an earlier bind.
        mAdapter = new CommonAdapter<GlSlaveBaseDes>(context, mDatas, dapterLayout) {
            @Override
            public void convert(ViewHolder helper, GlSlaveBaseDes item, int position) {
                if (RoomButtonUtils.isSameButton(item.mSlaveId, RoomButtonTypeDefine.AC_PANEL)) {
                    helper.getView(R.id.button_already_add).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.button_already_add).setVisibility(View.GONE);
                }
                helper.getView(R.id.btn).setVisibility(View.GONE);
                helper.setText(R.id.name, item.getSlaveName());
                helper.setBackground(R.id.icon, R.drawable.wenkong);
            }
        };
        topbar = (ViewBar) view.findViewById(R.id.room_add_device_topbar);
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
        // The empty-state add icon is the only view wired here, so onClick handles every click the
        // same way.
        view.findViewById(R.id.icon_fb1_add).setOnClickListener(this);
        mListView = (ListView) view.findViewById(R.id.room_add_device_fb_listview);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Passes devType 2 to the add-remote screen and first stores the current host id in the
        // shared device data. The list refreshes only through the broadcast, not from a result.
        Intent intent = new Intent();
        intent.putExtra("devType", 2);
        intent.setClass(context, AddSecurityRemoteAty.class);
        if (GlobalVariable.mCurrentHost != null) {
            GlobalVariable.mDeviceData.mDeviceId = GlobalVariable.mCurrentHost.getDevId();
        }

        startActivityForResult(intent, 0);
    }

    /**
     * Clears mDatas and keeps, in list order, only the AC_PANEL slaves from the host's full slave
     * list. Example: slaves typed AC_PANEL, another type, then AC_PANEL yield two rows.
     */
    private void getAcPanels() {
        mDatas.clear();
        ArrayList<GlSlaveBaseDes> list = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mCurrentHost.getDevId());
        for (GlSlaveBaseDes baseDes : list) {
            if (baseDes.getSlaveType() == GlSlaveType.AC_PANEL) {
                mDatas.add(baseDes);
            }
        }
    }

    /**
     * Flips the views only when the list is in the opposite state from what the size requires, so
     * calling it again with an unchanged size does nothing.
     */
    private void resetView(int mDatasSize) {
        if (mDatasSize > 0) {
            if (mListView.getVisibility() == View.GONE) {
                mListView.setVisibility(View.VISIBLE);
                rlNoAcPanels.setVisibility(View.GONE);
            }

        } else {
            if (mListView.getVisibility() == View.VISIBLE) {
                mListView.setVisibility(View.GONE);
                rlNoAcPanels.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters on the same saved activity the receiver was registered on, before
        // super.onDestroy.
        context.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GlSlaveBaseDes acDev = mDatas.get(position);
        // A null or empty slave name falls back to the text_slave_curtain string resource for the
        // button name.
        String name = "";
        if (TextUtils.isEmpty(acDev.getSlaveName())) {
            name = getResources().getString(R.string.text_slave_curtain);
        } else {
            name = acDev.getSlaveName();
        }

        // The new button is placed after the last existing button of the room
        byte tweentyId = 0;
        // Example: a last order of 7 gives 8, and an empty list gives 0. The list read here is the
        // snapshot taken in the first onCreateView.
        if (GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() > 0) {
            RoomButtonInfo btnInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.get(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() - 1);
            tweentyId = (byte) (btnInfo.getRoomButtonOrder() + 1);
        }

        // Tapping a panel that already matches does nothing and leaves the activity open.
        // Otherwise an AC_PANEL button tied to the slave id is saved, and the activity finishes
        // with result 1.
        if (!RoomButtonUtils.isSameButton(acDev.mSlaveId, RoomButtonTypeDefine.AC_PANEL)) {
            RoomButtonInfo roomButton = new RoomButtonInfo(0, tweentyId, RoomButtonTypeDefine.AC_PANEL, (byte) 0,
                    name, false, "", false, (byte) 0, acDev.mSlaveId,
                    new byte[16], (byte) 3, RcIrCarrier.CARRIER_38,
                    false, new RcCodeInfo("null", 0, 0, "null"));

            GlobalVariable.mRoomsHandle.addRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), roomButton);
            context.setResult(1);
            context.finish();
        }

    }
}
