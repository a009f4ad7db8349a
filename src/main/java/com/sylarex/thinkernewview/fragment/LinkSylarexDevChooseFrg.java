/*
 * First step of a two-page trigger picker: lists the host's macro-key panels, security remote
 * controls and security devices, and on a tap records the device as the linkage trigger, then
 * moves the pager to the state page. onCreateView fills mDevs right away with macro keys and
 * SECURITY_RC slaves, while security devices arrive later through the
 * onSecurityGetGlDevListResponse broadcast, which swaps them into the same list. Each
 * LinkGLDevChoose entry holds one of three device objects, and the click handler, adapter and
 * receiver tell them apart by which one is non-null.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.LinkGLDevChoose;
import com.gl.GlCompareType;
import com.gl.GlLinkageTriggerType;
import com.gl.GlSecurityDevInfo;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveMacrokeyDes;
import com.gl.GlSlaveType;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动，智能部分，geeklink设备选择界面
 * 
 */
@SuppressLint("ValidFragment")
public class LinkSylarexDevChooseFrg extends Fragment {
    private View view;
    private CommonAdapter<LinkGLDevChoose> mAdapter;
    private ViewBar topbar;
    /** geeklink嵌入设备 */
    private ArrayList<GlSlaveMacrokeyDes> glSlaveMacrokeyDes;
    /**
     * Scratch holder shared by the loops and the receiver; each add first creates a fresh
     * LinkGLDevChoose, so earlier entries are not overwritten.
     */
    private LinkGLDevChoose mDev;

    /** 该变量用于改变图标，不做其它用处 */
    private GlSlaveType glSlaveType;

    private ListView mListView;
    /** 将对象放入其中 */
    private List<LinkGLDevChoose> mDevs = new ArrayList<LinkGLDevChoose>();
    /**
     * A no-argument Handler posts to the looper of the thread that constructs the fragment; it
     * runs the delayed empty-list check below.
     */
    private Handler handler = new Handler();

    private ViewCommonViewPager viewpager;
    private LinKGLDevStateChooseFrg linKGLDevStateChooseFrg;

