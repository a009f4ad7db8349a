/*
 * Shows the security devices linked to the current host in a pull-to-refresh list, as either
 * third-party sensors or the app's own sensors depending on securityType. onCreateView picks the
 * matching adapter and backing list, asks the shared GlobalVariable.mSecurityHandle for the device
 * list and registers a receiver for the response broadcasts. Each list response copies the
 * matching global list from GlobalVariable.mSecurityData into the adapter's list and switches
 * between the list and the empty add panel. Tapping a row stores the chosen device in
 * GlobalVariable.mSecurityData before opening the detail screen, and ticking a row's checkbox
 * sends an on/off change whose acknowledgement triggers a fresh list fetch.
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
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.Activity.AddSylaRexSecurityAty;
import com.sylarex.thinkernewview.Activity.AddSecurityAty;
import com.sylarex.thinkernewview.Activity.SecurityItemInfo;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.view.MyListView;
import com.gl.GlSecurityDevInfo;
import com.gl.SecurityThirdDevInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment with a non-default constructor triggers the ValidFragment lint check, so that check
 * is silenced here.
 */
@SuppressLint("ValidFragment")
public class SylarexThirdSecurityFrg extends Fragment implements View.OnClickListener {

    private View view;
    private RelativeLayout add;
    private SecurityAdapter mAdapter;
    private PullToRefreshScrollView Scrollrefresh;
    /**
     * This list is handed to SecurityAdapter, so updateListView refills this same instance and
     * only calls notifyDataSetChanged, without building a new adapter.
     */
    private List<SecurityThirdDevInfo> mDatas = new ArrayList<SecurityThirdDevInfo>();
    /**
     * This list backs GLSecurityAdapter in the same way that mDatas backs SecurityAdapter.
     */
    private List<GlSecurityDevInfo> mGLDatas = new ArrayList<GlSecurityDevInfo>();
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private GLSecurityAdapter mGLAdapter;
    private RelativeLayout rlSecurityadd;
    private MyListView mListView;
    private TextView no_device_show;
    /**
     * Set when a pull-to-refresh starts, so that a list response can end the refresh spinner
     * before the 3-second fallback runs.
     */
    private boolean isRefresh;
    private Handler mHandler = new Handler();
    /**
     * Becomes true after the first checkbox click in either adapter, and nothing here sets it
     * back. Until then, onGlSecurityDevChangeResponse broadcasts are ignored.
     */
    private Boolean able = false;

    /**
     * Picks one of the two modes by comparison with GlobalVariable.SECURITY_TYPE_3THPARTY or
     * SECURITY_TYPE_SYLAREX.
     */
    private int securityType;

    public SylarexThirdSecurityFrg(int sT) {
        this.securityType = sT;
    }

    /**
     * Leaves securityType at 0, so the type-specific branches below run only if one of those
     * GlobalVariable constants equals 0.
     */
    public SylarexThirdSecurityFrg() {
    }

    @Override
    public void onDestroy() {
        // This undoes the registration made in onCreateView, so it relies on onCreateView having
        // run before this fragment is destroyed.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.one_listview_common, null);
        Scrollrefresh = (PullToRefreshScrollView) view.findViewById(R.id.Refresh_Securitydev);
        rlSecurityadd = (RelativeLayout) view.findViewById(R.id.rl_addSecurityDev);
        mListView = (MyListView) view.findViewById(R.id.Security_list);
        mListView.setDivider(null);
        // The add button is inflated as a separate view and attached as a list footer, so it takes
        // the position just after the last data row.
        add = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_add_btn, null);
        add.findViewById(R.id.add).setOnClickListener(this);
        mListView.addFooterView(add);
        view.findViewById(R.id.no_Security_show).setOnClickListener(this);
        no_device_show = (TextView) view.findViewById(R.id.no_device_show);

