/*
 * Shows the control screen for the plug held in GlobalVariable.mDeviceHost: a link-state icon, the
 * device name, a pager of tabs and on/off buttons for its outlets. onCreate asks
 * GlobalVariable.mPlugHandle for the plug state and registers a receiver for the
 * "onPlugCtrlResponse" action. When a response for the matching device id arrives, the receiver
 * caches the PlugCtrlBackInfo found in GlobalVariable.mPlugCtrResponsedata, and initSwitch redraws
 * the switch background from it. Button clicks invert one outlet's cached state and send it back
 * through plugCtrl, so the cache must exist first. The receiver stays registered from onCreate
 * until onDestroy.
 */
package com.sylarex.thinkernewview.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.fragment.CycleArmFourFragment;
import com.sylarex.thinkernewview.fragment.SettingTimeFragment;
import com.sylarex.thinkernewview.fragment.TimeDelayFourFragment;
import com.sylarex.thinkernewview.fragment.TimeDelayOneFragment;
import com.sylarex.thinkernewview.fragment.UsingHistoryFragment;
import com.sylarex.thinkernewview.indicator.SocketViewPagerIndicator;
import com.gl.DevConnectState;
import com.gl.GlDevType;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity with one click handler for every switch button; what it shows depends on
 * GlobalVariable.mDeviceHost.mDevType.
 */
