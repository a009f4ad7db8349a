/*
 * Lets the user pick the state of one linked device that triggers a scene, plus the weekdays and
 * the time window in which that trigger applies. The host must call devType after onCreateView: it
 * reads the device type from the chosen device, relabels the four key tiles and sets the defaults.
 * Each tile click writes a trigger code into GlobalVariable.mLinkSceneData. The weekday boxes
 * build a bitmask in Week, and a bottom wheel dialog edits the start or end time. The right button
 * checks that Week is not zero, puts the choices in a Bundle, returns them with result code 70 and
 * closes the activity.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinernewview.router.data.AlarmData;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.LinkGLDevChoose;
import com.gl.GlSlaveType;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

@SuppressLint("ResourceAsColor")
public class LinKGLDevStateChooseFrg extends Fragment implements CompoundButton.OnCheckedChangeListener {

    View view;
    LinkGLDevChoose mDevChoose;
    private TextView hint;
    private TextView text1, img1Text;
    private TextView text2, img2Text;
    private TextView text3, img3Text;
    private TextView text4, img4Text;
    private CheckBox Monday, Tuesday, Wendy, Thursday, Friday, Saturday, Sunday;
    /**
     * Week is the sum of one bit per checked day, from Monday 0x01 up to Sunday 0x40. All seven
     * days give 127 and no day gives 0, which the submit handler refuses.
     */
    private int MondayByte, TuesdayByte, WendyByte, ThursdayByte, FridayByte, SaturdayByte,
            SundayByte, Week;
    TextView startTime, endTime;
    /**
     * True while the wheel dialog edits the start time and false while it edits the end time. The
     * click handlers set it before opening the dialog, and the OK handler flips it afterwards.
     */
    private boolean TimeFlag;
    private RelativeLayout AKeyRL, BKeyRL, CKeyRL, DKeyRL;
    private String roomName;
    private ViewBar topbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gldev_state_choose, null);
        hint = (TextView) view.findViewById(R.id.hint);
        // initView finds every widget through view, so view has to be inflated before this call.
        initView();

        return view;
    }

    @SuppressLint("ResourceAsColor")
    protected void initView() {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.message);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((CheckBox) view.findViewById(R.id.message)).setChecked(isChecked);
            }
        });
        hint = (TextView) view.findViewById(R.id.hint);
        topbar = (ViewBar) view.findViewById(R.id.topbar);
        topbar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                getActivity().finish();
            }
        });
        topbar.setRightClick(new ViewBar.RightListener() {
            @Override
            public void rightClick() {
                // A Week of zero means every weekday box is unchecked, so the condition could
                // never fire.
                if (Week == 0) {
                    SimpleHUD.showInfoMessage(getActivity(),
                            getActivity().getString(R.string.text_week_is_not_zero), false);
                } else {
                    GlobalVariable.mLinkSceneData.isMessage = ((CheckBox) view
                            .findViewById(R.id.message)).isChecked();
                    Bundle bundle = new Bundle();
                    bundle.putInt("Week", Week);
                    bundle.putString("startTime", startTime.getText().toString());
                    bundle.putString("endTime", endTime.getText().toString());
                    bundle.putString("roomName", roomName);
                    bundle.putBoolean("extra", true);
                    bundle.putInt("values", 0);
                    // The device name comes from a different source for each device family: the
                    // macro key for scene boards, the base slave for remote controls, and the
                    // security device info for everything else. Only that last branch also returns
                    // ONOFF.
                    if (SCENE_BORAD_FLAG) {
                        bundle.putString("devName", mDevChoose.getglSlaveMacrokeyDe()
                                .getSlaveCommand().getSlaveName());
                    } else if(glDevType == GlSlaveType.SECURITY_RC) {
                        bundle.putString("devName", mDevChoose.getglSlavebaseDev().getSlaveName());
                    } else {
                        bundle.putString("devName", mDevChoose.getglSecurityDevInfo()
                                .getGlSecurityDevName());
                        bundle.putBoolean("ONOFF", OnOff);
                    }
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // The caller gets code 70 together with the bundle; oneCondition is marked
                    // only on this successful path.
                    getActivity().setResult(70, intent);
                    GlobalVariable.mLinkSceneData.oneCondition = true;
                    getActivity().finish();
                }
            }
        });

        // The trigger starts at 1, the value the A tile writes, until a tile click or devType
        // changes it.
        GlobalVariable.mLinkSceneData.mTriggerValue1 = 1;

        Calendar.getInstance();
        startTime = (TextView) view.findViewById(R.id.startTime);
        String recordTime = String.format("%02d:%02d", 23, 59);
        endTime = (TextView) view.findViewById(R.id.endTime);
        // The end field shows 23:59 and timeEnd is set to 1439 minutes (23*60+59), so the text and
        // the stored value agree. The start time is kept only as text and travels in the bundle.
        endTime.setText(recordTime);
        startTime.setText("00:00");
        alarmData.timeEnd = 23 * 60 + 59;
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TimeFlag tells both the dialog's starting wheel position and its OK handler
                // which field is being edited.
                TimeFlag = true;
                createCustomDialog(getActivity(), R.style.CustomDialogNewEx);
            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeFlag = false;
                createCustomDialog(getActivity(), R.style.CustomDialogNewEx);
            }
        });
        // A键
        AKeyRL = (RelativeLayout) view.findViewById(R.id.open_rl);
        // B键
        BKeyRL = (RelativeLayout) view.findViewById(R.id.close_rl);
        // C键
        CKeyRL = (RelativeLayout) view.findViewById(R.id.open_C_rl);
        // D键
        DKeyRL = (RelativeLayout) view.findViewById(R.id.close_D_rl);
        img1Text = (TextView) view.findViewById(R.id.img1);
        img2Text = (TextView) view.findViewById(R.id.img2);
        img3Text = (TextView) view.findViewById(R.id.img3);
        img4Text = (TextView) view.findViewById(R.id.img4);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);

        AKeyRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // restColor turns all four tiles grey first, so only the clicked tile stays green.
                restColor();
                AKeyRL.setBackgroundColor(Color.parseColor("#4cbb43"));
                // A writes 1 in every branch. Only security sensors that are not remote controls
                // also set OnOff to true.
                GlobalVariable.mLinkSceneData.mTriggerValue1 = 1;
                if (SCENE_BORAD_FLAG) {
                    GlobalVariable.mLinkSceneData.mTriggerValue1 = 1;
                } else {
                    if (glDevType == GlSlaveType.SECURITY_RC) {
                        GlobalVariable.mLinkSceneData.mTriggerValue1 = 1;
                    } else {
                        OnOff = true;
                        GlobalVariable.mLinkSceneData.mTriggerValue1 = 1;
                    }
                }
            }
        });

        BKeyRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restColor();
                BKeyRL.setBackgroundColor(Color.parseColor("#4cbb43"));
                // B differs by device. Scene boards and remote controls write 2, while other
                // security sensors such as a door sensor write 0 and clear OnOff.
                if (SCENE_BORAD_FLAG) {
                    OnOff = false;
                    GlobalVariable.mLinkSceneData.mTriggerValue1 = 2;
                } else {
                    if (glDevType == GlSlaveType.SECURITY_RC) {
                        GlobalVariable.mLinkSceneData.mTriggerValue1 = 2;
                    } else {
                        OnOff = false;
                        GlobalVariable.mLinkSceneData.mTriggerValue1 = 0;
                    }
                }
            }
        });

        CKeyRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restColor();
                CKeyRL.setBackgroundColor(Color.parseColor("#4cbb43"));
                // C and D write 3 and 4 whatever the device type.
                GlobalVariable.mLinkSceneData.mTriggerValue1 = 3;
            }
        });

        DKeyRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restColor();
                DKeyRL.setBackgroundColor(Color.parseColor("#4cbb43"));
                GlobalVariable.mLinkSceneData.mTriggerValue1 = 4;
            }
        });

        // weekDay wires the day boxes and checks all of them, so Week starts with every day
        // selected.
        weekDay();

    }

    final int LINKAGE_TRIGGER_TYPE_HUMIDITY = 0; // 湿度
    final int LINKAGE_TRIGGER_TYPE_TEMPERATURE = 1; // 温度
    /**
     * OnOff is sent as ONOFF only for security sensors that are not remote controls, and the A and
     * B tiles toggle it.
     */
    protected boolean OnOff;
    /**
     * timeEnd holds the end of the window in minutes after midnight.
     */
    public AlarmData alarmData = new AlarmData();

    /**
     * glDevType stays null until devType runs.
     */
    GlSlaveType glDevType;

    /**
     * This touches views, so it must run after onCreateView. The three device sources are checked
     * in order and a later non-null one overrides an earlier one, so glSlaveBasedev wins when
     * several are set. mDevChoose is kept for the submit handler.
     */
    void devType(LinkGLDevChoose devChoose) {
        mDevChoose = devChoose;
        if (devChoose.getglSlaveMacrokeyDe() != null) {
            glDevType = devChoose.getglSlaveMacrokeyDe().getSlaveCommand().getSlaveType();
        }
        if (devChoose.getglSecurityDevInfo() != null) {
            glDevType = devChoose.getglSecurityDevInfo().getGlDevType();
        }
        if (devChoose.glSlaveBasedev != null) {
            glDevType = devChoose.getglSlavebaseDev().getSlaveType();
        }
        // For a remote control the C tile is highlighted up front, which matches the trigger value
        // 3 that the SECURITY_RC case below sets.
        if(glDevType == GlSlaveType.SECURITY_RC) {
            restColor();
            CKeyRL.setBackgroundColor(Color.parseColor("#4cbb43"));
        }
        // Every device type is reset to trigger 1 with OnOff true here; the SECURITY_RC case then
        // overrides the trigger with 3.
        GlobalVariable.mLinkSceneData.mTriggerValue1 = 1;
        OnOff = true;
        // The enum ordinal is stored as a byte, so reordering the GlSlaveType constants would
        // change the stored value.
        GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = (byte) glDevType.ordinal();

        switch (glDevType) {
            case DOOR_SENSOR:
                hint.setText(R.string.text_please_choose_door_state);
                text1.setText(R.string.text_open_door);
                text2.setText(R.string.text_close_door);
                DoorFlag = true;
                topbar.settilteText(R.string.text_door);
                break;
            case IR_SENSOR:
                topbar.settilteText(R.string.text_ir);
                hint.setText(R.string.text_please_choose_ir_detectors_state);
                img1Text.setBackgroundResource(R.drawable.scene_icon_people);
                img2Text.setBackgroundResource(R.drawable.scene_icon_nopeople);
                text1.setText(R.string.text_people);
                text2.setText(R.string.text_no_people);
                break;
            case MACRO_KEY_1:
                topbar.settilteText(R.string.text_scene_borad);
                // A one-key scene board hides the board_state row and the B tile, leaving A as the
                // only choice. SCENE_BORAD_FLAG then steers the B handler and the submit handler.
                view.findViewById(R.id.board_state).setVisibility(View.GONE);
                view.findViewById(R.id.close_rl).setVisibility(View.GONE);
                hint.setText(R.string.text_please_choose_borad_state);
                SCENE_BORAD_FLAG = true;
                img1Text.setBackgroundDrawable(null);
                img1Text.setText(R.string.text_a_A);
                break;
            // A four-key board shows the board_state row and labels the tiles with letters A to D
            // in place of icons, hiding the captions.
            case MACRO_KEY_4:
                topbar.settilteText(R.string.text_scene_borad);
                view.findViewById(R.id.board_state).setVisibility(View.VISIBLE);
                hint.setText(R.string.text_please_choose_borad_state);
                img1Text.setBackgroundDrawable(null);
                img2Text.setBackgroundDrawable(null);
                img1Text.setText(R.string.text_a_A);
                img2Text.setText(R.string.text_a_B);
                img3Text.setText(R.string.text_a_C);
                img4Text.setText(R.string.text_a_D);
                text1.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
                text3.setVisibility(View.GONE);
                text4.setVisibility(View.GONE);
                SCENE_BORAD_FLAG = true;
                break;
            case SECURITY_RC:
                topbar.settilteText(R.string.text_security_remote);
                view.findViewById(R.id.board_state).setVisibility(View.VISIBLE);
                hint.setText("");
                GlobalVariable.mLinkSceneData.mTriggerValue1 = 3;
                img1Text.setBackgroundResource(R.drawable.remote_control_set_xh_22);
                img2Text.setBackgroundResource(R.drawable.remote_control_set_xh_24);
                img3Text.setBackgroundResource(R.drawable.remote_control_set_xh_32);
                img4Text.setBackgroundResource(R.drawable.remote_control_set_xh_34);
                img3Text.setText("");
                img4Text.setText("");
                text1.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
                text3.setVisibility(View.GONE);
                text4.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void weekDay() {
        Monday = (CheckBox) view.findViewById(R.id.Monday);
        Tuesday = (CheckBox) view.findViewById(R.id.Tuesday);
        Wendy = (CheckBox) view.findViewById(R.id.Wendy);
        Thursday = (CheckBox) view.findViewById(R.id.Thursday);
        Friday = (CheckBox) view.findViewById(R.id.Friday);
        Saturday = (CheckBox) view.findViewById(R.id.Saturday);
        Sunday = (CheckBox) view.findViewById(R.id.Sunday);

        // The listeners are attached before the setChecked calls so that each state change below
        // updates Week.
        Monday.setOnCheckedChangeListener(this);
        Wendy.setOnCheckedChangeListener(this);
        Tuesday.setOnCheckedChangeListener(this);
        Thursday.setOnCheckedChangeListener(this);
        Friday.setOnCheckedChangeListener(this);
        Saturday.setOnCheckedChangeListener(this);
        Sunday.setOnCheckedChangeListener(this);

        Monday.setChecked(true);
        Wendy.setChecked(true);
        Tuesday.setChecked(true);
        Thursday.setChecked(true);
        Friday.setChecked(true);
        Saturday.setChecked(true);
        Sunday.setChecked(true);
    }

    /**
     * SCENE_BORAD_FLAG is set by devType for both macro key types and read by the tile and submit
     * handlers.
     */
    private Boolean DoorFlag = false, SCENE_BORAD_FLAG = false;

    int currentHour, currentMinute;
    String timeStr;

    public Dialog createCustomDialog(final Context context, int style) {
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.custom_dialogex_layout, null);

        final Dialog customDialog = new Dialog(context, style);

        LinearLayout dialogViewChild = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.custom_timing_layout, null);

        dialogView.addView(dialogViewChild);

        // 时
        final WheelView hours = (WheelView) dialogViewChild.findViewById(R.id.hour);
        // Both adapters start at 0, so a wheel's item index equals its hour or minute. The hour
        // wheel runs from 0 to 23, and the minute wheel from 0 to 59 shown with two digits.
        hours.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 23));
        hours.setCyclic(true);
        // 分
        final WheelView mins = (WheelView) dialogViewChild.findViewById(R.id.minute);

        mins.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 59, "%02d"));
        mins.setCyclic(true);

        Calendar c = Calendar.getInstance();

        @SuppressWarnings("unused")
        int cHour = c.get(Calendar.HOUR_OF_DAY);
        @SuppressWarnings("unused")
        int cMinute = c.get(Calendar.MINUTE);

        int hour, minute;

        // The wheels open at the default for the field being edited, 00:00 for the start and 23:59
        // for the end, not at the field's current text.
        if (TimeFlag) {
            hour = 0;
            minute = 0;
        } else {
            hour = 23;
            minute = 59;
        }

        hours.setCurrentItem(hour);
        mins.setCurrentItem(minute);

        final OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        };

        hours.addChangingListener(wheelListener);
        mins.addChangingListener(wheelListener);

        final OnWheelClickedListener click = new OnWheelClickedListener() {
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Tapping a visible item scrolls the wheel to it with animation.
                wheel.setCurrentItem(itemIndex, true);
            }
        };

        hours.addClickingListener(click);
        mins.addClickingListener(click);

        final OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {

            }
        };

        hours.addScrollingListener(scrollListener);
        mins.addScrollingListener(scrollListener);

        TextView setTimeOK = (TextView) dialogViewChild.findViewById(R.id.settime_ok);
        TextView setTimeCancle = (TextView) dialogViewChild.findViewById(R.id.settime_cancle);
        setTimeOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int h = hours.getCurrentItem();
                int m = mins.getCurrentItem();

                // For example h=7 and m=5 give "07:05".
                timeStr = String.format("%02d:%02d", h, m);

                if (TimeFlag) {
                    startTime.setText(timeStr);
                    TimeFlag = false;
                } else {
                    endTime.setText(timeStr);
                    // Only the end time is stored as minutes after midnight; for example 18:30
                    // gives 1110. The largest value, 1439, fits in a short.
                    alarmData.timeEnd = (short) (h * 60 + m);
                    TimeFlag = true;
                }

                currentHour = h;
                currentMinute = m;

                customDialog.dismiss();

            }
        });

        setTimeCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        // Gravity.BOTTOM anchors the dialog window to the bottom edge of the screen.
        WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = -1000;
        localLayoutParams.gravity = Gravity.BOTTOM;

        // A very large minimum width makes the content as wide as the dialog window allows.
        dialogView.setMinimumWidth(10000);

        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);

        customDialog.setContentView(dialogView);
        // The dialog is shown only when the context is an activity that is not finishing, because
        // showing a dialog for a finishing activity fails with a window token error. The dialog is
        // returned in either case.
        if (context instanceof Activity && !((Activity) context).isFinishing())
            customDialog.show();

        return customDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case sets its own day's bit when checked and clears it when unchecked, leaving the
        // other days alone.
        switch (buttonView.getId()) {
            case R.id.Monday:
                if (isChecked)
                    MondayByte = 0x01;
                else
                    MondayByte = 0x00;
                break;

            case R.id.Tuesday:
                if (isChecked)
                    TuesdayByte = 0x02;
                else
                    TuesdayByte = 0x00;
                break;

            case R.id.Wendy:
                if (isChecked)
                    WendyByte = 0x04;
                else
                    WendyByte = 0x00;
                break;

            case R.id.Thursday:
                if (isChecked)
                    ThursdayByte = 0x08;
                else
                    ThursdayByte = 0x00;
                break;

            case R.id.Friday:
                if (isChecked)
                    FridayByte = 0x10;
                else
                    FridayByte = 0x00;
                break;

            case R.id.Saturday:
                if (isChecked)
                    SaturdayByte = 0x20;
                else
                    SaturdayByte = 0x00;
                break;

            case R.id.Sunday:
                if (isChecked)
                    SundayByte = 0x40;
                else
                    SundayByte = 0x00;
                break;
            default:
                break;

        }

        // The bits are distinct, so the sum equals a bitwise OR. For example, Monday, Wednesday
        // and Friday give 0x01+0x04+0x10 = 21.
        Week = MondayByte + TuesdayByte + WendyByte + ThursdayByte + FridayByte + SaturdayByte
                + SundayByte;
        Log.i("test", Week + "");

    }

    /**
     * All four tiles are painted grey #999999; callers then paint the chosen tile green #4cbb43.
     */
    private void restColor() {
        AKeyRL.setBackgroundColor(Color.parseColor("#999999"));
        BKeyRL.setBackgroundColor(Color.parseColor("#999999"));

        CKeyRL.setBackgroundColor(Color.parseColor("#999999"));
        DKeyRL.setBackgroundColor(Color.parseColor("#999999"));
    }
}
