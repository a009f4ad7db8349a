/*
 * Lets the user set the time window, weekdays and push option of a linkage triggered by a
 * third-party security device, then sends an add or change request to the scene host. onCreateView
 * inflates the layout, registers a receiver for the host's replies and fills the controls from
 * GlobalVariable.glNewLinkageInfo when editing, or from defaults when adding. The time and weekday
 * controls feed the start, end and Week fields, which newLinkSet packs into a GlNewLinkageInfo for
 * GlobalVariable.mMacroHandle. A 3-second timeout runnable is posted with each request and removed
 * when a matching reply arrives. On success the activity finishes in edit mode, or the pager moves
 * to its second page in add mode.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.gl.GlLinkageTriggerType;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNormalAction;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * The lint suppression is there because the fragment is created through a constructor with
 * arguments, which hands in the pager and the add/edit mode.
 */
@SuppressLint("ValidFragment")
public class ThirtSecurityScenenFirstStepFrg extends Fragment implements OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button nextOrSave;
    private Context context;
    private View view;
    private TextView startTime, endTime;
    private CheckBox Monday, Tuesday, Wendy, Thursday, Friday, Saturday, Sunday;
    /**
     * Each holds either zero or that day's bit value (1, 2, 4 … 64), set by onCheckedChanged and
     * summed into Week.
     */
    private int MondayByte, TuesdayByte, WendyByte, ThursdayByte, FridayByte, SaturdayByte, SundayByte;
    private ViewCommonViewPager viewPager;
    /**
     * TimeFlag picks which field the time dialog edits: true for the start time, false for the end
     * time. isBaseEdit selects editing an existing linkage rather than adding one.
     */
    private boolean TimeFlag, isBaseEdit;
    private String timeStr;
    private int currentHour, currentMinute;
    /**
     * Week is the weekday mask sent with the request. week only holds the mask read back from the
     * stored linkage while the checkboxes are filled.
     */
    private int Week;
    private byte week;
    /**
     * Times are minutes since midnight, from 0 to 1439.
     */
    private short start, end;
    /**
     * In add mode these keep their default of zero; in edit mode newLinkSet copies them from the
     * stored linkage.
     */
    private byte mLinkageId;
    private byte mLinkageOrder;
    private CheckBox message;//推送消息
    private CustomAlertDialog.Builder customBuilderCancel;
    private CustomAlertDialog dialogCancel;
    private Dialog dialogInput;


    /**
     * isBaseEdit true means editing the linkage held in GlobalVariable.glNewLinkageInfo; false
     * means adding a new one.
     */
    public ThirtSecurityScenenFirstStepFrg(ViewCommonViewPager viewPager, boolean isBaseEdit) {
        this.viewPager = viewPager;
        this.isBaseEdit = isBaseEdit;
    }

    public ThirtSecurityScenenFirstStepFrg() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.condition_thirdsecurity_first_frg, null);
        context = getActivity();
        initview();
        return view;
    }

    private void initview() {

        // Registered here and unregistered in onDestroy, so replies are only handled while the
        // fragment exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onMacroNewLinkageSetResponse");
        filter.addAction("onMacroNewLinkageChangeSetResponse");
        context.registerReceiver(mBroadcastReceiver, filter);

        message = (CheckBox) view.findViewById(R.id.message);

        // The push choice is only kept in pushMessage. newLinkSet turns it into the needMessage
        // byte of 0 or 1.
        message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pushMessage = isChecked;
            }
        });

        startTime = (TextView) view.findViewById(R.id.startTime);
        endTime = (TextView) view.findViewById(R.id.endTime);

        nextOrSave = (Button) view.findViewById(R.id.text_tem_hum_next);

        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        nextOrSave.setOnClickListener(this);

        Monday = (CheckBox) view.findViewById(R.id.Monday);
        Tuesday = (CheckBox) view.findViewById(R.id.Tuesday);
        Wendy = (CheckBox) view.findViewById(R.id.Wendy);
        Thursday = (CheckBox) view.findViewById(R.id.Thursday);
        Friday = (CheckBox) view.findViewById(R.id.Friday);
        Saturday = (CheckBox) view.findViewById(R.id.Saturday);
        Sunday = (CheckBox) view.findViewById(R.id.Sunday);

        // Listeners are attached before initData runs, so every setChecked call there goes through
        // onCheckedChanged and builds Week.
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
        // Edit mode shows the stored push flag, the time window and the weekday mask of the
        // linkage being changed.
        if (isBaseEdit) {
            nextOrSave.setText(R.string.save);
            if (GlobalVariable.glNewLinkageInfo.getLinkagePush() == 1) {
                message.setChecked(true);
            } else {
                message.setChecked(false);
            }
            start = GlobalVariable.glNewLinkageInfo.getLinkageTimeStart();
            end = GlobalVariable.glNewLinkageInfo.getLinkageTimeEnd();
            StringBuffer timeEndStr = new StringBuffer();
            // Each time is split into hours and minutes, and each part is padded to two digits.
            // For example end = 545 gives 545/60 = 9 and 545%60 = 5, which shows as "09:05".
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
            StringBuffer timeStartStr = new StringBuffer();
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
            week = GlobalVariable.glNewLinkageInfo.getLinkageWeek();

            // Bit 0x01 is Monday up to 0x40 for Sunday, the same values onCheckedChanged uses. A
            // mask of 0x15 checks Monday, Wednesday and Friday.
            if ((week & 0x01) == 0x01) {
                Monday.setChecked(true);
            }
            if ((week & 0x02) == 0x02) {
                Tuesday.setChecked(true);
            }
            if ((week & 0x04) == 0x04) {
                Wendy.setChecked(true);

            }
            if ((week & 0x08) == 0x08) {
                Thursday.setChecked(true);
            }
            if ((week & 0x10) == 0x10) {
                Friday.setChecked(true);
            }
            if ((week & 0x20) == 0x20) {
                Saturday.setChecked(true);
            }
            if ((week & 0x40) == 0x40) {
                Sunday.setChecked(true);
            }
        } else {
            // Add mode defaults to the whole day on every day. start stays at its default 0, i.e.
            // 00:00.
            endTime.setText(String.format("%02d:%02d", 23, 59));
            startTime.setText("00:00");
            // 23 × 60 + 59 = 1439, which matches the "23:59" shown.
            end = 1439;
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
            // Both time fields open the same dialog; TimeFlag tells its OK handler which field to
            // write.
            case R.id.startTime:
                TimeFlag = true;
                createCustomDialog(getActivity(), R.style.CustomDialogNewEx);
                break;
            case R.id.endTime:
                TimeFlag = false;
                createCustomDialog(getActivity(), R.style.CustomDialogNewEx);
                break;
            // Edit mode saves straight away under the existing name. Add mode first asks for a
            // name.
            case R.id.text_tem_hum_next:
                if (isBaseEdit) {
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
     * 时间
     */
    public Dialog createCustomDialog(Context context, int style) {
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialogex_layout, null);
        final Dialog customDialog = new Dialog(context, style);

        LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_timing_layout, null);
        dialogView.addView(dialogViewChild);

        final WheelView hours = (WheelView) dialogViewChild.findViewById(R.id.hour);
        // Both adapters start at 0, so a wheel's item index equals the hour or minute it shows.
        hours.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 23));
        hours.setCyclic(true);
        final WheelView mins = (WheelView) dialogViewChild.findViewById(R.id.minute);
        mins.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 59, "%02d"));
        mins.setCyclic(true);

        // The wheels start at 00:00 for the start time and 23:59 for the end time, not at the
        // value currently set.
        if (TimeFlag == true) {
            hours.setCurrentItem(0);
            mins.setCurrentItem(0);
        } else {
            hours.setCurrentItem(23);
            mins.setCurrentItem(59);
        }
        OnWheelClickedListener click = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        };

        hours.addClickingListener(click);
        mins.addClickingListener(click);

        TextView setTimeOK = (TextView) dialogViewChild.findViewById(R.id.settime_ok);
        TextView setTimeCancle = (TextView) dialogViewChild.findViewById(R.id.settime_cancle);

        setTimeOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int h = hours.getCurrentItem();
                int m = mins.getCurrentItem();
                // Converts the pick to minutes since midnight. For example h = 7, m = 30 gives 450
                // and the text "07:30".
                int time = h * 60 + m;
                timeStr = String.format("%02d:%02d", h, m);

                // After writing a field the flag is flipped. onClick sets it again before each
                // dialog, so the flip only matters inside this dialog.
                if (TimeFlag) {
                    startTime.setText(timeStr);
                    start = (short) time;
                    TimeFlag = false;
                } else {
                    endTime.setText(timeStr);
                    end = (short) time;
                    TimeFlag = true;
                }
                currentHour = h;
                currentMinute = m;

                // alarmData.timeEnd is filled from whichever time was just picked, start or end.
                alarmData.timeEnd = (short) (currentHour * 60 + currentMinute);

                customDialog.dismiss();
            }
        });
        setTimeCancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        // The dialog is placed at the bottom of the screen. A very large minimum width stretches
        // it across the window.
        WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = -1000;
        localLayoutParams.gravity = Gravity.BOTTOM;
        dialogView.setMinimumWidth(10000);
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(dialogView);
        // The dialog is only shown on an Activity that is not finishing; otherwise it is built and
        // returned without being shown.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                customDialog.show();
            }
        }
        return customDialog;
    }

    /**
     * Starts at 1 for a new linkage. In edit mode newLinkSet replaces it with the stored value.
     */
    private byte mLinkageOnOff = 1;


    public AlarmData alarmData = new AlarmData();
    private Handler handler = new Handler();
    private boolean pushMessage;
    /**
     * The reply's outcome is read from GlobalVariable.ackState, not from the intent.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            // This reply is handled for both add and change requests sent by newLinkSet. The
            // loading HUD and the pending timeout are cleared before the outcome is looked at.
            if (action.equals("onMacroNewLinkageSetResponse")) {
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                switch (GlobalVariable.ackState) {
                    case OK:
                        int devId = intent.getIntExtra("sceneHostId", 0);
                        // Only a reply from the scene host currently selected counts as success
                        // here.
                        if (devId == GlobalVariable.mSceneHost.getDevId()) {
                            // 返回列表
                            if (isBaseEdit) {
                                getActivity().finish();
                            } else {
                                // In add mode success moves the pager to its second page.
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
                Bundle bundle = intent.getExtras();
                if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId()) {
                    if (bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo.getLinkageId()) {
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
        }

    };
    /**
     * Fires 3 seconds after a request unless a matching reply removes it first.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_request_time_out), true);
        }
    };

    @Override
    public void onDestroy() {
        // Removing the callback keeps the timeout from firing after the fragment is gone.
        context.unregisterReceiver(mBroadcastReceiver);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private void initDialog() {
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
        customBuilder.setTitle(R.string.text_please_input_scene_name);
        // The positive button is labelled "no" and only closes the dialog. The confirming action
        // sits on the negative button below.
        customBuilder.setPositiveButton(R.string.text_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // 设置确定按钮
        customBuilder.setNegativeButton(R.string.text_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Validates the entered name. An empty name gets a title, and a name with
                // ByteUtil.Stringlength over 48 gets a message. Either case shows an error dialog
                // whose button reopens the input dialog.
                customBuilderCancel = new CustomAlertDialog.Builder(context);
                dialogInput.dismiss();
                String mEditString = customBuilder.getEditString();
                boolean flag = true;
                if (mEditString == null || mEditString.equals("")) {
                    customBuilderCancel.setTitle(R.string.text_scene_no_empty);
                    flag = false;
                } else if (ByteUtil.Stringlength(mEditString) > 48) {
                    customBuilderCancel.setMessage(R.string.text_name_number_to_long);
                    flag = false;
                } else {
                    flag = true;
                }
                if (flag) {
                    // The name is read again from the builder; it is the same text already checked
                    // above.
                    newLinkSet(true, customBuilder.getEditString());
                } else {
                    customBuilderCancel.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialogCancel.dismiss();
                            dialogInput.show();
                        }
                    });
                    dialogCancel = customBuilderCancel.create(DialogType.Common);
                    dialogCancel.show();
                }

            }
        });

        dialogInput = customBuilder.create(DialogType.InputDialog);
        // Asks for the soft keyboard once the input dialog is on screen, so the name field is
        // ready to edit.
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // The suggested name is the chosen third-party device's name, a space, and the text_link
        // string.
        StringBuffer name = new StringBuffer();
        name.append(GlobalVariable.mLinkSceneData.linkGLDevChoose.securityThirdDevInfo.getThirdDevName()).append(" ").append(getResources().getString(R.string.text_link));
        customBuilder.setEditString(name.toString());
        dialogInput.show();
    }

    /**
     * 新增或编辑
     *
     * @param isAdd
     * @param name
     */
    private void newLinkSet(boolean isAdd, String name) {
        // Starts as a CHANGE request and switches to ADD for new linkages. The trigger type is
        // always THIRD_SIGNAL.
        GlNormalAction action = GlNormalAction.CHANGE;
        GlLinkageTriggerType glLinkageTriggerType = GlLinkageTriggerType.THIRD_SIGNAL;
        byte needMessage = 0;
        if (pushMessage) {
            needMessage = 1;
        }
        // Add mode takes the device id and type from the device chosen in
        // GlobalVariable.mLinkSceneData, with the type taken from its enum ordinal.
        if (isAdd) {
            action = GlNormalAction.ADD;
            GlobalVariable.mLinkSceneData.devId1 = GlobalVariable.mLinkSceneData.linkGLDevChoose.securityThirdDevInfo.mThirdDevId;
            GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = (byte) GlobalVariable.mLinkSceneData.linkGLDevChoose.securityThirdDevInfo.getThirdDevType().ordinal();
        } else {
            // Edit mode reuses the stored linkage's device, id, order, on/off state and device
            // type, so the host changes that entry.
            GlobalVariable.mLinkSceneData.devId1 = GlobalVariable.glNewLinkageInfo.getLinkageDevId();
            mLinkageId = GlobalVariable.glNewLinkageInfo.mLinkageId;
            mLinkageOrder = GlobalVariable.glNewLinkageInfo.mLinkageOrder;
            mLinkageOnOff = GlobalVariable.glNewLinkageInfo.mLinkageOnOff;
            GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = GlobalVariable.glNewLinkageInfo.getLinkageDevType();
        }

        Log.e("ThirtSecurityScenen", " id:" + mLinkageId + " mLinkageOrder:" + mLinkageOrder + " devtype:" + GlobalVariable.mLinkSceneData.glAlarmSlaveType1);
        // Week fits in a byte because the seven bits add up to at most 127. The 16-byte array is
        // passed as all zeros.
        GlNewLinkageInfo glNewLinkageInfo = new GlNewLinkageInfo(mLinkageId, mLinkageOrder, (byte) GlobalVariable.mLinkSceneData.devId1, glLinkageTriggerType, needMessage, name,
                start, end, (byte) Week, mLinkageOnOff, new byte[16], GlobalVariable.mLinkSceneData.glAlarmSlaveType1);

        GlobalVariable.mMacroHandle.macroNewLinkageSet(GlobalVariable.mSceneHost.getDevId(), action, glNewLinkageInfo);
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
        // The loading HUD stays up until a reply handled by mBroadcastReceiver, or until this
        // 3-second timeout shows its error.
        handler.postDelayed(runnable, 3000);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox sets its day's field to that day's bit or to zero. For example, Monday and
        // Sunday checked give 1 + 64 = 65.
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
        // Week is rebuilt from all seven fields on every change. Because the bits never overlap,
        // adding them gives the same result as OR-ing them.
        Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte + SundayByte;
    }
}
