/*
 * Shows one linkage rule held in GlobalVariable.glLinkageSimpleInfo and lets the user switch it on
 * or off or delete it. The rule is shown as its action, its two trigger conditions, its time
 * window and its weekdays. initView reads the shared globals and fills the views. Where a device
 * name is not held locally, initView sends a security list request, and the broadcast response
 * fills in the trigger text later. Toggle and delete send requests through
 * GlobalVariable.mMacroHandle. The result comes back as an ack broadcast, which mBroadcastReceiver
 * matches to the pending request through the Delete and Change flags, and a linkage list response
 * runs initView again through handler.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.gl.AcPanelStateInfo;
import com.gl.Fb1ControlInfo;
import com.gl.GlLinkageActionInfo;
import com.gl.GlLinkageInfo;
import com.gl.GlLinkageTriggerType;
import com.gl.GlSlaveFb1Des;
import com.gl.GlSlaveMacrokeyDes;
import com.gl.GlSlaveType;
import com.gl.PlugCtrlState;
import com.gl.RoomInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LinkScnenItemAty extends Activity {

    private ViewBar topbar;
    private IntentFilter filter;
    private Button onOFFBtn;
    private RelativeLayout onOffRl;
    /**
     * Holds the on/off value a toggle would request next. After initView and after each OK toggle
     * ack it is the opposite of the linkage's current state, and onClick recomputes it from the
     * global before sending.
     */
    private byte state;
    /**
     * Byte values compared with getLinkageOnOff() and written back into mLinkageOnOff once an ack
     * succeeds.
     */
    final int ON = 1;
    final int OFF = 0;
    private CustomAlertDialog dialogInput;
    private CustomAlertDialog.Builder customBuilder;
    private TextView compare, compare2, operation, operation2, function, function2, Showdelay;
    private TextView weekTV, endTime, startTime;
    /**
     * Weekday bitmask copied from the trigger info; bit 0 selects weekStr[0] up to bit 6 for
     * weekStr[6].
     */
    private byte week;
    private StringBuffer weekBuffer;
    private String[] weekStr;
    /**
     * Built on each toggle from the current global linkage, with only the on/off value taken from
     * state.
     */
    private GlLinkageInfo linkageAttrInfo;
    private GlLinkageActionInfo mLinkageActionInfo;

    //自定义dialog
    private CustomAlertDialog.Builder customBuilderCancel;
    private CustomAlertDialog dialogCancel;

    /**
     * Global macro names read by position, in parallel with mMacroHandle.globalMacroListGet(), so
     * both must share order and length.
     */
    private String[] globlaNames;
    private ArrayList<GlSlaveMacrokeyDes> glSlaveMacrokeyDes;

    //自定义handler
    Handler handler;

    /**
     * Tell the receiver which request the next ack answers: Delete for macroLinkageDel, Change for
     * a rename, and neither for an on/off toggle.
     */
    private Boolean Change = false;
    private Boolean Delete = false;

    /**
     * FB1 slave list for the scene host, refetched on every initView and searched by
     * setfb1condition for the second trigger's device.
     */
    private ArrayList<GlSlaveFb1Des> fb1Devs = new ArrayList<>();

    /**
     * Unregisters the receiver registered in onCreate so that ack and list broadcasts stop
     * reaching this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView adds content, or Android
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_scene_item_aty);
        // Continues only when the main screen is open and the service handle exists, because
        // everything below reads globals set up there. Otherwise the app is relaunched from its
        // launch intent and this process ends.
        if (MainActivity.mainIsOpen && GlobalVariable.mSmartService != null) {
            // Stores the host id in mLinkSceneData so the security list requests in initView
            // target the same host as the scene.
            GlobalVariable.mLinkSceneData.mDeviceId = GlobalVariable.mSceneHost.getDevId();
            globlaNames = GatherUtil.getGlabalNames();
            // The three GL_NORMAL_ACTION_* actions carry the ack of a linkage request. The others
            // deliver lists that complete the trigger text or rebuild the screen.
            filter = new IntentFilter();
            filter.addAction("GL_NORMAL_ACTION_START");
            filter.addAction("GL_NORMAL_ACTION_DELETE");
            filter.addAction("GL_NORMAL_ACTION_CHANGE");
            filter.addAction("onMacroActionListGetResponse");
            filter.addAction("onSecurityGetThirdDevListResponse");
            filter.addAction("onSecurityGetGlDevListResponse");
            filter.addAction("onMacroLinkageActResponse");
            filter.addAction("onMacroGetLinkageListResponse");
            // Registered before initView, since initView sends list requests whose answers arrive
            // as these broadcasts.
            registerReceiver(mBroadcastReceiver, filter);
            initView();

            //监听Handler
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        initView();
                    }
                }
            };

        } else {
            // Starts the app's launch activity in a new task, then finishes and ends this process
            // so that the app starts again from its entry point.
            Intent intent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

    /**
     * Fills every view from GlobalVariable.glLinkageSimpleInfo and attaches the listeners. It runs
     * from onCreate and again on every linkage list response, so each run re-reads all globals and
     * overwrites earlier text.
     */
    private void initView() {
        topbar = (ViewBar) findViewById(R.id.topbar);
        topbar.setrightImgIsvisible(true);
        onOFFBtn = (Button) findViewById(R.id.on_off);
        onOffRl = (RelativeLayout) findViewById(R.id.on_off_rl);
        // Shows drawables for the current on/off value and stores the opposite in state. Example:
        // a linkage that is on (1) shows the on drawables and sets state to 0.
        state = GlobalVariable.glLinkageSimpleInfo.getLinkageOnOff();
        if (state == ON) {
            state = OFF;
            onOFFBtn.setBackgroundResource(R.drawable.scene_button_on);
            onOffRl.setBackgroundResource(R.drawable.scene_backgr_on);
        } else {
            state = ON;
            onOFFBtn.setBackgroundResource(R.drawable.scene_button_off);
            onOffRl.setBackgroundResource(R.drawable.scene_backgr_off);
        }
        // A push value of 1 selects text_NO; any other value selects text_OFF.
        if (GlobalVariable.glLinkageSimpleInfo.getLinkagePush() == 1) {
            ((TextView) findViewById(R.id.message)).setText(R.string.text_NO);
        } else {
            ((TextView) findViewById(R.id.message)).setText(R.string.text_OFF);
        }

        TextView name = (TextView) findViewById(R.id.name);

        // showTime is hidden here and shown again only for NORMAL_ACT, the one action type with a
        // delay.
        findViewById(R.id.scene).setVisibility(View.VISIBLE);
        findViewById(R.id.showTime).setVisibility(View.GONE);

        // Macro actions look up the macro name by id. If no id matches, or the main type is not
        // listed, name keeps whatever text it already had.
        switch (GlobalVariable.glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageActionMainType()) {
            case CALL_GLOBAL_MACRO:
                // globlaNames[i] is taken at the same index as the matching global macro, which
                // relies on both lists being aligned.
                for (int i = 0; i < GlobalVariable.mMacroHandle.globalMacroListGet().size(); i++) {
                    if (GlobalVariable.glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageCallMacroId() == GlobalVariable.mMacroHandle.globalMacroListGet().get(i).getGlobalMacroId()) {
                        name.setText(getResources().getString(R.string.text_carray_on_scene) + globlaNames[i]);
                    }
                }
                break;
            case CALL_MACRO:
                // glMacroInfoList can be null before the macro list has arrived, and then no name
                // is set.
                if (GlobalVariable.mMacroCallBack.glMacroInfoList != null) {
                    for (int i = 0; i < GlobalVariable.mMacroCallBack.glMacroInfoList.size(); i++) {
                        if (GlobalVariable.glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageCallMacroId() == GlobalVariable.mMacroCallBack.glMacroInfoList.get(i).getMacroId()) {
                            name.setText(getResources().getString(R.string.text_carray_on_scene) + GlobalVariable.mMacroCallBack.glMacroInfoList.get(i).getMacroName());
                        }
                    }
                }
                break;
            case NORMAL_ACT:
                name.setText(getResources().getString(R.string.text_carray_on_action) + GlobalVariable.glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageActionName());
                findViewById(R.id.icon).setBackgroundResource(R.drawable.scene_icon_action);
                findViewById(R.id.scene).setVisibility(View.VISIBLE);
                findViewById(R.id.showTime).setVisibility(View.VISIBLE);
                Showdelay = (TextView) findViewById(R.id.Showdelay);
                // The delay is cast to int, and the leading empty string turns the sum into a
                // String for setText.
                Showdelay.setText("" + (int) GlobalVariable.glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageActionDelay());
                break;
        }

        topbar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                // Requests the linkage list from the host and then finishes; the request goes out
                // even if nothing changed.
                GlobalVariable.mMacroHandle.macroGetLinkageList(GlobalVariable.mSceneHost.getDevId());
                finish();
            }
        });
        topbar.setRightClick(new ViewBar.RightListener() {

            @Override
            public void rightClick() {
                showdialog();
            }
        });
        topbar.settilteText(GlobalVariable.glLinkageSimpleInfo.getLinkageName());
        // Clears both flags so the ack is treated as a toggle. Turns the global on/off into its
        // opposite in state and sends a GlLinkageInfo that copies id, order, push, name and
        // trigger from the current linkage.
        onOFFBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Delete = false;
                Change = false;
                state = GlobalVariable.glLinkageSimpleInfo.getLinkageOnOff();
                if (state == OFF) {
                    state = ON;
                } else {
                    state = OFF;
                }
                // Of the action, only main type, macro id, action type, delay and name come from
                // the current linkage. The room, FB1, plug, 256-byte buffer and AC panel arguments
                // are fixed values built here.
                RoomInfo roomInfo = new RoomInfo(0, 0, (byte) 0, new byte[15], (byte) 0, (byte) 0, (byte) 0, false, 0, "", "", (byte) 0, " ");
                Fb1ControlInfo fb1contro = new Fb1ControlInfo(false, false, false, false, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                PlugCtrlState plugCtrlState = new PlugCtrlState(false, false,false, false,false,false,false,false);
                mLinkageActionInfo = new GlLinkageActionInfo(GlobalVariable.glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageActionMainType(), GlobalVariable.glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageCallMacroId(), GlobalVariable.glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageActionType(), GlobalVariable.glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageActionDelay(), GlobalVariable.glLinkageSimpleInfo.getLinkageActionSimpleInfo().getLinkageActionName(), roomInfo, (byte) 0, (byte) 0, fb1contro, false, plugCtrlState,new byte[256],(byte)0,new AcPanelStateInfo(false,(byte)0,(byte) 1,(byte)16,(byte) 30));
                linkageAttrInfo = new GlLinkageInfo(GlobalVariable.glLinkageSimpleInfo.getLinkageId(), GlobalVariable.glLinkageSimpleInfo.getLinkageOrder(), GlobalVariable.glLinkageSimpleInfo.getLinkagePush(), state, GlobalVariable.glLinkageSimpleInfo.getLinkageName(), GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo(), mLinkageActionInfo);
                // The global is not changed here; mLinkageOnOff is updated only when the OK ack
                // reaches mBroadcastReceiver.
                GlobalVariable.mMacroHandle.macroLinkageChangeAttr(GlobalVariable.mSceneHost.getDevId(), linkageAttrInfo);

            }
        });

        compare = (TextView) findViewById(R.id.compare);
        compare2 = (TextView) findViewById(R.id.compare2);
        operation = (TextView) findViewById(R.id.operation);
        operation2 = (TextView) findViewById(R.id.operation2);
        function = (TextView) findViewById(R.id.function);
        function2 = (TextView) findViewById(R.id.function2);
        weekTV = (TextView) findViewById(R.id.week);
        endTime = (TextView) findViewById(R.id.endTime);
        startTime = (TextView) findViewById(R.id.startTime);
        // Indices 0 to 6 are read below, so the array must have at least seven entries.
        weekStr = this.getResources().getStringArray(R.array.week);

        // Compare types 1, 2 and 3 select the big, equal and small texts, and 0 clears the view;
        // any other value leaves the previous text.
        switch (GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo1().getCompareType()) {
            case 0:
                compare.setText("");
                break;
            case 1:
                compare.setText(R.string.text_big);
                break;
            case 2:
                compare.setText(R.string.text_equal);
                break;
            case 3:
                compare.setText(R.string.text_small);
                break;
        }
        switch (GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo2().getCompareType()) {
            case 0:
                compare2.setText("");
                break;
            case 1:
                compare2.setText(R.string.text_big);
                break;
            case 2:
                compare2.setText(R.string.text_equal);
                break;
            case 3:
                compare2.setText(R.string.text_small);
                break;
        }

        // Both slave lists are fetched for the scene host. The macro key list serves trigger 1,
        // and fb1Devs serves setfb1condition for trigger 2.
        glSlaveMacrokeyDes = GlobalVariable.mSlaveHandle.thinkerGetMacrokeyList(GlobalVariable.mSceneHost.getDevId());
        fb1Devs = GlobalVariable.mSlaveHandle.thinkerGetFb1List(GlobalVariable.mSceneHost.getDevId());
        // For SLAVE, the not-found text is set first and is replaced only when a matching device
        // or a later list response names it.
        switch (GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerType1()) {
            case SLAVE:
                function.setText(R.string.text_no_find_sylarex_device);
                operation.setText("");
                GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo1();
                // getDevType() is used as a GlSlaveType ordinal, so it must be a valid index into
                // values().
                switch (GlSlaveType.values()[GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo1().getDevType()]) {
                    case MACRO_KEY_1:
                    case MACRO_KEY_4:
                        int i = 0;
                        // Scans every key; if several share the id, the last match sets the text.
                        // i is reused afterwards for the trigger value.
                        for (i = 0; i < glSlaveMacrokeyDes.size(); i++) {
                            if (GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo1().getDevId() == glSlaveMacrokeyDes.get(i).getSlaveCommand().getSlaveId()) {
                                function.setText(getResources().getString(R.string.text_when_borad) + "(" + glSlaveMacrokeyDes.get(i).getSlaveCommand().getSlaveName() + ")");
                            }
                        }
                        i = GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo1().getTriggerValue();
                        // Values 1 to 4 select the A to D key texts, and other values leave
                        // operation empty. An empty key list resets both views to not-found.
                        if (glSlaveMacrokeyDes.size() > 0) {
                            if (i == 1) {
                                operation.setText(R.string.text_a_key_click);
                            } else if (i == 2) {
                                operation.setText(R.string.text_b_key_click);
                            } else if (i == 3) {
                                operation.setText(R.string.text_c_key_click);
                            } else if (i == 4) {
                                operation.setText(R.string.text_d_key_click);
                            }
                        } else {
                            function.setText(R.string.text_no_find_sylarex_device);
                            operation.setText("");
                        }
                        break;
                    case SECURITY_RC:
                        // The device id is shown as a number in parentheses. A trigger value of 1
                        // to 4 selects arm, disarm, link or SOS text.
                        function.setText(getResources().getString(R.string.text_when_remote_click) + "(" + (int) GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo1().mDevId + ")");
                        i = GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo1().getTriggerValue();
                        switch (i) {
                            case 1:
                                operation.setText(R.string.text_security_arm);
                                break;
                            case 2:
                                operation.setText(R.string.text_security_disarm);
                                break;
                            case 3:
                                operation.setText(R.string.text_security_link);
                                break;
                            case 4:
                                operation.setText(R.string.text_security_sos);
                                break;
                        }
                        break;
                    default:
                        // Any other slave type is named only when onSecurityGetGlDevListResponse
                        // arrives, which this request leads to.
                        GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mLinkSceneData.mDeviceId);
                        break;
                }
                break;
            case HUMIDITY:
                function.setText(R.string.text_humidity);
                // The trigger value is shown directly as a percentage; the temperature case below
                // adds a degree sign and C.
                operation.setText("" + (int) GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo1().getTriggerValue() + "%");
                break;
            case TEMPERATURE:
                function.setText(R.string.text_temperature);
                operation.setText("" + (int) GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo1().getTriggerValue() + "\u00B0" + "C");
                break;
            case THIRD_SIGNAL:
                function.setText(R.string.text_no_third_device);
                // The third-party device name is filled in later by
                // onSecurityGetThirdDevListResponse.
                GlobalVariable.mSecurityHandle.securityGetThirdDevList(GlobalVariable.mLinkSceneData.mDeviceId);
                operation.setText("");
                break;
        }
        // Unlike trigger 1, any trigger type not listed here also requests the security device
        // list.
        switch (GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerType2()) {
            case SLAVE:
                function2.setText(R.string.text_no_find_sylarex_device);
                operation2.setText("");
                // The six FB1 variants share the FB1 label, and IO_MODULA goes through the same
                // decoding with the four-IO label.
                GlSlaveType devType = GlSlaveType.values()[GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo2().getDevType()];
                switch (devType) {
                    case FB1_NEUTRAL_1:
                    case FB1_NEUTRAL_2:
                    case FB1_NEUTRAL_3:
                    case FB1_1:
                    case FB1_2:
                    case FB1_3:
                        setfb1condition(getResources().getString(R.string.text_fb1));
                        break;
                    case IO_MODULA:
                        setfb1condition(getResources().getString(R.string.text_four_io));
                        break;
                    default:
                        GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mLinkSceneData.mDeviceId);
                        break;
                }
                break;
            case HUMIDITY:
                function2.setText(R.string.text_humidity);
                operation2.setText("" + (int) GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo2().getTriggerValue() + "%");
                break;
            case TEMPERATURE:
                function2.setText(R.string.text_temperature);
                operation2.setText("" + (int) GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo2().getTriggerValue() + "\u00B0" + "C");
                break;
            case THIRD_SIGNAL:
                // For the second trigger, a third-party signal gets a generic label and no name
                // lookup.
                function2.setText(R.string.text_third);
                operation2.setText("");
                break;
            default:
                GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mLinkSceneData.mDeviceId);
                break;
        }
        // A second trigger whose device id is 0 counts as no second condition, unless it is
        // humidity or temperature, which name no device. In that case the row is blanked and
        // compare2 loses its background.
        GlLinkageTriggerType trigger2Type = GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerType2();
        if ((GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo2().getDevId() == 0)) {
            if ((trigger2Type != GlLinkageTriggerType.HUMIDITY) && (trigger2Type != GlLinkageTriggerType.TEMPERATURE)) {
                function2.setText(R.string.text_none);
                operation2.setText("");
                compare2.setText("");
                compare2.setBackgroundDrawable(null);
            }
        }

        // Start and end are minute counts, split by /60 and %60, with each part padded to two
        // digits. Example: 545 gives 9 and 5, shown as 09:05, and 600 gives 10:00.
        int endMinute = GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTimeEnd();
        int startMinute = GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTimeStart();
        // minutestr receives the end time and minute2str the start time.
        String minutestr = null, minute2str = null;
        if (endMinute / 60 < 10) {
            if (endMinute % 60 < 10) {
                minutestr = 0 + "" + endMinute / 60 + ":" + 0 + "" + endMinute % 60;
            } else {
                minutestr = 0 + "" + endMinute / 60 + ":" + endMinute % 60;
            }
        } else {
            if (endMinute % 60 < 10) {
                minutestr = endMinute / 60 + ":" + 0 + "" + endMinute % 60;
            } else {
                minutestr = endMinute / 60 + ":" + endMinute % 60;
            }
        }

        if (startMinute / 60 < 10) {
            if (startMinute % 60 < 10) {
                minute2str = 0 + "" + startMinute / 60 + ":" + 0 + "" + startMinute % 60;
            } else {
                minute2str = 0 + "" + startMinute / 60 + ":" + startMinute % 60;
            }
        } else {
            if (startMinute % 60 < 10) {
                minute2str = startMinute / 60 + ":" + 0 + "" + startMinute % 60;
            } else {
                minute2str = startMinute / 60 + ":" + startMinute % 60;
            }
        }
        startTime.setText(minute2str);
        endTime.setText(minutestr);

        // Each set bit among the low seven appends that weekday name and a space. Example: week
        // 0x05 gives weekStr[0] followed by weekStr[2].
        week = GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getWeek();
        weekBuffer = new StringBuffer();
        if ((week & 0x01) == 1) {
            weekBuffer.append(weekStr[0] + " ");
        }
        if ((week & 0x02) == 2) {
            weekBuffer.append(weekStr[1] + " ");
        }
        if ((week & 0x04) == 4) {
            weekBuffer.append(weekStr[2] + " ");
        }
        if ((week & 0x08) == 8) {
            weekBuffer.append(weekStr[3] + " ");
        }
        if ((week & 0x10) == 16) {
            weekBuffer.append(weekStr[4] + " ");
        }
        if ((week & 0x20) == 32) {
            weekBuffer.append(weekStr[5] + " ");
        }
        if ((week & 0x40) == 64) {
            weekBuffer.append(weekStr[6] + " ");
        }
        weekTV.setText(weekBuffer);
        // These checks run after the list is set, so 0 shows the once text and 127, all seven
        // bits, shows the all-week text.
        if (week == 0) {
            weekTV.setText(R.string.text_once);
        }
        if (week == 127) {
            weekTV.setText(R.string.text_all_week);
        }

    }

    /**
     * Fills the second condition row for FB1 and IO module triggers. It finds the slave in fb1Devs
     * whose id equals trigger 2's device id, labels the row with type and slave name, and decodes
     * the trigger value into a button letter and ON/OFF. With a null or empty list, or no match,
     * the not-found text from initView stays.
     */
    private void setfb1condition(String type) {

        if (fb1Devs != null && fb1Devs.size() > 0) {
            for (GlSlaveFb1Des p : fb1Devs) {
                if (p.mSlaveCommand.mSlaveId == GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo2().getDevId()) {
                    function2.setText(type + "(" + p.getSlaveCommand().getSlaveName() + ")");
                    char btn = 0;
                    // button letter from the high bits of the trigger value
                    btn = (char) ((GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo2().getTriggerValue() & 0xF0) >> 5);
                    btn = (char) ((int) btn + 64);
                    String action = "ON";
                    // A low nibble of 1 shows ON, and any other value shows OFF, so 0x41 is shown
                    // as (B)ON.
                    if ((GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo2().getTriggerValue() & 0xF) == 1) {
                        action = "ON";
                    } else {
                        action = "OFF";
                    }
                    operation2.setText("(" + btn + ")" + action);
                }
            }
        }
    }


    /**
     * Asks the user to confirm the delete. Confirming sets Delete and sends macroLinkageDel, and
     * the OK ack then refreshes the list and closes the screen. Each call builds a new builder
     * into customBuilder, which the Change branch of the receiver reads.
     */
    private void showdialog() {
        customBuilder = new CustomAlertDialog.Builder(LinkScnenItemAty.this);
        customBuilder.setTitle(R.string.warm_prompt).setMessage(R.string.text_delete_scene);
        customBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Delete = true;
                Change = false;
                // The dialog closes at once, but the activity stays open until the ack arrives.
                GlobalVariable.mMacroHandle.macroLinkageDel(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.glLinkageSimpleInfo.getLinkageId());
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogInput = customBuilder.create(DialogType.Common);
        dialogInput.show();
    }


    /**
     * Handles ack broadcasts for linkage requests, security device lists that complete the trigger
     * text, and the linkage list that triggers a rebuild. Each action is checked by its own if
     * block.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("GL_NORMAL_ACTION_START") || action.equals("GL_NORMAL_ACTION_CHANGE") || action.equals("GL_NORMAL_ACTION_DELETE")) {

                // The ack is read from mMacroCallBack.glLinkageActAckInfo rather than from the
                // intent; any state other than ERR or OK is ignored.
                switch (GlobalVariable.mMacroCallBack.glLinkageActAckInfo.getAckState()) {
                    case ERR:
                        // Both ERR branches show the same failure toast. Clearing Delete keeps a
                        // later toggle ack from being taken for a delete.
                        if (Delete) {
                            Delete = false;
                            Toast.makeText(LinkScnenItemAty.this, R.string.text_send_data_fail, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LinkScnenItemAty.this, R.string.text_send_data_fail, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case OK:
                        if (Delete) {
                            Delete = false;
                            Toast.makeText(LinkScnenItemAty.this, R.string.text_delete_scene_success, Toast.LENGTH_SHORT).show();
                            GlobalVariable.mMacroHandle.macroGetLinkageList(GlobalVariable.mSceneHost.getDevId());
                            finish();
                        } else if (Change) {
                            // Takes the new name from customBuilder's text field, so customBuilder
                            // must be the builder the name was typed into.
                            GlobalVariable.glLinkageSimpleInfo.mLinkageName = customBuilder.getEditString();
                            topbar.settilteText(GlobalVariable.glLinkageSimpleInfo.mLinkageName);
                            Change = false;
                        } else {
                            // Writes the requested value into the global, then sets state to its
                            // opposite and swaps the drawables, as initView would. Example: a
                            // requested ON stores 1, shows the on drawables and sets state to 0.
                            GlobalVariable.glLinkageSimpleInfo.mLinkageOnOff = state;
                            if (state == ON) {
                                Toast.makeText(LinkScnenItemAty.this, R.string.text_scene_isopen_success, Toast.LENGTH_SHORT).show();
                                state = OFF;
                                onOFFBtn.setBackgroundResource(R.drawable.scene_button_on);
                                onOffRl.setBackgroundResource(R.drawable.scene_backgr_on);
                            } else {
                                Toast.makeText(LinkScnenItemAty.this, R.string.text_scene_isclose_success, Toast.LENGTH_SHORT).show();
                                state = ON;
                                onOffRl.setBackgroundResource(R.drawable.scene_backgr_off);
                                onOFFBtn.setBackgroundResource(R.drawable.scene_button_off);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
            // Matches trigger 1's device id against the third-party devices and builds the label
            // from type and name. Only SECURITY_THIRD_DEV_TYPE_OTHERS omits the text_when_click
            // suffix, and RESERVE reuses the OTHERS label.
            if (action.equals("onSecurityGetThirdDevListResponse")) {
                for (int i = 0; i < GlobalVariable.mSecurityData.m3thPartyDevInfoList.size(); i++) {
                    if (GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo1().getDevId() == GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i).getThirdDevId()) {
                        switch (GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i).getThirdDevType()) {
                            case RESERVE:
                                function.setText(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_OTHERS) + "(" + GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i).getThirdDevName() + ")" + getResources().getString(R.string.text_when_click));

                                break;
                            case SECURITY_THIRD_DEV_TYPE_DOOR:
                                function.setText(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_DOOR) + "(" + GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i).getThirdDevName() + ")" + getResources().getString(R.string.text_when_click));
                                break;
                            case SECURITY_THIRD_DEV_TYPE_GAS:
                                function.setText(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_GAS) + "(" + GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i).getThirdDevName() + ")" + getResources().getString(R.string.text_when_click));
                                break;
                            case SECURITY_THIRD_DEV_TYPE_OTHERS:
                                function.setText(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_OTHERS) + "(" + GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i).getThirdDevName() + ")");
                                break;
                            case SECURITY_THIRD_DEV_TYPE_PIR:
                                function.setText(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_PIR) + "(" + GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i).getThirdDevName() + ")" + getResources().getString(R.string.text_when_click));
                                break;
                            case SECURITY_THIRD_DEV_TYPE_SHAKE:
                                function.setText(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_SHAKE) + "(" + GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i).getThirdDevName() + ")" + getResources().getString(R.string.text_when_click));
                                break;
                            case SECURITY_THIRD_DEV_TYPE_SMOKE:
                                function.setText(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_SMOKE) + "(" + GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i).getThirdDevName() + ")" + getResources().getString(R.string.text_when_click));
                                break;
                            case SECURITY_THIRD_DEV_TYPE_URGENCY:
                                function.setText(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_URGENCY) + "(" + GlobalVariable.mSecurityData.m3thPartyDevInfoList.get(i).getThirdDevName() + ")" + getResources().getString(R.string.text_when_click));
                                break;
                        }
                    }
                }
            }
            // Checks each security device against both trigger device ids, so one list fills both
            // rows. A trigger value of 1, or any other value, picks open or close for door sensors
            // and people or no people for IR sensors.
            if (action.equals("onSecurityGetGlDevListResponse")) {
                for (int i = 0; i < GlobalVariable.mSecurityData.mGLPartyDevInfoList.size(); i++) {
                    if (GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo1().getDevId() == GlobalVariable.mSecurityData.mGLPartyDevInfoList.get(i).getGlSecurityDevId()) {
                        switch (GlobalVariable.mSecurityData.mGLPartyDevInfoList.get(i).getGlDevType()) {
                            case DOOR_SENSOR:
                                function.setText(getResources().getString(R.string.text_when_door) + "(" + GlobalVariable.mSecurityData.mGLPartyDevInfoList.get(i).getGlSecurityDevName() + ")" + getResources().getString(R.string.text_check));
                                if (GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo1().getTriggerValue() == 1) {
                                    operation.setText(R.string.text_open_click);
                                } else {
                                    operation.setText(R.string.text_close_click);
                                }
                                break;
                            case IR_SENSOR:
                                function.setText(getResources().getString(R.string.text_when_ir) + "(" + GlobalVariable.mSecurityData.mGLPartyDevInfoList.get(i).getGlSecurityDevName() + ")" + getResources().getString(R.string.text_check));
                                if (GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo1().getTriggerValue() == 1) {
                                    operation.setText(R.string.text_people);
                                } else {
                                    operation.setText(R.string.text_no_people);

                                }
                                break;
                        }
                    }
                    // The second row uses the and-prefixed labels so it reads as an added
                    // condition.
                    if (GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo2().getDevId() == GlobalVariable.mSecurityData.mGLPartyDevInfoList.get(i).getGlSecurityDevId()) {
                        switch (GlobalVariable.mSecurityData.mGLPartyDevInfoList.get(i).getGlDevType()) {
                            case DOOR_SENSOR:
                                function2.setText(getResources().getString(R.string.text_and_door) + "(" + GlobalVariable.mSecurityData.mGLPartyDevInfoList.get(i).getGlSecurityDevName() + ")" + getResources().getString(R.string.text_check));
                                if (GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo2().getTriggerValue() == 1) {
                                    operation2.setText(R.string.text_open_click);
                                } else {
                                    operation2.setText(R.string.text_close_click);
                                }
                                break;
                            case IR_SENSOR:
                                function2.setText(getResources().getString(R.string.text_and_ir) + "(" + GlobalVariable.mSecurityData.mGLPartyDevInfoList.get(i).getGlSecurityDevName() + ")" + getResources().getString(R.string.text_check));
                                if (GlobalVariable.glLinkageSimpleInfo.getLinkageTriggerInfo().getTriggerCommandInfo2().getTriggerValue() == 1) {
                                    operation2.setText(R.string.text_people);
                                } else {
                                    operation2.setText(R.string.text_no_people);
                                }
                                break;
                        }
                    }
                }
            }
            // Rebuilds through handler, so initView reads the refreshed globals from a posted
            // message rather than inside onReceive.
            if (action.equals("onMacroGetLinkageListResponse")) {
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Result code 72 is passed on to this activity's caller and the screen closes; any other code
     * is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("test", "  reslutcode = " + resultCode);
        if (resultCode == 72) {
            setResult(72);
            finish();
        }
    }

    /**
     * Pairs with onPause. Umeng page tracking uses the class name, so both methods must keep the
     * same page name.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LinkScnenItemAty");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LinkScnenItemAty");
        MobclickAgent.onPause(this);
    }

}
