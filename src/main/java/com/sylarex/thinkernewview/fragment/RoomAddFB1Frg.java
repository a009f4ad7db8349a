/*
 * Lists the current host's slaves that getSubtype accepts, marks those that already have a room
 * button of this page's type, and adds a room button for a tapped slave that has none. The first
 * onCreateView registers the "updataFb1" receiver, reloads the room's button list and fills
 * mDatas; later view rebuilds only recreate the adapter and toggle between the list and the empty
 * layout. The receiver refills mDatas after a scan and refreshes the list, and onDestroy
 * unregisters it. Subclasses change what is listed, shown and stored through the protected hooks,
 * as RoomAddAutoCurtianFrg does for curtains.
 */
package com.sylarex.thinkernewview.fragment;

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
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.Activity.AddFB1ScanfAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.RoomButtonUtils;
import com.gl.GlSlaveBaseDes;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 2 of RoomDeviceChooseAty, built like RoomAddTemCtrFrg: the current host's FB1 switches
 * (and IO modules), those already in the room marked. Tapping one not yet in the room adds a
 * FEEDBACK_SWITCH button whose subtype is its road count (4 for an IO module) and closes with
 * result 1. The add icon opens the FB1 scan; a switch found there comes back as "updataFb1".
 */
public class RoomAddFB1Frg extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View view;
    private ListView mListView;
    private RelativeLayout rlNoDevice;
    private FragmentActivity context;
    private boolean isViewInitiated;
    /**
     * getSlaves clears and refills this same instance, so the adapter built in initView sees each
     * refresh without being replaced.
     */
    private List<GlSlaveBaseDes> mDatas = new ArrayList<GlSlaveBaseDes>();
    private CommonAdapter<GlSlaveBaseDes> mAdapter;

    /**
     * Only the action is read; the slave list is reloaded from the slave handle, not from the
     * intent's extras.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updataFb1")) {
                getSlaves();
                resetView(mDatas.size());
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Road count of an FB1 type, 0 for slaves this page does not list.
     */
    protected byte getSubtype(GlSlaveBaseDes slave) {
        // A nonzero result is what lets getSlaves keep a slave. For example, FB1_NEUTRAL_2 gives
        // 2: the row shows fb1_ab_button_all_on and the new button stores subtype 2.
        switch (slave.getSlaveType()) {
            case FB1_1:
            case FB1_NEUTRAL_1:
            case FB_SOCKET_NEUTRAL:
                return 1;
            case FB1_2:
            case FB1_NEUTRAL_2:
                return 2;
            case FB1_3:
            case FB1_NEUTRAL_3:
                return 3;
            case IO_MODULA:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Subtype stored on the new button.
     */
    protected byte getButtonSubtype(GlSlaveBaseDes slave) {
        // Kept apart from getSubtype so a subclass can list a slave with one value and store
        // another; the curtain page lists with 1 but stores 0.
        return getSubtype(slave);
    }

    protected RoomButtonTypeDefine getButtonType() {
        return RoomButtonTypeDefine.FEEDBACK_SWITCH;
    }

    protected int getTitle() {
        return R.string.room_device_choose_fb1;
    }

    /**
     * Any subtype other than 1 to 3 falls to io_1234. This includes 4, the value for an IO module.
     */
    protected int getIcon(byte subtype) {
        switch (subtype) {
            case 1:
                return R.drawable.fb1_a_button_on;
            case 2:
                return R.drawable.fb1_ab_button_all_on;
            case 3:
                return R.drawable.fb1_abc_abc_on;
            default:
                return R.drawable.io_1234;
        }
    }

    /**
     * Name of a slave that has none.
     */
    protected int getDefaultName() {
        return R.string.text_fb1;
    }

    /**
     * "devType" of AddFB1ScanfAty for this kind of slave.
     */
    protected int getScanType() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.frg_room_add_device_fb1, null);
        // The fragment instance can outlive its view, so this guard stops a second receiver
        // registration and reload when the view is rebuilt. initView below still runs every time
        // because the inflated views are new.
        if (!isViewInitiated) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("updataFb1");
            context.registerReceiver(mBroadcastReceiver, filter);
            // onItemClick reads the last entry of this list to pick the new button's order, so it
            // is reloaded before any tap.
            GlobalVariable.mCurrentRoomInfo.roomButtonInfoList = GlobalVariable.mRoomsHandle
                    .getRoomButtonList(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId());
            getSlaves();
            isViewInitiated = true;
        }
        initView();
        resetView(mDatas.size());
        return view;
    }

    private void initView() {
        rlNoDevice = (RelativeLayout) view.findViewById(R.id.rl_fb1_add);
        mAdapter = new CommonAdapter<GlSlaveBaseDes>(context, mDatas, R.layout.item_security_listview) {
            @Override
            public void convert(ViewHolder helper, GlSlaveBaseDes item, int position) {
                // The same check makes onItemClick ignore a tap, so a marked row can never gain a
                // second button.
                if (RoomButtonUtils.isSameButton(item.mSlaveId, getButtonType())) {
                    helper.getView(R.id.button_already_add).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.button_already_add).setVisibility(View.GONE);
                }
                helper.getView(R.id.btn).setVisibility(View.GONE);
                helper.setText(R.id.name, item.getSlaveName());
                helper.setBackground(R.id.icon, getIcon(getSubtype(item)));
            }
        };
        ViewBar topbar = (ViewBar) view.findViewById(R.id.room_add_device_topbar);
        topbar.settilteText(getTitle());
        topbar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                // The back arrow returns the shared pager to its first page instead of finishing
                // the activity.
                GlobalVariable.mRemoteViewPager.setCurrentItem(0, false);
            }
        });
        GlobalVariable.PAGER = 0;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(GlobalVariable.backlistener);
        view.findViewById(R.id.icon_fb1_add).setOnClickListener(this);
        mListView = (ListView) view.findViewById(R.id.room_add_device_fb_listview);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The device id is set only when a host is chosen. Otherwise mDeviceId keeps whatever
        // value it already held.
        if (GlobalVariable.mCurrentHost != null) {
            GlobalVariable.mDeviceData.mDeviceId = GlobalVariable.mCurrentHost.getDevId();
        }
        Intent intent = new Intent(context, AddFB1ScanfAty.class);
        intent.putExtra("devType", getScanType());
        intent.putExtra("roomChooseFb1", true);
        startActivity(intent);
    }

    /**
     * The host's slaves of this page's kinds. GlobalVariable.mCurrentHost must be set.
     */
    private void getSlaves() {
        // Clearing first makes a refresh from the receiver replace the rows instead of appending
        // duplicates.
        mDatas.clear();
        ArrayList<GlSlaveBaseDes> list = GlobalVariable.mSlaveHandle
                .thinkerGetAllSlaveList(GlobalVariable.mCurrentHost.getDevId());
        for (GlSlaveBaseDes baseDes : list) {
            if (getSubtype(baseDes) != 0) {
                mDatas.add(baseDes);
            }
        }
    }

    /**
     * Exactly one of the list and the empty layout is visible. With zero slaves, only rlNoDevice
     * shows.
     */
    private void resetView(int size) {
        mListView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        rlNoDevice.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Registration happens only when isViewInitiated was set, and unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if (isViewInitiated) {
            context.unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        GlSlaveBaseDes slave = mDatas.get(position);
        if (RoomButtonUtils.isSameButton(slave.mSlaveId, getButtonType())) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either one gets the default name.
        String name = TextUtils.isEmpty(slave.getSlaveName()) ? getString(getDefaultName()) : slave.getSlaveName();
        byte order = 0;
        // The new button goes after the list's last entry. If the last order is 5, the new order
        // is 6; an empty room starts at 0. The byte cast wraps, so 127 + 1 becomes -128.
        if (GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() > 0) {
            RoomButtonInfo last = GlobalVariable.mCurrentRoomInfo.roomButtonInfoList
                    .get(GlobalVariable.mCurrentRoomInfo.roomButtonInfoList.size() - 1);
            order = (byte) (last.getRoomButtonOrder() + 1);
        }
        // Only the order, type, subtype, name and slave id vary per tap; every button from this
        // page gets the same values for the other arguments.
        RoomButtonInfo roomButton = new RoomButtonInfo(0, order, getButtonType(), getButtonSubtype(slave),
                name, false, "", false, (byte) 0, slave.mSlaveId,
                new byte[16], (byte) 3, RcIrCarrier.CARRIER_38,
                false, new RcCodeInfo("null", 0, 0, "null"));
        GlobalVariable.mRoomsHandle.addRoomButton(GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(), roomButton);
        // The result is set before finish so that the launching activity receives 1 once this one
        // closes.
        context.setResult(1);
        context.finish();
    }
}
