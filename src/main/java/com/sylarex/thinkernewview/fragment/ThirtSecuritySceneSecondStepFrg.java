/*
 * Second step of setting up a linkage whose first trigger is a third-party security device. It
 * shows that trigger, lets the user add or remove one second condition, and builds a list of
 * actions or a single scene call. Saving sends the trigger with macroNewLinkageTriggerSet. The
 * trigger-set broadcast reply then starts uploading the rows not yet stored, one per setAction
 * call, and each action-set reply advances addPosition. In edit mode initView reads stored trigger
 * 1 and asks the host for its actions, whose reply fills mExecuteItems and oldDataSize. Chooser
 * activities report back through onActivityResult by result code, a Handler runnable shows a
 * timeout error when a reply is late, and most shared state lives in GlobalVariable.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.thinkernewview.Activity.CommonChooseSignalActionAty;
import com.sylarex.thinkernewview.Activity.LinkConditionChooseMore;
import com.sylarex.thinkernewview.Activity.NewLinkActionEditAty;
import com.sylarex.thinkernewview.Activity.SceneLinkAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.LinkSceneActionAdapter;
import com.sylarex.thinkernewview.camera.DialogItem;
import com.sylarex.thinkernewview.camera.Tools;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.ExecuteItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.view.MyListView;
import com.gl.AcPanelStateInfo;
import com.gl.Fb1ControlInfo;
import com.gl.GlActionType;
import com.gl.GlCompareType;
import com.gl.GlDevType;
import com.gl.GlGlobalMacroInfo;
import com.gl.GlLinkageActionType;
import com.gl.GlLinkageTriggerCommandInfo;
import com.gl.GlLinkageTriggerType;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlMacroInfo;
import com.gl.GlNewLinkageTriggerInfo;
import com.gl.GlNormalAction;
import com.gl.GlSecurityDevInfo;
import com.gl.GlSlaveBaseDes;
import com.gl.GlSlaveFb1Des;
import com.gl.GlSlaveType;
import com.gl.KeyCtlType;
import com.gl.PlugCtrlState;
import com.gl.SecurityThirdDevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment gets its two mode flags only through the two-argument constructor below; the
 * annotation silences the lint check that asks fragments for a usable no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class ThirtSecuritySceneSecondStepFrg extends Fragment implements View.OnClickListener {
    private View view;
    private ArrayList<ExecuteItem> mExecuteItems = new ArrayList<>();
    private LinkSceneActionAdapter actionAdapter;
    private MyListView mListview;
    private RelativeLayout add;
    /**
     * The id of the one trigger this screen edits. It is sent with every trigger, action-set,
     * action-get and delete request, and replies are matched against it. It also picks the stored
     * trigger and action lists by index triggerId - 1, which is 0.
     */
    private byte triggerId = 1;
    private int roomId;
    private int buttonId;
    private boolean isTriggerEdit;
    private boolean isSceneAction;
    private boolean isEditAction;
    private boolean isBaseEdit;
    private String[] airName;
    /**
     * Switch channel index for a feedback-switch second condition. It is read from the chooser
     * bundle and then raised by one while the letter is built, so after that step it holds the
     * 1-based channel used as the shift count for the trigger value.
     */
    private int road = 0;
    private String conditionName2;
    private TextView thirdTirgger;
    private TextView allCondition;
    private Button addCondition;
    private boolean isGlobleScene;
    private GlNewLinkageTriggerInfo glNewLinkageTriggerInfo;
    private TextView showCondition;
    private Button delCondition;
    private boolean isGetsecurityCondition;
    private int sceneId;
    private ArrayList<GlMacroActionInfo> glMacroActionInfoList;
    private String unit;
    /**
     * Index of the next row to upload in the one-at-a-time action chain. The trigger-set reply
     * picks its start and each acknowledged action-set reply moves it forward by one. In create
     * mode it is never reset, so after a finished chain a second save finds nothing left to
     * upload.
     */
    private int addPosition;
    /**
     * Count of rows at the head of mExecuteItems that came from the host in edit mode. Only rows
     * below this index are deleted on the host or opened in the action editor. A confirmed delete
     * lowers it by one and clearing a scene row resets it to 0.
     */
    private int oldDataSize = 0;
    /**
     * Row index that a chooser result should fill. Adding sets it to size + 1 as a marker for a
     * new row. Result handlers then append a row and step it back by one so it points at the
     * appended row. The delete path also stores the row being removed here.
     */
    private int CurrentOpsition = -1;
    private String[] globlaNames;
    /**
     * True while the action upload chain runs, so an action-get reply that arrives meanwhile
     * cannot clear and refill the list that addPosition is walking through.
     */
    private boolean isAddingAction;
    private int editPosition;
    private boolean OnOff;
    /**
     * Which feedback-switch channels the last result-61 bundle marked as used. They are kept as
     * fields but only read within the same result handling.
     */
    private boolean controlOne = false, controlTwo = false, controlThree = false, controlFour = false;
    /**
     * Main-thread handler that runs the timeout runnable. Every request posts it, and every
     * matching reply callback removes it before it can fire.
     */
    private Handler handler = new Handler();
    private ArrayList<GlSlaveFb1Des> fb1Devs = new ArrayList<>();
    /**
     * Parts of the second trigger condition that are sent on save. They start empty with trigger
     * type RESERVE, are loaded from the stored trigger in edit mode, are set by the result-73 and
     * result-106 handling, and go back to empty when the condition is deleted.
     */
    private byte mCompareType2 = 0;
    private GlLinkageTriggerType mTriggerType2 = GlLinkageTriggerType.RESERVE;
    private byte slaveId2, slaveType2;
    private byte mTriggerValue2;

    /**
     * isEdit selects editing an existing linkage, which loads trigger 1 and its actions from the
     * host. isBaseEdit, when isEdit is false, keeps initView from writing the chosen device name
     * into the trigger text.
     */
    public ThirtSecuritySceneSecondStepFrg(boolean isEdit, boolean isBaseEdit) {
        this.isTriggerEdit = isEdit;
        this.isBaseEdit = isBaseEdit;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initView and cancels any pending timeout, so no late
        // broadcast or timeout message reaches a destroyed fragment.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. The layout's own root layout parameters are not applied here.
        view = inflater.inflate(R.layout.condition_thirdsecurity_second_frg, null);
        initView();
        return view;
    }

    private void initView() {
        //注册监听
        IntentFilter intentFilter = new IntentFilter();
        // Replies from the scene host come in as broadcasts with these action names. Each one is
        // handled in mBroadcastReceiver below.
        intentFilter.addAction("onMacroNewLinkageTriggerSetResponse");
        intentFilter.addAction("onMacroNewLinkageActionSetResponse");
        intentFilter.addAction("onMacroNewLinkageActionDelResponse");
        intentFilter.addAction("onMacroNewLinkageActionGetResponse");
        intentFilter.addAction("onSecurityGetGlDevListResponse");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        thirdTirgger = (TextView) view.findViewById(R.id.text_thrid_trigger);
        airName = getResources().getStringArray(R.array.air_scene_name);
        // The add button is a list footer, so it is always shown below the last action row. Hiding
        // it, as a scene call does, stops further rows from being added.
        add = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_add_btn, null);
        mListview = (MyListView) view.findViewById(R.id.action_list);
        mListview.setDivider(null);
        add.setOnClickListener(this);
        mListview.addFooterView(add);
        // The adapter shares mExecuteItems itself, so every change to that list must be followed
        // by notifyDataSetChanged to show on screen.
        actionAdapter = new LinkSceneActionAdapter(getActivity(), mExecuteItems, 0);
        actionAdapter.setOnRemoveClickListener(new LinkSceneActionAdapter.OnRemoveClickListener() {
            @Override
            public void removeAction(int position) {
                // When the row is already stored on the host (edit mode, not a scene call, index
                // below oldDataSize), only a delete request is sent here. The row is removed later
                // in the delete-reply handler at CurrentOpsition, and a 3 s timeout waits for that
                // reply.
                if (isTriggerEdit && !isSceneAction && oldDataSize > 0 && position < oldDataSize) {
                    //编辑动作，并且不是情景动作的时候做删除接口调用
                    CurrentOpsition = position;
                    GlobalVariable.mMacroHandle.macroNewLinkageActionDel(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.glNewLinkageInfo.mLinkageId, triggerId, mExecuteItems.get(position).glMacroActionInfo.getActionId());
                    handler.postDelayed(runnable, 3000); // 3s访问服务器
                } else if (isSceneAction) {
                    isSceneAction = false;
                    mExecuteItems.clear();
                    actionAdapter.notifyDataSetChanged();
                    add.setVisibility(View.VISIBLE);
                    if (isTriggerEdit) {
                        oldDataSize = 0;
                    }
                } else {
                    // Rows that exist only locally, including rows appended after the stored ones
                    // in edit mode, are just dropped from the list.
                    mExecuteItems.remove(position);
                    actionAdapter.notifyDataSetChanged();
                }
            }
        });
        mListview.setAdapter(actionAdapter);
        mListview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both values are set before the branches, so a later chooser result handles this
                // row as an edit. Only stored rows in edit mode open the action editor (request
                // 102), and a scene row reopens the scene chooser (request 65). Other clicks
                // change nothing further.
                editPosition = position;
                isEditAction = true;
                if (isTriggerEdit && !isSceneAction) {
                    //编辑已有的动作
                    if (oldDataSize > 0 && position < oldDataSize) {
                        startEditActionAty(position);
                    }
                } else if (isSceneAction) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SceneLinkAty.class);
                    startActivityForResult(intent, 65);
                }
            }

        });
        thirdTirgger = (TextView) view.findViewById(R.id.text_thrid_trigger);
        view.findViewById(R.id.rl_second_condition).setOnClickListener(this);
        view.findViewById(R.id.btn_save_linkscene).setOnClickListener(this);
        showCondition = (TextView) view.findViewById(R.id.text_second_condition);
        allCondition = (TextView) view.findViewById(R.id.text_all_content);
        delCondition = (Button) view.findViewById(R.id.del_second_dondition);
        addCondition = (Button) view.findViewById(R.id.add_second_condition);
        delCondition.setOnClickListener(this);
        addCondition.setOnClickListener(this);
        // Builds the add-action dialog items before any click can show them.
        initDialog();
        // Edit mode reads the chosen device and the stored trigger list from
        // GlobalVariable.mLinkSceneData, which has to be filled before this fragment is created.
        if (isTriggerEdit) {
            //编辑
            setThirdSecurityTriger(GlobalVariable.mLinkSceneData.linkGLDevChoose.securityThirdDevInfo);
            if (GlobalVariable.mLinkSceneData.editglNewLinkageTriggerList != null) {
                // triggerId is 1, so the stored trigger at index 0 is loaded. A trigger id of 0 on
                // it skips all loading below and leaves the screen empty.
                this.glNewLinkageTriggerInfo = GlobalVariable.mLinkSceneData.editglNewLinkageTriggerList.get(triggerId - 1);
                if (glNewLinkageTriggerInfo.getTriggerId() != 0) {
                    globlaNames = GatherUtil.getGlabalNames();
                    fb1Devs = GlobalVariable.mSlaveHandle.thinkerGetFb1List(GlobalVariable.mSceneHost.getDevId());
                    // The id of the scene a stored scene-call trigger points at. 0 means no scene,
                    // and then the CALL_MACRO and CALL_GLOBAL_MACRO cases add nothing.
                    sceneId = this.glNewLinkageTriggerInfo.mTriggerActionMacroId;
                    //获取结果
                    switch (glNewLinkageTriggerInfo.getTriggerActionMainType()) {
                        // Local scene: the name comes from the macro list already held in
                        // GlobalVariable.mMacroCallBack. At most one row is added because the loop
                        // breaks on the first match. With no match the list stays empty and the
                        // screen falls back to normal-action mode.
                        case CALL_MACRO:
                            if (sceneId != 0) {
                                isSceneAction = true;
                                add.setVisibility(View.GONE);
                                if (GlobalVariable.mMacroCallBack.glMacroInfoList != null) {
                                    for (GlMacroInfo glMacroInfo : GlobalVariable.mMacroCallBack.glMacroInfoList) {
                                        if (sceneId == glMacroInfo.getMacroId()) {
                                            ExecuteItem executeItem = new ExecuteItem();
                                            executeItem.oldDataFlag = true;
                                            executeItem.isOk = true;
                                            executeItem.isSceneAction = isSceneAction;
                                            executeItem.setmActionName(getResources().getString(R.string.text_carray_on_scene) + glMacroInfo.getMacroName());
                                            mExecuteItems.add(executeItem);
                                            actionAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    if (mExecuteItems.size() == 0) {
                                        //没找到相应场景，默认不是场景动作
                                        add.setVisibility(View.VISIBLE);
                                        isSceneAction = false;
                                    }
                                }
                            }
                            break;
                        // Global scene: the matching row is found by walking the host's global
                        // macro list, with n counting the index. The name is taken from
                        // globlaNames at that same index, so that array has to be in the same
                        // order as the list. For example, a match at the third entry uses
                        // globlaNames[2].
                        case CALL_GLOBAL_MACRO:
                            if (sceneId != 0) {
                                isGlobleScene = true;
                                isSceneAction = true;
                                add.setVisibility(View.GONE);
                                ArrayList<GlGlobalMacroInfo> glGlobalMacroInfos = GlobalVariable.mMacroHandle.globalMacroListGet();
                                int n = 0;
                                for (GlGlobalMacroInfo glGlobalMacroInfo : glGlobalMacroInfos) {
                                    if (sceneId == glGlobalMacroInfo.getGlobalMacroId()) {
                                        ExecuteItem executeItem = new ExecuteItem();
                                        executeItem.oldDataFlag = true;
                                        executeItem.isOk = true;
                                        executeItem.isSceneAction = isSceneAction;
                                        executeItem.setmActionName(getResources().getString(R.string.text_carray_on_scene) + globlaNames[n]);
                                        mExecuteItems.add(executeItem);
                                        actionAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                    n++;
                                }

                                if (mExecuteItems.size() == 0) {
                                    //没找到相应场景，默认不是场景动作
                                    add.setVisibility(View.VISIBLE);
                                    isSceneAction = false;
                                }
                            }
                            break;
                        // Normal actions are not held locally. This request is answered by the
                        // onMacroNewLinkageActionGetResponse broadcast, which fills mExecuteItems
                        // and sets oldDataSize.
                        case NORMAL_ACT: {
                            GlobalVariable.mMacroHandle.macroNewLinkageActionGet(GlobalVariable.mSceneHost.getDevId(), GlobalVariable.glNewLinkageInfo.getLinkageId(), triggerId);
                        }
                        break;
                        default:
                            break;
                    }
                    // The stored second condition is copied into the fields that save sends back,
                    // so saving unchanged keeps it.
                    mTriggerType2 = glNewLinkageTriggerInfo.getTriggerType2();
                    mCompareType2 = glNewLinkageTriggerInfo.getTriggerCommandInfo2().mCompareType;
                    slaveId2 = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId();
                    slaveType2 = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevType();
                    mTriggerValue2 = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue();
                    // A second condition counts as present when it names a device, is a humidity
                    // or temperature test, or is a presence test stored with device type
                    // GL_DEV_LOCATION_PARTS. A presence test carries device id 0 (as result 106
                    // builds it), so the type check is what reveals it.
                    if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId() != 0 || mTriggerType2 == GlLinkageTriggerType.HUMIDITY || mTriggerType2 == GlLinkageTriggerType.TEMPERATURE || slaveType2 == (byte) GlDevType.GL_DEV_LOCATION_PARTS.ordinal()) {
                        showCondition.setVisibility(View.VISIBLE);
                        delCondition.setVisibility(View.VISIBLE);
                        allCondition.setVisibility(View.VISIBLE);
                        addCondition.setVisibility(View.GONE);
                        StringBuffer stringBuffer = new StringBuffer();
                        switch (mTriggerType2) {

                            // The default text stays only if no slave on the host has the stored
                            // device id. Feedback switches and IO modules are labelled at once
                            // from fb1Devs. Any other slave type asks for the security device
                            // list, and that reply sets the text later.
                            case SLAVE: {
                                showCondition.setText(R.string.text_no_find_sylarex_device);
                                List<GlSlaveBaseDes> baseDes = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mSceneHost.mDevId);
                                for (GlSlaveBaseDes baseDes1 : baseDes) {
                                    if (baseDes1.mSlaveId == glNewLinkageTriggerInfo.getTriggerCommandInfo2().mDevId) {
                                        switch (baseDes1.mSlaveType) {
                                            case FB1_1:
                                            case FB1_2:
                                            case FB1_3:
                                            case FB1_NEUTRAL_1:
                                            case FB1_NEUTRAL_2:
                                            case FB1_NEUTRAL_3:
                                                setfb1condition(getResources().getString(R.string.text_fb1));
                                                break;
                                            case IO_MODULA:
                                                setfb1condition(getResources().getString(R.string.text_four_io));
                                                break;
                                            default:
                                                // The flag lets the security-list reply know this
                                                // screen asked for it, so replies meant for other
                                                // screens change nothing here.
                                                isGetsecurityCondition = true;
                                                GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mLinkSceneData.mDeviceId);
                                                break;
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                            // Compare code 1 adds the "greater" word and 3 the "smaller" word,
                            // while 2 and anything else add none. For example, code 3 with value
                            // 20 shows the temperature text, the smaller word and then 20°C.
                            case TEMPERATURE: {
                                stringBuffer.append(getResources().getString(R.string.text_and_temperature));
                                switch (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getCompareType()) {
                                    case 1:
                                        stringBuffer.append(getResources().getString(R.string.text_big));
                                        break;
                                    case 2:
                                        break;
                                    case 3:
                                        stringBuffer.append(getResources().getString(R.string.text_small));
                                        break;
                                    default:
                                        break;
                                }
                                stringBuffer.append(glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue()).append("°C");
                                showCondition.setText(stringBuffer.toString());
                            }
                            break;
                            case HUMIDITY: {
                                stringBuffer.append(getResources().getString(R.string.text_and_humidity));
                                switch (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getCompareType()) {
                                    case 1:
                                        stringBuffer.append(getResources().getString(R.string.text_big));
                                        break;
                                    case 2:
                                        break;
                                    case 3:
                                        stringBuffer.append(getResources().getString(R.string.text_small));
                                        break;
                                    default:
                                        break;
                                }
                                stringBuffer.append(glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue()).append("%");
                                showCondition.setText(stringBuffer.toString());
                            }
                            break;
                            // Only the fixed label is shown; no device details are looked up.
                            case THIRD_SIGNAL:
                                showCondition.setText(R.string.text_third);
                                break;
                            // Presence condition: value 0 with compare 0 means all have left home,
                            // value 0 with compare 1 means all are at home, and value 1 means
                            // someone is at home. These are the same pairs the result-106 handler
                            // writes. Other pairs leave the text unset.
                            case GL_DEVICE:
                                switch (mTriggerValue2) {
                                    case 0x00:
                                        switch (mCompareType2) {
                                            case 0x00:
                                                showCondition.setText(getResources().getString(R.string.text_all_leave_home));
                                                break;
                                            case 0x02:
                                                break;
                                            case 0x01:
                                                showCondition.setText(getResources().getString(R.string.text_all_at_home));
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    case 0x01:
                                        showCondition.setText(getResources().getString(R.string.text_somebody_at));
                                        break;
                                    case 0x02:
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case RESERVE:
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } else if (!isBaseEdit) {
            // In create mode the trigger line shows only the chosen device's name, without the
            // type prefix that setThirdSecurityTriger adds.
            thirdTirgger.setText(GlobalVariable.mLinkSceneData.linkGLDevChoose.securityThirdDevInfo.getThirdDevName());
        }
    }

    /**
     * Opens the action editor for a stored row with request code 102. The linkage id comes from
     * GlobalVariable.glNewLinkageInfo in edit mode and from mLinkSceneData otherwise, which is the
     * same choice used by save and by the reply checks.
     */
    private void startEditActionAty(int position) {
        byte LinkageId;
        if (isTriggerEdit) {
            LinkageId = GlobalVariable.glNewLinkageInfo.mLinkageId;
        } else {
            LinkageId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
        }
        // The row being edited is passed through a global rather than through the intent; only the
        // ids and the position travel in the bundle.
        GlobalVariable.actionInfo = mExecuteItems.get(position);
        Bundle b = new Bundle();
        b.putInt("triggerId", triggerId);
        b.putInt("position", position);
        b.putByte("linkageId", LinkageId);
        Intent intent = new Intent();
        intent.putExtras(b);
        intent.setClass(getActivity(), NewLinkActionEditAty.class);
        startActivityForResult(intent, 102);
    }

    /**
     * Builds the second-condition label for a feedback switch or IO module from the stored trigger
     * value. The high nibble holds a one-hot channel bit and the low nibble the state. Nothing is
     * shown when fb1Devs is empty or has no slave with the stored id.
     */
    private void setfb1condition(String type) {
        StringBuffer stringBuffer = new StringBuffer();
        if (fb1Devs != null && fb1Devs.size() > 0) {
            for (GlSlaveFb1Des fb1 : fb1Devs) {
                if (fb1.mSlaveCommand.mSlaveId == glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId()) {
                    // Channel bits 1, 2, 4 and 8 map to A, B, C and D, and any other value keeps
                    // A. For example, value 0x21 gives (0x21 & 0xf0) >> 4 = 2, which is B, and the
                    // low nibble 1 is not zero, so the label ends in B:ON.
                    int fb1Road = (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue() & 0xf0) >> 4;
                    char btn = 'A';
                    switch (fb1Road) {
                        case 1:
                            break;
                        case 2:
                            btn = 'B';
                            break;
                        case 4:
                            btn = 'C';
                            break;
                        case 8:
                            btn = 'D';
                            break;
                        default:
                            break;
                    }
                    stringBuffer.append(type).append("(").append(fb1.getSlaveCommand().getSlaveName()).append(") ").append(btn).append(":");
                    if ((glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue() & 0x0f) != 0) {
                        stringBuffer.append("ON");
                    } else {
                        stringBuffer.append("OFF");
                    }
                    showCondition.setText(stringBuffer.toString());
                }
            }
        }
    }

    /**
     * Writes the first trigger line as device-type text, then the device name in brackets, then
     * the "when triggered" text. RESERVE uses the same text as OTHERS, and a type not listed adds
     * no prefix.
     */
    private void setThirdSecurityTriger(SecurityThirdDevInfo securityThirdDevInfo) {
        StringBuffer stringBuffer = new StringBuffer();
        //触发器
        switch (securityThirdDevInfo.getThirdDevType()) {
            case RESERVE:
                stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_OTHERS));
                break;
            case SECURITY_THIRD_DEV_TYPE_DOOR:
                stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_DOOR));
                break;
            case SECURITY_THIRD_DEV_TYPE_GAS:
                stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_GAS));
                break;
            case SECURITY_THIRD_DEV_TYPE_OTHERS:
                stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_OTHERS));
                break;
            case SECURITY_THIRD_DEV_TYPE_PIR:
                stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_PIR));
                break;
            case SECURITY_THIRD_DEV_TYPE_SHAKE:
                stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_SHAKE));
                break;
            case SECURITY_THIRD_DEV_TYPE_SMOKE:
                stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_SMOKE));
                break;
            case SECURITY_THIRD_DEV_TYPE_URGENCY:
                stringBuffer.append(getResources().getString(R.string.text_SECURITY_THIRD_DEV_TYPE_URGENCY));
                break;
            default:
                break;
        }
        stringBuffer.append("(" + securityThirdDevInfo.getThirdDevName() + ")").append(getResources().getString(R.string.text_when_click));
        thirdTirgger.setText(stringBuffer.toString());
    }

    /**
     * Handles the add footer, the second-condition add/choose/delete controls and the save button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // When rows already exist the only choice left is another device action, so the
                // dialog is skipped. The dialog, which also offers a scene call, is shown only for
                // an empty list.
                if (isSceneAction || mExecuteItems.size() > 0) {
                    CurrentOpsition = mExecuteItems.size() + 1;
                    isEditAction = false;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CommonChooseSignalActionAty.class);
                    startActivityForResult(intent, 68);
                } else {
                    Tools.createCustomDialog(getActivity(), mItems, R.style.CustomDialogNewT);
                }
                break;
            case R.id.add_second_condition:
            // Both controls open the condition chooser. Its result comes back in onActivityResult
            // under result code 73.
            case R.id.rl_second_condition:
                Intent intent = new Intent();
                intent.setClass(getActivity(), LinkConditionChooseMore.class);
                startActivityForResult(intent, 73);
                break;
            case R.id.del_second_dondition:
                // Clearing the second condition resets its fields to zero and trigger type
                // RESERVE, so the next save sends an empty second command.
                showCondition.setVisibility(View.GONE);
                delCondition.setVisibility(View.GONE);
                allCondition.setVisibility(View.GONE);
                addCondition.setVisibility(View.VISIBLE);
                GlobalVariable.mLinkSceneData.isHaveTwoCondition = false;
                slaveId2 = 0;
                slaveType2 = 0;
                mTriggerValue2 = 0;
                mCompareType2 = 0;
                mTriggerType2 = GlLinkageTriggerType.RESERVE;
                break;
            case R.id.btn_save_linkscene:
                //构造单元条件
                GlLinkageTriggerType glLinkageTriggerType1 = GlLinkageTriggerType.THIRD_SIGNAL;
                byte compareType = 0;
                int actionSceneId = 0;
                GlLinkageActionType mTriggerActionMainType = GlLinkageActionType.NORMAL_ACT;
                // A scene call sends the chosen macro id that result 55 stored in
                // mLinkSceneData.glMacroId, with the global or local call type, and no action rows
                // are uploaded afterwards. Otherwise the type is NORMAL_ACT with scene id 0.
                if (isSceneAction) {
                    actionSceneId = GlobalVariable.mLinkSceneData.glMacroId;
                    if (isGlobleScene) {
                        mTriggerActionMainType = GlLinkageActionType.CALL_GLOBAL_MACRO;
                    } else {
                        mTriggerActionMainType = GlLinkageActionType.CALL_MACRO;
                    }
                }
                // Create mode uses the linkage being built in mLinkSceneData and edit mode uses
                // the one in GlobalVariable.glNewLinkageInfo. The reply handlers make the same
                // choice to match replies.
                byte linkId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
                if (isTriggerEdit) {
                    linkId = GlobalVariable.glNewLinkageInfo.getLinkageId();
                    // In edit mode the first device comes from the stored trigger when it was
                    // loaded, and otherwise from the chosen third-party device, whose type is sent
                    // as its enum ordinal. In create mode devId1 and glAlarmSlaveType1 are used as
                    // already set in mLinkSceneData.
                    if (glNewLinkageTriggerInfo != null && glNewLinkageTriggerInfo.getTriggerId() != 0) {
                        GlobalVariable.mLinkSceneData.devId1 = glNewLinkageTriggerInfo.getTriggerCommandInfo1().getDevId();
                        GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = glNewLinkageTriggerInfo.getTriggerCommandInfo1().getDevType();
                    } else {
                        GlobalVariable.mLinkSceneData.devId1 = GlobalVariable.mLinkSceneData.linkGLDevChoose.securityThirdDevInfo.mThirdDevId;
                        GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = (byte) GlobalVariable.mLinkSceneData.linkGLDevChoose.securityThirdDevInfo.getThirdDevType().ordinal();
                    }
                }
                // devId1 and actionSceneId are narrowed to byte, so values above 127 wrap to
                // negative bytes.
                GlLinkageTriggerCommandInfo triggerCommandInfo1 = new GlLinkageTriggerCommandInfo((byte) GlobalVariable.mLinkSceneData.devId1, GlobalVariable.mLinkSceneData.glAlarmSlaveType1, (byte) 0, compareType);
                GlLinkageTriggerCommandInfo triggerCommandInfo2 = new GlLinkageTriggerCommandInfo(slaveId2, slaveType2, mTriggerValue2, mCompareType2);
                // This local object shadows the field of the same name. The field still holds the
                // trigger loaded in initView, which the reply handlers read.
                GlNewLinkageTriggerInfo glNewLinkageTriggerInfo = new GlNewLinkageTriggerInfo(triggerId, glLinkageTriggerType1, mTriggerType2,
                        triggerCommandInfo1, triggerCommandInfo2, mTriggerActionMainType, (byte) actionSceneId);
                // The trigger is always sent with ADD. The reply, matched on host, linkage and
                // trigger id, starts the action upload when there are rows to send.
                GlobalVariable.mMacroHandle.macroNewLinkageTriggerSet(GlobalVariable.mSceneHost.getDevId(), linkId, GlNormalAction.ADD, glNewLinkageTriggerInfo);
                SimpleHUD.showLoadingMessage(getActivity(), getResources().getString(R.string.text_requesting), true);
                // If no trigger-set reply arrives within 3 s the runnable shows a timeout error;
                // the loading message is shown first so the user sees the wait.
                handler.postDelayed(runnable, 3000); // 3s访问服务器
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the single row at addPosition; the action-set reply then moves to the next row.
     * addPosition must be a valid index when this is called, which both callers check first.
     */
    private void setAction() {
        byte linkId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
        if (isTriggerEdit) {
            linkId = GlobalVariable.glNewLinkageInfo.getLinkageId();
        }
        // For direction-type keys the state shown in the row's view is copied into the key info
        // first, so the uploaded action carries the chosen state.
        if (mExecuteItems.get(addPosition).keyInfo.getKeyType() == KeyCtlType.CTL_DIR) {
            mExecuteItems.get(addPosition).keyInfo.mKeyState = mExecuteItems.get(addPosition).baseView.viewRealState;
        }
        // The request is always an ADD. It bundles every part a row may hold (room, button, key,
        // feedback-switch control and rollback, plug state, delay narrowed to short, name, raw
        // data, curtain progress and AC panel state) and leaves it to the host to use the parts
        // that fit the row's type.
        GlMacroActionRoomInfo glMacroActionRoomInfo = new GlMacroActionRoomInfo(GlNormalAction.ADD, (byte) 1,
                mExecuteItems.get(addPosition).getRoomInfo(), mExecuteItems.get(addPosition).getmButtonInfo(),
                mExecuteItems.get(addPosition).getKeyInfo(), mExecuteItems.get(addPosition).getFb1CtlInfo(),
                mExecuteItems.get(addPosition).mFb1Rollback, mExecuteItems.get(addPosition).getPlugState(),
                (short) mExecuteItems.get(addPosition).delatTime, mExecuteItems.get(addPosition).getmActionName(),
                mExecuteItems.get(addPosition).getData(), mExecuteItems.get(addPosition).curtainProgress, mExecuteItems.get(addPosition).mAcPanelState
        );
        GlobalVariable.mMacroHandle.macroNewLinkageActionAdd(GlobalVariable.mSceneHost.getDevId(), linkId, triggerId, glMacroActionRoomInfo);
        // Uploads get a 4 s wait, not the 3 s used for other requests, before the timeout error is
        // shown.
        handler.postDelayed(runnable, 4000); // 4s访问服务器
    }

    /**
     * The three items of the add-action dialog, built once in initDialog and shown by the add
     * footer when the list is empty.
     */
    private ArrayList<DialogItem> mItems = new ArrayList<>();

    /**
     * The first item opens the device action chooser (request 68) for a new row, the second opens
     * the scene chooser (request 65), and the third only closes the dialog. Both choosers clear
     * isEditAction so their result is treated as new.
     */
    private void initDialog() {
        mItems.clear();
        mItems.add(new DialogItem(R.string.text_set_action, R.layout.custom_dialog_flat_top_normal_no_linear) {
            @Override
            public void onClick() {
                super.onClick();
                isEditAction = false;
                CurrentOpsition = mExecuteItems.size() + 1;
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommonChooseSignalActionAty.class);
                startActivityForResult(intent, 68);
            }
        });
        mItems.add(new DialogItem(R.string.text_call_scene, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                isEditAction = false;
                intent.setClass(getActivity(), SceneLinkAty.class);
                startActivityForResult(intent, 65);
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel) {
            @Override
            public void onClick() {
                super.onClick();
            }
        });
    }

    /**
     * One receiver handles all five host replies registered in initView. Each branch checks that
     * the reply belongs to this host and linkage, and mostly to this trigger, before changing
     * anything.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // 根据不同广播，执行不同操作
            String action = intent.getAction();
            if (action.equals("onMacroNewLinkageTriggerSetResponse")) {
                Bundle bundle = intent.getExtras();
                // The timeout is cancelled and the loading message closed for every trigger-set
                // reply, even one for another linkage.
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                if (bundle.getBoolean("settriggerSuccess")) {
                    int devId = bundle.getInt("sceneHostId");
                    byte linkId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
                    if (isTriggerEdit) {
                        linkId = GlobalVariable.glNewLinkageInfo.getLinkageId();
                    }
                    // Replies for another host, linkage or trigger are ignored, which leaves no
                    // loading message and no pending timeout.
                    if (devId == GlobalVariable.mSceneHost.getDevId() && bundle.getByte("linkId") == linkId && triggerId == bundle.getByte("triggerId")) {
                        if (!isSceneAction) {
                            if (isTriggerEdit) {
                                // When editing, rows below oldDataSize already exist on the host,
                                // and so do new rows stored by an earlier save. If nothing else
                                // was appended there is nothing to upload. Otherwise uploading
                                // starts at the first row not yet stored.
                                addPosition = oldDataSize;
                                while (addPosition < mExecuteItems.size() && mExecuteItems.get(addPosition).successIconFlag) {
                                    addPosition++;
                                }
                                if (addPosition == mExecuteItems.size()) {
                                    SimpleHUD.showInfoMessage(getActivity(), getResources().getString(R.string.text_operate_success), true);
                                    return;
                                }
                            } else {
                                // In create mode addPosition starts at 0. It stays at the list
                                // size after a finished chain, so a repeated save only reports
                                // success, and an empty list succeeds at once. Result 201 is set
                                // for the calling activity.
                                if (addPosition >= mExecuteItems.size()) {
                                    getActivity().setResult(201);
                                    SimpleHUD.showInfoMessage(getActivity(), getResources().getString(R.string.text_operate_success), true);
                                    return;
                                }
                            }
                            // Marks the chain as running so action-get replies are ignored, then
                            // uploads the row at addPosition.
                            isAddingAction = true;
                            SimpleHUD.showLoadingMessage(getActivity(), getResources().getString(R.string.text_add_act), true);
                            setAction();
                        } else {
                            getActivity().setResult(201);
                            SimpleHUD.showInfoMessage(getActivity(), getResources().getString(R.string.text_operate_success), true);
                        }
                    }
                } else {
                    SimpleHUD.showErrorMessage(getActivity(), getResources().getString(R.string.text_add_alarm_fail), false);
                }
            } else if (action.equals("onMacroNewLinkageActionSetResponse")) {
                Log.e("ThirtSecurityScene", "onMacroNewLinkageActionSetResponse");
                Bundle bundle = intent.getExtras();
                handler.removeCallbacks(runnable);
                // The outcome is read from GlobalVariable.ackState, not from the intent, so it
                // must be set before this broadcast is sent.
                switch (GlobalVariable.ackState) {
                    case OK:
                        int devId = bundle.getInt("sceneHostId");
                        byte linkId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
                        if (isTriggerEdit) {
                            linkId = GlobalVariable.glNewLinkageInfo.getLinkageId();
                        }
                        if (devId == GlobalVariable.mSceneHost.getDevId() && bundle.getByte("linkId") == linkId && triggerId == bundle.getByte("triggerId")) {
                            //中继模式，一个一个往上加
                            mExecuteItems.get(addPosition).successIconFlag = true;
                            addPosition++;
                            if (addPosition < mExecuteItems.size()) {
                                mExecuteItems.get(addPosition).carryOutIconFlag = true;
                                actionAdapter.notifyDataSetChanged();
                                setAction();
                            } else {
                                // After the last row the chain ends, result 201 is set, and an
                                // addActionIdOk broadcast is sent for other listeners.
                                isAddingAction = false;
                                actionAdapter.notifyDataSetChanged();
                                getActivity().setResult(201);
                                getActivity().sendBroadcast(new Intent().setAction("addActionIdOk"));
                                SimpleHUD.showInfoMessage(getActivity(), getResources().getString(R.string.text_operate_success), true);
                            }
                        }

                        break;
                    // A rejected upload stops the chain and keeps addPosition on the failed row,
                    // so saving again starts from that row.
                    case ERR:
                        actionAdapter.notifyDataSetChanged();
                        SimpleHUD.showErrorMessage(getActivity(), getResources().getString(R.string.text_add_action_fail), false);
                        break;
                    // The host is busy or its action storage is full; the chain stops at the
                    // current row as in the error case.
                    case RUNNING_OR_FULL:
                        //生成中，晚些再试
                        SimpleHUD.showErrorMessage(getActivity(), getResources().getString(R.string.text_action_full), true);
                        break;
                }
            } else if (action.equals("onMacroNewLinkageActionGetResponse")) {
                // Only edit mode loads stored actions, and not during an upload, where replacing
                // the list would move the rows addPosition refers to.
                if (isTriggerEdit && !isAddingAction) {
                    Bundle bundle = intent.getExtras();
                    if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId() && bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo.getLinkageId()) {
                        // The host's action lists are held per trigger, so trigger 1 reads index
                        // 0. Each action becomes a row marked as old and ready, which replaces
                        // whatever the list held before, and oldDataSize becomes the number of
                        // stored rows.
                        int position = triggerId - 1;
                        glMacroActionInfoList = GlobalVariable.mMacroCallBack.newLinkActionInfos.get(position);
                        mExecuteItems.clear();
                        int n = -1;
                        for (GlMacroActionInfo glMacroActionInfo : glMacroActionInfoList) {
                            n++;
                            ExecuteItem executeItem = new ExecuteItem();
                            executeItem.glMacroActionInfo = glMacroActionInfo;
                            executeItem.oldDataFlag = true;
                            executeItem.isOk = true;
                            executeItem.delatTime = glMacroActionInfo.getActionDelay();
                            executeItem.setmActionName(glMacroActionInfo.mActionName);
                            mExecuteItems.add(executeItem);
                        }
                        oldDataSize = glMacroActionInfoList.size();
                        actionAdapter.notifyDataSetChanged();
                    }
                }

            } else if (action.equals("onSecurityGetGlDevListResponse")) {
                // Runs only when initView asked for this list to label a stored second condition
                // that is a security slave.
                if (isTriggerEdit && isGetsecurityCondition) {
                    if (glNewLinkageTriggerInfo != null) {
                        StringBuffer sb = new StringBuffer();

                        // Door sensors show open for trigger value 1 and closed for any other
                        // value, and motion sensors show people present for 1 and absent
                        // otherwise. Other device types leave the text empty when they match.
                        for (GlSecurityDevInfo glSecurityDevInfo : GlobalVariable.mSecurityData.mGLPartyDevInfoList) {
                            if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId() == glSecurityDevInfo.getGlSecurityDevId()) {
                                //匹配结果
                                switch (glSecurityDevInfo.getGlDevType()) {
                                    case DOOR_SENSOR:
                                        sb.append(getResources().getString(R.string.text_and_door)).append("(").append(glSecurityDevInfo.getGlSecurityDevName()).append(")").append(getResources().getString(R.string.text_check));
                                        if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue() == 1) {
                                            sb.append(getResources().getString(R.string.text_open_click));

                                        } else {
                                            sb.append(getResources().getString(R.string.text_close_click));
                                        }

                                        break;
                                    case IR_SENSOR:
                                        sb.append(getResources().getString(R.string.text_and_ir)).append("(").append(glSecurityDevInfo.getGlSecurityDevName()).append(")").append(getResources().getString(R.string.text_check));
                                        if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue() == 1) {
                                            sb.append(getResources().getString(R.string.text_people));

                                        } else {
                                            sb.append(getResources().getString(R.string.text_no_people));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                showCondition.setText(sb.toString());
                            }
                        }
                    }
                }


            } else if (action.equals("onMacroNewLinkageActionDelResponse")) {
                // On success the row saved in CurrentOpsition by removeAction is dropped and
                // oldDataSize goes down by one, so the remaining stored rows stay below it. On
                // error nothing changes.
                handler.removeCallbacks(runnable);
                Bundle bundle = intent.getExtras();
                if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId() && bundle.getByte("linkId") == GlobalVariable.glNewLinkageInfo.getLinkageId()) {
                    switch (GlobalVariable.ackState) {
                        case OK:
                            mExecuteItems.remove(CurrentOpsition);
                            oldDataSize = oldDataSize - 1;
                            actionAdapter.notifyDataSetChanged();
                            break;
                        case ERR:
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Shows a timeout error only. It cancels nothing, and the request may still be answered later
     * and handled as usual.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.showErrorMessage(getActivity(), getResources().getString(R.string.text_request_time_out), false);
        }
    };

    /**
     * Dispatches on resultCode rather than requestCode. 102 refreshes an edited row, 73 and 106
     * set the second condition, and the remaining codes fill or add action rows before the adapter
     * is refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 根据返回的结果码来区别
        if (102 == resultCode) {
            // Reads the edited action from glMacroActionInfoList, the list stored by the
            // action-get reply, so that reply must have arrived. The row at editPosition then
            // takes that action's delay and name.
            GlMacroActionInfo glMacroActionInfo = glMacroActionInfoList.get(editPosition);
            ExecuteItem executeItem = mExecuteItems.get(editPosition);
            executeItem.oldDataFlag = true;
            executeItem.isOk = true;
            executeItem.delatTime = glMacroActionInfo.getActionDelay();
            executeItem.setmActionName(glMacroActionInfo.mActionName);
            actionAdapter.notifyDataSetChanged();
        }
        // A second condition was chosen. The condition views are shown, mLinkSceneData records
        // that two conditions exist, and the condition parts are read from mLinkSceneData, where
        // the chooser left them.
        if (73 == resultCode) {
            GlobalVariable.mLinkSceneData.isHaveTwoCondition = true;
            showCondition.setVisibility(View.VISIBLE);
            delCondition.setVisibility(View.VISIBLE);
            allCondition.setVisibility(View.VISIBLE);
            addCondition.setVisibility(View.GONE);
            Bundle bundle = data.getExtras();
            // With no extras the chooser picked a Sylarex security device held in
            // GlobalVariable.glSecurityDevInfo. A bundle is built from it, and its id becomes the
            // second device id before that id is copied below.
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putString("humiture", GlobalVariable.glSecurityDevInfo.getGlSecurityDevName());
                bundle.putBoolean("SYLAREX", true);
                if (GlobalVariable.glSecurityDevInfo.getOnOff()) {
                    bundle.putString("ONOFF", getString(R.string.text_NO));
                } else {
                    bundle.putString("ONOFF", getString(R.string.text_OFF));
                }
                GlobalVariable.mLinkSceneData.devId2 = GlobalVariable.glSecurityDevInfo.getGlSecurityDevId();
            }
            StringBuffer sb = new StringBuffer();
            // Every second-condition field is taken from mLinkSceneData here. The compare type is
            // kept as its enum ordinal, and the SLAVE branch below may replace the trigger value.
            mTriggerType2 = GlobalVariable.mLinkSceneData.triggerType2;
            slaveId2 = (byte) GlobalVariable.mLinkSceneData.devId2;
            slaveType2 = GlobalVariable.mLinkSceneData.glAlarmSlaveType2;
            mTriggerValue2 = GlobalVariable.mLinkSceneData.mTriggerValue2;
            mCompareType2 = (byte) GlobalVariable.mLinkSceneData.mCompareType2.ordinal();
            switch (GlobalVariable.mLinkSceneData.triggerType2) {
                case SLAVE:
                    // Because mCompareType2 was already copied above, this reset affects only the
                    // global value. The text built below then adds no comparison for slave
                    // conditions.
                    GlobalVariable.mLinkSceneData.mCompareType2 = GlCompareType.GL_COMPARE_RESERVE;
                    StringBuffer stringBuffer = new StringBuffer();
                    // Feedback-switch condition: the bundle gives the channel index and the wanted
                    // state. The label uses the slave held in mDeviceData.mCurrentSlave, named as
                    // an IO module when it is one and as a feedback switch otherwise.
                    if (bundle.getBoolean("isFb1")) {
                        int OnorOff = bundle.getInt("Onoff");
                        road = bundle.getInt("road");
                        // The 0-based channel becomes a letter by adding 65, the char code of A,
                        // and road is then raised to the 1-based channel. For example, road 1
                        // gives B and leaves road at 2.
                        char croad = (char) (road++ + 65);
                        String fb1name;
                        if (GlobalVariable.mDeviceData.mCurrentSlave.mSlaveType != GlSlaveType.IO_MODULA) {
                            fb1name = getResources().getString(R.string.text_fb1);
                        } else {
                            fb1name = getResources().getString(R.string.text_four_io);
                        }
                        if (OnorOff == 1) {
                            OnOff = true;
                            stringBuffer.append(fb1name).append("(").append(GlobalVariable.mDeviceData.mCurrentSlave.mSlaveName).append(")").append("(").append(croad).append(")").append("ON");
                            conditionName2 = stringBuffer.toString();
                        } else {
                            OnOff = false;
                            stringBuffer.append(fb1name).append("(").append(GlobalVariable.mDeviceData.mCurrentSlave.mSlaveName).append(")").append("(").append(croad).append(")").append("OFF");
                            conditionName2 = stringBuffer.toString();
                        }
                        // Encodes the channel as a one-hot bit in the high nibble and the state in
                        // the low nibble, shifted together. For example, road 2 with state 1 gives
                        // (0x10 | 1) << 1 = 0x22, which setfb1condition reads back as B:ON.
                        mTriggerValue2 = (byte) (((0x10 | OnorOff) << (road - 1)));
                    } else {
                        // Security sensor condition: the label is built from the locally held
                        // security device list. Value 1 means open or people present, as in the
                        // list-reply handler. With the list absent or no match, conditionName2
                        // keeps its earlier value.
                        if (GlobalVariable.mSecurityData.mGLPartyDevInfoList != null) {
                            for (GlSecurityDevInfo glSecurityDevInfo : GlobalVariable.mSecurityData.mGLPartyDevInfoList) {
                                if (GlobalVariable.mLinkSceneData.devId2 == glSecurityDevInfo.getGlSecurityDevId()) {
                                    //匹配结果
                                    switch (glSecurityDevInfo.getGlDevType()) {
                                        case DOOR_SENSOR:
                                            stringBuffer.append(getResources().getString(R.string.text_and_door)).append("(").append(glSecurityDevInfo.getGlSecurityDevName()).append(")").append(getResources().getString(R.string.text_check));
                                            if (GlobalVariable.mLinkSceneData.mTriggerValue2 == 1) {
                                                stringBuffer.append(getResources().getString(R.string.text_open_click));

                                            } else {
                                                stringBuffer.append(getResources().getString(R.string.text_close_click));
                                            }
                                            conditionName2 = stringBuffer.toString();
                                            break;
                                        case IR_SENSOR:
                                            stringBuffer.append(getResources().getString(R.string.text_and_ir)).append("(").append(glSecurityDevInfo.getGlSecurityDevName()).append(")").append(getResources().getString(R.string.text_check));
                                            if (GlobalVariable.mLinkSceneData.mTriggerValue2 == 1) {
                                                stringBuffer.append(getResources().getString(R.string.text_people));

                                            } else {
                                                stringBuffer.append(getResources().getString(R.string.text_no_people));
                                            }
                                            conditionName2 = stringBuffer.toString();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Temperature and humidity set only the name and the unit here; the comparison and
                // value are appended below.
                case TEMPERATURE:
                    unit = "°C";
                    conditionName2 = getResources().getString(R.string.text_and_temperature);
                    break;
                case HUMIDITY:
                    conditionName2 = getResources().getString(R.string.text_and_humidity);
                    unit = "%";
                    break;
                default:
                    break;
            }

            sb.append(conditionName2);
            // The comparison word is followed by the raw trigger value and the unit. For example,
            // a temperature greater than 26 reads as the temperature text, the greater word, then
            // 26°C. RESERVE adds nothing.
            switch (GlobalVariable.mLinkSceneData.mCompareType2) {
                case GL_COMPARE_BIGER:
                    sb.append(getResources().getString(R.string.text_big)).append(GlobalVariable.mLinkSceneData.mTriggerValue2).append(unit);
                    break;
                case GL_COMPARE_EQUAL:
                    sb.append(getResources().getString(R.string.text_equal)).append(GlobalVariable.mLinkSceneData.mTriggerValue2).append(unit);
                    break;
                case GL_COMPARE_SAMALLER:
                    sb.append(getResources().getString(R.string.text_small)).append(GlobalVariable.mLinkSceneData.mTriggerValue2).append(unit);
                    break;
                case GL_COMPARE_RESERVE:
                    break;
                default:
                    break;
            }

            showCondition.setText(sb.toString());
        } else if (resultCode == 106) {
            //布防撤防触发器
            showCondition.setVisibility(View.VISIBLE);
            // Result 106 is the arm/disarm presence trigger. It is stored as a GL_DEVICE condition
            // with device id 0 and the GL_DEV_LOCATION_PARTS type, the form initView recognises
            // when it reloads the condition.
            delCondition.setVisibility(View.VISIBLE);
            allCondition.setVisibility(View.VISIBLE);
            addCondition.setVisibility(View.GONE);
            // 构建第二条件
            slaveId2 = 0;
            mTriggerType2 = GlLinkageTriggerType.GL_DEVICE;
            slaveType2 = (byte) GlDevType.GL_DEV_LOCATION_PARTS.ordinal();
            // Each choice sets the value and compare pair that initView reads back. Choice 1 gives
            // 0/1, 2 gives 0/0 and 3 gives 1/1, and a missing extra counts as choice 1.
            switch (data.getIntExtra("partTriggerType", 1)) {
                case 1: // 全员在家
                    mTriggerValue2 = 0;
                    mCompareType2 = 1;
                    showCondition.setText(getResources().getString(R.string.text_all_at_home));
                    break;
                case 2: // 全员离家
                    mTriggerValue2 = 0;
                    mCompareType2 = 0;
                    showCondition.setText(getResources().getString(R.string.text_all_leave_home));
                    break;
                case 3: // 一人在家
                    mTriggerValue2 = 1;
                    mCompareType2 = 1;
                    showCondition.setText(getResources().getString(R.string.text_somebody_at));
                    break;
                default:
                    break;
            }
        } else {
            if (resultCode == 6) {// 按键处理
                // CurrentOpsition above the size marks a new row. Stepping it back before
                // appending makes it point at the appended row, for example 2 rows gives 3, then
                // 2, which is the new last index. Otherwise the new row is appended but
                // CurrentOpsition keeps pointing at the existing row.
                if (CurrentOpsition > mExecuteItems.size()) {
                    CurrentOpsition--;
                }
                setActionlList();
                StringBuffer stringBuffer = new StringBuffer();
                // 数据添加
                GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(CurrentOpsition, GlobalVariable.mCurrentExecuteData.base);
                // The key info comes from the view that setActionlList copied into the row, and
                // the same view is also stored in the global base-view map under this row index.
                mExecuteItems.get(CurrentOpsition).keyInfo = mExecuteItems.get(CurrentOpsition).baseView.rcKeyInfo;
                if (GlobalVariable.mCurrentExecuteData.getBaseViewMap().size() > 0) {
                    // A key with no name gets the default key text, and the row name becomes the
                    // button name plus that text. A named key uses its own name, but when
                    // ByteUtil.Stringlength reports the combined name as over 24 the key name
                    // alone is used.
                    if (GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName == null || GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName.equals("")) {
                        String name = getResources().getString(R.string.text_key);
                        GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName = name;
                        mExecuteItems.get(CurrentOpsition).mActionName = stringBuffer.append(mExecuteItems.get(CurrentOpsition).getmButtonInfo().getRoomButtonName()).append(" ").append(name).toString();
                        mExecuteItems.get(CurrentOpsition).ShowName = name;
                    } else {
                        mExecuteItems.get(CurrentOpsition).mActionName = stringBuffer.append(mExecuteItems.get(CurrentOpsition).getmButtonInfo().getRoomButtonName()).append(" ").append(GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName).toString();
                        if (ByteUtil.Stringlength(mExecuteItems.get(CurrentOpsition).mActionName) > 24) {
                            mExecuteItems.get(CurrentOpsition).mActionName = GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName;
                        }
                        mExecuteItems.get(CurrentOpsition).ShowName = GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName;
                    }
                    mExecuteItems.get(CurrentOpsition).isOk = true;
                }
            }
            // Infrared: a new row is appended, or in edit mode the clicked row is refilled in
            // place. In both cases the base-view map entry at the last row index is set to null.
            if (resultCode == 59) {// 红外
                if (!isEditAction) {
                    setActionlList();
                } else {
                    CurrentOpsition = editPosition;
                    setEditActionList();
                }
                GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(mExecuteItems.size() - 1, null);
            }

            if (resultCode == 16) {// 红外房间
                // Infrared room button: the row takes room, button and raw data from the globals.
                // Its shown name depends on the button type and subtype, and the stored name is
                // the button name, a dash and that shown name.
                if (CurrentOpsition > mExecuteItems.size()) {
                    CurrentOpsition--;
                }
                setActionlList();
                String actionName = "";
                mExecuteItems.get(CurrentOpsition).mRoomInfo = GlobalVariable.mCurrentRoomInfo.roomInfo;
                mExecuteItems.get(CurrentOpsition).mButtonInfo = GlobalVariable.mCurrentRoomInfo.roomButtonInfo;
                mExecuteItems.get(CurrentOpsition).isOk = true;
                mExecuteItems.get(CurrentOpsition).data = GlobalVariable.ItemExecuteData.data;
                switch (mExecuteItems.get(CurrentOpsition).mButtonInfo.mRoomButtonType) {
                    case STATIC_RC:
                        actionName = GlobalVariable.ItemExecuteData.base.viewName;
                        mExecuteItems.get(CurrentOpsition).ShowName = actionName;
                        break;

                    default:
                        // Subtype 1 picks the name by key type. Key types 0x00 to 0x05 and 0x37
                        // use airName[1] plus the temperature and its unit, and 0x38 uses
                        // airName[0]. Other key types leave the name empty, so the row is named
                        // only by its button and the dash.
                        switch (mExecuteItems.get(CurrentOpsition).mButtonInfo.getRoomButtonSubtype()) {
                            case 1:
                                switch (GlobalVariable.ItemExecuteData.keyType) {
                                    case 0x00:
                                    case 0x01:
                                    case 0x02:
                                    case 0x03:
                                    case 0x04:
                                    case 0x05:
                                    case 0x37:
                                        actionName = airName[1] + GlobalVariable.ItemExecuteData.tempValue + getResources().getString(R.string.text_irlib_temperature_letter);
                                        mExecuteItems.get(CurrentOpsition).ShowName = actionName;
                                        break;
                                    case 0x38:
                                        actionName = airName[0];
                                        mExecuteItems.get(CurrentOpsition).ShowName = actionName;
                                        break;
                                    default:

                                        break;
                                }
                                break;
                            default:
                                actionName = GlobalVariable.ItemExecuteData.base.viewName;
                                mExecuteItems.get(CurrentOpsition).ShowName = actionName;
                                break;
                        }
                        break;
                }
                mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems.get(CurrentOpsition).mButtonInfo.getRoomButtonName() + "-" + actionName;
            }

            Bundle bundle;
            if (resultCode == 64) {// 插座
                bundle = data.getExtras();
                String describe = getResources().getString(R.string.text_switch_off);
                // Same new-row marker test as above, but here the row is appended before
                // CurrentOpsition is stepped back; the resulting index is the same.
                if (CurrentOpsition > mExecuteItems.size()) {
                    setActionlList();
                    CurrentOpsition--;
                }
                // Only socket channel 1 builds a plug state, with its switch flag true when the
                // chooser returned ON. Other channels keep the row's previous plug state and the
                // off text.
                switch (bundle.getInt("socketRoad")) {
                    case 1:
                        boolean switchOnOff = false;
                        if (bundle.getString("SwitchNoOff").equals("ON")) {
                            describe = getResources().getString(R.string.text_lock_status_open);
                            switchOnOff = true;
                        }
                        mExecuteItems.get(CurrentOpsition).plugState = new PlugCtrlState(true, false, false, false, switchOnOff, false, false, false);
                        break;
                    default:
                        break;
                }
                mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems.get(CurrentOpsition).mButtonInfo.getRoomButtonName() + "-" + describe;
                // Names longer than 24 by ByteUtil.Stringlength fall back to the button name
                // alone, while ShowName still holds the state text.
                if (ByteUtil.Stringlength(mExecuteItems.get(CurrentOpsition).mActionName) > 24) {
                    mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems.get(CurrentOpsition).mButtonInfo.getRoomButtonName();
                }
                mExecuteItems.get(CurrentOpsition).ShowName = describe;
            }

            if (resultCode == 61) {// 反馈
                bundle = data.getExtras();
                StringBuffer describe = new StringBuffer();
                // The target row normally comes from the bundle. When a row was appended it is the
                // new row, and then position and CurrentOpsition are the same index, which the
                // name lines after the switch rely on.
                int position = bundle.getInt("position");
                if (CurrentOpsition > mExecuteItems.size()) {
                    setActionlList();
                    CurrentOpsition--;
                    position = CurrentOpsition;
                }
                boolean isNegation = bundle.getBoolean("negation");
                // Rollback mode toggles the chosen channels, so the states are sent as 0 and the
                // text lists the channel letters, for example a and c give "ac" followed by the
                // toggle text.
                mExecuteItems.get(position).mFb1Rollback = isNegation;
                if (isNegation) {
                    mExecuteItems.get(position).isOk = true;
                    boolean fb1a = bundle.getBoolean("fb1a");
                    boolean fb1b = bundle.getBoolean("fb1b");
                    boolean fb1c = bundle.getBoolean("fb1c");
                    boolean fb1d = bundle.getBoolean("fb1d");
                    mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(fb1a, fb1b, fb1c, fb1d, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                    if (fb1a) {
                        describe.append("a");
                    }
                    if (fb1b) {
                        describe.append("b");
                    }
                    if (fb1c) {
                        describe.append("c");
                    }
                    if (fb1d) {
                        describe.append("d");
                    }
                    describe.append(getResources().getString(R.string.text_state_onoff));
                } else {
                    // The channel count picks which bundle keys are read. For 4, 3 and 2 channels
                    // any used channel builds a control with one flag and state per channel,
                    // unused slots stay false with state 0, and each used channel's state text is
                    // appended in order.
                    switch (bundle.getInt("road")) {
                        case 4:// 四键
                            controlOne = bundle.getBoolean("isfb4AUse");
                            controlTwo = bundle.getBoolean("isfb4BUse");
                            controlThree = bundle.getBoolean("isfb4CUse");
                            controlFour = bundle.getBoolean("isfb4DUse");
                            if (controlOne || controlTwo || controlThree || controlFour) {
                                int oneState = bundle.getInt("fb4AState");
                                int twoState = bundle.getInt("fb4BState");
                                int threeState = bundle.getInt("fb4CState");
                                int fourState = bundle.getInt("fb4DState");
                                mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, controlTwo, controlThree, controlFour, (byte) oneState,
                                        (byte) twoState, (byte) threeState, (byte) fourState);
                            }
                            if (controlOne) {
                                describe.append(bundle.getString("fb4AStateStr"));
                            }
                            if (controlTwo) {
                                describe.append(bundle.getString("fb4BStateStr"));
                            }
                            if (controlThree) {
                                describe.append(bundle.getString("fb4CStateStr"));
                            }
                            if (controlFour) {
                                describe.append(bundle.getString("fb4DStateStr"));
                            }
                            mExecuteItems.get(position).isOk = true;
                            // With no channel in use the row keeps its previous control info, gets
                            // the "not set" text and is marked not ready.
                            if (controlOne || controlTwo || controlThree || controlFour) {
                            } else {
                                describe.append(getResources().getString(R.string.text_no_setting));
                                mExecuteItems.get(position).isOk = false;
                            }
                            break;
                        case 3:// 三键
                            controlOne = bundle.getBoolean("isfb3AUse");
                            controlTwo = bundle.getBoolean("isfb3BUse");
                            controlThree = bundle.getBoolean("isfb3CUse");
                            if (controlOne || controlTwo || controlThree) {
                                int oneState = bundle.getInt("fb3AState");
                                int twoState = bundle.getInt("fb3BState");
                                int threeState = bundle.getInt("fb3CState");
                                mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, controlTwo, controlThree, false, (byte) oneState,
                                        (byte) twoState, (byte) threeState, (byte) 0);
                            }
                            if (controlOne) {
                                describe.append(bundle.getString("fb3AStateStr"));
                            }
                            if (controlTwo) {
                                describe.append(bundle.getString("fb3BStateStr"));
                            }
                            if (controlThree) {
                                describe.append(bundle.getString("fb3CStateStr"));
                            }
                            mExecuteItems.get(position).isOk = true;

                            if (controlOne || controlTwo || controlThree) {
                            } else {
                                describe.append(getResources().getString(R.string.text_no_setting));
                                mExecuteItems.get(position).isOk = false;
                            }
                            break;
                        case 2:// 二键
                            controlOne = bundle.getBoolean("isfb2AUse");
                            controlTwo = bundle.getBoolean("isfb2BUse");

                            // For two channels everything, including the not-set marking, runs
                            // only when a channel is used. With neither used the row and its text
                            // stay as before.
                            if (controlOne || controlTwo) {
                                int oneState = bundle.getInt("fb2AState");
                                int twoState = bundle.getInt("fb2BState");
                                mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, controlTwo, false, false, (byte) oneState,
                                        (byte) twoState, (byte) 0, (byte) 0);
                                if (controlOne) {
                                    describe.append(bundle.getString("fb2AStateStr"));
                                }
                                if (controlTwo) {
                                    describe.append(bundle.getString("fb2BStateStr"));
                                }
                                mExecuteItems.get(position).isOk = true;
                                if (controlOne || controlTwo) {
                                } else {
                                    describe.append(getResources().getString(R.string.text_no_setting));
                                    mExecuteItems.get(position).isOk = false;
                                }
                            }
                            break;
                        // One channel: the control is built only when the bundle marks it as used,
                        // so the not-set branch inside cannot run.
                        case 1:
                            if (bundle.getBoolean("isfb1Use")) {
                                int oneState = bundle.getInt("fb1State");
                                controlOne = bundle.getBoolean("isfb1Use");
                                mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, false, false, false, (byte) oneState, (byte) 0,
                                        (byte) 0, (byte) 0);
                                mExecuteItems.get(position).isOk = true;
                                if (controlOne) {
                                    describe.append(bundle.getString("fb1StateStr"));
                                } else {
                                    describe.append(getResources().getString(R.string.text_no_setting));
                                    mExecuteItems.get(position).isOk = false;
                                }
                            }

                            break;
                        default:
                            break;
                    }
                }
                // Row name is the button name, a dash and the channel text, cut back to the button
                // name when over 24 by ByteUtil.Stringlength.
                mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems.get(CurrentOpsition).mButtonInfo.getRoomButtonName() + "-" + describe.toString();
                if (ByteUtil.Stringlength(mExecuteItems.get(CurrentOpsition).mActionName) > 24) {
                    mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems.get(CurrentOpsition).mButtonInfo.getRoomButtonName();
                }
                mExecuteItems.get(position).ShowName = describe.toString();
            } else if (resultCode == 105) {// 窗帘
                if (CurrentOpsition > mExecuteItems.size()) {
                    setActionlList();
                    CurrentOpsition--;
                }
                // Curtain: the label shows the closed share as 100 minus the progress, for example
                // progress 30 shows 70%. The button name here comes from the global item data, not
                // from the row.
                byte progress = data.getByteExtra("progress", (byte) 0);
                mExecuteItems.get(CurrentOpsition).curtainProgress = progress;
                mExecuteItems.get(CurrentOpsition).isOk = true;
                mExecuteItems.get(CurrentOpsition).mActionName = GlobalVariable.ItemExecuteData.mButtonInfo.getRoomButtonName() + "-" + getString(R.string.text_door_close) + (100 - progress) + "%";
            } else if (resultCode == 107) {// 空调
                if (CurrentOpsition > mExecuteItems.size()) {
                    setActionlList();
                    CurrentOpsition--;
                }
                bundle = data.getExtras();
                // The row's existing AC panel state is changed in place from the bundle, so the
                // row must already hold a state object. When on, the name is the button name plus
                // the set temperature; when off it is the button name plus the close text.
                AcPanelStateInfo stateInfo = mExecuteItems.get(CurrentOpsition).mAcPanelState;
                stateInfo.mMode = bundle.getByte("mMode");
                stateInfo.mPower = bundle.getBoolean("power");
                stateInfo.mSpeed = bundle.getByte("mSpeed");
                stateInfo.mTemperature = bundle.getByte("mTemperature");
                stateInfo.mRoomTemperature = bundle.getByte("mRoomTemperature");
                StringBuilder actionName = new StringBuilder();
                if (stateInfo.mPower) {
                    StringBuilder sb = new StringBuilder().append(stateInfo.mTemperature).append(getResources().getString(R.string.text_irlib_temperature_letter));
                    actionName.append(mExecuteItems.get(CurrentOpsition).mButtonInfo.mRoomButtonName).append(" ")
                            .append(stateInfo.mTemperature).append(getResources().getString(R.string.text_irlib_temperature_letter));
                    mExecuteItems.get(CurrentOpsition).ShowName = sb.toString();
                    mExecuteItems.get(CurrentOpsition).mActionName = actionName.toString();
                } else {
                    mExecuteItems.get(CurrentOpsition).ShowName = getResources().getString(R.string.text_close);
                    actionName.append(mExecuteItems.get(CurrentOpsition).mButtonInfo.mRoomButtonName).append(" ").append(getResources().getString(R.string.text_close));
                    mExecuteItems.get(CurrentOpsition).mActionName = actionName.toString();
                }
                mExecuteItems.get(CurrentOpsition).isOk = true;
            }
            // 选择情景模式
            if (resultCode == 55) {
                // Scene call: a new row is created, or in edit mode the clicked row is reused.
                // Scene mode hides the add footer, so the list holds this one row, and save sends
                // the id stored in glMacroId.
                ExecuteItem executeItem;
                if (!isEditAction) {
                    executeItem = new ExecuteItem();
                } else {
                    executeItem = mExecuteItems.get(editPosition);

                }
                executeItem.isSceneAction = true;
                isSceneAction = true;
                add.setVisibility(View.GONE);
                GlobalVariable.mLinkSceneData.threeCondition = true;
                // A global scene takes its name from the intent and its id from the global macro
                // in ItemExecuteData. A local scene takes both from glMacroInfo there. Either way
                // the call type set here decides which id space save uses.
                if (data.getExtras().getBoolean("GLOBAL")) {
                    isGlobleScene = true;
                    String sceneName = data.getExtras().getString("name");
                    executeItem.setmActionName(sceneName);
                    GlobalVariable.mLinkSceneData.linkageActionName = sceneName;
                    GlobalVariable.mLinkSceneData.glMacroId = GlobalVariable.ItemExecuteData.glGlobalMacroInfos.getGlobalMacroId();
                    GlobalVariable.mLinkSceneData.glLinkageActionType = GlLinkageActionType.CALL_GLOBAL_MACRO;
                    GlobalVariable.mLinkSceneData.glActionType = GlActionType.RESERVE;
                } else {
                    isGlobleScene = false;
                    executeItem.setmActionName(GlobalVariable.ItemExecuteData.glMacroInfo.getMacroName());
                    GlobalVariable.mLinkSceneData.glMacroId = GlobalVariable.ItemExecuteData.glMacroInfo.getMacroId();
                    GlobalVariable.mLinkSceneData.linkageActionName = GlobalVariable.ItemExecuteData.glMacroInfo.getMacroName();
                    GlobalVariable.mLinkSceneData.glLinkageActionType = GlLinkageActionType.CALL_MACRO;
                    GlobalVariable.mLinkSceneData.glActionType = GlActionType.RESERVE;
                }
                // Only a new scene row is appended; an edited row is already in the list.
                if (!isEditAction) {
                    mExecuteItems.add(executeItem);
                }
            }
            // One refresh covers every result code handled in this branch, including codes that
            // changed nothing.
            actionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills the row at editPosition from the chooser globals in the same way setActionlList
     * fills a new row, without appending.
     */
    private void setEditActionList() {
        ExecuteItem executeItem = mExecuteItems.get(editPosition);
        executeItem.mRoomInfo = GlobalVariable.ItemExecuteData.mRoomInfo;
        executeItem.mButtonInfo = GlobalVariable.ItemExecuteData.mButtonInfo;
        switch (GlobalVariable.ItemExecuteData.mButtonInfo.getRoomButtonType()) {
            // Feedback switches get only a name here and stay not ready until result 61 sets their
            // channels. Keys become ready with the button name, plugs become ready with no name,
            // and other types keep both unchanged.
            case FEEDBACK_SWITCH:
                executeItem.mActionName = executeItem.mButtonInfo.getRoomButtonName();
                break;
            case KEY:
                executeItem.isOk = true;
                executeItem.mActionName = executeItem.mButtonInfo.getRoomButtonName();
                break;
            case WIFI_PLUG:
                executeItem.isOk = true;
                break;

            default:
                break;
        }
        executeItem.baseView = GlobalVariable.mCurrentExecuteData.base;
        roomId = GlobalVariable.ItemExecuteData.mRoomInfo.getRoomId();
        buttonId = GlobalVariable.ItemExecuteData.mButtonInfo.getRoomButtonId();
        executeItem.rckeyArrayList = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList;
    }

    /**
     * Appends one new row built from the globals the action chooser left behind. Callers then fill
     * it through CurrentOpsition, which must point at the new last index. roomId and buttonId
     * record the chosen room and button.
     */
    private void setActionlList() {
        ExecuteItem executeItem = new ExecuteItem();
        executeItem.mRoomInfo = GlobalVariable.ItemExecuteData.mRoomInfo;
        executeItem.mButtonInfo = GlobalVariable.ItemExecuteData.mButtonInfo;
        switch (GlobalVariable.ItemExecuteData.mButtonInfo.getRoomButtonType()) {
            case FEEDBACK_SWITCH:
                executeItem.mActionName = executeItem.mButtonInfo.getRoomButtonName();
                break;
            case KEY:
                executeItem.isOk = true;
                executeItem.mActionName = executeItem.mButtonInfo.getRoomButtonName();
                break;
            case WIFI_PLUG:
                executeItem.isOk = true;
                break;

            default:
                break;
        }
        executeItem.baseView = GlobalVariable.mCurrentExecuteData.base;
        roomId = GlobalVariable.ItemExecuteData.mRoomInfo.getRoomId();
        buttonId = GlobalVariable.ItemExecuteData.mButtonInfo.getRoomButtonId();
        executeItem.rckeyArrayList = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList;
        // Appending here, rather than in the caller, is why each result handler adjusts
        // CurrentOpsition around this call.
        mExecuteItems.add(executeItem);
    }

}
