/*
 * Runs the security screen for one selected alarm host: it shows whether the host is armed, its
 * day and night timed-arm schedules with their weekdays, and buttons to arm, disarm, temporarily
 * disarm and open related settings. Requests go out through GlobalVariable.mSecurityHandle, and
 * results come back as broadcasts that mBroadcastReceiver handles by reading
 * GlobalVariable.mSecurityData and updating the views. reSetSeurityInfo must be called with the
 * host list to choose currentSecurityHost; until then every action button only shows a "no host"
 * message. Arm and disarm requests post a shared 5-second timeout that the matching response
 * cancels. onCreateView registers the receiver on the application context, and onDestroy
 * unregisters it.
 */
package com.sylarex.thinkernewview.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.Activity.KeySeuritySetting;
import com.sylarex.thinkernewview.Activity.PositionAlarmAty;
import com.sylarex.thinkernewview.Activity.SecuritySetTimeAty;
import com.sylarex.thinkernewview.Activity.SeurityDeviceAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GuideViewUtils;
import com.sylarex.thinkernewview.util.OemUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevConnectState;
import com.gl.DevInfo;
import com.gl.DevInfoExt;
import com.gl.GlDevType;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveDoorSensorDes;
import com.gl.GlSlavePirSensorDes;
import com.gl.GlSlaveType;
import com.gl.GlTimingArmTimeType;
import com.gl.OnekeyAlarmState;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.young.imagecropper.GifMovieView;

import java.util.ArrayList;

/**
 * The fragment is the click listener for all of its buttons and dispatches on the view id in
 * onClick; most actions first check that currentSecurityHost is set.
 */
public class SeurityFrg extends Fragment implements View.OnClickListener {
    /**
     * 数据
     */
    private DevInfo currentSecurityHost;// 当前安防主机
    /**
     * The pull-down container; each pull re-requests the alarm state and the schedules for the
     * current host.
     */
    private PullToRefreshScrollView mPullRefreshScrollView;// 下拉刷新布局
    private CustomAlertDialog.Builder customBuilder;// 自定义的Builder
    private CustomAlertDialog dialog;

    /**
     * Shows the day schedule as "HH:MM <to> HH:MM", or dashes until a day schedule response
     * arrives.
     */
    private TextView dayTime; // 布防时间
    private TextView nightTime; // 撤防时间
    private TextView isNightEableTv;
    private TextView isDayEableTv;
    private ImageView isClose; // 关闭
    private Button defence; // 临时撤防

    /**
     * True only after an alarm-state response reporting ON; the temporary-disarm button opens its
     * confirmation dialog only while this is true.
     */
    private boolean defenceIsStatus; // 是否处于布防状态
    private boolean isDayEable; // 布防日期使能
    private boolean isNightEable; // 撤防日期使能

    /**
     * Weekday bit mask as decoded by initWeek (0x01 Monday up to 0x40 Sunday); passed unchanged to
     * the set-time screen as the "week" extra.
     */
    private byte weekDay; // 布防星期
    private byte weekNight; // 撤防星期

    /**
     * Schedule times are minutes since midnight, formatted by time(); setEmptyData resets all four
     * to 0.
     */
    private short nightStartTime;
    private short nightEndTime;
    private short dayStartTime;
    private short dayEndTime;

    /**
     * Set when the first state and schedule queries are sent for a connected host, so later
     * reSetSeurityInfo calls do not send them again; setEmptyData clears it so the next connected
     * host is queried.
     */
    public boolean hasGetData;

