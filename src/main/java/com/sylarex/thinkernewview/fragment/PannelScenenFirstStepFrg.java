/*
 * Drives the first step of setting up a linkage scene: the user chooses whether to push a message,
 * a start and end time of day and the weekdays, then confirms. In add mode, confirming asks for a
 * scene name and sends an ADD request. In base-edit mode, it sends a CHANGE request built from the
 * linkage held in GlobalVariable.glNewLinkageInfo. Requests go out through
 * GlobalVariable.mMacroHandle, and answers arrive as broadcasts that cancel a three-second timeout
 * and then either finish the activity or move the view pager to its second page. Times are kept as
 * minutes since midnight and weekdays as a seven-bit mask rebuilt by the checkbox listener.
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
import android.view.Gravity;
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
import com.gl.GlDevType;
import com.gl.GlLinkageTriggerType;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNormalAction;
import com.gl.GlSlaveType;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * The non-default constructor is why the lint check is suppressed. When the system recreates this
 * fragment through the empty constructor, pannelSceneSecondStepFrg stays null, and onCreateView
 * takes viewPager from its container and the edit flags and devType from the arguments.
 */
@SuppressLint("ValidFragment")
public class PannelScenenFirstStepFrg extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    private TextView startTime, endTime;
    private String timeStr;
    /**
     * Minutes since midnight, 0 to 1439; these go into the request as the active window.
     */
    private short start, end;
    private View view;
    private boolean isBaseEdit, isTriggerEdit;
    /**
     * Weekday mask sent with the request, rebuilt from the per-day values on every checkbox
     * change.
     */
    private int Week;
    /**
     * Mask read from the stored linkage in edit mode; it is used only to restore the checkboxes.
     */
    private byte week;
    private int currentHour;
    private int currentMinute;
    /**
     * TimeFlag tells the time dialog which field to write (true means start); pushMessage mirrors
     * the message checkbox.
     */
    private boolean TimeFlag, pushMessage;
    private ViewCommonViewPager viewPager;
    private Button nextOrSave;
    private PannelSceneSecondStepFrg pannelSceneSecondStepFrg;
    private int devType;
    private int pannelRoad = 4;
    /**
     * Id, order and on/off flag are copied from the stored linkage on CHANGE; on ADD they keep
     * whatever values they hold, 0, 0 and 1 unless a change was built earlier.
     */
    private byte mLinkageId;
    private byte mLinkageOrder;
    private byte mLinkageOnOff = 1;
    public AlarmData alarmData = new AlarmData();
    private CheckBox message, Monday, Tuesday, Wendy, Thursday, Friday, Saturday, Sunday;

    /**
     * Each day holds its own bit value while checked and 0 otherwise, so their sum equals the
     * bitwise OR of the checked days.
     */
    private int MondayByte, TuesdayByte, WendyByte, ThursdayByte, FridayByte, SaturdayByte, SundayByte;

    private Dialog dialogInput;
    private CustomAlertDialog dialogCancel;
    private CustomAlertDialog.Builder customBuilderCancel;

    public PannelScenenFirstStepFrg() {

    }

    /**
     * Copies the three flags into the arguments bundle as well as the fields, so onCreateView can
     * read them back after recreation.
     */
    public PannelScenenFirstStepFrg(ViewCommonViewPager viewPager, PannelSceneSecondStepFrg pannelSceneSecondStepFrg, boolean isBaseEdit, boolean isTriggerEdit, int devType) {
        this.viewPager = viewPager;
        this.pannelSceneSecondStepFrg = pannelSceneSecondStepFrg;
        this.isBaseEdit = isBaseEdit;
        this.isTriggerEdit = isTriggerEdit;
        this.devType = devType;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBaseEdit", isBaseEdit);
        bundle.putBoolean("isTriggerEdit", isTriggerEdit);
        bundle.putInt("devType", devType);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (viewPager == null && container instanceof ViewCommonViewPager) {
            viewPager = (ViewCommonViewPager) container;
            isBaseEdit = getArguments().getBoolean("isBaseEdit");
            isTriggerEdit = getArguments().getBoolean("isTriggerEdit");
            devType = getArguments().getInt("devType");
        }
        view = inflater.inflate(R.layout.condition_pannel_first_frg, null);
        context = getActivity();
        initview();
        return view;
    }

    private void initview() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("onMacroNewLinkageSetResponse");
        filter.addAction("onMacroNewLinkageChangeSetResponse");
        // Registered on the activity context each time the view is built; onDestroy unregisters
        // it.
        context.registerReceiver(mBroadcastReceiver, filter);
        message = (CheckBox) view.findViewById(R.id.message);
        // The listener also fires for setChecked calls in initData, so in edit mode pushMessage
        // starts from the stored push flag.
        message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PannelScenenFirstStepFrg.this.pushMessage = isChecked;
            }
        });

        startTime = (TextView) view.findViewById(R.id.startTime);
        endTime = (TextView) view.findViewById(R.id.endTime);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);

        nextOrSave = (Button) view.findViewById(R.id.text_tem_hum_next);
        nextOrSave.setOnClickListener(this);

        Monday = (CheckBox) view.findViewById(R.id.Monday);
        Tuesday = (CheckBox) view.findViewById(R.id.Tuesday);
        Wendy = (CheckBox) view.findViewById(R.id.Wendy);
        Thursday = (CheckBox) view.findViewById(R.id.Thursday);
        Friday = (CheckBox) view.findViewById(R.id.Friday);
        Saturday = (CheckBox) view.findViewById(R.id.Saturday);
        Sunday = (CheckBox) view.findViewById(R.id.Sunday);

        // Listeners are attached before initData runs, so its setChecked calls go through
        // onCheckedChanged and fill Week.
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
        // Base edit hides the room chooser, relabels the button Save and restores push flag, times
        // and weekdays from the stored linkage.
        if (isBaseEdit) {
            view.findViewById(R.id.text_choose_room).setVisibility(View.GONE);
            nextOrSave.setText(R.string.save);
            if (GlobalVariable.glNewLinkageInfo.getLinkagePush() == 1) {
                message.setChecked(true);
            } else {
                message.setChecked(false);
            }
            start = GlobalVariable.glNewLinkageInfo.getLinkageTimeStart();
            end = GlobalVariable.glNewLinkageInfo.getLinkageTimeEnd();
            // Formats minutes as zero-padded HH:MM, e.g. end 545 gives 545/60 = 9 and 545%60 = 5,
            // both below 10, so "09:05".
            StringBuffer timeEndStr = new StringBuffer();
            if ((end / 60) < 10) {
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
            if ((start / 60) < 10) {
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
            // Only the checkboxes are restored from this value; the mask actually sent is rebuilt
            // into Week through the listener.
            week = GlobalVariable.glNewLinkageInfo.getLinkageWeek();

            // one bit per weekday, Monday is the lowest
            if ((week & 0x01) == 1) {
                Monday.setChecked(true);
            }
            if ((week & 0x02) == 2) {
                Tuesday.setChecked(true);
            }
            if ((week & 0x04) == 4) {
                Wendy.setChecked(true);
            }
            if ((week & 0x08) == 8) {
                Thursday.setChecked(true);
            }
            if ((week & 0x10) == 16) {
                Friday.setChecked(true);
            }
            if ((week & 0x20) == 32) {
                Saturday.setChecked(true);
            }
            if ((week & 0x40) == 64) {
                Sunday.setChecked(true);
            }
        } else {
            // A new scene defaults to the whole day on every day; with isTriggerEdit set and no
            // base edit, nothing is preset here.
            if (!isTriggerEdit) {
                // For devType below 7 with a MACRO_KEY_1 slave, pannelRoad drops from 4 to 1.
                if (devType < 7) {
                    if (GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev.mSlaveType == GlSlaveType.MACRO_KEY_1) {
                        pannelRoad = 1;
                    }
                }
                endTime.setText(String.format("%02d:%02d", 23, 59));
                startTime.setText("00:00");
                // 1439 is 23*60+59, matching "23:59"; start keeps its default 0, matching "00:00".
                end = (short) 1439;
                Monday.setChecked(true);
                Wendy.setChecked(true);
                Tuesday.setChecked(true);
                Thursday.setChecked(true);
                Friday.setChecked(true);
                Saturday.setChecked(true);
                Sunday.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The two time fields open the same wheel dialog, and TimeFlag selects which field the
        // result goes to.
        switch (v.getId()) {
            case R.id.startTime:
                TimeFlag = true;
                createCustomDialog(getActivity(), R.style.CustomDialogNewEx);
                break;
            case R.id.endTime:
                TimeFlag = false;
                createCustomDialog(getActivity(), R.style.CustomDialogNewEx);
                break;
            case R.id.text_tem_hum_next:
                // Editing saves right away under the existing name; adding first asks for a name
                // in initDialog.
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
     * Builds and shows the scene-name input dialog. The button set as negative, labelled yes,
     * checks the name: an empty name, or a name whose ByteUtil.Stringlength is over 48, shows an
     * error dialog whose button reopens the input. A valid name calls newLinkSet as an ADD.
     */
    private void initDialog() {
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(context);
        customBuilder.setTitle(R.string.text_please_input_scene_name);
        customBuilder.setPositiveButton(R.string.text_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(R.string.text_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                customBuilderCancel = new CustomAlertDialog.Builder(context);
                // The input dialog is dismissed before the check, and the error dialogs show it
                // again, so the typed text stays in place for correction.
                dialogInput.dismiss();
                if (customBuilder.getEditString() != null && !customBuilder.getEditString().equals("")) {
                    if (ByteUtil.Stringlength(customBuilder.getEditString()) > 48) {
                        customBuilderCancel.setMessage(R.string.text_name_number_to_long);
                        customBuilderCancel.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialogCancel.dismiss();
                                dialogInput.show();
                            }
                        });
                        dialogCancel = customBuilderCancel.create(DialogType.Common);
                        dialogCancel.show();
                    } else {
                        newLinkSet(true, customBuilder.getEditString());
                    }
                } else {
                    customBuilderCancel.setTitle(R.string.text_scene_no_empty);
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
        // Asks for the soft keyboard once the dialog is shown so the name can be edited right
        // away.
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // The suggested name is the device's name, a space and the link text; devTypes 7 and 8
        // take the name from pm25AndAGSDev, others from the chosen slave.
        StringBuffer name = new StringBuffer();
        String devName;
        if (devType == 7 || devType == 8) {
            devName = GlobalVariable.mLinkSceneData.pm25AndAGSDev.getDevName();
        } else {
            devName = GlobalVariable.mLinkSceneData.linkGLDevChoose.getglSlavebaseDev().getSlaveName();
        }
        name.append(devName).append(" ").append(getResources().getString(R.string.text_link));
        customBuilder.setEditString(name.toString());
        dialogInput.show();
    }


    /**
     * Builds a GlNewLinkageInfo from the current form and sends it to the scene host. isAdd
     * selects ADD with the chosen device as trigger, and false selects CHANGE with id, order,
     * on/off, trigger type and md5 copied from the stored linkage. It then shows a loading HUD and
     * schedules the timeout runnable three seconds later.
     */
    private void newLinkSet(boolean isAdd, String name) {
        GlLinkageTriggerType mType = GlLinkageTriggerType.SLAVE;
        GlNormalAction action = GlNormalAction.CHANGE;
        // The push flag goes out as a byte, 1 when pushMessage is set and 0 otherwise.
        byte message = 0;
        if (pushMessage) {
            message = 1;
        }
        byte[] glmd5 = new byte[16];
        if (isAdd) {
            action = GlNormalAction.ADD;
            // Only devTypes 7 and 8 switch to a GL_DEVICE trigger using the device's own id and md5.
            // Every other type keeps the SLAVE trigger, an all-zero md5 array and the chosen
            // slave's id and type.
            if (devType == 7 || devType == 8) {
                GlobalVariable.mLinkSceneData.devId1 = GlobalVariable.mLinkSceneData.pm25AndAGSDev.getDevId();
                glmd5 = GlobalVariable.mLinkSceneData.pm25AndAGSDev.getDevMd5();
                mType = GlLinkageTriggerType.GL_DEVICE;
                GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = (byte) GlDevType.GL_DEV_COGAS.ordinal();
            } else {
                GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = (byte) GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev.mSlaveType.ordinal();
                GlobalVariable.mLinkSceneData.devId1 = GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev.getSlaveId();
            }
        } else {
            // On CHANGE the device id is taken from the stored linkage and written back into
            // mLinkSceneData.devId1, which the constructor below reads.
            GlobalVariable.mLinkSceneData.devId1 = GlobalVariable.glNewLinkageInfo.getLinkageDevId();
            mLinkageId = GlobalVariable.glNewLinkageInfo.mLinkageId;
            mLinkageOrder = GlobalVariable.glNewLinkageInfo.mLinkageOrder;
            mLinkageOnOff = GlobalVariable.glNewLinkageInfo.mLinkageOnOff;
            mType = GlobalVariable.glNewLinkageInfo.getLinkageType();
            glmd5 = GlobalVariable.glNewLinkageInfo.getLinkageMD5();
        }

        // Week is cast to byte; with all seven days checked it is 127, which still fits.
        GlNewLinkageInfo dev = new GlNewLinkageInfo(mLinkageId, mLinkageOrder, (byte) GlobalVariable.mLinkSceneData.devId1, mType,
                message, name, start, end, (byte) Week, mLinkageOnOff, glmd5, GlobalVariable.mLinkSceneData.glAlarmSlaveType1);

        GlobalVariable.mMacroHandle.macroNewLinkageSet(GlobalVariable.mSceneHost.getDevId(), action, dev);
        // The HUD stays up until a response broadcast dismisses it; if none arrives within 3000
        // ms, the runnable shows a timeout error.
        SimpleHUD.showLoadingMessage(context, this.getResources().getString(R.string.text_requesting), true);
        handler.postDelayed(runnable, 3000);
    }

    private Handler handler = new Handler();
    /**
     * Handles both response broadcasts. The result comes from GlobalVariable.ackState, not from
     * the intent, so that value must be set before the broadcast is sent.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            // On the set response, the HUD and the timeout are cleared whatever the host id; only
            // an OK whose sceneHostId matches the current host moves on.
            if (action.equals("onMacroNewLinkageSetResponse")) {
                SimpleHUD.dismiss();
                //添加请求场景处理时间过长移除
                handler.removeCallbacks(runnable);
                switch (GlobalVariable.ackState) {
                    case OK:
                        int devId = intent.getIntExtra("sceneHostId", 0);
                        if (devId == GlobalVariable.mSceneHost.getDevId()) {
                            // After an edit, the activity closes; after an add, the pager moves to
                            // the second step on page 1.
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
                Bundle bundle = intent.getExtras();
                // The change response is handled only when both the host id and the linkage id
                // match the linkage being edited; other linkages' responses leave the HUD and the
                // timeout running.
                if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId() && bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo.getLinkageId()) {
                    //添加请求场景处理时间过长移除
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
     * Shown when no response cancels it within the three seconds posted by newLinkSet.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_request_time_out), false);
        }
    };

    @Override
    public void onDestroy() {
        // Removing the pending runnable keeps the timeout message from firing after the fragment
        // is gone.
        context.unregisterReceiver(mBroadcastReceiver);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Builds a bottom-docked dialog with cyclic hour (0 to 23) and minute (0 to 59) wheels. OK
     * converts the choice to minutes since midnight, writes it to the field picked by TimeFlag and
     * flips TimeFlag. The dialog is returned even when it is not shown.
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

        // A start pick opens at 00:00 and an end pick at 23:59, not at the current field value.
        if (TimeFlag) {
            hours.setCurrentItem(0);
            mins.setCurrentItem(0);
        } else {
            hours.setCurrentItem(23);
            mins.setCurrentItem(59);
        }

        OnWheelClickedListener click = new OnWheelClickedListener() {
            // Tapping an item scrolls the wheel to it with animation.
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
                // For example, 18:30 gives 18*60+30 = 1110 minutes and the text "18:30".
                int time = h * 60 + m;
                timeStr = String.format("%02d:%02d", h, m);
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

        // Places the dialog at the bottom of the screen; the very large minimum width stretches
        // the content to the widest width the window allows.
        WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = -1000;
        localLayoutParams.gravity = Gravity.BOTTOM;
        dialogView.setMinimumWidth(10000);
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(dialogView);
        // The dialog is shown only for an Activity context that is not finishing, which avoids
        // showing a window over a closing activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                customDialog.show();
            }
        }
        return customDialog;
    }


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
        // For example, Monday, Wednesday and Friday checked give 1+4+16 = 21.
        Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte + SundayByte;
    }
}
