/*
 * Shows a form for one linkage's push-message flag, active time window and weekday mask, then
 * sends it to the scene host as a GlNewLinkageInfo through
 * GlobalVariable.mMacroHandle.macroNewLinkageSet. In add mode the save button first opens a name
 * dialog and then sends an ADD. In edit mode the form is prefilled from
 * GlobalVariable.glNewLinkageInfo, and saving sends a CHANGE under the existing name. Replies
 * arrive as broadcasts to mBroadcastReceiver, which is registered in initview and unregistered in
 * onDestroy. A 3-second runnable shows a timeout error unless a reply removes it first, and
 * start/end hold minutes since midnight while Week holds the weekday bit sum.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.thinernewview.router.data.AlarmData;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewCommonViewPager;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.GlDevType;
import com.gl.GlLinkageTriggerType;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNormalAction;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Serves as the click listener for both time fields and the next/save button, and as the
 * checked-change listener for the seven weekday boxes.
 */
@SuppressLint("ValidFragment") public class DoorAndIRScenenFirstStepFrg extends Fragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The system calls this constructor when it recreates the fragment. onCreateView then takes
     * viewPager from its container, and isBaseEdit, linkType and partTrigger from the arguments.
     */
    public DoorAndIRScenenFirstStepFrg() {

    }

    /**
     * Keeps the values in fields for immediate use and copies the three primitives into the
     * arguments bundle, so a recreated instance can restore them in onCreateView; the pager itself
     * cannot go into the bundle.
     */
    public DoorAndIRScenenFirstStepFrg(ViewCommonViewPager viewPager, boolean isBaseEdit,
                                       int linkType, int partTrigger) {
        this.viewPager = viewPager;
        this.isBaseEdit = isBaseEdit;
        this.linkType = linkType;
        this.partTrigger = partTrigger;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBaseEdit", isBaseEdit);
        bundle.putInt("linkType", linkType);
        bundle.putInt("partTrigger", partTrigger);
        setArguments(bundle);
    }

    private View view;

    private Button nextOrSave;

    private TextView startTime, endTime;

    private CheckBox message;

    private CheckBox Monday, Tuesday, Wendy, Thursday, Friday, Saturday, Sunday;
    /**
     * Each holds 0 or its day's fixed bit (Monday 1, Tuesday 2, Wendy 4, Thursday 8, Friday 16,
     * Saturday 32, Sunday 64); onCheckedChanged keeps Week equal to their sum.
     */
    private int MondayByte, TuesdayByte, WendyByte, ThursdayByte, FridayByte, SaturdayByte, SundayByte;
    private int Week;
    private String timeStr;
    private int currentHour;
    private int currentMinute;
    /**
     * True while the picker edits the start time, false for the end time; onClick sets it before
     * each picker opens.
     */
    private boolean TimeFlag;

    private ViewCommonViewPager viewPager;
    private Context context;
    private boolean pushMessage;
    /**
     * week is the raw mask read only in edit mode; start and end are minutes since midnight, 0 to
     * 1439.
     */
    private byte week;
    private short start, end;

    private CustomAlertDialog.Builder customBuilderCancel;
    private Dialog dialogInput;
    private CustomAlertDialog dialogCancel;
    private boolean isBaseEdit;
    private int linkType;
    /**
     * Id and order stay 0 when adding; on edit they and the on/off byte are copied from the
     * existing linkage, and on/off defaults to 1 otherwise.
     */
    private byte mLinkageId;
    private byte mLinkageOrder;
    private int partTrigger;
    private byte mLinkageOnOff = 1;
    /**
     * Used only to post and cancel the request-timeout runnable.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // After a system recreation viewPager is null, so the pager is taken from the container
        // and the flags are read back from the arguments written by the four-argument constructor.
        if (viewPager == null && container instanceof ViewCommonViewPager) {
            viewPager = (ViewCommonViewPager) container;
            isBaseEdit = getArguments().getBoolean("isBaseEdit");
            linkType = getArguments().getInt("linkType");
            partTrigger = getArguments().getInt("partTrigger");
        }
        view = inflater.inflate(R.layout.condition_temandhum_first_frg, null);
        context = this.getActivity();
        initview();
        return view;
    }

    private void initview() {
        // 填充各控件的数据
        IntentFilter filter = new IntentFilter();
        filter.addAction("onMacroNewLinkageSetResponse");
        filter.addAction("onMacroNewLinkageChangeSetResponse");
        // Listens for the add/set reply and the change reply; the matching unregister happens in
        // onDestroy.
        context.registerReceiver(mBroadcastReceiver, filter);

        message = (CheckBox) view.findViewById(R.id.message);
        message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pushMessage = isChecked;
            }
        });
        // The shared layout has a room chooser and gallery that this form does not use.
        view.findViewById(R.id.text_choose_room).setVisibility(View.GONE);
        view.findViewById(R.id.rl_mygallery).setVisibility(View.GONE);
        nextOrSave = (Button) view.findViewById(R.id.text_tem_hum_next);
        // 开启关闭时间
        startTime = (TextView) view.findViewById(R.id.startTime);
        endTime = (TextView) view.findViewById(R.id.endTime);
        // 开启
        startTime.setOnClickListener(this);
        // 结束
        endTime.setOnClickListener(this);
        view.findViewById(R.id.text_tem_hum_next).setOnClickListener(this);
        Monday = (CheckBox) view.findViewById(R.id.Monday);
        Tuesday = (CheckBox) view.findViewById(R.id.Tuesday);
        Wendy = (CheckBox) view.findViewById(R.id.Wendy);
        Thursday = (CheckBox) view.findViewById(R.id.Thursday);
        Friday = (CheckBox) view.findViewById(R.id.Friday);
        Saturday = (CheckBox) view.findViewById(R.id.Saturday);
        Sunday = (CheckBox) view.findViewById(R.id.Sunday);

        // The listeners must be attached before initData runs, because its setChecked calls fire
        // onCheckedChanged, and that is what fills Week from the prefilled or default boxes.
        Monday.setOnCheckedChangeListener(this);
        Wendy.setOnCheckedChangeListener(this);
        Tuesday.setOnCheckedChangeListener(this);
        Thursday.setOnCheckedChangeListener(this);
        Friday.setOnCheckedChangeListener(this);
        Saturday.setOnCheckedChangeListener(this);
        Sunday.setOnCheckedChangeListener(this);
        initData();
    }

    private void initData() {
        // In edit mode every field comes from GlobalVariable.glNewLinkageInfo, and the button
        // reads "save" because saving sends the change at once.
        if (isBaseEdit) {
            nextOrSave.setText(R.string.save);
            if (GlobalVariable.glNewLinkageInfo.getLinkagePush() == 1) {
                message.setChecked(true);
            } else {
                message.setChecked(false);
            }
            start = GlobalVariable.glNewLinkageInfo.getLinkageTimeStart();
            end = GlobalVariable.glNewLinkageInfo.getLinkageTimeEnd();
            // Turns minutes into HH:MM by zero-padding hour and minute separately; for example,
            // end 605 gives 605/60 = 10 and 605%60 = 5, so "10:05".
            StringBuffer timeEndStr = new StringBuffer();;
            if (end / 60 < 10) {
                if (end % 60 < 10) {
                    timeEndStr.append("0").append(end / 60).append(":").append("0").append(end % 60);
                } else {
                    timeEndStr.append("0").append(end / 60).append(":").append(end % 60);
                }
            } else {
                if (end % 60 < 10) {
                    timeEndStr.append(end / 60).append(":").append("0").append(end % 60);
                } else {
                    timeEndStr.append(end / 60).append(":").append(end % 60);
                }
            }
            StringBuffer timeStartStr = new StringBuffer();;
            if (start / 60 < 10) {
                if (start % 60 < 10) {
                    timeStartStr.append("0").append(start / 60).append(":").append("0").append(start % 60);
                } else {
                    timeStartStr.append("0").append(start / 60).append(":").append(start % 60);
                }
            } else {
                if (start % 60 < 10) {
                    timeStartStr.append(start / 60).append(":").append("0").append(start % 60);
                } else {
                    timeStartStr.append(start / 60).append(":").append(start % 60);
                }
            }
            startTime.setText(timeStartStr.toString());
            endTime.setText(timeEndStr.toString());
            // Each set bit checks its day box, and through onCheckedChanged it also rebuilds Week;
            // for example, week 65 = 1 + 64 checks Monday and Sunday.
            week = GlobalVariable.glNewLinkageInfo.getLinkageWeek();
            if ((week & 1) == 1) {
                Monday.setChecked(true);
            }
            if ((week & 2) == 2) {
                Tuesday.setChecked(true);
            }
            if ((week & 4) == 4) {
                Wendy.setChecked(true);
            }
            if ((week & 8) == 8) {
                Thursday.setChecked(true);
            }
            if ((week & 16) == 16) {
                Friday.setChecked(true);
            }
            if ((week & 32) == 32) {
                Saturday.setChecked(true);
            }
            if ((week & 64) == 64) {
                Sunday.setChecked(true);
            }
        } else {
            // 默认时间为0～23:59
            endTime.setText(String.format("%02d:%02d", 23, 59));
            startTime.setText("00:00");
            // 1439 = 23*60 + 59 matches the "23:59" label; start keeps its field default of 0,
            // matching "00:00".
            end = 1439;
            // 默认一周天都告警
            Monday.setChecked(true);
            Wendy.setChecked(true);
            Tuesday.setChecked(true);
            Thursday.setChecked(true);
            Friday.setChecked(true);
            Saturday.setChecked(true);
            Sunday.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startTime:// 起始时间
                TimeFlag = true;
                createCustomDialog(getActivity(), R.style.CustomDialogNewEx);
                break;
            case R.id.endTime:// 结束时间
                TimeFlag = false;
                createCustomDialog(getActivity(), R.style.CustomDialogNewEx);
                break;
            case R.id.text_tem_hum_next:
                // Edit saves directly under the stored name, while add first asks for a name in
                // initDialog, which then calls newLinkSet.
                if (isBaseEdit) {
                    // 联动场景
                    newLinkSet(false, GlobalVariable.glNewLinkageInfo.getLinkageName());
                } else {
                    initDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a bottom time picker with a cyclic hour wheel (0 to 23) and a cyclic minute wheel (0
     * to 59). On OK it writes the chosen time into the field selected by TimeFlag.
     */
    public Dialog createCustomDialog(Context context, int style) {
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialogex_layout, null);
        final Dialog customDialog = new Dialog(context, style);
        LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_timing_layout, null);
        dialogView.addView(dialogViewChild);
        final WheelView hours = (WheelView) dialogViewChild.findViewById(R.id.hour);
        hours.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 23));
        hours.setCyclic(true);

        final WheelView mins = (WheelView) dialogViewChild.findViewById(R.id.minute);
        mins.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 59, "%02d"));
        mins.setCyclic(true);
        // The wheels open at 00:00 for the start and 23:59 for the end, not at the value currently
        // shown.
        if (TimeFlag) {
            hours.setCurrentItem(0);
            mins.setCurrentItem(0);
        } else {
            hours.setCurrentItem(23);
            mins.setCurrentItem(59);
        }
        // Tapping an item scrolls the wheel to it, animated.
        OnWheelClickedListener click = new OnWheelClickedListener() {
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }

        };
        hours.addClickingListener(click);
        mins.addClickingListener(click);
        TextView setTimeOK = (TextView) dialogViewChild.findViewById(R.id.settime_ok);
        TextView setTimeCancle = (TextView) dialogViewChild.findViewById(R.id.settime_cancle);

        setTimeOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int h = hours.getCurrentItem();
                int m = mins.getCurrentItem();
                // For example, hour 7 and minute 30 give 450 minutes and the label "07:30"; the
                // short cast is safe because 1439 is the most the wheels can produce.
                int time = h * 60 + m;
                timeStr = String.format("%02d:%02d", h, m);
                if (TimeFlag) {
                    startTime.setText(timeStr);
                    start = (short) time;
                    // TimeFlag is flipped after each save, but onClick sets it again before the
                    // next picker opens.
                    TimeFlag = false;
                } else {
                    endTime.setText(timeStr);
                    end = (short) time;
                    TimeFlag = true;
                }
                currentHour = h;
                currentMinute = m;
                // alarmData.timeEnd is set from whichever time was just confirmed, start or end.
                alarmData.timeEnd = (short) (currentHour * 60 + currentMinute);
                customDialog.dismiss();
            }
        });

        setTimeCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        // Places the window at the bottom (gravity 80); the very large minimum width lets the
        // panel take the full width the dialog window allows.
        WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = -1000;
        localLayoutParams.gravity = 80;// Gravity.BOTTOM
        dialogView.setMinimumWidth(10000);
        // 设置窗口属性
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(dialogView);
        // The dialog is shown only for a live activity context, and it is returned whether or not
        // it was shown.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                customDialog.show();
            }
        }
        return customDialog;
    }

    /**
     * Asks for the new linkage's name. The negative button, labelled text_yes, validates and
     * submits, while the positive button, labelled text_no, only dismisses.
     */
    private void initDialog() {
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
        customBuilder.setTitle(R.string.text_please_input_scene_name);
        customBuilder.setPositiveButton(R.string.text_no, new DialogInterface.OnClickListener() {

            @Override public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        customBuilder.setNegativeButton(R.string.text_yes, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                String name = customBuilder.getEditString();
                // An empty name or one whose ByteUtil.Stringlength exceeds 48 shows a toast and
                // leaves the dialog open; only a valid name triggers the ADD request.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_scene_no_empty);
                } else if (ByteUtil.Stringlength(customBuilder.getEditString()) > 48) {
                    ToastUtils.show(context, R.string.text_name_number_to_long);

                } else {
                    newLinkSet(true, name);
                    dialog.dismiss();
                }
            }
        });

        dialogInput = customBuilder.create(DialogType.InputDialog);
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Opens the soft keyboard on the name field once the dialog is visible.
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Prefills a name: the chosen slave's name plus the link label for types 2, 3 and 9, the
        // multi-condition label for type 8, and empty for any other type.
        StringBuffer name = new StringBuffer();
        switch (linkType) {
            case 2:
            case 3:
            case 9:
                name.append(GlobalVariable.mLinkSceneData.linkGLDevChoose.getglSlavebaseDev().getSlaveName())
                .append(" ").append(getResources().getString(R.string.text_link));
                break;
            // 多个条件
            case 8:
                name.append(getString(R.string.text_more_condition_part)).append(" ")
                .append(getResources().getString(R.string.text_link));
                break;
                default :
                    break;
        }
        customBuilder.setEditString(name.toString());
        dialogInput.show();
    }

    /**
     * Assembles the request and sends it. When adding, trigger type, device id, device type and
     * MD5 come from linkType and partTrigger; when editing they come from the stored linkage. It
     * then shows a loading HUD and arms the 3-second timeout, which the receiver cancels when a
     * reply arrives.
     */
    private void newLinkSet(boolean isAdd, String name) {
        // init part info
        GlLinkageTriggerType glLinkageTriggerType = GlLinkageTriggerType.SLAVE;
        GlNormalAction glNormalAction = GlNormalAction.CHANGE;
        // Stays empty only if an edit supplies nothing; adding replaces it with a fresh 16-byte
        // array unless partTrigger 3 supplies the device's MD5.
        byte[] partMd5 = {};
        byte needMessage = 0;
        if (pushMessage) {
            needMessage = 1;
        }

        // in add
        if (isAdd) {
            partMd5 = new byte[16];
            glNormalAction = GlNormalAction.ADD;
            // Types 2, 3 and 9 use the slave picked earlier, with the SLAVE trigger. Type 8
            // switches to the GL_DEVICE trigger with the location-parts device type.
            switch (linkType) {
                case 2:
                case 3:
                case 9:
                    GlobalVariable.mLinkSceneData.devId1 = GlobalVariable.mLinkSceneData.linkGLDevChoose.getglSlavebaseDev().getSlaveId();
                    GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = (byte) GlobalVariable.mLinkSceneData.linkGLDevChoose.getglSlavebaseDev().getSlaveType().ordinal();
                    break;
                case 8:
                    // 部件 条件
                    glLinkageTriggerType = GlLinkageTriggerType.GL_DEVICE;
                    GlobalVariable.mLinkSceneData.devId1 = 0;
                    GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = (byte) GlDevType.GL_DEV_LOCATION_PARTS.ordinal();
                    // Maps partTrigger to devId1: 1→0, 2→3, 3→2, 4→1, and any other value keeps
                    // the 0 set above.
                    switch (partTrigger) {
                        case 1:
                            GlobalVariable.mLinkSceneData.devId1 = 0;
                            break;
                        case 2:
                            GlobalVariable.mLinkSceneData.devId1 = 3;
                            break;
                        case 3:
                            GlobalVariable.mLinkSceneData.devId1 = 2;
                            partMd5 = GlobalVariable.localLinkAlarmDevInfo.getDeviceMD5();
                            break;
                        case 4:
                            GlobalVariable.mLinkSceneData.devId1 = 1;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // in edit
        } else {
            // Editing reuses the stored trigger type, MD5, device id and type, id, order and
            // on/off, so only push, time window, week and name change.
            glLinkageTriggerType = GlobalVariable.glNewLinkageInfo.getLinkageType();
            partMd5 = GlobalVariable.glNewLinkageInfo.getLinkageMD5();
            GlobalVariable.mLinkSceneData.devId1 = GlobalVariable.glNewLinkageInfo.getLinkageDevId();
            mLinkageId = GlobalVariable.glNewLinkageInfo.mLinkageId;
            mLinkageOrder = GlobalVariable.glNewLinkageInfo.mLinkageOrder;
            mLinkageOnOff = GlobalVariable.glNewLinkageInfo.mLinkageOnOff;
            GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = GlobalVariable.glNewLinkageInfo.getLinkageDevType();
        }
        byte type = (byte)GlobalVariable.mLinkSceneData.devId1;
        Log.e("DoorAndIRScenenFirst", " id:" + GlobalVariable.mLinkSceneData.devId1 + " type:" + type);

        // Week is at most 127, so the byte cast keeps its value.
        GlNewLinkageInfo glNewLinkageInfo = new GlNewLinkageInfo(mLinkageId, mLinkageOrder,
                (byte)GlobalVariable.mLinkSceneData.devId1,
                glLinkageTriggerType,
                needMessage, name, start, end, (byte)Week, mLinkageOnOff, partMd5, GlobalVariable.mLinkSceneData.glAlarmSlaveType1);

        // Targets the current scene host, and the reply broadcast is matched against that same
        // host id.
        GlobalVariable.mMacroHandle.macroNewLinkageSet(GlobalVariable.mSceneHost.getDevId(), glNormalAction, glNewLinkageInfo);
        // 显示请求中.......
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
        // If no reply removes it within 3000 ms, the runnable shows a timeout error.
        handler.postDelayed(this.runnable, 3000);
    }

    public AlarmData alarmData = new AlarmData();
    /**
     * Handles the two reply broadcasts registered in initview. Each dismisses the HUD, cancels the
     * timeout and acts on GlobalVariable.ackState.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            // For the set reply the HUD and timeout are cleared before the host check; on OK from
            // this host, edit mode finishes the activity and add mode moves the pager to page 1,
            // the next step.
            if (action.equals("onMacroNewLinkageSetResponse")) {
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                switch (GlobalVariable.ackState) {
                    case OK:
                        int devId = intent.getIntExtra("sceneHostId", 0);
                        if (devId == GlobalVariable.mSceneHost.getDevId()) {
                            if (isBaseEdit) {
                                getActivity().finish();
                            } else {
                                viewPager.setCurrentItem(1);
                            }
                        }
                        break;
                    case ERR:
                        SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_add_alarm_fail), false);
                        break;
                    case RUNNING_OR_FULL:
                        SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_scene_full), false);
                        break;
                    default:
                        break;
                }
            } else if (action.equals("onMacroNewLinkageChangeSetResponse")) {
                // The change reply is handled only when both the host id and the link id match the
                // linkage being edited; anything other than OK shows the change-failed message.
                Bundle bundle = intent.getExtras();
                if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId()
                        && bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo.getLinkageId()) {
                    handler.removeCallbacks(runnable);
                    SimpleHUD.dismiss();
                    switch (GlobalVariable.ackState) {
                        case OK:
                            getActivity().finish();
                            break;
                        default:
                            SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_change_setting_notok), false);
                            break;
                    }
                }
            }

        }
    };
    /**
     * Reports a timeout without dismissing anything else; it is removed by either reply or by
     * onDestroy.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_request_time_out), true);
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the receiver and drops a pending timeout, so neither can call back after the
        // fragment is destroyed.
        context.unregisterReceiver(mBroadcastReceiver);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Sets or clears one day's bit and then recomputes Week from all seven, so the order of the
     * clicks does not matter.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.Monday:
                if (isChecked) {
                    MondayByte = 1;
                } else {
                    MondayByte = 0;
                }
                break;
            case R.id.Tuesday:
                if (isChecked) {
                    TuesdayByte = 2;
                } else {
                    TuesdayByte = 0;
                }
                break;
            case R.id.Wendy:
                if (isChecked) {
                    WendyByte = 4;
                } else {
                    WendyByte = 0;
                }
                break;
            case R.id.Thursday:
                if (isChecked) {
                    ThursdayByte = 8;
                } else {
                    ThursdayByte = 0;
                }
                break;
            case R.id.Friday:
                if (isChecked) {
                    FridayByte = 16;
                } else {
                    FridayByte = 0;
                }
                break;
            case R.id.Saturday:
                if (isChecked) {
                    SaturdayByte = 32;
                } else {
                    SaturdayByte = 0;
                }
                break;
            case R.id.Sunday:
                if (isChecked) {
                    SundayByte = 64;
                } else {
                    SundayByte = 0;
                }
                break;
            default:
                break;
        }
        // For example, Monday, Wendy and Friday checked give 1 + 4 + 16 = 21.
        Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte
                + SundayByte;
    }
}
