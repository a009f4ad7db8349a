/*
 * Lists the scene host's devices that can act as a linkage trigger for one condition type, and
 * hands the tapped device to the next condition screen. Types 2, 3, 4, 6 and 9 filter the host's
 * slave list synchronously in loadSlave. Type 5 asks the security handle for third-party devices
 * and fills the list when the "onSecurityGetThirdDevListResponse" broadcast arrives. The broadcast
 * receiver refreshes mDatas on name, slave-action and third-party responses, and ReSetLayout then
 * swaps between the list and an empty-state panel whose click opens the matching add-device
 * screen. A tap stores the chosen row in GlobalVariable.mLinkSceneData and starts the next screen
 * for a result, and result 201 is passed up by finishing with the same code.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.LinkGLDevChoose;
import com.sylarex.thinkernewview.view.MyGridView;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveType;
import com.gl.SecurityThirdDevInfo;
import com.gl.SecurityThirdDevType;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class LinkSylaRexConditionDev
        extends Activity
        implements AdapterView.OnItemClickListener {
    private ViewBar viewBar;
    private ListView mListview;
    private View footVIew;
    private PullToRefreshScrollView Scrollrefresh;
    private int slaveType;
    /**
     * 转发器从设备
     */
    private List<LinkGLDevChoose> mDatas = new ArrayList<LinkGLDevChoose>();
    private LinkSlaveAdapter mAdapter;
    private int adapterLayout;
    /**
     * Scratch holder reused while building rows; each loop iteration assigns a new instance before
     * adding it.
     */
    private LinkGLDevChoose mDev;
    /**
     * Written by the adapter for every row in convert and read right after, so it only reflects
     * the row being bound.
     */
    private GlSlaveType glSlaveType;
    private LinearLayout rlSlaveadd;
    private MyGridView gridView;
    private ImageView slaveImg;
    private TextView textAddSlave;
    /**
     * Set only when a third-party row is bound, just before the RESERVE branch of the icon switch
     * reads it.
     */
    private SecurityThirdDevType mThirdDevType;
    private ArrayList<GlSlaveBaseDes> baselists;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Name updates and slave-action responses both reload from the host's slave list. Type
            // 5 skips them because its rows come from the third-party list instead.
            if (action.equals("onGetThinkerAllNameResponse")) {
                if (slaveType != 5) {
                    loadSlave();
                }
            } else if (action.equals("onThinkerSlaveActionResponse")) {
                if (slaveType != 5) {
                    loadSlave();
                }
            } else if (action.equals("onSecurityGetThirdDevListResponse") && slaveType == 5) {//刷新第三方安防设备列表
                //获取到第三方安防设备列表的数据后
                mDatas.clear();
                // Rebuilds the rows from the shared third-party list, wrapping each entry so the
                // adapter takes its third-party branch.
                for (SecurityThirdDevInfo devInfo : GlobalVariable.mSecurityData.m3thPartyDevInfoList) {
                    mDev = new LinkGLDevChoose();
                    mDev.securityThirdDevInfo = devInfo;
                    mDatas.add(mDev);
                }
                ReSetLayout(mDatas.size());
            } else if (action.equals("onSecurityThirdDevActResponse")) {
                //再次发送获取第三方安防设备的命令
                GlobalVariable.mSecurityHandle.securityGetThirdDevList(GlobalVariable.mSceneHost.getDevId());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Must be set before the adapter is constructed below, because the LinkSlaveAdapter
        // constructor passes adapterLayout to CommonAdapter.
        adapterLayout = R.layout.room_device_choose_item;
        setContentView(R.layout.link_sylarex_condition_dev);

        if (MainActivity.mainIsOpen && null != GlobalVariable.mSmartService) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("onThinkerSlaveActionResponse");
            filter.addAction("onGetThinkerAllNameResponse");
            filter.addAction("onSecurityGetThirdDevListResponse");
            filter.addAction("onSecurityThirdDevActResponse");
            registerReceiver(mBroadcastReceiver, filter);

            // A caller that omits "conditionType" gets type 2.
            slaveType = getIntent().getIntExtra("conditionType", 2);

            viewBar = (ViewBar) findViewById(R.id.viewbar);
            Scrollrefresh = (PullToRefreshScrollView) findViewById(R.id.Refresh_link_dev);
            rlSlaveadd = (LinearLayout) findViewById(R.id.rl_add_slave);
            slaveImg = (ImageView) findViewById(R.id.slave_img);
            textAddSlave = (TextView) findViewById(R.id.tip);
            mAdapter = new LinkSlaveAdapter(mDatas);
            // Sets title, empty-state text and image per type. Types without a case leave these
            // views unchanged.
            switch (slaveType) {
                case 2:
                    viewBar.settilteText(R.string.text_door_window_sensors);
                    textAddSlave.setText(R.string.text_door_sensor_empty);
                    slaveImg.setBackgroundResource(R.drawable.sence_relate_doorsencor_none);
                    break;
                case 3:
                    viewBar.settilteText(R.string.text_slave_dev_ir_sensor);
                    textAddSlave.setText(R.string.text_motion_sensor_empty);
                    slaveImg.setBackgroundResource(R.drawable.sence_bodysencor_icon);
                    break;
                case 4:
                    viewBar.settilteText(R.string.text_scene_borad);
                    textAddSlave.setText(R.string.text_scene_switch_empty);
                    slaveImg.setBackgroundResource(R.drawable.sence_relate_panel_none);
                    break;
                case 5:
                    viewBar.settilteText(R.string.text_third_security);
                    textAddSlave.setText(R.string.text_other_dev_empty);
                    slaveImg.setBackgroundResource(R.drawable.sence_relate_315m_none);
                    break;
                case 6:
                    viewBar.settilteText(R.string.text_scene_security_rc);
                    textAddSlave.setText(R.string.text_smart_rc_empty);
                    slaveImg.setBackgroundResource(R.drawable.sence_relate_remote_none);
                    break;
                case 9:
                    // Only type 9 inflates this tip view. It becomes a list header, which shifts
                    // every device row's click position by one.
                    footVIew = LayoutInflater.from(this).inflate(R.layout.match_result_tip_layout, null);
                    TextView tip = (TextView) footVIew.findViewById(R.id.text_tip);
                    tip.setTextSize(15);
                    tip.setTextColor(getResources().getColor(R.color.ios7_gray));
                    tip.setBackgroundColor(getResources().getColor(R.color.theme_bg));
                    tip.setText(R.string.text_fb1_condition_tip);
                    viewBar.settilteText(R.string.text_choose_fb1);
                    textAddSlave.setText(R.string.text_no_neutral_fb1);
                    slaveImg.setBackgroundResource(R.drawable.no_fb1_swich);
                    break;
            }

            mListview = (ListView) findViewById(R.id.link_dev_list);
            if (slaveType == 9) {
                // The header is attached before setAdapter, the order ListView needs on older
                // platform versions.
                mListview.addHeaderView(footVIew);
            }
            mListview.setAdapter(mAdapter);
            mListview.setOnItemClickListener(this);
            // Type 5 loads asynchronously: nothing is shown until the list response broadcast
            // arrives and fills mDatas.
            if (slaveType != 5) {
                loadSlave();
            } else {
                GlobalVariable.mSecurityHandle.securityGetThirdDevList(GlobalVariable.mSceneHost.getDevId());
            }
            findViewById(R.id.no_slave_show).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The add screens read the shared device id, so it is pointed at the scene
                    // host before launching any of them.
                    GlobalVariable.mDeviceData.mDeviceId = GlobalVariable.mSceneHost.mDevId;
                    switch (slaveType) {
                        case 2:
                            intent.setClass(LinkSylaRexConditionDev.this, AddCallBackDoorAty.class);
                            break;
                        case 3:
                            intent.putExtra("slaveType", "IR");
                            intent.setClass(LinkSylaRexConditionDev.this, AddIRSoundAlarmAty.class);
                            break;
                        case 4:
                            intent.setClass(LinkSylaRexConditionDev.this, AddSceneBoardAty.class);
                            break;
                        case 5:
                            intent.setClass(LinkSylaRexConditionDev.this, AddSecurityAty.class);
                            break;
                        case 6:
                            intent.setClass(LinkSylaRexConditionDev.this, AddSecurityRemoteAty.class);
                            break;
                        case 9:
                            intent.setClass(LinkSylaRexConditionDev.this, AddFB1ScanfAty.class);
                            intent.putExtra("devType", 1);
                            break;
                    }
                    startActivity(intent);
                }
            });
        } else {
            Intent restartIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restartIntent); // 设置下次启动要启动的Activity
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    private void loadSlave() {
        // The full slave list of the scene host is fetched on each call and replaces mDatas
        // entirely. Types without a filter case, such as 5, end with an empty list and the
        // empty-state panel.
        baselists = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mSceneHost.getDevId());
        mDatas.clear();
        switch (slaveType) {
            case 2:
                //搜寻门磁
                for (GlSlaveBaseDes baseDes : baselists) {
                    if (baseDes.getSlaveType() == GlSlaveType.DOOR_SENSOR) {
                        mDev = new LinkGLDevChoose();
                        mDev.glSlaveBasedev = baseDes;
                        mDatas.add(mDev);
                    }
                }
                break;
            case 3:
                //搜寻人体红外
                for (GlSlaveBaseDes baseDes : baselists) {
                    if (baseDes.getSlaveType() == GlSlaveType.IR_SENSOR) {
                        mDev = new LinkGLDevChoose();
                        mDev.glSlaveBasedev = baseDes;
                        mDatas.add(mDev);
                    }
                }
                break;
            case 4:
                //搜寻转发器内的设备列表
                for (GlSlaveBaseDes baseDes : baselists) {
                    // The scene-board type accepts both the four-key and one-key macro-key panels.
                    if (baseDes.getSlaveType() == GlSlaveType.MACRO_KEY_4 || baseDes.getSlaveType() == GlSlaveType.MACRO_KEY_1) {
                        mDev = new LinkGLDevChoose();
                        mDev.glSlaveBasedev = baseDes;
                        mDatas.add(mDev);
                    }
                }
                break;
            case 6:
                //搜寻转发器内的设备列表
                for (GlSlaveBaseDes baseDes : baselists) {
                    if (baseDes.getSlaveType() == GlSlaveType.SECURITY_RC) {
                        mDev = new LinkGLDevChoose();
                        mDev.glSlaveBasedev = baseDes;
                        mDatas.add(mDev);
                    }
                }
                break;
            case 9:
                for (GlSlaveBaseDes baseDes : baselists) {
                    // For type 9 only the FB1 neutral variants 1 to 3 and the IO module are
                    // offered. Every other slave type falls through the switch without being
                    // added.
                    switch (baseDes.getSlaveType()) {
                        case FB1_NEUTRAL_1:
                        case FB1_NEUTRAL_2:
                        case FB1_NEUTRAL_3:
                        case IO_MODULA:
                            mDev = new LinkGLDevChoose();
                            mDev.glSlaveBasedev = baseDes;
                            mDatas.add(mDev);
                            break;
                    }
                }
                break;
        }
        ReSetLayout(mDatas.size());
    }

    /**
     * With count 0 the list is hidden and the empty-state panel shown; otherwise the reverse. The
     * visibility checks skip redundant toggles. The adapter is only notified when there are rows,
     * since a hidden list needs no redraw.
     */
    private void ReSetLayout(int count) {
        if (count == 0) {
            if (mListview.getVisibility() != View.GONE) {
                mListview.setVisibility(View.GONE);
                rlSlaveadd.setVisibility(View.VISIBLE);
            }
        } else {
            if (mListview.getVisibility() != View.VISIBLE) {
                mListview.setVisibility(View.VISIBLE);
                rlSlaveadd.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen finishing with 201 closes this chooser too, with the same code, so the
        // result reaches this screen's own caller.
        if (resultCode == 201) {
            setResult(201);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // For type 9, position counts the tip header. Tapping the first device gives 1, which
        // becomes index 0. Tapping the header gives 0, which becomes -1 and is ignored below.
        if (slaveType == 9) {
            position -= 1;
        }
        // 点击的是提示头部
        if (position < 0) {
            return;
        }
        // The selection is passed through shared state, not the intent, so the next screen reads
        // it from GlobalVariable.mLinkSceneData.
        GlobalVariable.mLinkSceneData.linkGLDevChoose = mDatas.get(position);
        // Routing: types 2 and 3 go to the door/IR condition screen, and 4 and 6 go to the panel
        // wizard. Type 9 branches on the device, and anything else (type 5) goes to the
        // third-party security screen.
        if (slaveType < 4) {
            intent.putExtra("conditionType", slaveType);
            intent.setClass(LinkSylaRexConditionDev.this, LinkDoorAndIRSceneAty.class);
        } else if (slaveType == 4 || slaveType == 6) {
            intent.putExtra("conditionType", slaveType);
            intent.setClass(LinkSylaRexConditionDev.this, LinkPannelSceneAty.class);
        } else if (slaveType == 9) {
            // Single-channel FB1 devices skip the channel chooser and go straight to the door/IR
            // screen with "partTrigger" 1. Multi-channel FB1 and IO devices go to
            // Fb1LinkConditionChoose.
            switch (GlobalVariable.mLinkSceneData.linkGLDevChoose.getglSlavebaseDev().mSlaveType) {
                case FB1_NEUTRAL_1:
                case FB1_1:
                    intent = new Intent(this, LinkDoorAndIRSceneAty.class);
                    intent.putExtra("conditionType", 9);
                    intent.putExtra("partTrigger", 1);
                    break;
                default:
                    intent.putExtra("conditionType", slaveType);
                    intent.setClass(LinkSylaRexConditionDev.this, Fb1LinkConditionChoose.class);
                    break;
            }
        } else {
            intent.setClass(LinkSylaRexConditionDev.this, LinkThirtSecuritySceneAty.class);
        }
        // Request code 108 is used for every route; onActivityResult only looks at the result
        // code.
        startActivityForResult(intent, 108);
    }

    /**
     * Binds each LinkGLDevChoose to a row whose name and icon come from whichever device source
     * the item holds.
     */
    class LinkSlaveAdapter extends CommonAdapter<LinkGLDevChoose> {

        public LinkSlaveAdapter(List<LinkGLDevChoose> mDatas) {
            super(LinkSylaRexConditionDev.this, mDatas, adapterLayout);
        }

        @Override
        public void convert(final ViewHolder helper, LinkGLDevChoose item, int position) {
            String name = "";
            //判断数据的类型
            if (item.getglSlaveMacrokeyDe() != null) {
                glSlaveType = item.getglSlaveMacrokeyDe().getSlaveCommand().getSlaveType();
                name = item.getglSlaveMacrokeyDe().getSlaveCommand().getSlaveName();
            } else if (item.getglSlavebaseDev() != null) {
                glSlaveType = item.getglSlavebaseDev().getSlaveType();
                name = item.getglSlavebaseDev().getSlaveName();
            } else if (item.getSecurityThirdDevInfo() != null) {
                // RESERVE marks a third-party item, so the icon switch below defers to
                // mThirdDevType for these rows.
                glSlaveType = GlSlaveType.RESERVE;
                mThirdDevType = item.getSecurityThirdDevInfo().getThirdDevType();
                name = item.securityThirdDevInfo.getThirdDevName();
            }
            // Every row shows the arrow image and hides the view with id linear, whatever its
            // device type.
            helper.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
            helper.setBackground(R.id.img_remote_chose, R.drawable.facility_icon_arow);
            helper.getView(R.id.linear).setVisibility(View.GONE);
            helper.setText(R.id.devName, name);
            //根据设备类型设置图标
            switch (glSlaveType) {
                case FB1_NEUTRAL_1:
                case FB1_1:
                    helper.setImageResource(R.id.icon, R.drawable.fb1_a_button_on);
                    break;
                case FB1_NEUTRAL_2:
                case FB1_2:
                    helper.setImageResource(R.id.icon, R.drawable.fb1_ab_button_all_on);
                    break;
                case FB1_NEUTRAL_3:
                case FB1_3:
                    helper.setImageResource(R.id.icon, R.drawable.fb1_abc_abc_on);
                    break;
                case IO_MODULA:
                    helper.setImageResource(R.id.icon, R.drawable.io_1234);
                    break;
                case DOOR_SENSOR:
                    helper.setImageResource(R.id.icon, R.drawable.doorsencor_close);
                    break;
                case IR_SENSOR:
                    helper.setImageResource(R.id.icon, R.drawable.bodysencor_somebody);
                    break;
                case MACRO_KEY_4:
                case MACRO_KEY_1:
                    helper.setImageResource(R.id.icon, R.drawable.qingjingmianban_online);
                    break;
                case SECURITY_RC:
                    helper.setImageResource(R.id.icon, R.drawable.remote_control_checkup_icon);
                    break;
                case RESERVE://第三方安防
                    // Maps each third-party sensor kind to its own security icon; a kind not
                    // listed sets no icon.
                    switch (mThirdDevType)
                    {
                        case SECURITY_THIRD_DEV_TYPE_SHAKE:
                            helper.setImageResource(R.id.icon, R.drawable.security_icon_shake);
                            break;
                        case SECURITY_THIRD_DEV_TYPE_URGENCY:
                            helper.setImageResource(R.id.icon, R.drawable.security_icon_sos);
                            break;
                        case SECURITY_THIRD_DEV_TYPE_DOOR:
                            helper.setImageResource(R.id.icon, R.drawable.security_icon_door);
                            break;
                        case SECURITY_THIRD_DEV_TYPE_GAS:
                            helper.setImageResource(R.id.icon, R.drawable.security_icon_gas);
                            break;
                        case SECURITY_THIRD_DEV_TYPE_SMOKE:
                            helper.setImageResource(R.id.icon, R.drawable.security_icon_smoke);
                            break;
                        case SECURITY_THIRD_DEV_TYPE_OTHERS:
                            helper.setImageResource(R.id.icon, R.drawable.security_icon_other);
                            break;
                        case SECURITY_THIRD_DEV_TYPE_PIR:
                            helper.setImageResource(R.id.icon, R.drawable.security_icon_infrard);
                            break;
                    }
                    break;
            }
        }
    }
}
