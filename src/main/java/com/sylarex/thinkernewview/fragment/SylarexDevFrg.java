/*
 * Lists the slave devices of the current linkage scene's device that can act as a linkage trigger,
 * and passes the one the user taps to a follow-up activity. onCreateView registers a broadcast
 * receiver, asks for the security device list, filters the slave list into mDatas and builds the
 * adapter. The list view gets that adapter only when the security-list response broadcast arrives,
 * which also fills sDatas for the sensor lookup. onItemClick writes the selection into shared
 * GlobalVariable fields before starting an activity for a result, and onActivityResult passes
 * certain results on to the host activity and finishes it.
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
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.ExtraAddFb1AevAty;
import com.sylarex.thinkernewview.Activity.ExtraAddGLDevAty;
import com.sylarex.thinkernewview.Activity.ExtraAddIoDevAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.GlLinkageTriggerType;
import com.gl.GlSecurityDevInfo;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SylarexDevFrg extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Root of the inflated layout; the receiver also uses it to find the warm_prompt view.
     */
    private View view;
    private ListView mListView;
    /**
     * True until the first security-list broadcast, so the adapter is set on the list view once;
     * later broadcasts only refresh sDatas.
     */
    private boolean isfirst = true;
    private CommonAdapter<GlSlaveBaseDes> mAdapter;
    /**
     * Filtered slaves in list order; onItemClick uses the clicked position as an index into this
     * list.
     */
    private List<GlSlaveBaseDes> mDatas;
    /**
     * Security device infos copied from GlobalVariable on each broadcast; null until the first one
     * arrives.
     */
    private List<GlSecurityDevInfo> sDatas;

    private ViewBar topbar;
    private GridView gridView;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("onSecurityGetGlDevListResponse")) {
                // A new list on every broadcast replaces the old one, so repeated responses do not
                // pile up duplicate entries.
                sDatas = new ArrayList<>();
                for (int i = 0; i < GlobalVariable.mSecurityData.mGLPartyDevInfoList.size(); i++) {
                    GlSecurityDevInfo info = GlobalVariable.mSecurityData.mGLPartyDevInfoList.get(i);
                    sDatas.add(info);
                }
                // The empty-list prompt is hidden only when the filtered slave list has entries;
                // otherwise it stays as the layout left it.
                if (mDatas.size() > 0) {
                    view.findViewById(R.id.warm_prompt).setVisibility(View.GONE);
                }
                // The adapter is attached here rather than in onCreateView, so rows appear only
                // once the security list (needed for sensor clicks) has been received.
                if (isfirst) {
                    mListView.setAdapter(mAdapter);
                    isfirst = false;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView on the same activity.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.link_sylarex_dev_aty, null);
        int itemLayoutId = R.layout.comm_listview_item_tv;

        // The receiver is registered before the security list request below is sent, so a response
        // sent after that request can reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onSecurityGetGlDevListResponse");
        getActivity().registerReceiver(mBroadcastReceiver, filter);

        topbar = (ViewBar) view.findViewById(R.id.topbar);
        topbar.setVisibility(View.GONE);

        mListView = (ListView) view.findViewById(R.id.listview);

        mListView.setOnItemClickListener(this);

        mDatas = new ArrayList<GlSlaveBaseDes>();

        //获取安防设备
        GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mLinkSceneData.mDeviceId);

        // Only nine slave types are kept: FB1_1 to FB1_3, FB1_NEUTRAL_1 to FB1_NEUTRAL_3,
        // IO_MODULA, DOOR_SENSOR and IR_SENSOR. For example, a RELAY slave in the returned list is
        // skipped and never shown.
        ArrayList<GlSlaveBaseDes> list = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mLinkSceneData.mDeviceId);
        for (int i = 0; i < list.size(); i++) {
            GlSlaveBaseDes basese = list.get(i);
            if (basese.mSlaveType == GlSlaveType.FB1_1
                    || basese.mSlaveType == GlSlaveType.FB1_2
                    || basese.mSlaveType == GlSlaveType.FB1_3
                    || basese.mSlaveType == GlSlaveType.IO_MODULA
                    || basese.mSlaveType == GlSlaveType.DOOR_SENSOR
                    || basese.mSlaveType == GlSlaveType.IR_SENSOR
                    || basese.mSlaveType == GlSlaveType.FB1_NEUTRAL_1
                    || basese.mSlaveType == GlSlaveType.FB1_NEUTRAL_2
                    || basese.mSlaveType == GlSlaveType.FB1_NEUTRAL_3
                    ) {
                mDatas.add(basese);
            }
        }

        // convert picks the row icon by slave type; types without a case leave the icon's
        // background untouched, and the name is set for every row.
        mAdapter = new CommonAdapter<GlSlaveBaseDes>(this.getActivity(), mDatas, itemLayoutId) {
            @Override
            public void convert(ViewHolder helper, GlSlaveBaseDes item, int position) {
                TextView name = (TextView) helper.getView(R.id.name);
                switch (item.getSlaveType()) {
                    case RELAY_BETTER:
                        helper.setBackground(R.id.icon, R.drawable.zhongji_online);
                        break;
                    case DOOR_SENSOR:
                        helper.setBackground(R.id.icon, R.drawable.doorsencor_close);
                        break;
                    case FB1_1:
                        helper.setBackground(R.id.icon, R.drawable.fb1_a_button_on);
                        break;
                    case FB1_2:
                        helper.setBackground(R.id.icon, R.drawable.fb1_ab_button_all_on);
                        break;
                    case FB1_3:
                        helper.setBackground(R.id.icon, R.drawable.fb1_abc_abc_on);
                        break;
                    case FB1_NEUTRAL_1:
                        helper.setBackground(R.id.icon, R.drawable.fb1_a_button_on);
                        break;
                    case FB1_NEUTRAL_2:
                        helper.setBackground(R.id.icon, R.drawable.fb1_ab_button_all_on);
                        break;
                    case FB1_NEUTRAL_3:
                        helper.setBackground(R.id.icon, R.drawable.fb1_abc_abc_on);
                        break;
                    case IR_SENSOR:
                        helper.setBackground(R.id.icon, R.drawable.bodysencor_somebody);
                        break;
                    case MACRO_KEY_1:
                        helper.setBackground(R.id.icon, R.drawable.qingjingmianban_online);
                        break;
                    case MACRO_KEY_4:
                        helper.setBackground(R.id.icon, R.drawable.qingjingmianban_online);
                        break;
                    case RELAY:
                        helper.setBackground(R.id.icon, R.drawable.zhongji_online);
                        break;
                    case RESERVE:
                        helper.setBackground(R.id.icon, R.drawable.security_icon_security);
                        break;
                    case SECURITY_SOUND:
                        helper.setBackground(R.id.icon, R.drawable.alertaplily_alerting);
                        break;
                    case IO_MODULA:
                        helper.setBackground(R.id.icon, R.drawable.io_1234);
                        break;
                    default:

                        break;
                }
                name.setText(item.getSlaveName());
            }

        };

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 76 from any request finishes the host activity with result 73 and an empty
        // intent.
        if (resultCode == 76) {
            Intent intent = new Intent();
            getActivity().setResult(73, intent);
            getActivity().finish();
        }
        // Only request 51 with result 50 forwards the returned data to the host activity, again as
        // result 73.
        if (requestCode == 51 && resultCode == 50) {
            getActivity().setResult(73, data);
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        GlSlaveBaseDes basedev = mDatas.get(position);
        // Door and IR sensors are matched to a security device info by id; if none matches,
        // GlobalVariable.glSecurityDevInfo keeps whatever value it held before.
        if(basedev.mSlaveType == GlSlaveType.DOOR_SENSOR || basedev.mSlaveType == GlSlaveType.IR_SENSOR){
            for (GlSecurityDevInfo devinfo : sDatas) {
                if (devinfo.getGlSecurityDevId() == basedev.getSlaveId()) {
                    GlobalVariable.glSecurityDevInfo = devinfo;
                    break;
                }
            }
            // Sensors go to the security device screen with request code 56.
            startActivityForResult(new Intent(getActivity(), ExtraAddGLDevAty.class), 56);
        }else {
            // Other slaves are stored as the current slave, which the next screen can read from
            // GlobalVariable.
            GlobalVariable.mDeviceData.mCurrentSlave = basedev;

            // IO modules and all other kept types both use request code 51, the code
            // onActivityResult forwards data for.
            if (GlobalVariable.mDeviceData.mCurrentSlave.mSlaveType != GlSlaveType.IO_MODULA) {
                //非 IO 模块，跳转到功能选择界面
                startActivityForResult(new Intent(getActivity(), ExtraAddFb1AevAty.class), 51);
            } else {
                //IO 模块，跳转到 IO 设备动作选择界面
                startActivityForResult(new Intent(getActivity(), ExtraAddIoDevAty.class), 51);
            }
        }
        // The trigger type is set to SLAVE for both branches, right after the activity is started.
        GlobalVariable.mLinkSceneData.triggerType2 = GlLinkageTriggerType.SLAVE;

    }

}