        // Each mode sets up its own adapter and empty-state text, then requests its device list
        // only when a host is selected. The reply comes back later as a broadcast, not as a return
        // value.
        if (securityType == GlobalVariable.SECURITY_TYPE_3THPARTY) {
            mAdapter = new SecurityAdapter(getActivity(), mDatas);
            mListView.setAdapter(mAdapter);
            no_device_show.setText(getResources().getString(R.string.text_no_third_Security));
            if (GlobalVariable.mSecurityData.mDevInfo != null) {
                GlobalVariable.mSecurityHandle.securityGetThirdDevList(GlobalVariable.mSecurityData.mDevInfo.getDevId());
            }
        } else if (securityType == GlobalVariable.SECURITY_TYPE_SYLAREX) {
            mGLAdapter = new GLSecurityAdapter(getActivity(), mGLDatas);
            mListView.setAdapter(mGLAdapter);
            no_device_show.setText(R.string.text_no_device);
            if (GlobalVariable.mSecurityData.mDevInfo != null) {
                GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mSecurityData.mDevInfo.getDevId());
            }

        }


        // These names must match the actions sent for the host's responses. An action that is not
        // listed here never reaches onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onSecurityThirdDevActResponse");
        filter.addAction("onGlSecurityDevChangeResponse");
        filter.addAction("onThinkerChangeNameResponse");
        filter.addAction("onThinkerSlaveActionResponse");
        filter.addAction("onSecurityGetThirdDevListResponse");
        filter.addAction("onSecurityGetGlDevListResponse");
        getActivity().registerReceiver(mBroadcastReceiver, filter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                intent.putExtra("TYPE", securityType);
                if (securityType == GlobalVariable.SECURITY_TYPE_3THPARTY) {
                    // the footer row sits at position size and has no data item
                    if (mDatas.size() <= arg2) {
                        return;
                    }
                    // thinkerType tells the detail screen which of the two stored device objects
                    // to read: false for the third-party one and true for the app's own.
                    GlobalVariable.mSecurityData.thinkerType = false;
                    GlobalVariable.mSecurityData.mThirdId = mDatas.get(arg2).getThirdDevId();
                    GlobalVariable.mSecurityData.securityThirdDevInfoEle = mDatas.get(arg2);
                    intent.setClass(getActivity(), SecurityItemInfo.class);
                    startActivity(intent);
                } else if (securityType == GlobalVariable.SECURITY_TYPE_SYLAREX) {
                    // Same footer guard as above. For example, with 2 devices the footer sits at
                    // position 2, and 2 <= 2 returns without opening anything.
                    if (mGLDatas.size() <= arg2) {
                        return;
                    }
                    GlobalVariable.mSecurityData.thinkerType = true;
                    GlobalVariable.mSecurityData.mThirdId = mGLDatas.get(arg2).getGlSecurityDevId();
                    GlobalVariable.mSecurityData.glSecurityDevInfoEle = mGLDatas.get(arg2);
                    intent.setClass(getActivity(), SecurityItemInfo.class);
                    startActivity(intent);
                }
            }
        });

        mListView.setEnabled(true);

        // A pull asks for the list again when a host is selected. The spinner ends either when the
        // list response arrives or after 3000 ms, whichever comes first. The delayed runnable
        // still calls onRefreshComplete even if the response already did.
        Scrollrefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (GlobalVariable.mSecurityData.mDevInfo != null) {
                    if (securityType == GlobalVariable.SECURITY_TYPE_3THPARTY) {
                        GlobalVariable.mSecurityHandle.securityGetThirdDevList(GlobalVariable.mSecurityData.mDevInfo.getDevId());
                    } else if (securityType == GlobalVariable.SECURITY_TYPE_SYLAREX) {
                        GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mSecurityData.mDevInfo.getDevId());
                    }

                }
                isRefresh = true;
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isRefresh = false;
                        Scrollrefresh.onRefreshComplete();
                    }
                }, 3000);
            }
        });

        return view;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A third-party action acknowledgement always triggers a fresh list fetch. A toast
            // appears only when the acknowledged action was CHANGE, with one message each for
            // error, success and timeout.
            if (action.equals("onSecurityThirdDevActResponse")) {
                GlobalVariable.mSecurityHandle.securityGetThirdDevList(GlobalVariable.mSecurityData.mDevInfo.getDevId());
                switch (GlobalVariable.mSecurityData.securityThirdDevActionAck.getThirdDevAction()) {
                    case CHANGE://修改第三方安防属性
                        switch (GlobalVariable.mSecurityData.securityThirdDevActionAck.getActionState()) {
                            case ACTION_STATE_ERR:
                                ToastUtils.show(getActivity(), R.string.text_operate_fail);
                                break;
                            case ACTION_STATE_OK:
                                ToastUtils.show(getActivity(), R.string.text_setting_success);
                                break;
                            case ACTION_STATE_TIMEOUT:
                                ToastUtils.show(getActivity(), R.string.text_control_out_time);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            } else if (action.equals("onGlSecurityDevChangeResponse")) {
                // The acknowledgement is acted on only when it comes from the host shown here
                // (callDevId) and a checkbox in this fragment has been clicked since creation.
                if (GlobalVariable.mSecurityData.mDevInfo.getDevId() == GlobalVariable.mSecurityData.callDevId) {
                    if (able) {
                        GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mSecurityData.mDevInfo.getDevId());
                        switch (GlobalVariable.mSecurityData.securityGlDevActionAck.getActionState()) {
                            case ACTION_STATE_ERR:
                                ToastUtils.show(getActivity(), R.string.text_operate_fail);
                                break;
                            case ACTION_STATE_OK:
                                ToastUtils.show(getActivity(), R.string.text_setting_success);
                                break;
                            case ACTION_STATE_TIMEOUT:
                                ToastUtils.show(getActivity(), R.string.text_control_out_time);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (action.equals("onThinkerChangeNameResponse")) {
                // The rename response is matched against the host shown here. Only then is the
                // list fetched again, so the new name appears once the list response arrives.
                if (GlobalVariable.mSecurityData.mDevInfo.getDevId() == GlobalVariable.mDeviceData.responseDeviceId) {
                    // 更新界面
                    GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mSecurityData.mDevInfo.getDevId());
                    Toast.makeText(getActivity(), R.string.text_change_name_success, Toast.LENGTH_SHORT).show();
                }
            } else if (action.equals("onThinkerSlaveActionResponse")) {
                // Any slave action response reloads the app-sensor list, whatever device it came
                // from.
                GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mSecurityData.mDevInfo.getDevId());
            } else if (action.equals("onSecurityGetThirdDevListResponse")) {
                // Both list responses take the same path: end any pending pull spinner, then
                // rebuild from the global list that matches securityType. Either response
                // refreshes whichever mode is active.
                if (isRefresh) {
                    Scrollrefresh.onRefreshComplete();
                }
                updateListView();
            } else if (action.equals("onSecurityGetGlDevListResponse")) {
                if (isRefresh) {
                    Scrollrefresh.onRefreshComplete();
                }
                updateListView();
            }
        }
    };

    /**
     * Copies the global list for the active mode element by element into the adapter's own list. A
     * null global list counts as empty, which shows the add panel.
     */
    private void updateListView() {

        if (securityType == GlobalVariable.SECURITY_TYPE_3THPARTY) {
            mDatas.clear();
            if (GlobalVariable.mSecurityData.m3thPartyDevInfoList != null) {
                for (int i = 0; i < GlobalVariable.mSecurityData.m3thPartyDevInfoList.size(); i++) {
                    SecurityThirdDevInfo Info = GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i);
                    mDatas.add(Info);
                }
            }
            // The true flag tells ResetLayout to notify the third-party adapter. The false flag
            // below selects the app-sensor adapter.
            ResetLayout(mDatas.size(), true);
        } else if (securityType == GlobalVariable.SECURITY_TYPE_SYLAREX) {
            mGLDatas.clear();
            if (GlobalVariable.mSecurityData.mGLPartyDevInfoList != null) {
                for (int i = 0; i < GlobalVariable.mSecurityData.mGLPartyDevInfoList.size(); i++) {
                    GlSecurityDevInfo Info = GlobalVariable.mSecurityData.mGLPartyDevInfoList.get(i);
                    mGLDatas.add(Info);
                }
            }
            ResetLayout(mGLDatas.size(), false);
        }


    }

    /**
     * With size 0, the list is hidden and the add panel is shown, and no adapter is notified. With
     * size above 0, the list is shown, and isShow picks mAdapter (true) or mGLAdapter (false) to
     * redraw.
     */
    private void ResetLayout(int size, boolean isShow) {
        if (size > 0) {
            mListView.setVisibility(View.VISIBLE);
            rlSecurityadd.setVisibility(View.GONE);
            if (isShow) {
                mAdapter.notifyDataSetChanged();
            } else {
                mGLAdapter.notifyDataSetChanged();
            }
        } else {
            mListView.setVisibility(View.GONE);
            rlSecurityadd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The footer add row, add_Rl and the empty-state view all open the same add screen.
            // The screen is chosen by securityType, and every type other than SYLAREX goes to
            // AddSecurityAty.
            case R.id.add:
            case R.id.add_Rl:
            case R.id.no_Security_show:

                // Without a selected host there is nothing to add a device to, so only a toast is
                // shown.
                if (GlobalVariable.mSecurityData.mDevInfo == null) {
                    Toast.makeText(getActivity(), R.string.text_no_find_host, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    if (securityType == GlobalVariable.SECURITY_TYPE_SYLAREX) {
                        intent.setClass(getActivity(), AddSylaRexSecurityAty.class);
                    } else {
                        intent.setClass(getActivity(), AddSecurityAty.class);
                    }
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Binds one third-party device per row using item_security_listview. The action button is
     * hidden and the checkbox acts as the device's on/off switch.
     */
    class SecurityAdapter extends CommonAdapter<SecurityThirdDevInfo> {
        List<Integer> mPList = new ArrayList<Integer>();

        public SecurityAdapter(Context context, List<SecurityThirdDevInfo> mDatas) {
            super(context, mDatas, R.layout.item_security_listview);
        }

        @Override
        public void convert(ViewHolder helper, final SecurityThirdDevInfo item, final int position) {
            // Rows are recycled, so visibility and checked state are reset on every bind instead
            // of being trusted from an earlier row.
            helper.getView(R.id.btn).setVisibility(View.GONE);
            helper.getView(R.id.checkBox).setVisibility(View.VISIBLE);
            final CheckBox checkBox = (CheckBox) helper.getView(R.id.checkBox);
            checkBox.setChecked(false);
            if (mPList.contains(position)) {
                checkBox.setChecked(true);
            }
            // Picks the row icon from the device type. A type not listed here leaves the icon that
            // the recycled view already had.
            switch (item.getThirdDevType()) {
                case SECURITY_THIRD_DEV_TYPE_GAS://可燃气体报警器
                    helper.setBackground(R.id.icon, R.drawable.security_icon_gas);
                    break;
                case SECURITY_THIRD_DEV_TYPE_SMOKE://烟雾报警器
                    helper.setBackground(R.id.icon, R.drawable.security_icon_smoke);
                    break;
                case SECURITY_THIRD_DEV_TYPE_SHAKE://防拆报警器
                    helper.setBackground(R.id.icon, R.drawable.security_icon_shake);
                    break;
                case SECURITY_THIRD_DEV_TYPE_PIR://人体红外报警器
                    helper.setBackground(R.id.icon, R.drawable.security_icon_infrard);
                    break;
                case SECURITY_THIRD_DEV_TYPE_URGENCY://紧急按钮报警器
                    helper.setBackground(R.id.icon, R.drawable.security_icon_sos);
                    break;
                case SECURITY_THIRD_DEV_TYPE_DOOR://门磁警报器
                    helper.setBackground(R.id.icon, R.drawable.security_icon_door);
                    break;
                case SECURITY_THIRD_DEV_TYPE_OTHERS://第三方未知设备
                    helper.setBackground(R.id.icon, R.drawable.security_icon_other);
                    break;
                case RESERVE:
                    helper.setBackground(R.id.icon, R.drawable.security_icon_security);
                    break;
                default:
                    break;
            }
            TextView tv = (TextView) helper.getView(R.id.name);
            tv.setText(item.getThirdDevName());

            // The final checked state follows the device's on/off flag from the last list
            // response.
            if (item.getOnOff()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // A click sends the change right away. The checkbox has already toggled by then, so
            // isChecked() is the new requested state.
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Setting able here also lets later app-sensor change acknowledgements through
                    // the receiver.
                    able = true;
                    // Copies every field of the bound item except on/off, which comes from the
                    // checkbox. The host reply arrives as onSecurityThirdDevActResponse, which
                    // then fetches the list again.
                    SecurityThirdDevInfo securityThirdDevInfo = new SecurityThirdDevInfo(item.mThirdDevId, item.mThirdDevUid,
                            item.mThirdDevType, item.mThirdDevName, checkBox.isChecked(), item.mAppPush,
                            item.mAlarmSoundeffect, item.mWechatPush, item.mOneKeyAlarmRelate, item.mSelfSoundSwitch,
                            item.mGlobalSoundSwitch, item.mSecuritySoundTime, item.getVoiceAlarmSwitch());
                    GlobalVariable.mSecurityHandle.securityThirdDevChange(GlobalVariable.mSecurityData.mDevInfo.getDevId(), securityThirdDevInfo);
                }
            });
        }
    }

    /**
     * Binds one of the app's own security devices per row, using the same row layout and
     * checkbox-as-switch scheme as SecurityAdapter.
     */
    class GLSecurityAdapter extends CommonAdapter<GlSecurityDevInfo> {

        List<Integer> mPList = new ArrayList<Integer>();

        public GLSecurityAdapter(Context context, List<GlSecurityDevInfo> mDatas) {
            super(context, mDatas, R.layout.item_security_listview);
        }

        @Override
        public void convert(ViewHolder helper, final GlSecurityDevInfo item, final int position) {
            helper.getView(R.id.btn).setVisibility(View.GONE);
            helper.getView(R.id.checkBox).setVisibility(View.VISIBLE);
            final CheckBox checkBox = (CheckBox) helper.getView(R.id.checkBox);
            // Unknown types and RESERVE share the generic security icon. SECURITY_SOUND sets no
            // icon, so a recycled row keeps whatever icon it had before.
            switch (item.getGlDevType()) {
                case IR_SENSOR:
                    helper.setBackground(R.id.icon, R.drawable.tianjiacongshu_bodysencor);
                    break;
                case DOOR_SENSOR:
                    helper.setBackground(R.id.icon, R.drawable.doorsencor_close);
                    break;
                case SECURITY_SOUND:
                    break;
                case DOORLOCK:
                    helper.setBackground(R.id.icon, R.drawable.security_icon_lock);
                    break;
                case RESERVE:
                    helper.setBackground(R.id.icon, R.drawable.security_icon_security);
                    break;
                default:
                    helper.setBackground(R.id.icon, R.drawable.security_icon_security);
                    break;
            }
            checkBox.setChecked(false);
            if (mPList.contains(position)) {
                checkBox.setChecked(true);
            }
            TextView tv = (TextView) helper.getView(R.id.name);
            tv.setText(item.getGlSecurityDevName());

            // As in the third-party adapter, the device's on/off flag decides what the checkbox
            // finally shows.
            if (item.getOnOff()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (checkBox.isChecked()) {
                        mPList.add(position);
                        isCheckMap.put(position, true);
                    } else {
                        mPList.remove((Integer) position);
                        isCheckMap.put(position, false);
                    }
                }
            });


            // On click, the device is read again from mGLDatas at this row's position, so the
            // request is built from the latest list contents rather than the item captured at bind
            // time.
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    able = true;
                    GlSecurityDevInfo item = mGLDatas.get(position);
                    // Every field is copied from that item except on/off, which takes the
                    // checkbox's new state. The change is sent to the selected host with
                    // glSecurityDevChange.
                    GlSecurityDevInfo glSecurityDevInfo = new GlSecurityDevInfo(item.getGlSecurityDevId(), item.getGlSecurityDevUid(),
                            item.getGlDevType(), item.getGlSecurityDevName(), checkBox.isChecked(), item.getAppPush(),
                            item.getAlarmSoundeffect(), item.getWechatPush(), item.getOneKeyAlarmRelate(), item.getSelfSoundSwitch(),
                            item.getGlobalSoundSwitch(), item.getSecuritySoundTime(), item.getVoiceAlarmSwitch());
                    // The host answers with onGlSecurityDevChangeResponse. That leads to a toast
                    // and a list reload only for a matching callDevId, now that able is true.
                    GlobalVariable.mSecurityHandle.glSecurityDevChange(GlobalVariable.mSecurityData.mDevInfo.getDevId(), glSecurityDevInfo);
                }
            });
        }
    }

}