    /**
     * Toggle文本
     */
    private CheckBox Monday2;
    private CheckBox Tuesday2;
    private CheckBox Wendy2;
    private CheckBox Thursday2;
    private CheckBox Friday2;
    private CheckBox Saturday2;
    private CheckBox Sunday2;
    private CheckBox Monday;
    private CheckBox Tuesday;
    private CheckBox Wendy;
    private CheckBox Thursday;
    private CheckBox Friday;
    private CheckBox Saturday;
    private CheckBox Sunday;
    private RelativeLayout rl1;
    /**
     * Scratch flags for the arm click's sensor scan; they are reset to false before the warning
     * dialog opens, so each click starts a fresh scan.
     */
    private boolean doorsensor = false;
    private boolean irsensor = false;
    /**
     * Rebuilt by setCreateItems every time the settings menu opens, so its contents follow the
     * current host's type.
     */
    private ArrayList<DialogItem> mCreateItems = new ArrayList<>();
    private GifMovieView gif1;
    /**
     * Root view, kept so the guide can find the day row and so onDestroy can tell whether the
     * receiver was registered.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters on the layout's root element are
        // not applied from a container.
        view = inflater.inflate(R.layout.security_padding_frg, null);
        // initView must run before initClick, because initClick uses isClose, defence and gif1,
        // which initView assigns.
        initView(view);
        initClick(view);
        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh);
        // Only pull-down refresh is enabled; there is no pull-up loading.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                // With a host, a refresh sends the alarm-state query and the day schedule query;
                // the day response itself asks for the night schedule, so one pull produces up to
                // three response broadcasts.
                if (currentSecurityHost != null) {
                    byte devId = (byte) currentSecurityHost.getDevId();
                    GlobalVariable.mSecurityHandle.oneKeyAlarmGet(devId);
                    GlobalVariable.mSecurityHandle.glTimingArmCheck(devId, GlTimingArmTimeType.GL_TIME_DAY);
                    // The refresh indicator closes after a fixed 2000 ms whether or not responses
                    // have come back; the views are updated separately when the broadcasts arrive.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                            mPullRefreshScrollView.onRefreshComplete();
                        }
                    }, 2000);
                } else {
                    Toast.makeText(getActivity(), R.string.text_no_find_host, Toast.LENGTH_SHORT).show();
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("onSecurityGetThirdDevListResponse");
        filter.addAction("onSecurityGetGlDevListResponse");
        filter.addAction("onOneKeyAlarmGetResponse");
        filter.addAction("onOneKeyAlarmSetResponse");
        filter.addAction("onGlTempDisarmResponse");
        filter.addAction("onGlTimingArmActResponse");
        // Registered on the application context rather than the activity, so it must be
        // unregistered in onDestroy; that call runs only when view is non-null, which holds once
        // this method has run.
        GlobalVariable.context.registerReceiver(mBroadcastReceiver, filter);
        return view;
    }

    private void initClick(View view) {
        isClose.setOnClickListener(this);
        defence.setOnClickListener(this);
        view.findViewById(R.id.day).setOnClickListener(this);
        view.findViewById(R.id.night).setOnClickListener(this);
        view.findViewById(R.id.look_device).setOnClickListener(this);
        view.findViewById(R.id.seurity_setting).setOnClickListener(this);
        gif1.setOnClickListener(this);
    }

    private void initView(View view) {
        // The row that would launch another app is always hidden on this screen.
        view.findViewById(R.id.rl_start_other_app).setVisibility(View.GONE);
        isClose = (ImageView) view.findViewById(R.id.isClose);
        defence = (Button) view.findViewById(R.id.defence);
        rl1 = (RelativeLayout) view.findViewById(R.id.rl1);

        dayTime = (TextView) view.findViewById(R.id.dayTime);
        nightTime = (TextView) view.findViewById(R.id.nightTime);
        isNightEableTv = (TextView) view.findViewById(R.id.isNightEable);
        isDayEableTv = (TextView) view.findViewById(R.id.isDayEable);
        gif1 = (GifMovieView) view.findViewById(R.id.gif);

        // Placeholder text stays until a schedule response arrives or setEmptyData writes the same
        // text again.
        dayTime.setText("--:-- " + getString(R.string.text_to) + " --:--");
        nightTime.setText("--:-- " + getString(R.string.text_to) + " --:--");
        // Binds the weekday checkboxes and disables them, so they only display the schedule.
        weekDay(view);
    }

    // 设置星期选项是否可点击
    private void setWeekdaysEnabled(boolean b) {
        // The unsuffixed checkboxes belong to the day schedule and the "2" ones to the night
        // schedule; every call in this class passes false, so they are never user-editable here.
        Monday.setEnabled(b);
        Wendy.setEnabled(b);
        Tuesday.setEnabled(b);
        Thursday.setEnabled(b);
        Friday.setEnabled(b);
        Saturday.setEnabled(b);
        Monday.setEnabled(b);
        Sunday.setEnabled(b);
        Monday2.setEnabled(b);
        Wendy2.setEnabled(b);
        Tuesday2.setEnabled(b);
        Thursday2.setEnabled(b);
        Friday2.setEnabled(b);
        Saturday2.setEnabled(b);
        Monday2.setEnabled(b);
        Sunday2.setEnabled(b);
    }

    private void weekDay(View view) {
        // Binds both seven-day rows; initWeek later sets their checked states from the day and
        // night masks.
        Monday2 = (CheckBox) view.findViewById(R.id.Monday2);
        Tuesday2 = (CheckBox) view.findViewById(R.id.Tuesday2);
        Wendy2 = (CheckBox) view.findViewById(R.id.Wendy2);
        Thursday2 = (CheckBox) view.findViewById(R.id.Thursday2);
        Friday2 = (CheckBox) view.findViewById(R.id.Friday2);
        Saturday2 = (CheckBox) view.findViewById(R.id.Saturday2);
        Sunday2 = (CheckBox) view.findViewById(R.id.Sunday2);

        Monday = (CheckBox) view.findViewById(R.id.Monday);
        Tuesday = (CheckBox) view.findViewById(R.id.Tuesday);
        Wendy = (CheckBox) view.findViewById(R.id.Wendy);
        Thursday = (CheckBox) view.findViewById(R.id.Thursday);
        Friday = (CheckBox) view.findViewById(R.id.Friday);
        Saturday = (CheckBox) view.findViewById(R.id.Saturday);
        Sunday = (CheckBox) view.findViewById(R.id.Sunday);
        setWeekdaysEnabled(false);
    }

    public void setCreateItems() {
        // The list is cleared first, so opening the menu again does not duplicate items.
        mCreateItems.clear();
        mCreateItems.add(new DialogItem(R.string.text_cloth_removal, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                // Each menu action stores the current host in
                // GlobalVariable.mSecurityData.mDevInfo before starting its activity; the opened
                // screen has no other host reference passed to it.
                GlobalVariable.mSecurityData.mDevInfo = currentSecurityHost;
                MobclickAgent.onEvent(getActivity(), "Safe_315M_Click");
                Intent intent = new Intent();
                // The same activity serves two menu items, told apart only by the intent action
                // ("IsSecurity" here, "IsAlarm" below).
                intent.setAction("IsSecurity");
                intent.setClass(GlobalVariable.context, KeySeuritySetting.class);
                startActivity(intent);
                super.onClick();
            }
        });
        // Dereferences currentSecurityHost without a null check; the only caller is the settings
        // click, which has already checked it. The location item appears only when
        // OemUtils.needloc() is true and the host is not GL_DEV_THINKER_MINI, so the menu has
        // three or four rows.
        if (OemUtils.needloc() && currentSecurityHost.mDevType != GlDevType.GL_DEV_THINKER_MINI) {
            mCreateItems.add(new DialogItem(R.string.text_location_alarm, R.layout.custom_dialog_flat_mid_normal) {
                @Override
                public void onClick() {
                    GlobalVariable.mSecurityData.mDevInfo = currentSecurityHost;
                    startActivity(new Intent(GlobalVariable.context, PositionAlarmAty.class));
                    super.onClick();
                }
            });
        }
        mCreateItems.add(new DialogItem(R.string.text_sound_alarm, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                GlobalVariable.mSecurityData.mDevInfo = currentSecurityHost;
                MobclickAgent.onEvent(getActivity(), "Safe_Sound_Click");
                Intent intent = new Intent();
                intent.setAction("IsAlarm");
                intent.setClass(GlobalVariable.context, KeySeuritySetting.class);
                startActivity(intent);
                super.onClick();
            }
        });
        // The cancel row has no click override, so it relies entirely on DialogItem's own onClick.
        mCreateItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * Description: 行为动作----重新设置安防信息
     */
    protected void reSetSeurityInfo(ArrayList<DevInfoExt> datas, TextView title) {
        // Picks the host at GlobalVariable.selectedDevIndex and clamps that index: -1 becomes 0,
        // and with 3 hosts an index of 5 becomes 2. An empty list clears the host, sets the index
        // to -1 and blanks the views. The title becomes "<security>-<host name>" when there is a
        // host, otherwise just the security string. Queries are sent only for a host whose link
        // state is not DEV_CONNECT_NOT_YET and only once while hasGetData is true.
        String stitle = getResources().getString(R.string.seurity);
        if (datas.size() > 0) {
            if (GlobalVariable.selectedDevIndex == -1) {// 无上次记录
                GlobalVariable.selectedDevIndex = 0;
            } else if (GlobalVariable.selectedDevIndex >= datas.size()) {// 超出列表界限--需重置为最后一个
                GlobalVariable.selectedDevIndex = datas.size() - 1;
            }
            currentSecurityHost = datas.get(GlobalVariable.selectedDevIndex).devInfo;
            stitle = stitle + "-" + currentSecurityHost.getDevName();
            if (currentSecurityHost.getDevLinkState() != DevConnectState.DEV_CONNECT_NOT_YET) {
                if(!hasGetData){
                    hasGetData = true;
                    GlobalVariable.mSecurityHandle.oneKeyAlarmGet(currentSecurityHost.getDevId());
                    GlobalVariable.mSecurityHandle.glTimingArmCheck(currentSecurityHost.getDevId(), GlTimingArmTimeType.GL_TIME_DAY);
                }

            } else {
                setEmptyData();
            }

        } else {
            currentSecurityHost = null;
            GlobalVariable.selectedDevIndex = -1;
            setEmptyData();
        }
        title.setText(stitle);
    }