public class PlugSettingMainActivity extends FragmentActivity implements
        View.OnClickListener {

    private ViewPager mViewPager;
    private ImageView hostImg;

    private RelativeLayout all_switch;
    private ImageView all_switch_one;
    private Button iv_plug_switch_one, iv_plug_switch_two,
            iv_plug_switch_three, iv_plug_switch_four;
    private SocketViewPagerIndicator mIndicator;
    private TextView tv_delaed_time_text;
    /**
     * Pager pages in tab order. The first page depends on the device type, so the list holds four
     * fragments for the known plug types and three for any other type.
     */
    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    /**
     * Tab labels in the same order as the pages (delay, timing, cycle, history);
     * SocketViewPagerIndicator receives them in onCreate.
     */
    private List<TextView> textviews;

    private FragmentPagerAdapter mAdapter;
    /**
     * Last reported outlet states. It stays null until the first matching broadcast, so onClick
     * checks it and initSwitch is only called after it is set.
     */
    private PlugCtrlBackInfo mPlugCtrlBackInfo;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.plug_setting_four_main);
        // Requests the current outlet states; the answer comes back asynchronously as an
        // "onPlugCtrlResponse" broadcast handled by broadcastReceiver.
        GlobalVariable.mPlugHandle.checkPlugState(GlobalVariable.mDeviceHost.getDevId());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onPlugCtrlResponse");
        // Registered here and unregistered in onDestroy; the two calls must stay paired across the
        // activity's lifetime.
        registerReceiver(broadcastReceiver, intentFilter);
        textviews = new ArrayList<TextView>();
        textviews.add((TextView) findViewById(R.id.text_delay));
        textviews.add((TextView) findViewById(R.id.text_timing));
        textviews.add((TextView) findViewById(R.id.text_recyle));
        textviews.add((TextView) findViewById(R.id.text_history));

        // Must run before the next lines, because it assigns tv_delaed_time_text, all_switch,
        // all_switch_one, mViewPager and mIndicator, which they use.
        initView();

        tv_delaed_time_text.setText(GlobalVariable.mDeviceHost.mDevName);

        // Creates mAdapter and fills mTabContents, so it has to run before setAdapter; it also
        // relies on initView having found both switch views.
        initDatas();
        mIndicator.setTextviews(textviews);
        mViewPager.setAdapter(mAdapter);
        // Binds the indicator to the pager, starting on page 0, the delay tab.
        mIndicator.setViewPager(mViewPager, 0);

    }

    /**
     * 初始化当前数据
     */
    private void initDatas() {
        // A four-outlet plug gets the four-way delay page and the grouped all_switch layout; a
        // single or power plug gets the one-way delay page and the all_switch_one image. Any other
        // type gets no delay page and neither switch becomes visible.
        switch (GlobalVariable.mDeviceHost.mDevType) {
            case GL_DEV_PLUG_FOUR:
                mTabContents.add(new TimeDelayFourFragment());
                all_switch.setVisibility(View.VISIBLE);
                break;
            case GL_DEV_PLUG:
            case GL_DEV_PLUG_POWER:
                mTabContents.add(new TimeDelayOneFragment());
                all_switch_one.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // These three pages are added for every device type, after the optional delay page.
        mTabContents.add(new SettingTimeFragment());
        mTabContents.add(new CycleArmFourFragment());
        mTabContents.add(new UsingHistoryFragment());

        // Both overrides read mTabContents, so the page count equals the list size and getItem
        // hands back the same fragment instance stored for that position.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }
        };

    }

    /**
     * 初始化展示的view
     */
    private void initView() {
        hostImg = (ImageView) findViewById(R.id.iv_plug_type);
        // Chooses the header icon from the link state: local, remote, or anything else shown as
        // offline.
        if (GlobalVariable.mDeviceHost.getDevLinkState() == DevConnectState.DEV_CONNECT_LOCAL) {
            hostImg.setBackgroundDrawable(this.getResources().getDrawable(
                    R.drawable.socket_local150));
        } else if (GlobalVariable.mDeviceHost.getDevLinkState() == DevConnectState.DEV_CONNECT_REMOTE) {
            hostImg.setBackgroundDrawable(this.getResources().getDrawable(
                    R.drawable.socket_remote150));
        } else {
            hostImg.setBackgroundDrawable(this.getResources().getDrawable(
                    R.drawable.socket_offline150));
        }
        mViewPager = (ViewPager) findViewById(R.id.id_vp);
        mIndicator = (SocketViewPagerIndicator) findViewById(R.id.id_indicator);

        all_switch = (RelativeLayout) findViewById(R.id.all_switch);
        tv_delaed_time_text = (TextView) findViewById(R.id.tv_delaed_time_text);
        all_switch_one = (ImageView) findViewById(R.id.all_switch_one);
        iv_plug_switch_one = (Button) findViewById(R.id.iv_plug_switch_one);
        iv_plug_switch_two = (Button) findViewById(R.id.iv_plug_switch_two);
        iv_plug_switch_three = (Button) findViewById(R.id.iv_plug_switch_three);
        iv_plug_switch_four = (Button) findViewById(R.id.iv_plug_switch_four);

        // all_switch itself gets no listener here; only all_switch_one and the four outlet buttons
        // route clicks to onClick.
        all_switch_one.setOnClickListener(this);
        iv_plug_switch_one.setOnClickListener(this);
        iv_plug_switch_two.setOnClickListener(this);
        iv_plug_switch_three.setOnClickListener(this);
        iv_plug_switch_four.setOnClickListener(this);

        // Only the power-metering plug shows this button and registers it, so the btn_look_power
        // case in onClick can fire only for that type.
        if (GlobalVariable.mDeviceHost.getDevType() == GlDevType.GL_DEV_PLUG_POWER) {
            ImageButton btnPowerLook = (ImageButton) findViewById(R.id.btn_look_power);
            btnPowerLook.setVisibility(View.VISIBLE);
            btnPowerLook.setOnClickListener(this);
        }
    }

    /**
     * Reacts to plug control responses by refreshing the cached state and the switch graphics; it
     * runs on the main thread, so it may touch views directly.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // The extras are read before the action check, so any broadcast delivered here is
            // expected to carry a "plugId" extra.
            int plugId = extras.getInt("plugId");

            if (intent.getAction().equals("onPlugCtrlResponse")) {
                // The id is compared with GlobalVariable.mDeviceData.mDeviceId; broadcasts with a
                // different id leave the cache and the view untouched.
                if (GlobalVariable.mDeviceData.mDeviceId == plugId) {
                    // The state itself is taken from the shared global rather than from the
                    // intent, so the sender must fill mPlugCtrResponsedata before broadcasting.
                    mPlugCtrlBackInfo = GlobalVariable.mPlugCtrResponsedata.mPlugCtrlBackInfo;
                    initSwitch();
                }
            }
        }
    };

    /**
     * Redraws the switch from mPlugCtrlBackInfo and must not be called while it is null. A single
     * or power plug uses outlet one's state. A four-outlet plug picks a drawable whose name lists
     * the outlets that are on, with a, b, c and d standing for outlets one to four. The sixteen
     * branches cover all sixteen on/off combinations exactly once. Any other device type changes
     * nothing.
     */
    private void initSwitch() {
        switch (GlobalVariable.mDeviceHost.mDevType) {
            case GL_DEV_PLUG:
            case GL_DEV_PLUG_POWER:
                if (mPlugCtrlBackInfo.getPlugOneState()) {
                    // Outlet one on selects main_button_on; off selects main_button_off_able.
                    all_switch_one.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.main_button_on));
                } else {
                    all_switch_one.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.main_button_off_able));
                }
                break;
            case GL_DEV_PLUG_FOUR:
                // All four on, then all four off; the remaining branches test mixed states.
                if (mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState() && mPlugCtrlBackInfo.getPlugThreeState()
                        && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.socket_control_abcd_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState()
                        && !mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.socket_control_all_off));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState()
                        && !mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.socket_control_a_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState()
                        && !mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.socket_control_b_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState()
                        && mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.socket_control_c_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState()
                        && !mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.socket_control_d_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState()
                        && mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.socket_control_bcd_on));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState()
                        && mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.socket_control_acd_on));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState()
                        && !mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.socket_control_abd_on));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState()
                        && mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.socket_control_abc_on));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState()
                        && !mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.socket_control_ab_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState()
                        && !mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.socket_control_bd_on));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState()
                        && mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.socket_control_ac_on));
                } else if (mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState()
                        && !mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.socket_control_ad_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && mPlugCtrlBackInfo.getPlugTwoState()
                        && mPlugCtrlBackInfo.getPlugThreeState() && !mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.socket_control_cb_on));
                } else if (!mPlugCtrlBackInfo.getPlugOneState() && !mPlugCtrlBackInfo.getPlugTwoState()
                        && mPlugCtrlBackInfo.getPlugThreeState() && mPlugCtrlBackInfo.getPlugFourState()) {
                    all_switch
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.socket_control_cd_on));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Each outlet case builds a PlugCtrlState with eight booleans: for outlet n the flag at
        // position n is true, and position n + 4 holds the inverse of that outlet's cached state,
        // while every other argument is false.
        switch (v.getId()) {
            // 总开关控制
            case R.id.all_switch_one:
                // Clicks before the first response do nothing, because there is no cached state to
                // invert yet.
                if (mPlugCtrlBackInfo != null) {
                    // The single-outlet switch toggles outlet one, the same request that
                    // iv_plug_switch_one sends. For example, if outlet one is reported on, it
                    // sends (true, false, false, false, false, false, false, false).
                    PlugCtrlState state = new PlugCtrlState(true, false, false,
                            false, !mPlugCtrlBackInfo.getPlugOneState(), false, false, false);

                    // Nothing is redrawn here; the view changes only when the plug's response
                    // broadcast arrives and initSwitch runs.
                    GlobalVariable.mPlugHandle.plugCtrl(
                            GlobalVariable.mDeviceHost.mDevId, state);
                }
                break;
            // 控制第1路电
            case R.id.iv_plug_switch_one:
                if (mPlugCtrlBackInfo != null) {
                    PlugCtrlState state = new PlugCtrlState(true, false, false,
                            false, !mPlugCtrlBackInfo.getPlugOneState(), false, false, false);

                    GlobalVariable.mPlugHandle.plugCtrl(
                            GlobalVariable.mDeviceHost.mDevId, state);
                }
                break;
            // 控制第3路电
            case R.id.iv_plug_switch_three:
                if (mPlugCtrlBackInfo != null) {
                    // Outlet three: the third flag is set and the seventh argument carries its
                    // inverted state.
                    PlugCtrlState state = new PlugCtrlState(false, false, true,
                            false, false, false, !mPlugCtrlBackInfo.getPlugThreeState(), false);
                    GlobalVariable.mPlugHandle.plugCtrl(
                            GlobalVariable.mDeviceHost.mDevId, state);
                }
                break;
            // 控制第2路电
            case R.id.iv_plug_switch_two:
                if (mPlugCtrlBackInfo != null) {
                    // Outlet two: the second flag is set and the sixth argument carries its
                    // inverted state.
                    PlugCtrlState state = new PlugCtrlState(false, true, false,
                            false, false, !mPlugCtrlBackInfo.getPlugTwoState(), false, false);
                    GlobalVariable.mPlugHandle.plugCtrl(
                            GlobalVariable.mDeviceHost.mDevId, state);
                }
                break;
            // 控制第4路电
            case R.id.iv_plug_switch_four:
                if (mPlugCtrlBackInfo != null) {
                    // Outlet four: the fourth flag is set and the last argument carries its
                    // inverted state.
                    PlugCtrlState state = new PlugCtrlState(false, false, false,
                            true, false, false, false, !mPlugCtrlBackInfo.getPlugFourState());
                    GlobalVariable.mPlugHandle.plugCtrl(
                            GlobalVariable.mDeviceHost.mDevId, state);
                }
                break;
            // Opens the power statistics screen; this button is only visible for
            // GL_DEV_PLUG_POWER.
            case R.id.btn_look_power:
                startActivity(new Intent(this, PowerStatisticsAty.class));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate, so no broadcasts reach this activity
        // after it is destroyed.
        unregisterReceiver(broadcastReceiver);
    }
}
