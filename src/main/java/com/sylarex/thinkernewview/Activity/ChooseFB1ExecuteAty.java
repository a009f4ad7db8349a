/*
 * Lets the user choose, for each road of one FB1 switch or IO module, whether it should be opened,
 * closed or not executed, and passes that choice on. onCreate finds the road count and slave id in
 * one of two places: the device chosen for a macro key, or the current room button. It builds one
 * list row per road and asks the host for road names, which come back by broadcast and relabel the
 * rows. Tapping a row opens a dialog whose choices go through setControlState, which keeps each
 * row and the per-road fields isIO1–isIO4, io1–io4 and ioStateStr1–ioStateStr4 in step. The top
 * bar's right button packs those fields into the launching intent, then either sends a macro-key
 * setting to the device or returns a result code, and closes.
 */
package com.sylarex.thinkernewview.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.Fb1NegationData;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.gl.Fb1ControlInfo;
import com.gl.GlMacrokeyControlType;
import com.gl.GlSetMacorkeyInfo;
import com.gl.MacroKeyWayDefine;
import com.gl.MacrokeyConfigData;
import com.gl.MacrokeyControlFb1ActionType;
import com.gl.MacrokeyCtrlSlAction;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ChooseFB1ExecuteAty extends Activity implements AdapterView.OnItemClickListener {

    private CheckBox iO1icon, iO2icon, iO3icon, iO4icon;
    private TextView ioNO1, ioNO2, ioNO3, ioNO4, ioOFF1, ioOFF2, ioOFF3, ioOFF4;
    private TextView fb1NO, fb2ANO, fb2BNO, fb3ANO, fb3BNO, fb3CNO;
    private TextView fb1OFF, fb2AOFF, fb2BOFF, fb3AOFF, fb3BOFF, fb3COFF;
    private TextView fbAName, fbBName, fbCName, fbDName;
    private CheckBox fb1Icon, fb2AIcon, fb2BIcon, fb3AIcon, fb3BIcon, fb3CIcon;
    private ViewBar topbar;
    /**
     * Host device id from the "hostId" extra; road-name broadcasts from any other host are
     * ignored.
     */
    private int hostId;
    /**
     * Slave id of the switch being configured, compared with the broadcast's "slaveId" byte before
     * its names are applied.
     */
    private byte fb1Id;
    private String fb1StateStr, fb2AStateStr, fb2BStateStr, fb3AStateStr, fb3BStateStr, fb3CStateStr;
    private int fb1State = 1, fb2AState = 1, fb2BState = 1, fb3AState = 1, fb3BState = 1, fb3CState = 1;
    private boolean isEdit;
    private LinearLayout fb1ALY, fb2ALY, fb2BLY, fb3ALY,
            fb3BLY, fb3CLY, IORy1, IORy2, IORy3, IORy4;

    /**
     * True only when the "setMacroKey" extra equals "setMacroKey". It decides where road and fb1Id
     * come from, and whether the right button sends a macro-key command or just returns a result.
     */
    private boolean setMacroKey;
    private ListView keyList;
    /**
     * Road count: 1 to 3 for the FB1 variants, 4 for the IO module. Any other slave type leaves it
     * at 0, which builds no rows. In the room-button path it is the button subtype as stored.
     */
    private int road;
    /**
     * Row icons for roads A, B and C, indexed by row position when road is 1 to 3.
     */
    private int[] drawable = {
            R.drawable.fb1_a_checkbox_style,
            R.drawable.fb1_b_checkbox_style,
            R.drawable.fb1_c_checkbox_style};
    /**
     * Target state per road, 1 for open and 0 for close, cast to byte for Fb1ControlInfo.
     */
    private int io1 = 1, io2 = 1, io3 = 1, io4 = 1;
    /**
     * Display text of each road's target state, sent on in the result bundle.
     */
    private String ioStateStr1, ioStateStr2, ioStateStr3,
            ioStateStr4;
    /**
     * isIO1 to isIO4 mark whether road A to D is to be executed; they start true, like the rows
     * that setDataList adds.
     */
    private Boolean isfb1Use = true, isfb2AUse = true, isfb2BUse = true, isfb3AUse = true, isfb3BUse = true, isfb3CUse = true,
            isIO1 = true, isIO2 = true, isIO3 = true, isIO4 = true;//FB1A/FB1B/FB1C默认开启

    /**
     * Read from the extra of the same name. When set, and the caller is not changing an existing
     * state, the choice is forwarded to OpenInterFaceDetilEditAty instead of returned.
     */
    private boolean isOpenInterFace;

    /**
     * Dialog entries built once by initCustom and shown on every row tap.
     */
    private List<DialogItem> mItems = new ArrayList<DialogItem>();
    /**
     * Row index of the last tap, read by the dialog entries when one is picked; it doubles as the
     * road index 0 to 3 in setControlState.
     */
    private int clickPosition;

    /**
     * One entry per road in order A, B, C, D, so index i is road i in every method that touches
     * it.
     */
    private List<Fb1NegationData> dataList = new ArrayList<>();
    private CommonAdapter<Fb1NegationData> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_choose_fb1_execute_aty);
        // Without the main screen or the service, the GlobalVariable state read below is not
        // there, so the app is relaunched from its launcher intent and the process killed. The
        // return keeps the rest of onCreate, including receiver registration, from running.
        if (!MainActivity.mainIsOpen || GlobalVariable.mSmartService == null) {
            Intent mStartActivity = ChooseFB1ExecuteAty.this.getPackageManager()
                    .getLaunchIntentForPackage(ChooseFB1ExecuteAty.this.getPackageName());
            mStartActivity
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mStartActivity);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return;
        }
        // Read from the launching intent's extras; a missing key gives 0 or false.
        hostId = getIntent().getExtras().getInt("hostId");
        isOpenInterFace = getIntent().getExtras().getBoolean("isOpenInterFace");
        topbar = (ViewBar) findViewById(R.id.viewbar);
        topbar.settilteText(R.string.text_switch_state_set);
        keyList = (ListView) findViewById(R.id.key_list);


        if (getIntent().getExtras() != null
                && getIntent().getExtras().getString("setMacroKey") != null
                && getIntent().getExtras().getString("setMacroKey")
                .equals("setMacroKey")) {
            setMacroKey = true;
            fb1Id = GlobalVariable.mDeviceData.chooseStateFB1.getSlaveCommand().getSlaveId();

            // Neutral and plain variants of the same width map alike, e.g. FB1_NEUTRAL_2 and FB1_2
            // both give road 2.
            switch (GlobalVariable.mDeviceData.chooseStateFB1.getSlaveCommand().getSlaveType()) {
                case FB1_1:
                case FB1_NEUTRAL_1:
                    road = 1;
                    break;

                case FB1_2:
                case FB1_NEUTRAL_2:
                    road = 2;
                    break;

                case FB1_3:
                case FB1_NEUTRAL_3:
                    road = 3;
                    break;

                case IO_MODULA:
                    road = 4;
                    break;

                default:
                    break;
            }

        } else {
            // Room-button path: the button's subtype is used directly as the road count.
            road = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSubtype();
            fb1Id = GlobalVariable.mCurrentRoomInfo.roomButtonInfo.getRoomButtonSlaveId();
        }
        Log.e("ChooseFB1ExecuteAty", " hostId:" + hostId + " fb1Id:" + fb1Id);

        // Road 4 gets four rows with the IO icon; road 1 to 3 gets that many rows with the A, B, C
        // icons in order, e.g. road 2 gives rows A and B.
        switch (road) {
            case 4:
                for (int i = 0; i < 4; i++) {
                    setDataList(R.drawable.io_checkbox_style);
                }
                break;
            default:
                for (int i = 0; i < road; i++) {
                    setDataList(drawable[i]);
                }
                break;
        }

        // Rows that are chosen read "execute action: open" or "…: close" in black; rows that are
        // not chosen read "not execute" in gray. Both branches set both colors because list views
        // are reused. The name is only replaced once one has arrived, otherwise the layout's own
        // text stays.
        adapter = new CommonAdapter<Fb1NegationData>(this, dataList, R.layout.fb1_execute_choose_item) {

            @Override
            public void convert(ViewHolder helper, Fb1NegationData item, int position) {

                CheckBox checkBox = (CheckBox) helper.getView(R.id.icon);
                TextView name = (TextView) helper.getView(R.id.key_name);
                TextView action = (TextView) helper.getView(R.id.text_action);

                checkBox.setBackgroundResource(item.getDrawable());
                checkBox.setChecked(item.isChoose());

                if (item.isChoose()) {
                    if (item.isAction()) {
                        action.setText(getResources().getString(R.string.execute_action) + ": " + getResources().getString(R.string.text_smartscene_view_manual_open));
                    } else {
                        action.setText(getResources().getString(R.string.execute_action) + ": " + getResources().getString(R.string.text_close));
                    }
                    action.setTextColor(getResources().getColor(R.color.room_name_black));
                    name.setTextColor(getResources().getColor(R.color.room_name_black));

                } else {
                    action.setText(getResources().getString(R.string.text_not_execute));
                    action.setTextColor(getResources().getColor(R.color.ios7_gray));
                    name.setTextColor(getResources().getColor(R.color.ios7_gray));
                }

                if (!TextUtils.isEmpty(item.getName())) {
                    helper.setText(R.id.key_name, item.getName());
                }
            }
        };
        keyList.setAdapter(adapter);
        keyList.setOnItemClickListener(this);

        initCustom();

        // Open texts match the io defaults of 1, so an untouched road is reported as opening.
        ioStateStr1 = getString(R.string.text_fb1_a_open);
        ioStateStr2 = getString(R.string.text_fb1_b_open);
        ioStateStr3 = getString(R.string.text_fb1_c_open);
        ioStateStr4 = getString(R.string.text_fb1_d_open);

        // Registered before the request below so the reply cannot arrive unheard; onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onThinkerFb1RoadNameResponse");
        registerReceiver(mBroadcastReceiver, filter);

        // Asks the host for this slave's road names; the reply comes back as the
        // "onThinkerFb1RoadNameResponse" broadcast handled by mBroadcastReceiver.
        GlobalVariable.mSlaveHandle.thinkerFb1RoadName(hostId, fb1Id, true, (byte)0, "fjk");

        topbar.setRightClick(new ViewBar.RightListener() {
            @Override
            public void rightClick() {
                // At least one chosen row is needed; with none, a warning is shown and the screen
                // stays open.
                boolean hasChoose = false;
                for (Fb1NegationData data : dataList) {
                    if (data.isChoose()) {
                        hasChoose = true;
                        break;
                    }
                }

                if (!hasChoose) {//只需判断一个控制执行即可
                    showdialog();
                } else {
                    Bundle bundle = new Bundle();
                    // Starts with every road off and every state 0; only the first road roads are
                    // filled below, so road 2 leaves three and four as false and 0.
                    Fb1ControlInfo fb1ControlInfo = new Fb1ControlInfo(false, false, false, false,
                            (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                    // The launching intent and its extras are reused, so whatever the caller
                    // passed goes back with the result alongside the keys added here.
                    Intent intent = ChooseFB1ExecuteAty.this.getIntent();
                    if (intent.getExtras() != null) {
                        bundle = intent.getExtras();
                    }
                    bundle.putString("typeFB1", "FB1");
                    bundle.putInt("road", road);

                    // Key names follow the road count, so a reader must use the matching prefix:
                    // road 3 writes fb3A to fb3C, and road 1 writes fb1State with no letter.
                    // Example: road 2 with row B set to close gives isfb2BUse true, fb2BState 0
                    // and the B-close text.
                    switch (road) {
                        case 4:
                            fb1ControlInfo.mControlOne = isIO1;
                            fb1ControlInfo.mControlTwo = isIO2;
                            fb1ControlInfo.mControlThree = isIO3;
                            fb1ControlInfo.mControlFour = isIO4;
                            fb1ControlInfo.mOneState = (byte) io1;
                            fb1ControlInfo.mTwoState = (byte) io2;
                            fb1ControlInfo.mThreeState = (byte) io3;
                            fb1ControlInfo.mFourState = (byte) io4;
                            bundle.putBoolean("isfb4AUse", isIO1);
                            bundle.putBoolean("isfb4BUse", isIO2);
                            bundle.putBoolean("isfb4CUse", isIO3);
                            bundle.putBoolean("isfb4DUse", isIO4);
                            bundle.putInt("fb4AState", io1);
                            bundle.putInt("fb4BState", io2);
                            bundle.putInt("fb4CState", io3);
                            bundle.putInt("fb4DState", io4);
                            bundle.putString("fb4AStateStr", ioStateStr1);
                            bundle.putString("fb4BStateStr", ioStateStr2);
                            bundle.putString("fb4CStateStr", ioStateStr3);
                            bundle.putString("fb4DStateStr", ioStateStr4);
                            break;
                        case 3:
                            fb1ControlInfo.mControlOne = isIO1;
                            fb1ControlInfo.mControlTwo = isIO2;
                            fb1ControlInfo.mControlThree = isIO3;
                            fb1ControlInfo.mOneState = (byte) io1;
                            fb1ControlInfo.mTwoState = (byte) io2;
                            fb1ControlInfo.mThreeState = (byte) io3;
                            bundle.putBoolean("isfb3AUse", isIO1);
                            bundle.putBoolean("isfb3BUse", isIO2);
                            bundle.putBoolean("isfb3CUse", isIO3);
                            bundle.putInt("fb3AState", io1);
                            bundle.putInt("fb3BState", io2);
                            bundle.putInt("fb3CState", io3);
                            bundle.putString("fb3AStateStr", ioStateStr1);
                            bundle.putString("fb3BStateStr", ioStateStr2);
                            bundle.putString("fb3CStateStr", ioStateStr3);
                            break;
                        case 2:
                            fb1ControlInfo.mControlOne = isIO1;
                            fb1ControlInfo.mControlTwo = isIO2;
                            fb1ControlInfo.mOneState = (byte) io1;
                            fb1ControlInfo.mTwoState = (byte) io2;
                            bundle.putBoolean("isfb2AUse", isIO1);
                            bundle.putBoolean("isfb2BUse", isIO2);
                            bundle.putInt("fb2AState", io1);
                            bundle.putInt("fb2BState", io2);
                            bundle.putString("fb2AStateStr", ioStateStr1);
                            bundle.putString("fb2BStateStr", ioStateStr2);
                            break;
                        case 1:
                            bundle.putBoolean("isfb1Use", isIO1);
                            bundle.putInt("fb1State", io1);
                            bundle.putString("fb1StateStr", ioStateStr1);
                            fb1ControlInfo.mControlOne = isIO1;
                            fb1ControlInfo.mOneState = (byte) io1;
                            break;
                        // Any other road value adds nothing beyond typeFB1 and road, and
                        // fb1ControlInfo stays all off.
                        default:
                            break;
                    }

                    bundle.putBoolean("negation", false);
                    intent.putExtras(bundle);

                    if (setMacroKey) {
                        // macroKeyPos 0 to 3 selects way A to D; any other value keeps
                        // MACRO_KEY_WAY_RESERVE.
                        MacroKeyWayDefine macroKeyWay = MacroKeyWayDefine.MACRO_KEY_WAY_RESERVE;
                        switch (GlobalVariable.mDeviceData.macroKeyPos) {
                            case 0:
                                macroKeyWay = MacroKeyWayDefine.MACRO_KEY_WAY_A;
                                break;
                            case 1:
                                macroKeyWay = MacroKeyWayDefine.MACRO_KEY_WAY_B;
                                break;
                            case 2:
                                macroKeyWay = MacroKeyWayDefine.MACRO_KEY_WAY_C;
                                break;
                            case 3:
                                macroKeyWay = MacroKeyWayDefine.MACRO_KEY_WAY_D;
                                break;
                            default:
                                break;
                        }
                        // 宏键设置成控制设备
                        MacrokeyConfigData macrokeyConfigInfo = new MacrokeyConfigData(
                                GlobalVariable.mDeviceData.chooseStateFB1.getSlaveCommand().getSlaveId(), MacrokeyControlFb1ActionType.CONTROL_BY_TYPE, fb1ControlInfo,
                                (byte) 0, MacrokeyCtrlSlAction.CLOSE_PLAY);

                        // The command is addressed to mDeviceId and mSlaveId from mDeviceData,
                        // while the id of the switch being controlled travels inside
                        // macrokeyConfigInfo.
                        GlSetMacorkeyInfo glSetMacorkeyInfo = new GlSetMacorkeyInfo((byte) 1, macroKeyWay,
                                GlMacrokeyControlType.CONTROL_ONE_FB1, macrokeyConfigInfo);

                        GlobalVariable.mSlaveHandle.thinkerSetMacrokeyInfo(GlobalVariable.mDeviceData.mDeviceId,
                                (byte) GlobalVariable.mDeviceData.mSlaveId, glSetMacorkeyInfo);
                        // Result code 102 tells the caller a macro key was set; the intent carries
                        // the bundle built above.
                        setResult(102, intent);
                        finish();
                    } else {
                        // Three exits: a state change returns 61; the open-interface path forwards
                        // to the edit screen with buttonType 3 and sets no result; otherwise 59 is
                        // returned. Every path then finishes.
                        if (ChooseFB1ExecuteAty.this.getIntent().getBooleanExtra("ischangeState", false)) {
                            setResult(61, intent);
                        } else if (isOpenInterFace) {
                            intent.setClass(ChooseFB1ExecuteAty.this, OpenInterFaceDetilEditAty.class);
                            intent.putExtra("buttonType", 3);
                            startActivity(intent);
                        } else {
                            setResult(59, intent);
                        }
                        finish();
                    }
                }
            }
        });
    }

    /**
     * New rows start chosen and open, matching the isIO defaults of true and io of 1, so list and
     * fields agree before any tap.
     */
    private void setDataList(int drawable) {
        Fb1NegationData data = new Fb1NegationData();
        data.setDrawable(drawable);
        data.setChoose(true);
        data.setAction(true);
        dataList.add(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart("ChooseFB1ExecuteAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChooseFB1ExecuteAty");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored for the dialog callbacks, which run later and read clickPosition
        // instead of a parameter.
        clickPosition = position;
        Tools.createCustomDialog(this, mItems, R.style.CustomDialogNewT);
    }

    /**
     * Here road is the row index 0 to 3, not the road-count field it shadows. It updates that
     * road's fields, then mirrors them into its row and refreshes the list. Example: row 1 set to
     * close gives isIO2 true, io2 0, the B-close text, and row 1 showing close.
     */
    private void setControlState(boolean open, boolean isChoose, int road) {
        switch (road) {
            case 0:
                isIO1 = isChoose;
                if (open) {
                    io1 = 1;
                    ioStateStr1 = getString(R.string.text_fb1_a_open);
                } else {
                    io1 = 0;
                    ioStateStr1 = getString(R.string.text_fb1_a_close);
                }
                break;
            case 1:
                isIO2 = isChoose;
                if (open) {
                    io2 = 1;
                    ioStateStr2 = getString(R.string.text_fb1_b_open);
                } else {
                    io2 = 0;
                    ioStateStr2 = getString(R.string.text_fb1_b_close);
                }
                break;
            case 2:
                isIO3 = isChoose;
                if (open) {
                    io3 = 1;
                    ioStateStr3 = getString(R.string.text_fb1_c_open);
                } else {
                    io3 = 0;
                    ioStateStr3 = getString(R.string.text_fb1_c_close);
                }
                break;
            case 3:
                isIO4 = isChoose;
                if (open) {
                    io4 = 1;
                    ioStateStr4 = getString(R.string.text_fb1_d_open);
                } else {
                    io4 = 0;
                    ioStateStr4 = getString(R.string.text_fb1_d_close);
                }
                break;
            default:
                break;
        }

        // The index comes from a tapped row, so it lies within dataList.
        Fb1NegationData data = dataList.get(road);
        data.setChoose(isChoose);
        data.setAction(open);
        adapter.notifyDataSetChanged();
    }

    /**
     * Entries in order: open, close, not execute, cancel. The list is cleared first so a repeated
     * call does not duplicate them.
     */
    private void initCustom() {
        mItems.clear();
        mItems.add(new DialogItem(R.string.text_smartscene_view_manual_open, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                setControlState(true, true, clickPosition);
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.text_smartscene_view_manual_close, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                setControlState(false, true, clickPosition);
            }
        });
        // Marks the road as not executed but passes open, so io stays or becomes 1 and the state
        // text reads open while the road's use flag is false.
        mItems.add(new DialogItem(R.string.text_not_execute, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                setControlState(true, false, clickPosition);
            }
        });
        // Cancel has no onClick override and changes no state.
        mItems.add(new DialogItem(R.string.crop__cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * Warns that no road is chosen; confirm only dismisses, and the activity stays open.
     */
    private void showdialog() {
        CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(ChooseFB1ExecuteAty.this);
        customBuilder.setTitle(R.string.warm_prompt).setMessage(R.string.text_has_no_choose_tip);
        customBuilder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        CustomAlertDialog dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("onThinkerFb1RoadNameResponse")) {
                Bundle bundle = intent.getExtras();
                int devId = bundle.getInt("devId");
                byte slaveId = bundle.getByte("slaveId");
                ArrayList<String> fb1Names = bundle.getStringArrayList("nameList");
                // Only replies for this host and slave that carry a name list are applied.
                if (devId == hostId && slaveId == fb1Id && fb1Names != null) {
                    int i = 0;
                    for (String name : fb1Names) {
                        // An empty name becomes its 1-based position, e.g. an empty second name
                        // shows as "2". Names past the last row are skipped, and rows beyond the
                        // list keep their label.
                        if (TextUtils.isEmpty(name)) {
                            name = Integer.toString(i + 1);
                        }
                        if (i < dataList.size()) {
                            dataList.get(i).setName(name);
                        }
                        i++;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
}