    /**
     * Blanks the time texts, clears hasGetData so the next connected host is queried again, and
     * shows the disarmed view with the temporary-disarm button drawn as disabled.
     */
    private void setEmptyData() {
        nightStartTime = 0;
        nightEndTime = 0;
        dayEndTime = 0;
        dayStartTime = 0;
        hasGetData = false;
        defenceIsStatus = false;
        isCloseOpen(false);
        String defaul = "--:-- " + getString(R.string.text_to) + " --:--";
        dayTime.setText(defaul);
        nightTime.setText(defaul);
        defence.setBackgroundResource(R.drawable.linshichefang_button_disable);
    }

    /**
     * Reads the last alarm state stored in mSecurityData.physicsOnekeyAlarmAck; any state other
     * than ON or OFF leaves the views and defenceIsStatus unchanged.
     */
    private void setDefenceStatus() {
        switch (GlobalVariable.mSecurityData.physicsOnekeyAlarmAck.getAlarmState()) {
            case ONEKEY_ALARM_STATE_OFF:
                defence.setBackgroundResource(R.drawable.linshichefang_button_disable);
                defenceIsStatus = false;
                isCloseOpen(false);
                break;
            case ONEKEY_ALARM_STATE_ON:
                defence.setBackgroundResource(R.drawable.linshichefang_button_def);
                defenceIsStatus = true;
                isCloseOpen(true);
                break;

            default:
                break;
        }
    }