    /**
     * The pager and the state-choice fragment are kept so a tap can switch to page 1 and pass the
     * picked device to that fragment; they arrive through this constructor rather than arguments,
     * hence the ValidFragment suppression.
     */
    public LinkSylarexDevChooseFrg(ViewCommonViewPager vp,
                                    LinKGLDevStateChooseFrg linKGLDevStateChooseFrg) {
        this.viewpager = vp;
        this.linKGLDevStateChooseFrg = linKGLDevStateChooseFrg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; between the two calls, security list
        // responses keep updating mDevs.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.link_sylarex_dev_aty, null);

        mListView = (ListView) view.findViewById(R.id.listview);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onSecurityGetGlDevListResponse");
        // Registered before the security list request further down, so a response to that request
        // can be received.
        getActivity().registerReceiver(mBroadcastReceiver, filter);

        topbar = (ViewBar) view.findViewById(R.id.topbar);

        topbar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                getActivity().finish();
            }
        });
        // The prompt starts hidden; only the 200 ms check shows it, and convert hides it again
        // once rows are bound.
        view.findViewById(R.id.warm_prompt).setVisibility(View.GONE);
        // 延时后若仍无设备则显示提示
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // By now mDevs already holds the macro keys and remotes added in onCreateView, so
                // the prompt appears only if the host had none and no security response arrived
                // within 200 ms.
                if (mDevs.size() == 0) {
                    Log.i("test", "warm_prompt");
                    view.findViewById(R.id.warm_prompt).setVisibility(View.VISIBLE);
                }

            }
        }, 200);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Sources are checked in the order macro key, security device, base slave; each
                // entry built here sets just one of them, so devId1 becomes the macro key's slave
                // id, the security device id or the base slave id.
                if (mDevs.get(arg2).getglSlaveMacrokeyDe() != null) {
                    GlobalVariable.mLinkSceneData.devId1 = mDevs.get(arg2).glSlaveMacrokeyDe.getSlaveCommand()
                            .getSlaveId();
                } else if (mDevs.get(arg2).getglSecurityDevInfo() != null) {
                    GlobalVariable.mLinkSceneData.devId1 = mDevs.get(arg2).getglSecurityDevInfo()
                            .getGlSecurityDevId();
                } else if (mDevs.get(arg2).getglSlavebaseDev() != null) {
                    GlobalVariable.mLinkSceneData.devId1 = mDevs.get(arg2).glSlaveBasedev
                            .getSlaveId();
                }
                GlobalVariable.mLinkSceneData.triggerType1 = GlLinkageTriggerType.SLAVE;
                GlobalVariable.mLinkSceneData.mCompareType1 = GlCompareType.GL_COMPARE_RESERVE;
                //联动中的geeklink
                viewpager.setCurrentItem(1);
                linKGLDevStateChooseFrg.devType(mDevs.get(arg2));
            }

        });

        // mDevs is a field that outlives the view, so clearing it keeps a recreated view from
        // stacking new entries onto old ones.
        mDevs.clear();
        // The result is not read here; security devices enter mDevs only through the
        // onSecurityGetGlDevListResponse receiver.
        GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mLinkSceneData.mDeviceId);
        // 跳转到这里时
        // 首先将geeklink设备都加入
        glSlaveMacrokeyDes = GlobalVariable.mSlaveHandle.thinkerGetMacrokeyList(GlobalVariable.mSceneHost
                .getDevId());

        for (int i = 0; i < glSlaveMacrokeyDes.size(); i++) {
            mDev = new LinkGLDevChoose();
            mDev.glSlaveMacrokeyDe = glSlaveMacrokeyDes.get(i);
            mDevs.add(mDev);
        }


        // 再添加安防的遥控
        ArrayList<GlSlaveBaseDes> baselists = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mSceneHost
                .getDevId());

        // Of all slaves, only SECURITY_RC ones are added, after the macro keys; for example, three
        // macro keys plus slaves of types RELAY, SECURITY_RC and DOOR_SENSOR give four rows, with
        // the remote at index 3.
        for (int i = 0; i < baselists.size(); i++) {
            if (baselists.get(i).mSlaveType == GlSlaveType.SECURITY_RC) {
                mDev = new LinkGLDevChoose();
                mDev.glSlaveBasedev = baselists.get(i);
                mDevs.add(mDev);
            }
        }

        // 此处设置适配器
        mAdapter = new CommonAdapter<LinkGLDevChoose>(getActivity(), mDevs,
                R.layout.comm_listview_item_tv) {
            @Override
            public void convert(ViewHolder helper, LinkGLDevChoose item, int position) {
                // Name and type come from whichever device object the row carries, checked in the
                // same order as the click handler.
                TextView name = (TextView) helper.getView(R.id.name);
                if (item.getglSlaveMacrokeyDe() != null) {

                    // The type goes into the shared glSlaveType field, which the switch below
                    // reads straight after, so the field holds the type of whichever row was bound
                    // last.
                    glSlaveType = item.getglSlaveMacrokeyDe().getSlaveCommand()
                            .getSlaveType();
                    name.setText(item.getglSlaveMacrokeyDe().getSlaveCommand()
                            .getSlaveName());
                } else if (item.getglSecurityDevInfo() != null) {
                    name.setText(item.getglSecurityDevInfo()
                            .getGlSecurityDevName());
                    glSlaveType = item.getglSecurityDevInfo().getGlDevType();
                } else if (item.getglSlavebaseDev() != null) {
                    name.setText(item.getglSlavebaseDev().getSlaveName());
                    glSlaveType = item.getglSlavebaseDev().getSlaveType();
                }

                // Only macro-key rows make the type label visible; it is hidden for all other rows.
                // Other listed types change just the icon, and unlisted types leave the icon as it was.
                helper.getView(R.id.type).setVisibility(View.GONE);
                switch (glSlaveType) {
                    case RESERVE:
                        helper.setBackground(R.id.icon, R.drawable.security_icon_security);
                        break;

                    case MACRO_KEY_1:
                        helper.getView(R.id.type).setVisibility(View.VISIBLE);
                        helper.setText(R.id.type, getResources().getString(R.string.text_slave_dev_macro_key1));
                        helper.setBackground(R.id.icon, R.drawable.qingjingmianban_online);
                        break;

                    case MACRO_KEY_4:
                        helper.getView(R.id.type).setVisibility(View.VISIBLE);
                        helper.setText(R.id.type, getResources().getString(R.string.text_slave_dev_macro_key4));
                        helper.setBackground(R.id.icon, R.drawable.qingjingmianban_online);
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

                    case RELAY_BETTER:
                        helper.setBackground(R.id.icon, R.drawable.tianjiacongshu_zhongji);
                        break;

                    case RELAY:
                        helper.setBackground(R.id.icon, R.drawable.tianjiacongshu_zhongji);
                        break;

                    case IR_SENSOR:
                        helper.setBackground(R.id.icon, R.drawable.bodysencor_somebody);
                        break;

                    case DOOR_SENSOR:
                        helper.setBackground(R.id.icon, R.drawable.doorsencor_close);
                        break;

                    case SECURITY_SOUND:
                        helper.setBackground(R.id.icon, R.drawable.alertaplily_alerting);
                        break;
                    case SECURITY_RC:
                        helper.setBackground(R.id.icon, R.drawable.remote_control_checkup_icon);
                        break;
                    default:
                        break;

                }
                // Any binding while mDevs is non-empty hides the prompt, which covers the case
                // where the 200 ms check showed it and security devices arrived afterwards.
                if (mDevs.size() > 0) {
                    view.findViewById(R.id.warm_prompt).setVisibility(View.GONE);
                }
            }


        };

        mListView.setAdapter(mAdapter);

        return view;
    }

    /**
     * 安防部分
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Every response replaces the security entries with all entries in mGLPartyDevInfoList,
            // then redraws the list.
            if (intent.getAction().equals(
                    "onSecurityGetGlDevListResponse")) {
                //安防设备列表获取
                for (int i = mDevs.size() - 1; i >= 0; i--) {
                    // Walking from the end means remove(i) shifts only entries already visited;
                    // with security rows at indices 4 and 5, removing 5 then 4 leaves indices 0 to
                    // 3 untouched.
                    if (mDevs.get(i).getglSecurityDevInfo() != null) {
                        mDevs.remove(i);
                    }
                }
                for (int i = 0; i < GlobalVariable.mSecurityData.mGLPartyDevInfoList
                        .size(); i++) {
                    GlSecurityDevInfo glSecurityDevInfo = GlobalVariable.mSecurityData.mGLPartyDevInfoList
                            .get(i);
                    // Fresh security entries are appended after the macro keys and remotes, so
                    // they sit at the end of the list.
                    mDev = new LinkGLDevChoose();
                    mDev.glSecurityDevInfo = glSecurityDevInfo;
                    mDevs.add(mDev);
                }
                mAdapter.notifyDataSetChanged();

            }
        }
    };



}
