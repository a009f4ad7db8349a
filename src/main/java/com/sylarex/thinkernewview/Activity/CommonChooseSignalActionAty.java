/*
 * Lets the user pick a room from a gallery and then one of that room's buttons, and sends the
 * choice into the matching action-setup flow for a scene, or into OpenInterFaceDetilEditAty when
 * isOpenInterFace is set. onCreate first checks that MainActivity is open and the smart service
 * exists; otherwise it relaunches the app and kills the process. initView builds the rooms to
 * show, a parallel list of filtered buttons per room, and the gallery and list listeners. The
 * chosen room and button are published through GlobalVariable fields that the next screens read.
 * Sub-screens report back through onActivityResult, which forwards a result code and finishes,
 * while a broadcast receiver reports whether adding a macro action succeeded.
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
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.ImageAdapter2;
import com.sylarex.thinkernewview.data.SceneData;
import com.sylarex.thinkernewview.rc.ActivityRemoteControlChoose;
import com.sylarex.thinkernewview.rc.TemRemoteControlChooseAty;
import com.sylarex.thinkernewview.util.DevInfoUtils;
import com.sylarex.thinkernewview.util.SceneUtils;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.gl.DevInfo;
import com.gl.KeyCtlState;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonChooseSignalActionAty extends Activity {

    /**
     * Room selector; its position indexes mRoomInfos, roomButtonInfosList and mNameList in
     * parallel, since all three are filled in the same order.
     */
    private Gallery gallery;

    private ListView mListView;

    private ImageAdapter2 mImgAdapter;

    /**
     * Rebuilt on every gallery selection for the selected room's filtered buttons.
     */
    private ChooseRoomAdapter adapter;

    TextView confirm;
    TextView cancel;

    ViewBar viewTopbar;

    /**
     * Room names in the same order as mRoomInfos, filled in initView.
     */
    private List<String> mNameList;
    private Activity context;

    /**
     * Rooms actually shown; their order defines gallery positions and the order of
     * roomButtonInfosList.
     */
    private ArrayList<RoomInfo> mRoomInfos = new ArrayList<RoomInfo>();

    private CustomAlertDialog.Builder customBuilder;

    private CustomAlertDialog dialog;

    /**
     * Filled by SceneUtils just before Tools.createCustomDialog shows them; mSwitchItems serves
     * WIFI_PLUG buttons and mFb1Items serves FEEDBACK_SWITCH buttons.
     */
    private ArrayList<DialogItem> mSwitchItems = new ArrayList<>();
    private ArrayList<DialogItem> mFb1Items = new ArrayList<>();

    /**
     * Keyed by button row position; each new ChooseRoomAdapter writes false for every row of the
     * room it shows.
     */
    @SuppressLint("UseSparseArrays")
    Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    /**
     * Index of the selected gallery room; list clicks read roomButtonInfosList at this index, so
     * it must stay in step with the adapter on screen.
     */
    int CurrentPosition = 0;

    /**
     * Read from the "GLOBAL" extra; chooses which rooms are listed and how a FEEDBACK_SWITCH click
     * finds its hostId.
     */
    private boolean GLOBAL = false;

    private ArrayList<RoomInfo> listRoomDatas;

    /**
     * One list per entry of mRoomInfos, in the same order, with ONE_KEY_MACRO and DOORLOCK buttons
     * removed, so list positions refer to this filtered list.
     */
    private ArrayList<ArrayList<RoomButtonInfo>> roomButtonInfosList;

    /**
     * Rebuilt on each gallery selection; the KEY branch reads its room id for the key code check.
     */
    SceneData sceneData;

    /**
     * When true, a finished choice starts OpenInterFaceDetilEditAty instead of returning a result
     * to the caller.
     */
    private boolean isOpenInterFace;

    /**
     * Filled only by getThinkerInfo, which runs only when GLOBAL is set; findHostByMd5 searches
     * it.
     */
    private ArrayList<DevInfo> hostInfos;

    private boolean isFirst;

    private List<Integer> imgList;

    /**
     * From the "ispm25" extra; when set, WIFI_PLUG, FEEDBACK_CURTAIN and AC_PANEL clicks only show
     * a not-supported toast, and KEY clicks must pass roomCheckKeyCodeType.
     */
    private boolean isPm25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_choose_room);

        // The screen depends on global handles that exist only while the main activity and smart
        // service are up.
        if (MainActivity.mainIsOpen && null != GlobalVariable.mSmartService) {
            context = CommonChooseSignalActionAty.this;
            isPm25 = getIntent().getBooleanExtra("ispm25", false);
            initView();

            IntentFilter sf = new IntentFilter();
            sf.addAction("GL_NORMAL_ACTION_ADD");
            // The receiver is registered only in this branch, where the screen is actually built.
            registerReceiver(mBroadcastReceiver, sf);
        } else {
            // Relaunch the app from its launch intent in a new task, then end this process so the
            // app starts again from scratch.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    private void initView() {
        gallery = (Gallery) findViewById(R.id.mygallery);
        mListView = (ListView) findViewById(R.id.choose_room_listview);

        roomButtonInfosList = new ArrayList<ArrayList<RoomButtonInfo>>();

        // Read before the room lists are built because the list click handlers branch on it.
        isOpenInterFace = getIntent().getBooleanExtra("isOpenInterFace", false);

        if (getIntent().getExtras() != null) {
            GLOBAL = getIntent().getExtras().getBoolean("GLOBAL");
        }

        // If the handle returns no rooms, this whole block is skipped and the gallery gets no
        // adapter.
        listRoomDatas = GlobalVariable.mRoomsHandle.getRoomList();
        if (listRoomDatas.size() > 0) {
            imgList = new ArrayList<>();
            mNameList = new ArrayList<String>();
            // Cleared so that running initView again does not add the same rooms twice.
            if (mRoomInfos != null && mRoomInfos.size() > 0) {
                mRoomInfos.clear();
            }

            // With GLOBAL, rooms are kept when the text form of their host MD5 differs from the
            // fixed constant string, and the host list is loaded for later lookups.
            if (GLOBAL) {
                for (RoomInfo roomInfo : listRoomDatas) {
                    String tempMd5 = MD5Generator.bytes2String(roomInfo.getHostDevMd5());
                    if (!tempMd5.equals("00000000000000000000000000000000")) {
                        mRoomInfos.add(roomInfo);
                    }
                }
                getThinkerInfo();
            } else {
                // Without GLOBAL, only rooms whose host MD5 text equals that of
                // GlobalVariable.mSceneHost are kept.
                for (RoomInfo roomInfo : listRoomDatas) {
                    if (MD5Generator.bytes2String(roomInfo.getHostDevMd5())
                            .equals(MD5Generator.bytes2String(GlobalVariable.mSceneHost.getDevMd5()))) {
                        mRoomInfos.add(roomInfo);
                    }
                }
            }

            // No matching room: show the prompt view and hide the main layout.
            if (mRoomInfos.size() == 0) {
                findViewById(R.id.warm_prompt).setVisibility(View.VISIBLE);
                findViewById(R.id.RelativeLayout).setVisibility(View.GONE);
            }

            // One placeholder image per shown room, keeping imgList the same length as mRoomInfos.
            for (int i = 0; i < mRoomInfos.size(); i++) {
                imgList.add(R.drawable.room_img_example);
            }
            // Example: a room whose buttons are KEY, ONE_KEY_MACRO, WIFI_PLUG gets the list KEY,
            // WIFI_PLUG, so row 1 in the list means the WIFI_PLUG button.
            for (RoomInfo roomInfo : mRoomInfos) {
                List<RoomButtonInfo> buttonInfos =
                        GlobalVariable.mRoomsHandle.getRoomButtonList(roomInfo.getRoomId());
                ArrayList<RoomButtonInfo> temps = new ArrayList<RoomButtonInfo>();
                for (RoomButtonInfo info : buttonInfos) {

                    switch (info.mRoomButtonType) {
                        case ONE_KEY_MACRO:
                        case DOORLOCK:
                            break;
                        default:
                            temps.add(info);
                            break;
                    }

                }
                roomButtonInfosList.add(temps);
                mNameList.add(roomInfo.getRoomName());
            }

            if (mRoomInfos.size() > 0) {
                mImgAdapter = new ImageAdapter2(CommonChooseSignalActionAty.this, mRoomInfos);

                // Room 0 is marked selected before the adapter is attached.
                mImgAdapter.setSelectItem(0);
                gallery.setAdapter(mImgAdapter);
            }
        }
        isFirst = true;
        // On each selection the current index, the scene data, the list adapter and the global
        // current room are all refreshed together.
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                CurrentPosition = position;
                // Saved globally so onResume can put the gallery back on the same room.
                GlobalVariable.SceneAddRoomSelectIndex = position;
                mImgAdapter.setSelectItem(position);
                mImgAdapter.notifyDataSetChanged();

                sceneData = new SceneData();
                sceneData.mRoomInfo = mRoomInfos.get(position);
                sceneData.mButtonInfos = roomButtonInfosList.get(position);

                // A fresh adapter also resets isCheckMap for this room's rows.
                adapter = new ChooseRoomAdapter(
                        CommonChooseSignalActionAty.this,
                        sceneData.mButtonInfos);
                mListView.setAdapter(adapter);

                // The selected room is stored in both global holders that later screens read.
                GlobalVariable.ItemExecuteData.mRoomInfo = mRoomInfos.get(position);


                GlobalVariable.mCurrentRoomInfo.roomInfo = mRoomInfos.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        viewTopbar = (ViewBar) findViewById(R.id.topbar);
        // The top bar shows only a title; its right-hand text is hidden.
        viewTopbar.setrightTextIsvisible(false);
        viewTopbar.settilteText(R.string.text_add_action);

        // On a row click the chosen button is published globally, then its type decides which
        // dialog or screen follows.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Position indexes the filtered list of the room at CurrentPosition, the same list
                // the adapter shows.
                GlobalVariable.mCurrentRoomInfo.roomButtonInfo =
                        roomButtonInfosList.get(CurrentPosition).get(position);
                GlobalVariable.ItemExecuteData.mButtonInfo =
                        GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
                switch (GlobalVariable.ItemExecuteData.mButtonInfo.getRoomButtonType()) {
                    // Socket buttons open a confirm dialog first unless isPm25 blocks them.
                    case WIFI_PLUG:
                        if (isPm25) {
                            ToastUtils.show(context, R.string.text_not_support_slave);
                        } else {
                            showdialog(position);
                        }
                        break;
                    case KEY:
                        // A study value of 0 or 2 shows a toast and stops; any other value goes on
                        // to the isPm25 check or straight to the result.
                        if (roomButtonInfosList.get(CurrentPosition).get(position).getRoomButtonHasStudy() == 0) {
                            ToastUtils.show(context, R.string.text_not_study);
                        } else if (roomButtonInfosList.get(CurrentPosition).get(position).getRoomButtonHasStudy() == 2) {
                            ToastUtils.show(context, R.string.text_unsport_unite);
                        } else if (isPm25) {
                            // With isPm25 the key is accepted only when the room handle's key code
                            // check returns 1.
                            if (GlobalVariable.mRoomsHandle.roomCheckKeyCodeType(
                                    sceneData.mRoomInfo.getRoomId(),
                                    roomButtonInfosList.get(CurrentPosition).get(position), 0,
                                    KeyCtlState.CTL_STATE_NOTHING, (byte) 0, (byte) 1) == 1) {
                                if (isOpenInterFace) {
                                    Intent intent = new Intent(CommonChooseSignalActionAty.this,
                                            OpenInterFaceDetilEditAty.class);
                                    intent.putExtra("buttonType", 1);
                                    startActivity(intent);
                                } else {
                                    // Without the interface editor, result code 59 goes back to
                                    // the caller before finish.
                                    setResult(59);
                                }
                                finish();
                            } else {
                                ToastUtils.show(context, R.string.text_not_support);
                            }
                        } else {
                            if (isOpenInterFace) {
                                Intent intent = new Intent(CommonChooseSignalActionAty.this, OpenInterFaceDetilEditAty.class);
                                intent.putExtra("buttonType", 1);
                                startActivity(intent);
                            } else {
                                setResult(59);
                            }
                            finish();
                        }
                        break;

                    // Bundle for the feedback switch dialog: row position, ischangeState false and
                    // the host id.
                    case FEEDBACK_SWITCH:
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putBoolean("ischangeState", false);
                        // With GLOBAL the host is looked up by the room's host MD5; if none
                        // matches, no hostId key is put. Only the non-GLOBAL path adds
                        // isOpenInterFace to the bundle.
                        if (GLOBAL) {
                            DevInfo hostDev = findHostByMd5(
                                    GlobalVariable.ItemExecuteData.getmRoomInfo().mHostDevMd5);
                            if (hostDev != null) {
                                bundle.putInt("hostId", hostDev.getDevId());
                            }
                        } else {
                            bundle.putInt("hostId", GlobalVariable.mSceneHost.getDevId());
                            bundle.putBoolean("isOpenInterFace", isOpenInterFace);
                        }
                        Intent mIntent = new Intent();
                        mIntent.putExtras(bundle);
                        // SceneUtils fills mFb1Items from the intent, then the custom dialog lists
                        // those items.
                        SceneUtils.setFb1Custom(mIntent, mFb1Items,
                                CommonChooseSignalActionAty.this, isOpenInterFace);
                        Tools.createCustomDialog(CommonChooseSignalActionAty.this, mFb1Items,
                                R.style.CustomDialogNewT);
                        break;

                    // Loads all remote keys for this room and button into both global fields read
                    // by the remote control chooser.
                    case DB_CODE_RC:
                        GlobalVariable.rckeyList =
                                GlobalVariable.mRoomsHandle.getAllRcKeys(
                                        GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
                                        GlobalVariable.ItemExecuteData.mButtonInfo
                                                .getRoomButtonId());
                        GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = GlobalVariable.rckeyList;
                        Intent intent2 =
                                new Intent(CommonChooseSignalActionAty.this,
                                        ActivityRemoteControlChoose.class);
                        Bundle bundle1 = new Bundle();
                        // The button subtype is used as an index into RcSubtype.values(); STB, TV
                        // and IPTV code subtypes add the TVSTB flag, others start the chooser with
                        // no extras.
                        switch (RcSubtype.values()[GlobalVariable.ItemExecuteData
                                .getmButtonInfo()
                                .getRoomButtonSubtype()]) {
                            case RC_SUBTYPE_STB_CODE:
                            case RC_SUBTYPE_TV_CODE:
                            case RC_SUBTYPE_IPTV_CODE:
                                bundle1.putBoolean("TVSTB", true);
                                intent2.putExtras(bundle1);
                                break;

                            default:
                                break;
                        }
                        // Request code 59; the returned result is handled in onActivityResult.
                        startActivityForResult(intent2, 59);
                        break;

                    case FEEDBACK_CURTAIN:
                        if (isPm25) {
                            ToastUtils.show(context, R.string.text_not_support_slave);
                        } else {
                            Intent curtainIntent =
                                    new Intent(context, ChooseCurtainExecuteAty.class);
                            startActivityForResult(curtainIntent, 59);
                        }
                        break;

                    case AC_PANEL:
                        if (isPm25) {
                            ToastUtils.show(context, R.string.text_not_support_slave);
                        } else {
                            // The isAddAction extra is passed to the thermostat chooser.
                            Intent intent = new Intent(context, TemRemoteControlChooseAty.class);
                            intent.putExtra("isAddAction", true);
                            startActivityForResult(intent, 59);
                        }
                        break;
                    // Other button types load remote keys like DB_CODE_RC but pass isPm25 and use
                    // request code 88.
                    default:
                        GlobalVariable.rckeyList =
                                GlobalVariable.mRoomsHandle.getAllRcKeys(
                                        GlobalVariable.mCurrentRoomInfo.roomInfo.getRoomId(),
                                        GlobalVariable.ItemExecuteData.mButtonInfo
                                                .getRoomButtonId());
                        GlobalVariable.mCurrentRoomInfo.rcKeyInfoList = GlobalVariable.rckeyList;
                        Intent intent1 =
                                new Intent(CommonChooseSignalActionAty.this,
                                        ActivityRemoteControlChoose.class);
                        intent1.putExtra("ispm25",isPm25);
                        startActivityForResult(intent1, 88);
                        break;
                }
            }
        });
    }

    /**
     * Collects every THINKER, THINKER_PRO and THINKER_MINI device from the bound and temporary
     * device list into hostInfos; a null or empty list leaves hostInfos empty.
     */
    private void getThinkerInfo() {
        hostInfos = new ArrayList<DevInfo>();
        ArrayList<DevInfo> list = GlobalVariable.mDeviceHandle.getBindAndTempDevList();
        if (list != null && list.size() > 0) {
            for (DevInfo info : list) {
                switch (info.mDevType) {
                    case GL_DEV_THINKER_PRO:
                    case GL_DEV_THINKER:
                    case GL_DEV_THINKER_MINI:
                        hostInfos.add(info);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 根据Md5码查找主机
     */
    private DevInfo findHostByMd5(byte[] md5) {
        // Compares the text forms of both MD5 byte arrays and returns the first host that matches,
        // or null when nothing matches or the list is empty.
        if (hostInfos.size() > 0) {
            for (DevInfo host : hostInfos) {
                if (MD5Generator.bytes2String(md5).equals(
                        MD5Generator.bytes2String(host.getDevMd5()))) {
                    return host;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Shows a confirm dialog for the socket button at the given row; position is final so the
     * click listener can capture it.
     */
    private void showdialog(final int position) {
        customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(getResources().getString(R.string.warm_prompt)).setMessage(
                getResources().getString(R.string.text_please_same_net));
        customBuilder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The socket device is found by the text form of the button's device MD5;
                        // null means it no longer exists.
                        DevInfo info =
                                DevInfoUtils.getSocketBymd5(MD5Generator
                                        .bytes2String(roomButtonInfosList
                                                .get(CurrentPosition)
                                                .get(position)
                                                .getRoomButtonDevMd5()));
                        if (info == null) {
                            ToastUtils.show(CommonChooseSignalActionAty.this, R.string.text_plug_del);
                        } else {
                            // The button is published again here because the dialog callback runs
                            // after the original click.
                            GlobalVariable.mCurrentRoomInfo.roomButtonInfo =
                                    roomButtonInfosList.get(CurrentPosition).get(position);
                            GlobalVariable.ItemExecuteData.mButtonInfo =
                                    roomButtonInfosList.get(CurrentPosition).get(position);
                            Bundle bundle = new Bundle();
                            // socketRoad is 1 for GL_DEV_PLUG and GL_DEV_PLUG_POWER and 4 for
                            // GL_DEV_PLUG_FOUR; other device types leave it out of the bundle.
                            switch (info.getDevType()) {
                                case GL_DEV_PLUG:
                                case GL_DEV_PLUG_POWER:
                                    bundle.putInt("socketRoad", 1);
                                    break;
                                case GL_DEV_PLUG_FOUR: //4路插座
                                    bundle.putInt("socketRoad", 4);
                                    break;
                                default:
                                    break;
                            }
                            // SceneUtils fills mSwitchItems from the bundle before the custom
                            // dialog lists them.
                            SceneUtils.setSwitchCustom(bundle, new Intent(), mSwitchItems,
                                    CommonChooseSignalActionAty.this, isOpenInterFace);
                            Tools.createCustomDialog(
                                    CommonChooseSignalActionAty.this,
                                    mSwitchItems, R.style.CustomDialogNewT);
                        }

                    }


                });
        customBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // The dialog is kept in a field and shown with the Common dialog type.
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 87 with result 59 is forwarded to the caller as result 61 with the same data.
        if (resultCode == 59 && requestCode == 87) {
            setResult(61, data);
        } else {
            // For the interface editor the result code picks buttonType: 105 gives 5 plus the
            // progress byte (0 if absent), 107 gives 6 plus all returned extras, and anything else
            // gives 4.
            if (isOpenInterFace) {
                Intent intent = new Intent(this, OpenInterFaceDetilEditAty.class);
                if (resultCode == 105) {
                    intent.putExtra("buttonType", 5);
                    byte progress = data.getByteExtra("progress", (byte) 0);
                    intent.putExtra("progress", progress);
                } else if (resultCode == 107) {
                    intent.putExtra("buttonType", 6);
                    intent.putExtras(data.getExtras());
                } else {
                    intent.putExtra("buttonType", 4);
                }
                startActivity(intent);
            } else {
                // Codes 16 and 6 are forwarded without data, 105 and 107 with the returned data;
                // any other code sets no result. Example: 107 from the thermostat chooser becomes
                // setResult(107, data).
                switch (resultCode) {
                    case 16:
                        setResult(16);
                        break;
                    case 105:
                    case 107:
                        setResult(resultCode, data);
                        break;
                    case 6:
                        setResult(6);
                        break;
                    default:
                        break;
                }
            }
        }
        // Every path finishes this screen after handling the result.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        gallery.destroyDrawingCache();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Puts the gallery back on the room index saved by the selection listener.
        gallery.setSelection(GlobalVariable.SceneAddRoomSelectIndex);
        super.onResume();
        // Page tracking starts after super.onResume and pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart("CommonChooseSignalActionAty"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommonChooseSignalActionAty"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause
        // 中会保存信息
        MobclickAgent.onPause(this);
    }

    /**
     * Handles the ack for adding a macro action, read from the global macro callback rather than
     * from the intent.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("GL_NORMAL_ACTION_ADD".equals(action)) {
                // OK stores the callback and its macro id in the current room holder; ERR shows a
                // failure toast and closes the screen; other states are ignored.
                switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.mAckState) {
                    case OK:
                        ToastUtils.show(CommonChooseSignalActionAty.this, R.string.text_add_scene_success);
                        GlobalVariable.mCurrentRoomInfo.macroCallBack = GlobalVariable.mMacroCallBack;
                        GlobalVariable.mCurrentRoomInfo.macroId = GlobalVariable.mCurrentRoomInfo.macroCallBack.glMacroActAckInfo.mMacroId;
                        break;
                    case ERR:
                        ToastUtils.show(CommonChooseSignalActionAty.this, R.string.text_add_scene_fail);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Renders each button row with its name and an icon chosen by button type; the checkbox is
     * always hidden and disabled, and is ticked only for positions in mPList.
     */
    class ChooseRoomAdapter extends CommonAdapter<RoomButtonInfo> {

        List<Integer> mPList = new ArrayList<Integer>();

        public ChooseRoomAdapter(Context context, List<RoomButtonInfo> mDatas) {
            super(context, mDatas, R.layout.room_choose_listview_item);
            // 初始化时所有项都不选
            for (int i = 0; i < mDatas.size(); i++) {
                isCheckMap.put(i, false);
            }
        }

        @Override
        public void convert(ViewHolder helper, RoomButtonInfo item, int position) {

            helper.setText(R.id.devName, item.getRoomButtonName());

            CheckBox checkBox = (CheckBox) helper.getView(R.id.btn);
            // Reset first so a reused row view does not keep an earlier checked state.
            checkBox.setChecked(false);

            if (mPList.contains(position)) {
                checkBox.setChecked(true);
            }
            checkBox.setEnabled(false);
            checkBox.setVisibility(View.GONE);
            switch (item.getRoomButtonType()) {
                case KEY:
                    helper.setImageResource(R.id.icon, R.drawable.scene_icon_button);
                    break;
                case WIFI_PLUG:
                    helper.setImageResource(R.id.icon, R.drawable.socket_local150);
                    break;
                case FEEDBACK_SWITCH:
                    // FEEDBACK_SWITCH subtypes 1 to 4 pick their icon; other subtypes set no icon
                    // here.
                    switch (item.getRoomButtonSubtype()) {
                        case 1:
                            helper.setImageResource(R.id.icon, R.drawable.fb1_a_button_on);
                            break;
                        case 2:
                            helper.setImageResource(R.id.icon, R.drawable.fb1_ab_button_all_on);
                            break;
                        case 3:
                            helper.setImageResource(R.id.icon, R.drawable.fb1_abc_abc_on);
                            break;
                        case 4:
                            helper.setImageResource(R.id.icon, R.drawable.io_1234);
                            break;
                    }
                    break;
                case FEEDBACK_CURTAIN:
                    helper.setImageResource(R.id.icon, R.drawable.motor_curtain_5);
                    break;
                case AC_PANEL:
                    helper.setImageResource(R.id.icon, R.drawable.wenkong);
                    break;
                case STATIC_RC:
                    helper.setImageResource(R.id.icon, R.drawable.air_cleaner_remote);
                    break;
                default:
                    // Remaining types use the subtype as an index into RcSubtype.values(); the
                    // default label sits mid-switch, but the cases after it still match their own
                    // values, and only unlisted values fall back to the self-define icon.
                    switch (RcSubtype.values()[item.getRoomButtonSubtype()]) {
                        case RC_SUBTYPE_TV:
                        case RC_SUBTYPE_TV_CODE:
                            helper.setImageResource(R.id.icon, R.drawable.scene_icon_televition);
                            break;
                        case RC_SUBTYPE_AIR:
                        case RC_SUBTYPE_AIR_CODE:
                            helper.setImageResource(R.id.icon, R.drawable.scene_icon_airconditioning);
                            break;
                        case RC_SUBTYPE_STB:
                        case RC_SUBTYPE_STB_CODE:
                            helper.setImageResource(R.id.icon, R.drawable.scene_icon_stb);
                            break;
                        case RC_SUBTYPE_IPTV:
                        case RC_SUBTYPE_IPTV_CODE:
                            helper.setImageResource(R.id.icon, R.drawable.room_icon_ip_televition);
                            break;
                        case RC_SUBTYPE_DVD:
                        case RC_SUBTYPE_DVD_CODE:
                            helper.setImageResource(R.id.icon, R.drawable.scene_icon_loudspeaker);
                            break;
                        case RC_SUBTYPE_FAN:
                        case RC_SUBTYPE_FAN_CODE:
                            helper.setImageResource(R.id.icon, R.drawable.scene_icon_fan);
                            break;
                        case RC_SUBTYPE_CUSTOM:
                        case RC_SUBTYPE_RESERVE:
                        default:
                            helper.setImageResource(R.id.icon, R.drawable.scene_icon_selfdefine);
                            break;
                        case RC_SUBTYPE_CURTAIN:
                            helper.setImageResource(R.id.icon, R.drawable.scene_icon_curtain);
                            break;
                        case BINTENG_CURTAIN:
                            helper.setImageResource(R.id.icon, R.drawable.binteng_chuanglian);
                            break;
                        case BINTENG_GATE:
                            helper.setImageResource(R.id.icon, R.drawable.binteng_diandongmen);
                            break;
                        case BINTENG_LIGHT:
                            helper.setImageResource(R.id.icon, R.drawable.binteng_dengguang);
                            break;
                        case BINTENG_LOCK:
                            helper.setImageResource(R.id.icon, R.drawable.binteng_ddiansuomen);
                            break;
                        case BINTENG_SOCKET:
                            helper.setImageResource(R.id.icon, R.drawable.binteng_chazuo);
                            break;
                        case BINTENG_WINDOWS:
                            helper.setImageResource(R.id.icon, R.drawable.binteng_kaichuangji);
                            break;
                    }
                    break;
            }
        }
    }


}