    /**
     * Armed shows the animated image, which disarms when tapped, on a white background; disarmed
     * shows the static isClose image, which starts arming when tapped, on a whitesmoke background.
     * The two images are never visible together.
     */
    protected void isCloseOpen(Boolean isStatus) {
        if (isStatus) {
            isClose.setVisibility(View.GONE);
            gif1.setVisibility(View.VISIBLE);
            gif1.setMovieResource(R.drawable.bufang_h_03);
            rl1.setBackgroundColor(GlobalVariable.context.getResources().getColor(R.color.white));
        } else {
            isClose.setVisibility(View.VISIBLE);
            gif1.setVisibility(View.GONE);
            gif1.destroyDrawingCache();
            rl1.setBackgroundColor(GlobalVariable.context.getResources().getColor(R.color.whitesmoke));
        }
    }

    /**
     * Type 1 confirms a temporary disarm and sends glTempDisarm; any other type confirms arming
     * and calls setSeurity. The defence button passes 1 and the arm button passes 2.
     */
    private void showdialog(int tip, final int type) {
        customBuilder = new CustomAlertDialog.Builder(getActivity());
        customBuilder.setTitle(R.string.warm_prompt).setMessage(tip);
        customBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (type == 1) {
                    GlobalVariable.mSecurityHandle.glTempDisarm(currentSecurityHost.getDevId());
                    // The timeout is posted before the loading HUD appears; the
                    // onGlTempDisarmResponse broadcast removes it and dismisses the HUD.
                    handler.postDelayed(timeOutRunnable, 5000);
                    SimpleHUD.showLoadingMessage(getActivity(), GlobalVariable.context.getResources().getString(R.string.text_requesting), true);
                } else {
                    setSeurity();
                }
                dialog.dismiss();
            }
        });

        customBuilder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    /**
     * Sends the ON request and starts the 5-second timeout; onOneKeyAlarmSetResponse for the
     * current host cancels it, dismisses the HUD and refreshes the armed view.
     */
    private void setSeurity() {
        MobclickAgent.onEvent(getActivity(), "Safe_Alarm_Click");
        GlobalVariable.mSecurityHandle.oneKeyAlarmSet(currentSecurityHost.getDevId(), OnekeyAlarmState.ONEKEY_ALARM_STATE_ON);
        handler.postDelayed(timeOutRunnable, 5000);
        SimpleHUD.showLoadingMessage(getActivity(), GlobalVariable.context.getResources().getString(R.string.text_requesting), false);
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that constructs the
     * fragment, so posted runnables run on that thread.
     */
    Handler handler = new Handler();
    /**
     * One shared instance is used by arming, disarming and temporary disarming; removeCallbacks
     * removes every pending post of it, whichever request queued it.
     */
    Runnable timeOutRunnable = new Runnable() {

        @Override
        public void run() {
            SimpleHUD.showInfoMessage(getActivity(), GlobalVariable.context.getResources().getString(R.string.text_request_time_out), false);
        }
    };
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Responses are matched to the shown host through mSecurityData.callDevId, so a
            // response for another device is ignored.
            if (action.equals("onOneKeyAlarmGetResponse")) {
                if (currentSecurityHost == null || currentSecurityHost.getDevId() != GlobalVariable.mSecurityData.callDevId)
                    return;
                setDefenceStatus();
            } else if (action.equals("onOneKeyAlarmSetResponse")) {
                // The set response carries its device id as the "DEV_ID" extra; if that extra is
                // missing, 0 is compared with the host id.
                if (currentSecurityHost == null || currentSecurityHost.getDevId() != intent.getIntExtra("DEV_ID", 0))
                    return;
                handler.removeCallbacks(timeOutRunnable);
                SimpleHUD.dismiss();
                ToastUtils.show(GlobalVariable.context, R.string.text_setting_success);
                setDefenceStatus();
            }
            // Unlike the branches above, the temporary-disarm response is not checked against the
            // current host and only ends the pending wait.
            if (action.equals("onGlTempDisarmResponse")) {
                handler.removeCallbacks(timeOutRunnable);
                SimpleHUD.dismiss();
            }
            if (action.equals("onGlTimingArmActResponse")) {
                if (currentSecurityHost == null || currentSecurityHost.getDevId() != GlobalVariable.mSecurityData.callDevId)
                    return;
                // The schedule type in the shared info decides whether the day or the night fields
                // are filled.
                switch (GlobalVariable.mSecurityData.mGlTimingArmInfo.mTimeType) {
                    case GL_TIME_DAY:
                        dayEndTime = GlobalVariable.mSecurityData.mGlTimingArmInfo.mTimeEnd;
                        dayStartTime = GlobalVariable.mSecurityData.mGlTimingArmInfo.mTimeStart;
                        dayTime.setText(time(dayStartTime) + " " + getString(R.string.text_to) + " " + time(dayEndTime));
                        // The night query is sent only after the day response arrives, so the
                        // night schedule always follows the day schedule.
                        GlobalVariable.mSecurityHandle.glTimingArmCheck(currentSecurityHost.getDevId(), GlTimingArmTimeType.GL_TIME_NIGHT);
                        weekDay = GlobalVariable.mSecurityData.mGlTimingArmInfo.mWeek;
                        isDayEable = GlobalVariable.mSecurityData.mGlTimingArmInfo.mOnOff;
                        if (isDayEable) {
                            isDayEableTv.setText(R.string.text_scene_open);
                        } else {
                            isDayEableTv.setText(R.string.text_scene_close);
                        }
                        break;
                    case GL_TIME_NIGHT:
                        nightEndTime = GlobalVariable.mSecurityData.mGlTimingArmInfo.mTimeEnd;
                        nightStartTime = GlobalVariable.mSecurityData.mGlTimingArmInfo.mTimeStart;
                        nightTime.setText(time(nightStartTime) + " " + getString(R.string.text_to) + " " + time(nightEndTime));
                        weekNight = GlobalVariable.mSecurityData.mGlTimingArmInfo.mWeek;
                        isNightEable = GlobalVariable.mSecurityData.mGlTimingArmInfo.mOnOff;
                        if (isNightEable) {
                            isNightEableTv.setText(R.string.text_scene_open);
                        } else {
                            isNightEableTv.setText(R.string.text_scene_close);
                        }
                        break;

                    default:
                        break;
                }
                // Runs after either response using both stored masks, so the row that was not just
                // updated keeps its last value (0, all unchecked, before any response).
                initWeek(weekDay, weekNight);

            }
        }
    };

    /**
     * Turns minutes since midnight into zero-padded "HH:MM": 545 gives hour 545/60 = 9 and minute
     * 545%60 = 5, so "09:05", while 750 gives "12:30". There is no wrap at midnight, so 1500 gives
     * "25:00".
     */
    private String time(int time) {
        String timeStr;
        if (time / 60 < 10) {
            if (time % 60 < 10) {
                timeStr = "0" + time / 60 + ":" + "0" + time % 60;
            } else {
                timeStr = "0" + time / 60 + ":" + time % 60;
            }
        } else {
            if (time % 60 < 10) {
                timeStr = time / 60 + ":" + "0" + time % 60;
            } else {
                timeStr = time / 60 + ":" + time % 60;
            }
        }
        return timeStr;
    }

    /**
     * Bit 0x01 is Monday and each higher bit is the next day, up to 0x40 for Sunday; bit 0x80 is
     * ignored. Example: a day mask of 0x41 checks Monday and Sunday and unchecks the other five.
     */
    private void initWeek(int dayWeek, int nightWeek) {
        setWeekdaysEnabled(false);
        if ((dayWeek & 0x40) == 0x40) {
            Sunday.setChecked(true);
        } else {
            Sunday.setChecked(false);
        }

        if ((dayWeek & 0x20) == 0x20) {
            Saturday.setChecked(true);
        } else {
            Saturday.setChecked(false);
        }

        if ((dayWeek & 0x10) == 0x10) {
            Friday.setChecked(true);
        } else {
            Friday.setChecked(false);
        }

        if ((dayWeek & 0x08) == 0x08) {
            Thursday.setChecked(true);
        } else {
            Thursday.setChecked(false);
        }

        if ((dayWeek & 0x04) == 0x04) {
            Wendy.setChecked(true);
        } else {
            Wendy.setChecked(false);
        }

        if ((dayWeek & 0x02) == 0x02) {
            Tuesday.setChecked(true);
        } else {
            Tuesday.setChecked(false);
        }

        if ((dayWeek & 0x01) == 0x01) {
            Monday.setChecked(true);
        } else {
            Monday.setChecked(false);
        }

        if ((nightWeek & 0x40) == 0x40) {
            Sunday2.setChecked(true);
        } else {
            Sunday2.setChecked(false);
        }

        if ((nightWeek & 0x20) == 0x20) {
            Saturday2.setChecked(true);
        } else {
            Saturday2.setChecked(false);
        }

        if ((nightWeek & 0x10) == 0x10) {
            Friday2.setChecked(true);
        } else {
            Friday2.setChecked(false);
        }

        if ((nightWeek & 0x08) == 0x08) {
            Thursday2.setChecked(true);
        } else {
            Thursday2.setChecked(false);
        }

        if ((nightWeek & 0x04) == 0x04) {
            Wendy2.setChecked(true);
        } else {
            Wendy2.setChecked(false);
        }

        if ((nightWeek & 0x02) == 0x02) {
            Tuesday2.setChecked(true);
        } else {
            Tuesday2.setChecked(false);
        }

        if ((nightWeek & 0x01) == 0x01) {
            Monday2.setChecked(true);
        } else {
            Monday2.setChecked(false);
        }
    }

    /**
     * 引导方法
     */
    public void showSecurityTimeEditGuide() {
        // Shows the guide only while the stored "GoInSecurityFirst" flag is true (its default) and
        // both global flags are set. The flag is written false with commit before the guide is
        // drawn, so the guide does not appear again.
        if (GlobalVariable.settings.getBoolean("GoInSecurityFirst", true) && GlobalVariable.isMainActivityShow && GlobalVariable.securityFlagChoose) {
            SharedPreferences.Editor ed = GlobalVariable.settings.edit();
            ed.putBoolean("GoInSecurityFirst", false);
            ed.commit();
            // Needs view from onCreateView; it anchors the guide on the day schedule row.
            GuideViewUtils.securityTimeEditGuide(getActivity(), view.findViewById(R.id.day));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pending timeout and refresh-completion runnables so they do not run against a
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        // 只有创建过视图时才注册过广播
        if (view != null) {
            GlobalVariable.context.unregisterReceiver(mBroadcastReceiver);
        }
        // The image view reference is dropped only when initView has assigned it.
        if (gif1 != null) {
            gif1.destroyDrawingCache();
            gif1 = null;
            System.gc();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 撤防
             */
            case R.id.gif:
                if (currentSecurityHost != null) {
                    MobclickAgent.onEvent(getActivity(), "Safe_Disarm_Click");
                    GlobalVariable.mSecurityHandle.oneKeyAlarmSet(currentSecurityHost.getDevId(), OnekeyAlarmState.ONEKEY_ALARM_STATE_OFF);
                    handler.postDelayed(timeOutRunnable, 5000);
                    SimpleHUD.showLoadingMessage(getActivity(), GlobalVariable.context.getResources().getString(R.string.text_requesting), false);
                } else if (currentSecurityHost == null) {
                    Toast.makeText(getActivity(), R.string.text_no_find_host, Toast.LENGTH_SHORT).show();
                }
                break;
            /**
             * 布防日期设置
             */
            case R.id.day:
                // Opens the set-time screen in "IsDay" mode, passing both schedules so that screen
                // has the night values as well; "eable" carries the day on/off flag here.
                if (currentSecurityHost == null) {
                    ToastUtils.show(getActivity(), R.string.text_no_find_host);
                } else {
                    GlobalVariable.mSecurityData.mDevInfo = currentSecurityHost;
                    MobclickAgent.onEvent(getActivity(), "Safe_Edit_Auto_Day_Click");
                    Intent intent = new Intent();
                    intent.setAction("IsDay");
                    Bundle bundle = new Bundle();
                    bundle.putShort("dayStartTime", dayStartTime);
                    bundle.putShort("dayEndTime", dayEndTime);
                    bundle.putInt("week", weekDay);
                    bundle.putBoolean("eable", isDayEable);
                    bundle.putBoolean("isDayEable", isDayEable);
                    bundle.putBoolean("isNightEable", isNightEable);
                    bundle.putShort("nightStartTime", nightStartTime);
                    bundle.putShort("nightEndTime", nightEndTime);
                    intent.putExtras(bundle);
                    intent.setClass(GlobalVariable.context, SecuritySetTimeAty.class);
                    startActivity(intent);
                }
                break;
            /**
             * 临时撤防
             */
            case R.id.defence:
                // A temporary disarm is offered only while armed; otherwise an info message is
                // shown and no request is sent.
                if (currentSecurityHost != null) {
                    if (defenceIsStatus) {
                        showdialog(R.string.text_disarm_state, 1);
                    } else {
                        SimpleHUD.showInfoMessage(getActivity(), GlobalVariable.context.getResources().getString(R.string.text_status_is_carry_out), false);
                    }
                } else {
                    ToastUtils.show(getActivity(), R.string.text_no_find_host);
                }
                break;
            /**
             * 布防
             */
            case R.id.isClose:
                // Before arming, scans the host's slave devices for an open door sensor or an
                // infrared sensor reporting a detected person, and stops early once both are
                // found. With either found, a confirmation dialog explains which and arms only on
                // confirm; otherwise arming starts at once. Example: one open door and no
                // detection selects text_door_sensoropen.
                if (currentSecurityHost != null) {
                    ArrayList<GlSlaveBaseDes> list = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(currentSecurityHost.getDevId());
                    for (int i = 0; i < list.size(); i++) {
                        GlSlaveBaseDes item = list.get(i);
                        if (item.mSlaveType == GlSlaveType.DOOR_SENSOR) {
                            GlSlaveDoorSensorDes data = GlobalVariable.mSlaveHandle.thinkerGetDoorSensorById(currentSecurityHost.getDevId(), item.mSlaveId);
                            if (data.mSlaveDoorSensorIsOpen && !doorsensor) {
                                doorsensor = true;
                            }
                        } else if (item.mSlaveType == GlSlaveType.IR_SENSOR) {
                            GlSlavePirSensorDes irdata = GlobalVariable.mSlaveHandle.thinkerGetPirSensorById(currentSecurityHost.getDevId(), item.mSlaveId);
                            if (irdata.getSlavePirDetectedPeople() && !irsensor) {
                                irsensor = true;
                            }
                        }
                        if (doorsensor && irsensor) {
                            break;
                        }

                    }
                    if (doorsensor || irsensor) {
                        int tip = 0;
                        if (doorsensor && irsensor) {
                            tip = R.string.text_iranddoor_open;
                        } else if (!doorsensor && irsensor) {
                            tip = R.string.text_ir_sensoropen;
                        } else if (doorsensor && !irsensor) {
                            tip = R.string.text_door_sensoropen;
                        }
                        doorsensor = false;
                        irsensor = false;
                        showdialog(tip, 2);

                    } else {
                        setSeurity();
                    }


                } else {
                    ToastUtils.show(getActivity(), R.string.text_no_find_host);
                }

                break;
            /**
             * 安防设置
             */
            case R.id.seurity_setting:
                // The settings menu needs a host whose link state is not DEV_CONNECT_NOT_YET.
                if (currentSecurityHost == null) {
                    ToastUtils.show(getActivity(), R.string.text_no_find_host);
                } else if (currentSecurityHost.getDevLinkState() == DevConnectState.DEV_CONNECT_NOT_YET) {
                    ToastUtils.show(getActivity(), R.string.text_dev_not_connect);
                } else {
                    setCreateItems();
                    Tools.createCustomDialog(getActivity(), mCreateItems, R.style.CustomDialogNewT);
                }
                break;
            /**
             * 撤防日期设置
             */
            case R.id.night:
                // Mirrors the day branch in "IsNight" mode; here "week" carries the night mask and
                // "eable" the night on/off flag.
                if (currentSecurityHost == null) {
                    ToastUtils.show(getActivity(), R.string.text_no_find_host);
                } else {
                    GlobalVariable.mSecurityData.mDevInfo = currentSecurityHost;
                    MobclickAgent.onEvent(getActivity(), "Safe_Edit_Auto_Night_Click");
                    Intent intent = new Intent();
                    intent.setAction("IsNight");
                    Bundle bundle = new Bundle();
                    bundle.putInt("week", weekNight);
                    bundle.putShort("nightStartTime", nightStartTime);
                    bundle.putShort("nightEndTime", nightEndTime);
                    bundle.putBoolean("eable", isNightEable);
                    bundle.putInt("week", weekNight);
                    bundle.putBoolean("isDayEable", isDayEable);
                    bundle.putBoolean("isNightEable", isNightEable);
                    bundle.putShort("dayStartTime", dayStartTime);
                    bundle.putShort("dayEndTime", dayEndTime);
                    intent.putExtras(bundle);
                    intent.setClass(GlobalVariable.context, SecuritySetTimeAty.class);
                    startActivity(intent);
                }
                break;
            /**
             * 查看设备
             */
            case R.id.look_device:
                // The analytics event is logged on every tap, before the host checks.
                MobclickAgent.onEvent(getActivity(), "Safe_See_Dev_List_Click");
                if (currentSecurityHost == null) {
                    ToastUtils.show(getActivity(), R.string.text_no_find_host);
                } else if (currentSecurityHost.getDevLinkState() == DevConnectState.DEV_CONNECT_NOT_YET) {
                    ToastUtils.show(getActivity(), R.string.text_dev_not_connect);
                } else {
                    GlobalVariable.mSecurityData.mDevInfo = currentSecurityHost;
                    startActivity(new Intent(getActivity(), SeurityDeviceAty.class));
                }
                break;
            default:
                break;
        }

    }
}
