/*
 * Lets the user pick a room and then the buttons in it that a scene should act on, optionally
 * after naming a new click scene. Rooms come from GlobalVariable.mRoomsHandle, filtered by host,
 * and are shown in a gallery. Each gallery selection builds a SceneData and a button list, and
 * publishes the data as GlobalVariable.mCurrentExecuteData. Ticking a button stores the choices in
 * the shared isCheckMap and opens CommonAddExecuteAty. When started with CLICK_SCENE_FRG_REQ, a
 * name dialog first sends macroAdd; the broadcast receiver and a timeout runnable then report the
 * host's acknowledgement.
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
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.MainActivity;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.custom.CommonAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.custom.ViewBar;
import com.sylarex.thinkernewview.custom.ViewHolder;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.data.ImageAdapter;
import com.sylarex.thinkernewview.data.SceneData;
import com.gl.GlMacroInfo;
import com.gl.GlMacroLinkAlarmType;
import com.gl.GlMacroType;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * onCreate works only while MainActivity.mainIsOpen is set and GlobalVariable.mSmartService
 * exists; otherwise the app is relaunched from its launcher intent and the process ends.
 */
public class CommonSceneChooseRoomAty extends Activity {
    private Gallery gallery;
    int moption;
    private ImageAdapter mImgAdapter;
    private List<String> mNameList;
    ViewBar viewTopbar;
    TextView cancel;
    TextView confirm;
    private CustomAlertDialog dialogCancel;
    private CustomAlertDialog.Builder customBuilderCancel;
    Intent intent = null;
    Button room;
    Button bedroom;
    Button toilet;
    private int id;
    private boolean isFirst;
    private List<Integer> imgList;
    private ListView mListView;
    private ArrayList<RoomInfo> listRoomDatas;
    /**
     * Filtered rooms in gallery order; index i here matches index i of roomButtonInfosList and
     * gallery position i.
     */
    private ArrayList<RoomInfo> mRoomInfos = new ArrayList<RoomInfo>();
    /**
     * One button list per entry of mRoomInfos, fetched by room id in the same loop, so both lists
     * stay the same length.
     */
    private ArrayList<ArrayList<RoomButtonInfo>> roomButtonInfosList;
    SceneData sceneData;
    /**
     * One map object serves every room's adapter. Each ChooseRoomAdapter constructor sets keys
     * 0..n-1 to false, and the checkbox handler hands this same object to
     * mCurrentExecuteData.isCheckMap by reference.
     */
    @SuppressLint("UseSparseArrays")
    // 存储选中的项，key是position，value是true/false，
            Map<Integer,Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private ChooseRoomAdapter adapter;
    /**
     * Set true once in onCreate, after the receiver is registered. It is cleared after the first
     * acknowledgement the receiver reads, so later broadcasts with the same action are ignored.
     */
    private Boolean receiverFlag = false;

    private CustomAlertDialog dialogInput;
    /**
     * Last gallery position reported by onItemSelected; starts at 0.
     */
    int CurrentPosition = 0;
    /**
     * Reacts only to GL_NORMAL_ACTION_ADD. It reads the acknowledgement from the global macro
     * callback rather than from the intent's extras.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("GL_NORMAL_ACTION_ADD".equals(action)) {
                // Ignores broadcasts that come before registration completes, after an ack has
                // been handled, or while no ack object exists yet.
                if (receiverFlag && GlobalVariable.mMacroCallBack.glMacroActAckInfo != null) {
                    switch (GlobalVariable.mMacroCallBack.glMacroActAckInfo.mAckState) {
                        case OK:
                            // The 3000 ms timeout posted after macroAdd is cancelled on an OK or
                            // ERR ack.
                            handler.removeCallbacks(runnable);
                            SimpleHUD.showSuccessMessage(CommonSceneChooseRoomAty.this, getResources()
                                    .getString(R.string.text_add_scene_success), false);
                            // The callback and the macro id it reports are copied into the current
                            // room info, so later screens can refer to the scene just created.
                            GlobalVariable.mCurrentRoomInfo.macroCallBack = GlobalVariable.mMacroCallBack;
                            GlobalVariable.mCurrentRoomInfo.macroId = GlobalVariable.mCurrentRoomInfo.macroCallBack.glMacroActAckInfo.mMacroId;
                            break;
                        case ERR:
                            handler.removeCallbacks(runnable);
                            SimpleHUD.showErrorMessage(CommonSceneChooseRoomAty.this, getResources()
                                    .getString(R.string.text_add_scene_fail), true);
                            break;
                        default:
                            break;
                    }
                    // Cleared for any ack state, including states other than OK and ERR, so only
                    // one ack is ever processed per activity instance.
                    receiverFlag = false;
                }
            }
        }
    };
    Handler handler = new Handler();
    /**
     * Timeout fired 3000 ms after macroAdd unless an OK or ERR ack removes it first; onDestroy
     * also removes it so it cannot run after the activity is gone.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.showErrorMessage(CommonSceneChooseRoomAty.this, getResources()
                    .getString(R.string.text_request_time_out), true);
        }
    };
    private GlMacroInfo macroInfo;
    /**
     * Read from the "GLOBAL" extra. When true, every room with a non-constant host digest is
     * listed and "id" is passed on; when false, only rooms of the current scene host are listed.
     */
    private boolean GLOBAL = false;

    private ImageView[] mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_choose_room);
        if (MainActivity.mainIsOpen&&GlobalVariable.mSmartService != null) {
            initView();
            receiverFlag = true;
            // Starts the activity with no checked positions, since the map is a field that the
            // adapters write into.
            isCheckMap.clear();
            IntentFilter filter = new IntentFilter();
            filter.addAction("GL_NORMAL_ACTION_ADD");
            registerReceiver(mBroadcastReceiver, filter);
            // The naming dialog appears only when the caller sets CLICK_SCENE_FRG_REQ to true;
            // otherwise the screen goes straight to room selection.
            if (this.getIntent().getExtras() != null
                    && this.getIntent().getExtras().getBoolean("CLICK_SCENE_FRG_REQ"))
                initDialog();
        } else {
            // Fallback when the main screen or smart service is gone: the launcher activity is
            // started in a new task and this process is then terminated, so nothing after it runs.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    /**
     * Builds and shows an input dialog for the scene name. The positive slot carries the cancel
     * label and ends with result 100. The negative slot carries the confirm label and either
     * rejects an empty name or sends the add request.
     */
    private void initDialog() {
        viewTopbar.settilteText(R.string.text_add_click_secen);
        final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
        customBuilder.setTitle(R.string.text_please_input_scene_name);
        customBuilder.setPositiveButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int id) {
                dialog.dismiss();
                setResult(100);
                finish();
            }
        });
        customBuilder.setNegativeButton(R.string.text_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new tip builder is made on every confirm press, so each rejected name gets its
                // own tip dialog.
                customBuilderCancel = new CustomAlertDialog.Builder(CommonSceneChooseRoomAty.this);
                // The input dialog is closed before validation. The tip's button reopens this same
                // dialogInput instance, so the user can type again without building a new dialog.
                dialogInput.dismiss();
                if ((customBuilder.getEditString() == null) || customBuilder.getEditString().equals("")) {
                    customBuilderCancel.setTitle(R.string.tip);

                    customBuilderCancel.setMessage(R.string.text_scene_no_empty);

                    customBuilderCancel.setPositiveButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialogCancel.dismiss();
                                    dialogInput.show();
                                }
                            });
                    dialogCancel = customBuilderCancel.create(DialogType.Common);

                    dialogCancel.show();
                } else {
                    // A name that is non-empty is stored as the scene name and sent as a
                    // click-type macro to the scene host's device id. A loading HUD then waits for
                    // the receiver's ack or for the 3000 ms timeout.
                    GlobalVariable.mCurrentRoomInfo.sceneName = customBuilder.getEditString();
                    macroInfo = new GlMacroInfo((byte) 1, (byte) 1, GlMacroType.GL_MACRO_CLICK,
                            customBuilder.getEditString().toString(), (byte) 0, (byte) 0, (short) 0,
                            (byte) 0, GlMacroLinkAlarmType.UNLINK, (byte) 0);

                    GlobalVariable.mMacroHandle.macroAdd(GlobalVariable.mSceneHost.getDevId(), macroInfo);
                    GlobalVariable.SceneFlg = 0;
                    SimpleHUD.showLoadingMessage(CommonSceneChooseRoomAty.this, getResources()
                            .getString(R.string.text_requesting), true);
                    handler.postDelayed(runnable, 3000);
                }


            }
        });
        dialogInput = customBuilder.create(DialogType.InputDialog);

        // Asks for the soft keyboard only once the dialog is actually shown, pointing it at the
        // builder's edit field.
        dialogInput.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) CommonSceneChooseRoomAty.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(customBuilder.getEdit(), InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialogInput.show();
    }

    /**
     * Reads the extras, fills the filtered room and button lists, and wires the gallery and
     * top-bar listeners. It must run before initDialog, which uses viewTopbar.
     */
    private void initView() {
        viewTopbar = (ViewBar) this.findViewById(R.id.topbar);
        gallery = (Gallery) findViewById(R.id.mygallery);
        mListView = (ListView) findViewById(R.id.choose_room_listview);

        roomButtonInfosList = new ArrayList<ArrayList<RoomButtonInfo>>();
        viewTopbar.setrightTextIsvisible(false);
        // Without extras, GLOBAL stays false and id stays 0, so the host-filtered branch is used.
        if (this.getIntent().getExtras() != null) {
            GLOBAL = this.getIntent().getExtras().getBoolean("GLOBAL");
            id = this.getIntent().getExtras().getInt("id");
        }
        // With no rooms at all, no adapter is set on the gallery and mRoomInfos stays empty, so no
        // selection callback builds a list.
        if (GlobalVariable.mRoomsHandle.getRoomList().size() > 0) {
            imgList = new ArrayList<Integer>();
            listRoomDatas = GlobalVariable.mRoomsHandle.getRoomList();
            if (GLOBAL) {
                // 所有绑定了主机的房间
                for (int i = 0; i < listRoomDatas.size(); i++) {
                    if (!MD5Generator.bytes2String(GlobalVariable.mRoomsHandle.getRoomList()
                                    .get(i).getHostDevMd5())
                            .equals("00000000000000000000000000000000")) {
                        mRoomInfos.add(listRoomDatas.get(i));
                    }
                }
            } else {
                // 只取当前场景主机下的房间
                for (int i = 0; i < listRoomDatas.size(); i++) {
                    if (MD5Generator.bytes2String(GlobalVariable.mRoomsHandle.getRoomList()
                            .get(i).getHostDevMd5())
                            .equals(MD5Generator.bytes2String(GlobalVariable.mSceneHost.getDevMd5())))
                        mRoomInfos.add(listRoomDatas.get(i));
                }
            }
            mImages = new ImageView[0];
            mNameList = new ArrayList<String>();
            // An empty filtered list swaps the main layout for the prompt view and keeps the
            // right-hand top-bar action hidden.
            if (mRoomInfos.size() == 0) {
                findViewById(R.id.warm_prompt).setVisibility(View.VISIBLE);
                findViewById(R.id.RelativeLayout).setVisibility(View.GONE);
                viewTopbar.setrightTextIsvisible(false);
            }
            // Button lists and names are appended in mRoomInfos order, which is what lets
            // onItemSelected index all three lists by the same position.
            for (int i = 0; i < mRoomInfos.size(); i++) {
                roomButtonInfosList.add(GlobalVariable.mRoomsHandle.getRoomButtonList(mRoomInfos.get(i).getRoomId()));
                mNameList.add(mRoomInfos.get(i).getRoomName());
            }
            mImgAdapter = new ImageAdapter(CommonSceneChooseRoomAty.this, mRoomInfos);
            gallery.setAdapter(mImgAdapter);
        }
        // Marks the first selection callback, which the gallery raises for its initial item, so
        // that only later selections call setSelectItem on the image adapter.
        isFirst = true;
        // 设置监听，获取gallery 选择的当前位置
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Log.i("test", "position = " + position);
                if (!isFirst)
                    mImgAdapter.setSelectItem(position);

                isFirst = false;
                CurrentPosition = position;
                sceneData = new SceneData();
                sceneData.mRoomInfo = mRoomInfos.get(position);
                sceneData.mButtonInfos = roomButtonInfosList.get(position);
                adapter = new ChooseRoomAdapter(CommonSceneChooseRoomAty.this,
                        sceneData.mButtonInfos);
                mListView.setAdapter(adapter);
                GlobalVariable.mCurrentExecuteData = sceneData;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
        // Back returns result code 4, the same code sent when a child screen finishes with 3.
        viewTopbar.setLeftClick(new ViewBar.LeftListener() {
            @Override
            public void leftClick() {
                setResult(4);
                finish();
            }
        });
        // Opens CommonAddExecuteAty only if at least one map value is true.
        // mCurrentExecuteData.isCheckMap stays null until the first checkbox tap, so the toast
        // also shows before any tap. For example, {0:false, 1:true, 2:false} gives two unchecked
        // out of three entries and proceeds, while {0:false, 1:false} gives two of two and only
        // shows the toast.
        viewTopbar.setRightClick(new ViewBar.RightListener() {
            private Boolean value;
            List<Boolean> uncheckedFlags;
            private Integer key;

            @Override
            public void rightClick() {
                uncheckedFlags = new ArrayList<Boolean>();
                if (GlobalVariable.mCurrentExecuteData.isCheckMap == null) {
                    Toast.makeText(CommonSceneChooseRoomAty.this, R.string.text_none_add_remote,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Iterator<Integer> iter = GlobalVariable.mCurrentExecuteData.isCheckMap.keySet().iterator();
                    while (iter.hasNext()) {
                        key = iter.next();
                        value = GlobalVariable.mCurrentExecuteData.isCheckMap.get(key);
                        if (!value)
                            uncheckedFlags.add(value);
                    }
                    if (uncheckedFlags.size() == GlobalVariable.mCurrentExecuteData.isCheckMap.size())
                        Toast.makeText(CommonSceneChooseRoomAty.this, R.string.text_none_add_remote,
                                Toast.LENGTH_SHORT).show();
                    else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        if (GLOBAL)
                            bundle.putInt("id", id);
                        bundle.putBoolean("GLOBAL", GLOBAL);
                        intent.putExtras(bundle);
                        intent.setClass(CommonSceneChooseRoomAty.this,
                                CommonAddExecuteAty.class);
                        startActivityForResult(intent, 51);
                    }
                }
            }
        });

    }

    /**
     * Result 3 from a child is passed up as result 4 and closes this screen too, so the whole
     * chain unwinds together.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 3) {
            setResult(4);
            finish();
        }
    }

    /**
     * The pending timeout is removed before the receiver is unregistered, so no error HUD appears
     * after the activity has gone.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        gallery.destroyDrawingCache();
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }



    /**
     * Page-level analytics: onPageStart/onResume here pair with onPageEnd/onPause below under the
     * same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommonSceneChooseRoomAty");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommonSceneChooseRoomAty");
        MobclickAgent.onPause(this);
    }

    // 继承于CommonAdapter的listView
    class ChooseRoomAdapter extends CommonAdapter<RoomButtonInfo> {


        /**
         * Positions the user has ticked. convert uses it to restore each row's checkbox, since the
         * row's own view state is not relied on.
         */
        List<Integer> mPList = new ArrayList<Integer>();

        /**
         * Seeds the shared isCheckMap with false for every button position, overwriting that
         * room's keys while leaving any higher keys in place.
         */
        public ChooseRoomAdapter(Context context, List<RoomButtonInfo> mDatas) {
            super(context, mDatas, R.layout.room_choose_listview_item);
            for (int i = 0; i < mDatas.size(); i++) {
                isCheckMap.put(i, false);
            }
        }

        /**
         * Binds one button row with its name, a checkbox state restored from mPList, click
         * handling, and an icon chosen from the button type and subtype.
         */
        @Override
        public void convert(ViewHolder helper, final RoomButtonInfo item, final int position) {
            helper.setText(R.id.devName, item.getRoomButtonName());
            final CheckBox checkBox = (CheckBox) helper.getView(R.id.btn);
            // The box is cleared first and then ticked only when mPList holds the position, so the
            // shown state follows mPList alone.
            checkBox.setChecked(false);
            // 判断checkbox的状态是否被改变过，如果因为出现异动
            if (mPList.contains(position))
                checkBox.setChecked(true);
            // Tapping anywhere on the row is forwarded to the checkbox, so both paths run the same
            // click handler.
            helper.getView(R.id.room_choose_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    checkBox.performClick();
                }
            });
            // Records the new state, then undoes the tick for KEY buttons whose study value is 0
            // or 2. Either way it publishes the map and opens CommonAddExecuteAty, then closes
            // this screen. For example, ticking position 1 on a KEY with study 0 adds 1 to mPList,
            // sets map[1]=true, then sets map[1]=false and shows the toast before launching.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (checkBox.isChecked()) {
                        mPList.add(position);

                        isCheckMap.put(position, true);
                    } else {
                        mPList.remove(Integer.valueOf(position));
                        isCheckMap.put(position, false);
                    }
                    switch (mDatas.get(position).getRoomButtonType()) {
                        case KEY:
                            if (mDatas.get(position)
                                    .getRoomButtonHasStudy() == 0) {
                                // 没有学习红外
                                Toast.makeText(CommonSceneChooseRoomAty.this, R.string.text_not_study,
                                        Toast.LENGTH_SHORT).show();
                                checkBox.setChecked(false);

                                isCheckMap.put(position, false);
                            }
                            if (mDatas.get(position)
                                    .getRoomButtonHasStudy() == 2) {
                                // 联机模式与其他不支持联动
                                Toast.makeText(CommonSceneChooseRoomAty.this, R.string.text_unsport_unite,
                                        Toast.LENGTH_SHORT).show();
                                checkBox.setChecked(false);
                                isCheckMap.put(position, false);
                            }
                            break;

                        default:
                            break;
                    }
                    GlobalVariable.mCurrentExecuteData.isCheckMap = isCheckMap;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if (GLOBAL)
                        bundle.putInt("id", id);
                    bundle.putBoolean("GLOBAL", GLOBAL);
                    intent.putExtras(bundle);
                    intent.setClass(CommonSceneChooseRoomAty.this,
                            CommonAddExecuteAty.class);
                    startActivityForResult(intent, 51);
                    finish();
                }
            });

            // Clears any earlier background so that only the icon set below shows.
            helper.getView(R.id.icon).setBackgroundDrawable(null);
            // Feedback switches pick an icon by subtype 1 to 4; any other subtype leaves the icon
            // unset.
            if (item.getRoomButtonType() == RoomButtonTypeDefine.FEEDBACK_SWITCH) {
                if (item.getRoomButtonType() == RoomButtonTypeDefine.FEEDBACK_SWITCH) {
                    switch (item.getRoomButtonSubtype()) {
                        case (byte) 1:
                            helper.setImageResource(R.id.icon, R.drawable.fb1_a_button_on);
                            break;
                        case (byte) 2:
                            helper.setImageResource(R.id.icon, R.drawable.fb1_ab_button_all_on);
                            break;
                        case (byte) 3:
                            helper.setImageResource(R.id.icon, R.drawable.fb1_abc_abc_on);
                            break;
                        case (byte) 4:
                            helper.setImageResource(R.id.icon, R.drawable.io_1234);
                            break;

                        default:
                            break;
                    }
                }

            } else if (item.getRoomButtonType() == RoomButtonTypeDefine.KEY) {
                helper.setImageResource(R.id.icon, R.drawable.scene_icon_button);
            } else if (item.getRoomButtonType() == RoomButtonTypeDefine.WIFI_PLUG) {
                helper.setImageResource(R.id.icon, R.drawable.scene_icon_plugbase);
            } else {
                // The subtype byte is used as an index into RcSubtype.values(), so it must be
                // non-negative and below the number of constants, or an
                // ArrayIndexOutOfBoundsException is thrown. Related subtypes such as TV and
                // TV_CODE share one icon.
                switch (RcSubtype.values()[item.getRoomButtonSubtype()]) {
                    case RC_SUBTYPE_TV:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_televition);
                        break;
                    case RC_SUBTYPE_TV_CODE:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_televition);
                        break;
                    case RC_SUBTYPE_DVD:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_stb);
                        break;
                    case RC_SUBTYPE_DVD_CODE:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_stb);
                        break;
                    case RC_SUBTYPE_AIR:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_airconditioning);
                        break;
                    case RC_SUBTYPE_AIR_CODE:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_airconditioning);
                        break;
                    case RC_SUBTYPE_CURTAIN:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_curtain);
                        break;
                    case RC_SUBTYPE_STB:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_stb);
                        break;
                    case RC_SUBTYPE_STB_CODE:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_stb);
                        break;
                    case RC_SUBTYPE_FAN:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_fan);
                        break;
                    case RC_SUBTYPE_FAN_CODE:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_fan);
                        break;
                    case RC_SUBTYPE_CUSTOM:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_selfdefine);
                        break;
                    case RC_SUBTYPE_RESERVE:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_selfdefine);
                        break;
                    default:
                        helper.setImageResource(R.id.icon, R.drawable.scene_icon_selfdefine);
                        break;
                }
            }

        }

    }

}
