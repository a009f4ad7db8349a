/*
 * Edits one numbered trigger of a scene-host linkage. The trigger has a first condition whose kind
 * is set by type, an optional second condition, and either a list of device actions or one called
 * scene. onCreateView calls initView, which registers the broadcast receiver, builds the action
 * list, and in edit mode fills the screen from
 * GlobalVariable.mLinkSceneData.editglNewLinkageTriggerList. Child screens are started through the
 * parent fragment, and their results come back through onresult keyed by resultCode. Saving sends
 * the trigger first. Its success broadcast then starts a one-at-a-time upload of local actions
 * through setAction, driven by addPosition and oldDataSize.
 */
package com.sylarex.thinkernewview.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.ExecuteItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.GatherUtil;
import com.sylarex.thinkernewview.view.MyListView;
import com.sylarex.thinkernewview.views.BaseView;
import com.gl.AcPanelStateInfo;
import com.gl.Fb1ControlInfo;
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

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TemAndHumSceneFirstActionFrg extends Fragment implements View.OnClickListener {
    /**
     * Chooses the first condition. In the save handler, 0 is humidity, 1 is temperature and 8 is a
     * partition (GL_DEVICE) condition; 9 and any other value send a SLAVE trigger. initView hides
     * the compare-value row for every value except 0 and 1.
     */
    private int type;
    /**
     * Set either by the argument constructor or, after recreation, from getActivity in
     * onCreateView. The receiver is registered and unregistered on this same context, so it must
     * not be replaced between initView and onDestroy.
     */
    private Context context;
    private View view;
    /**
     * Sub-choice for type 8 and type 9 that the save handler maps to mTriggerValue. It also
     * decides whether the condition chooser gets needPart=false.
     */
    private int partTrigger;

    // 点击的第几行
    private int editPosition;
    // 顶键摇控器是哪一路
    private int road = 0;
    private boolean OnOff;
    private String conditionName2, unit;
    /**
     * Byte values for the first (mTriggerValue) and second (mTriggerValue2) trigger commands. Both
     * are written into GlLinkageTriggerCommandInfo objects only when the save button is handled.
     */
    private byte mTriggerValue = 0, mTriggerValue2;
    private EditText campareValue;
    private TextView showCondition, allCondition;
    /**
     * oldDataSize counts the leading items of mExecuteItems that came from the device. Rows below
     * it are deleted and edited on the device, while rows from it onward are local.
     * CurrentOpsition is the row a child result applies to. It is set to size+1 before a new
     * action is chosen, so a result handler sees it above the size, appends a row and steps it
     * down. For example, size 2 gives 3, then 2, and the appended row is index 2.
     */
    private int oldDataSize = 0, CurrentOpsition = -1;
    /**
     * Two-entry name prefixes for air-conditioner actions in result 16: index 1 precedes a
     * temperature and index 0 is used alone for keyType 0x38.
     */
    private String[] airName;

    /**
     * Which FB1 roads the last result 61 enabled. They are overwritten on every such result and
     * only read within it.
     */
    private boolean controlOne = false, controlTwo = false, controlThree = false, controlFour = false;

    /**
     * Mirrors setUserVisibleHint. onresult and the trigger-set, action-set and action-delete
     * responses do nothing unless this is true, so only the page shown to the user reacts to them.
     */
    private boolean isVisible;

    /**
     * True from the first setAction call until the last action is acknowledged. Action-get
     * responses are ignored meanwhile, so the list being uploaded is not cleared underneath
     * addPosition.
     */
    private boolean isAddingAction;

    /**
     * Set when a list row is tapped and cleared when a new action or scene is chosen. Result 55
     * uses it to update the row at editPosition instead of appending.
     */
    private boolean isEditAction;

    private Button delCondition, addCondition;
    /**
     * Actions as stored on the device for this trigger, filled by the action-get response. Its
     * entries line up with the first oldDataSize rows of mExecuteItems, which is why delete and
     * edit index both lists with the same position.
     */
    private ArrayList<GlMacroActionInfo> glMacroActionInfoList;
    private MyListView mListview;
    private LinkSceneActionAdapter actionAdapter;
    private RelativeLayout add;
    /**
     * One-based trigger number. triggerId - 1 indexes editglNewLinkageTriggerList and
     * newLinkActionInfos, and responses are matched against it. It also picks the compare type and
     * on/off value on save, so trigger 1 and trigger 2 encode opposite conditions.
     */
    private byte triggerId;
    private boolean isTriggerEdit;
    private int sceneId;
    /**
     * True when the trigger calls a scene rather than running actions. The add footer is then
     * hidden, and the save sends CALL_MACRO or CALL_GLOBAL_MACRO with sceneId.
     */
    private boolean isSceneAction;
    /**
     * Chooses CALL_GLOBAL_MACRO over CALL_MACRO on save when isSceneAction is set.
     */
    private boolean isGlobleScene;
    /**
     * Index in mExecuteItems of the action currently being uploaded. It is set by the trigger-set
     * response and advanced by each OK action-set response.
     */
    private int addPosition;
    /**
     * Fields of the second trigger command. All zero with mTriggerType2 RESERVE is the "no second
     * condition" state that the delete button restores.
     */
    private byte mCompareType2 = 0, slaveId2, slaveType2;
    private GlLinkageTriggerType mTriggerType2 = GlLinkageTriggerType.RESERVE;
    private GlNewLinkageTriggerInfo glNewLinkageTriggerInfo;
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;
    /**
     * Carries the shared timeout runnable. Each response handler removes it before doing its work.
     */
    private Handler handler = new Handler();
    /**
     * Raised when the stored second condition is a slave that is neither FB1 nor IO. It lets the
     * next security device-list response build the condition text once and then clears.
     */
    private boolean isGetsecurityCondition;
    /**
     * Global scene names, read by position. The CALL_GLOBAL_MACRO branch indexes it with the
     * position of the match in globalMacroListGet().
     */
    private String[] globlaNames;
    private ArrayList<GlSlaveFb1Des> fb1Devs = new ArrayList<GlSlaveFb1Des>();

    /**
     * Android recreates fragments through this constructor. onCreateView then takes context from
     * the activity, and type, triggerId, isTriggerEdit and partTrigger from the arguments.
     */
    public TemAndHumSceneFirstActionFrg() {
    }

    /**
     * Keeps the values in fields for immediate use and copies them into the arguments bundle, so
     * the no-argument path in onCreateView can restore them after the system recreates the
     * fragment.
     */
    public TemAndHumSceneFirstActionFrg(int type, Context context, byte triggerId,
                                        boolean isTriggerEdit, int partTrigger) {
        this.type = type;
        this.context = context;
        this.triggerId = triggerId;
        this.isTriggerEdit = isTriggerEdit;
        this.partTrigger = partTrigger;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putByte("triggerId", triggerId);
        bundle.putBoolean("isTriggerEdit", isTriggerEdit);
        bundle.putInt("partTrigger", partTrigger);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A null context means the fragment was rebuilt through the empty constructor, so every
        // value comes from the arguments saved by the other constructor.
        if (context == null) {
            context = getActivity();
            type = getArguments().getInt("type");
            triggerId = getArguments().getByte("triggerId");
            isTriggerEdit = getArguments().getBoolean("isTriggerEdit");
            partTrigger = getArguments().getInt("partTrigger");
        }
        // The layout is inflated with a null root, so layout parameters from the container are not
        // applied to the root view.
        view = inflater.inflate(R.layout.condition_temandhum_second_frg, null);
        initView();
        return view;
    }

    /**
     * Opens the editor for a row already stored on the device. The linkage id comes from
     * GlobalVariable.glNewLinkageInfo in edit mode and from mLinkSceneData otherwise, the same
     * rule every request here follows. The row is handed over through GlobalVariable.actionInfo.
     * The parent fragment starts the activity, so the result goes to the parent rather than to
     * this fragment.
     */
    private void startEditActionAty(int position) {
        byte LinkageId;
        if (isTriggerEdit) {
            LinkageId = GlobalVariable.glNewLinkageInfo.mLinkageId;
        } else {
            LinkageId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
        }
        GlobalVariable.actionInfo = mExecuteItems.get(position);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("triggerId", triggerId);
        bundle2.putInt("position", position);
        bundle2.putByte("linkageId", LinkageId);
        Intent intent = new Intent();
        intent.putExtras(bundle2);
        intent.setClass(context, NewLinkActionEditAty.class);
        getParentFragment().startActivityForResult(intent, 102);
    }

    /**
     * The rows the adapter shows; the adapter holds this same list, so every change needs
     * notifyDataSetChanged. Stored rows come first, then local rows, and successIconFlag marks
     * local rows already uploaded. mItems holds the choices for the dialog shown when the list is
     * empty.
     */
    private ArrayList<ExecuteItem> mExecuteItems = new ArrayList<ExecuteItem>();
    private ArrayList<com.sylarex.thinkernewview.camera.DialogItem> mItems = new ArrayList<com.sylarex.thinkernewview.camera.DialogItem>();

    /**
     * Wires the views and listeners, registers for the five response broadcasts, then in edit mode
     * loads the stored trigger: its action type, first value and second condition. The
     * registration happens before any request is sent, so the action-get and security-list replies
     * triggered here are not missed.
     */
    private void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("onMacroNewLinkageTriggerSetResponse");
        filter.addAction("onMacroNewLinkageActionSetResponse");
        filter.addAction("onMacroNewLinkageActionDelResponse");
        filter.addAction("onMacroNewLinkageActionGetResponse");
        filter.addAction("onSecurityGetGlDevListResponse");
        // Unregistered in onDestroy with the same context.
        context.registerReceiver(mBroadcastReceiver, filter);
        airName = getResources().getStringArray(R.array.air_scene_name);
        campareValue = ((EditText) view.findViewById(R.id.tem_hum_action_time));
        // The add row is inflated separately and attached as a list footer, so it scrolls with the
        // actions. Its clicks go to onClick.
        add = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_listview_add_btn, null);
        mListview = (MyListView) view.findViewById(R.id.action_list);
        mListview.setDivider(null);
        add.setOnClickListener(this);
        mListview.addFooterView(add);
        actionAdapter = new LinkSceneActionAdapter(context, mExecuteItems, 0);
        actionAdapter.setOnRemoveClickListener(new LinkSceneActionAdapter.OnRemoveClickListener() {

            @Override
            public void removeAction(int position) {
                // A stored row is deleted on the device first. The row stays visible until
                // onMacroNewLinkageActionDelResponse removes the entry at CurrentOpsition from
                // both lists, or until the 3 s timeout reports failure. A scene row clears the
                // list and brings back the add footer; in edit mode oldDataSize is reset so later
                // rows count as local. Any other local row is removed at once.
                if (!isSceneAction && oldDataSize > 0 && position < oldDataSize) {
                    CurrentOpsition = position;
                    byte LinkageId;
                    if (isTriggerEdit) {
                        LinkageId = GlobalVariable.glNewLinkageInfo.mLinkageId;
                    } else {
                        LinkageId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
                    }
                    GlobalVariable.mMacroHandle.macroNewLinkageActionDel(GlobalVariable.mSceneHost.getDevId(),
                            LinkageId, triggerId, glMacroActionInfoList.get(position).getActionId());
                    handler.postDelayed(runnable, 3000);
                } else {
                    if (isSceneAction) {
                        isSceneAction = false;
                        mExecuteItems.clear();
                        actionAdapter.notifyDataSetChanged();
                        add.setVisibility(View.VISIBLE);
                        if (isTriggerEdit) {
                            oldDataSize = 0;
                        }
                    } else {
                        mExecuteItems.remove(position);
                        actionAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mListview.setAdapter(actionAdapter);
        // With FOCUS_AFTER_DESCENDANTS the row's child views get focus first, and the list only
        // takes focus when none of them want it.
        mListview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a stored row in edit mode opens the action editor. A tap on the scene
                // row reopens the scene chooser, and its result 55 then updates that row because
                // isEditAction is true. Taps on other local rows only record editPosition.
                editPosition = position;
                isEditAction = true;
                if (isTriggerEdit && !isSceneAction && oldDataSize > 0
                        && position < oldDataSize) {
                    startEditActionAty(position);
                } else if (isSceneAction) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SceneLinkAty.class);
                    getParentFragment().startActivityForResult(intent, 65);
                }
            }
        });
        view.findViewById(R.id.rl_second_condition).setOnClickListener(this);
        view.findViewById(R.id.btn_save_linkscene).setOnClickListener(this);
        showCondition = (TextView) view.findViewById(R.id.text_second_condition);
        allCondition = (TextView) view.findViewById(R.id.text_all_content);
        delCondition = (Button) view.findViewById(R.id.del_second_dondition);
        addCondition = (Button) view.findViewById(R.id.add_second_condition);
        delCondition.setOnClickListener(this);
        addCondition.setOnClickListener(this);
        initDialog();
        // Humidity shows a % unit and temperature keeps the layout's own unit. Every other type
        // hides the value row, and the save handler only demands a value for types 0 and 1.
        switch (type) {
            case 0:// 湿度
                ((TextView) view.findViewById(R.id.text_unit)).setText("%");
                break;
            case 1:// 温度
                break;

            default:
                view.findViewById(R.id.l_compare_value).setVisibility(View.GONE);
                break;
        }
        // Edit mode loads trigger triggerId - 1 from the edit list. A stored trigger id of 0 marks
        // an unused slot, so nothing else is filled in and the screen stays as for a new trigger.
        if (isTriggerEdit && GlobalVariable.mLinkSceneData.editglNewLinkageTriggerList != null) {
            // 有编辑的触发条件
            glNewLinkageTriggerInfo = GlobalVariable.mLinkSceneData.editglNewLinkageTriggerList
                    .get(triggerId - 1);
            if (glNewLinkageTriggerInfo.getTriggerId() != 0) {// 有条件
                // Names and the FB1 list are fetched here because the CALL_GLOBAL_MACRO branch and
                // setfb1condition read them below.
                globlaNames = GatherUtil.getGlabalNames();
                fb1Devs = GlobalVariable.mSlaveHandle.thinkerGetFb1List(GlobalVariable.mSceneHost
                        .getDevId());
                sceneId = glNewLinkageTriggerInfo.mTriggerActionMacroId;
                // CALL_MACRO and CALL_GLOBAL_MACRO show one scene row built from the local name
                // lists. If no name matches, the add footer returns and isSceneAction is cleared.
                // NORMAL_ACT asks the device for the action list; the receiver fills the rows when
                // the reply arrives. A sceneId of 0 leaves both scene branches idle.
                switch (glNewLinkageTriggerInfo.getTriggerActionMainType()) {
                    case CALL_MACRO:
                        if (sceneId != 0x00) {
                            isSceneAction = true;
                            add.setVisibility(View.GONE);
                            // If the macro list is null, isSceneAction stays true with the footer
                            // hidden and no row added.
                            if (GlobalVariable.mMacroCallBack.glMacroInfoList != null) {
                                for (GlMacroInfo glMacroInfo : GlobalVariable.mMacroCallBack.glMacroInfoList) {
                                    if (sceneId == glMacroInfo.getMacroId()) {
                                        ExecuteItem executeItem = new ExecuteItem();
                                        executeItem.oldDataFlag = true;
                                        executeItem.isOk = true;
                                        executeItem.isSceneAction = isSceneAction;
                                        executeItem.setmActionName(getResources().getString(
                                                R.string.text_carray_on_scene)
                                                + glMacroInfo.getMacroName());
                                        mExecuteItems.add(executeItem);
                                        actionAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                if (mExecuteItems.size() == 0) {
                                    add.setVisibility(View.VISIBLE);
                                    isSceneAction = false;
                                }
                            }
                        }
                        break;
                    case CALL_GLOBAL_MACRO:
                        if (sceneId != 0x00) {
                            isGlobleScene = true;
                            isSceneAction = true;
                            add.setVisibility(View.GONE);

                            ArrayList<GlGlobalMacroInfo> glGlobalMacroInfos = GlobalVariable.mMacroHandle
                                    .globalMacroListGet();
                            // i counts the entries skipped before the match, so it is the match's
                            // position. A match in the third entry gives i = 2 and the name
                            // globlaNames[2].
                            int i = 0;
                            for (GlGlobalMacroInfo glGlobalMacroInfo : glGlobalMacroInfos) {
                                if (sceneId != glGlobalMacroInfo.getGlobalMacroId()) {
                                    i++;
                                } else {
                                    ExecuteItem executeItem = new ExecuteItem();
                                    executeItem.oldDataFlag = true;
                                    executeItem.isOk = true;
                                    executeItem.isSceneAction = isSceneAction;
                                    executeItem.setmActionName(getResources().getString(
                                            R.string.text_carray_on_scene)
                                            + globlaNames[i]);
                                    mExecuteItems.add(executeItem);
                                    actionAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            if (mExecuteItems.size() == 0) {
                                add.setVisibility(View.VISIBLE);
                                isSceneAction = false;
                            }
                        }
                        break;
                    case NORMAL_ACT:
                        GlobalVariable.mMacroHandle.macroNewLinkageActionGet(
                                GlobalVariable.mSceneHost.getDevId(),
                                GlobalVariable.glNewLinkageInfo.getLinkageId(), triggerId);
                        break;
                    default:
                        break;
                }

                // 温湿度或者红外
                campareValue.setText(glNewLinkageTriggerInfo.mTriggerCommandInfo1.mTriggerValue + "");
                // 第二触发条件
                mTriggerType2 = glNewLinkageTriggerInfo.getTriggerType2();
                mCompareType2 = glNewLinkageTriggerInfo.getTriggerCommandInfo2().mCompareType;
                slaveId2 = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId();
                slaveType2 = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevType();
                mTriggerValue2 = glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue();
                // The second condition is shown when it names a device, is humidity or
                // temperature, or targets the location-parts type. Otherwise the add button for a
                // second condition stays visible.
                if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId() != 0
                        || mTriggerType2 == GlLinkageTriggerType.HUMIDITY
                        || mTriggerType2 == GlLinkageTriggerType.TEMPERATURE
                        || slaveType2 == (byte) GlDevType.GL_DEV_LOCATION_PARTS.ordinal()) {
                    showCondition.setVisibility(View.VISIBLE);
                    delCondition.setVisibility(View.VISIBLE);
                    allCondition.setVisibility(View.VISIBLE);
                    addCondition.setVisibility(View.GONE);
                    StringBuffer stringBuffer = new StringBuffer();

                    // Converts the stored second condition into text. In the humidity and
                    // temperature cases, compare type 1 reads as bigger and 3 as smaller, the same
                    // values the save handler writes for trigger 1 and trigger 2. In GL_DEVICE,
                    // value 0 with compare 0 reads "all leave home", value 0 with compare 1 reads
                    // "all at home", and value 1 reads "somebody at". These are the pairs that
                    // result 106 writes.
                    switch (mTriggerType2) {
                        case SLAVE:
                            // Placeholder text that stays if no slave in the host's list has the
                            // stored id.
                            showCondition.setText(R.string.text_no_find_sylarex_device);
                            List<GlSlaveBaseDes> baseDes = GlobalVariable.mSlaveHandle.thinkerGetAllSlaveList(GlobalVariable.mSceneHost.mDevId);
                            for (GlSlaveBaseDes baseDes1:baseDes) {
                                if (baseDes1.mSlaveId == glNewLinkageTriggerInfo.getTriggerCommandInfo2().mDevId) {
                                    // FB1 and IO module slaves are described right away from
                                    // fb1Devs. Other slave types ask for the security device list,
                                    // and the text is filled in later by that response.
                                    switch (baseDes1.mSlaveType) {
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
                                            isGetsecurityCondition = true;
                                            GlobalVariable.mSecurityHandle.glSecurityDevListGet(GlobalVariable.mLinkSceneData.mDeviceId);
                                            break;
                                    }
                                    break;
                                }
                            }
                            break;

                        case HUMIDITY:
                            stringBuffer.append(getResources().getString(
                                    R.string.text_and_humidity));
                            switch (glNewLinkageTriggerInfo.getTriggerCommandInfo2()
                                    .getCompareType()) {
                                case 1:
                                    stringBuffer.append(getResources().getString(R.string.text_big));
                                    break;
                                case 3:
                                    stringBuffer.append(getResources().getString(R.string.text_small));
                                    break;
                                default:
                                    break;
                            }
                            stringBuffer.append(
                                    glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue())
                                    .append("%");
                            showCondition.setText(stringBuffer.toString());
                            break;
                        case TEMPERATURE:
                            stringBuffer.append(getResources().getString(
                                    R.string.text_and_temperature));
                            switch (glNewLinkageTriggerInfo.getTriggerCommandInfo2()
                                    .getCompareType()) {
                                case 1:
                                    stringBuffer.append(getResources().getString(R.string.text_big));
                                    break;
                                case 3:
                                    stringBuffer.append(getResources().getString(R.string.text_small));
                                    break;
                                default:
                                    break;
                            }
                            stringBuffer.append(
                                    glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue())
                                    .append("°C");
                            showCondition.setText(stringBuffer.toString());
                            break;
                        case THIRD_SIGNAL:
                            showCondition.setText(R.string.text_third);
                            break;
                        case GL_DEVICE:
                            switch (mTriggerValue2) {
                                case 0:
                                    switch (mCompareType2) {
                                        case 0:
                                            showCondition.setText(getResources().getString(
                                                    R.string.text_all_leave_home));
                                            break;
                                        case 1:
                                            showCondition.setText(getResources().getString(
                                                    R.string.text_all_at_home));
                                    }
                                    break;
                                case 1:
                                    showCondition.setText(getResources().getString(
                                            R.string.text_somebody_at));
                                    break;
                                default:
                                    break;
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Decodes an FB1 or IO trigger value. The high nibble is a one-bit road mask (1 A, 2 B, 4 C, 8
     * D; anything else shows A) and a non-zero low nibble means ON. For 0x44, the road is 4, so C,
     * and the low nibble 4 gives "label(name) C:ON". The text is set for each FB1 entry whose id
     * matches the second command's device id.
     */
    private void setfb1condition(String type) {
        StringBuffer stringBuffer = new StringBuffer();
        if (fb1Devs != null && fb1Devs.size() > 0) {
            for (GlSlaveFb1Des fb1 : fb1Devs) {
                if (fb1.mSlaveCommand.mSlaveId == glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId()) {
                    // The byte is promoted to int before masking, so a negative value such as 0x88
                    // (-120) still yields 8 after & 0xf0 and >> 4.
                    int fb1Road = (glNewLinkageTriggerInfo.getTriggerCommandInfo2()
                            .getTriggerValue() & 0xf0) >> 4;
                    char btn = 'A';
                    switch (fb1Road) {
                        case 2:
                            btn = 'B';
                            break;
                        case 4:
                            btn = 'C';
                            break;
                        case 8:
                            btn = 'D';
                            break;
                    }
                    stringBuffer.append(type).append("(")
                            .append(fb1.getSlaveCommand().getSlaveName())
                            .append(") ").append(btn).append(":");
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

    @Override
    public void onClick(View v) {
        byte compareType = 0;
        switch (v.getId()) {
            // With no scene and no rows, the dialog offers a choice between adding an action and
            // calling a scene. Otherwise the action chooser opens directly, with CurrentOpsition
            // set past the end so the result appends a row.
            case R.id.add:
                if (!isSceneAction && mExecuteItems.size() == 0) {
                    Tools.createCustomDialog(context, mItems, R.style.CustomDialogNewT);
                } else {
                    CurrentOpsition = mExecuteItems.size() + 1;
                    isEditAction = false;
                    Intent intent = new Intent();
                    intent.setClass(context, CommonChooseSignalActionAty.class);
                    getParentFragment().startActivityForResult(intent, 68);
                }
                break;
            case R.id.rl_second_condition:
            case R.id.add_second_condition:
                Intent intent = new Intent();
                // needPart=false is put for the mini host type, and for a partition first
                // condition (type 8) whose partTrigger is not 3. In every other case the extra is
                // absent.
                if (GlobalVariable.mSceneHost.mDevType == GlDevType.GL_DEV_THINKER_MINI
                        || (type == 8 && 3 != partTrigger)) {
                    intent.putExtra("needPart", false);
                }
                intent.setClass(getActivity(), LinkConditionChooseMore.class);
                getParentFragment().startActivityForResult(intent, 73);
                break;
            // Restores the empty second condition, the same values a new trigger starts with. The
            // next save then sends a RESERVE second command.
            case R.id.del_second_dondition:
                showCondition.setVisibility(View.GONE);
                delCondition.setVisibility(View.GONE);
                allCondition.setVisibility(View.GONE);
                addCondition.setVisibility(View.VISIBLE);
                slaveId2 = 0;
                slaveType2 = 0;
                mTriggerValue2 = 0;
                mCompareType2 = 0;
                mTriggerType2 = GlLinkageTriggerType.RESERVE;
                break;
            case R.id.btn_save_linkscene:
                // 提交
                if ((type == 0 || type == 1) && campareValue.getText().toString().length() == 0) {
                    SimpleHUD.showErrorMessage(context,
                            getResources().getString(type == 0 ? R.string.text_set_h_value : R.string.text_set_t_value), false);
                    return;
                }
                GlLinkageTriggerType glLinkageTriggerType = GlLinkageTriggerType.SLAVE;
                switch (type) {
                    case 0:
                        glLinkageTriggerType =
                                GlLinkageTriggerType.HUMIDITY;
                        // The field must hold a decimal integer (an empty one is refused above),
                        // or Integer.valueOf throws NumberFormatException. byteValue keeps only
                        // the low 8 bits, so 200 is stored as -56.
                        mTriggerValue = Integer.valueOf(campareValue.getText().toString()).byteValue();
                        // Trigger 1 sends compare 1 and trigger 2 sends compare 3, which initView
                        // reads back as bigger and smaller. For example, humidity 60 on trigger 1
                        // is sent as value 60 with compare 1.
                        compareType = (byte) (triggerId == 1 ? 1 : 3);
                        break;
                    case 1:
                        glLinkageTriggerType =
                                GlLinkageTriggerType.TEMPERATURE;
                        compareType = (byte) (triggerId == 1 ? 1 : 3);
                        mTriggerValue = Integer.valueOf(campareValue.getText().toString()).byteValue();
                        break;
                    case 8:
                        glLinkageTriggerType =
                                GlLinkageTriggerType.GL_DEVICE;
                        // Partition sub-choices map 1→0, 2→3, 3→2 and 4→1. Any other partTrigger
                        // leaves mTriggerValue as it was, which is 0 until a save has set it.
                        // Compare is 1 on trigger 1 and 0 otherwise.
                        switch (partTrigger) {
                            case 1:
                                mTriggerValue = 0;
                                break;
                            case 2:
                                mTriggerValue = 3;
                                break;
                            case 3:
                                mTriggerValue = 2;
                                break;
                            case 4:
                                mTriggerValue = 1;
                                break;
                        }
                        compareType = (byte) (triggerId == 1 ? 1 : 0);
                        break;
                    case 9:
                        // The high nibble is the road bit. The low nibble repeats that bit on
                        // trigger 1 and is 0 on trigger 2, the encoding that setfb1condition
                        // reads. For example, road 3 on trigger 1 gives 0x44 (C:ON) and on trigger
                        // 2 gives 0x40 (C:OFF). The trigger type stays SLAVE and compare stays 0.
                        switch (partTrigger) {
                            case 1:
                                mTriggerValue = (byte) (triggerId == 1 ? 0x11 : 0x10);
                                break;
                            case 2:
                                mTriggerValue = (byte) (triggerId == 1 ? 0x22 : 0x20);
                                break;
                            case 3:
                                mTriggerValue = (byte) (triggerId == 1 ? 0x44 : 0x40);
                                break;
                            case 4:
                                mTriggerValue = (byte) (triggerId == 1 ? 0x88 : 0x80);
                                break;
                        }
                        break;
                    default:
                        // Any other type sends an on/off value: 0 on trigger 2 and 1 on every
                        // other trigger.
                        mTriggerValue = (byte) (triggerId == 2 ? 0 : 1);
                        break;
                }
                // A trigger that calls a scene sends sceneId and a CALL type; otherwise NORMAL_ACT
                // is sent and the actions follow separately after the trigger is acknowledged.
                GlLinkageActionType mTriggerActionMainType = GlLinkageActionType.NORMAL_ACT;
                if (isSceneAction) {
                    if (isGlobleScene) {
                        mTriggerActionMainType =
                                GlLinkageActionType.CALL_GLOBAL_MACRO;
                    } else {
                        mTriggerActionMainType =
                                GlLinkageActionType.CALL_MACRO;
                    }

                }
                byte linkageId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
                // In edit mode, the first command's device comes from the choice screen for a new
                // SLAVE trigger (none stored, or stored id 0), from the stored first command for
                // an existing one, and from the linkage for GL_DEVICE. Outside edit mode the
                // values already in mLinkSceneData are sent unchanged.
                if (isTriggerEdit) {
                    linkageId = GlobalVariable.glNewLinkageInfo.getLinkageId();
                    switch (glLinkageTriggerType) {
                        case SLAVE:
                            if (this.glNewLinkageTriggerInfo == null
                                    || this.glNewLinkageTriggerInfo.mTriggerId == 0) {
                                GlobalVariable.mLinkSceneData.devId1 = GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev
                                        .getSlaveId();
                                GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = (byte) GlobalVariable.mLinkSceneData.linkGLDevChoose.glSlaveBasedev
                                        .getSlaveType().ordinal();
                            } else {
                                GlobalVariable.mLinkSceneData.devId1 = this.glNewLinkageTriggerInfo
                                        .getTriggerCommandInfo1().getDevId();
                                GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = this.glNewLinkageTriggerInfo
                                        .getTriggerCommandInfo1().getDevType();
                            }
                            break;
                        case GL_DEVICE:
                            GlobalVariable.mLinkSceneData.devId1 = GlobalVariable.glNewLinkageInfo.mLinkageDevId;
                            GlobalVariable.mLinkSceneData.glAlarmSlaveType1 = (byte) GlDevType.GL_DEV_LOCATION_PARTS
                                    .ordinal();
                            break;
                        default:
                            GlobalVariable.mLinkSceneData.devId1 = GlobalVariable.glNewLinkageInfo.getLinkageDevId();
                            break;
                    }
                }
                // devId1 is narrowed to its low 8 bits by the byte cast.
                GlLinkageTriggerCommandInfo triggerCommandInfo1 = new GlLinkageTriggerCommandInfo(
                        (byte) GlobalVariable.mLinkSceneData.devId1,
                        GlobalVariable.mLinkSceneData.glAlarmSlaveType1,
                        mTriggerValue,
                        compareType);
                GlLinkageTriggerCommandInfo triggerCommandInfo2 = new GlLinkageTriggerCommandInfo(
                        slaveId2, slaveType2, mTriggerValue2, mCompareType2);
                GlNewLinkageTriggerInfo glNewLinkageTriggerInfo = new GlNewLinkageTriggerInfo(
                        triggerId, glLinkageTriggerType, mTriggerType2, triggerCommandInfo1,
                        triggerCommandInfo2, mTriggerActionMainType, (byte) sceneId);
                // The trigger is always sent with ADD. The trigger-set response either starts the
                // action upload or reports failure; if no response arrives within 3 s the timeout
                // message appears.
                GlobalVariable.mMacroHandle.macroNewLinkageTriggerSet(
                        GlobalVariable.mSceneHost.getDevId(),
                        linkageId,
                        GlNormalAction.ADD,
                        glNewLinkageTriggerInfo);
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
                handler.postDelayed(runnable, 3000);
                break;
        }
    }

    /**
     * One instance serves as the timeout for every request. removeCallbacks in the response
     * handlers drops all its pending posts, including those from earlier requests.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.showErrorMessage(context,
                    getResources().getString(R.string.text_request_time_out), false);
        }
    };

    /**
     * Uploads the row at addPosition as one action of this trigger. Each OK response advances
     * addPosition and calls this again, so only one action request is outstanding at a time. For
     * CTL_DIR keys the view's current state is copied into the key first, so the sent key carries
     * what the user set. The delay is narrowed to a short, and the timeout here is 4 s.
     */
    private void setAction() {
        byte linkageId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
        if (isTriggerEdit) {
            linkageId = GlobalVariable.glNewLinkageInfo.getLinkageId();
        }
        ExecuteItem executeItem = mExecuteItems.get(addPosition);
        if (executeItem.keyInfo.getKeyType() == KeyCtlType.CTL_DIR) {
            executeItem.keyInfo.mKeyState = executeItem.baseView.viewRealState;
        }
        GlMacroActionRoomInfo glMacroActionRoomInfo = new GlMacroActionRoomInfo(
                GlNormalAction.ADD,
                (byte) 1,
                executeItem.getRoomInfo(),
                executeItem.getmButtonInfo(),
                executeItem.getKeyInfo(),
                executeItem.getFb1CtlInfo(),
                executeItem.mFb1Rollback,
                executeItem.getPlugState(),
                (short) executeItem.delatTime,
                executeItem.getmActionName(),
                executeItem.getData(),
                executeItem.curtainProgress,
                executeItem.mAcPanelState
        );
        GlobalVariable.mMacroHandle.macroNewLinkageActionAdd(GlobalVariable.mSceneHost.getDevId(),
                linkageId, triggerId, glMacroActionRoomInfo);
        handler.postDelayed(runnable, 4000);
    }

    /**
     * Dispatches the five registered broadcasts. The action-get and security-list replies are
     * handled even while the page is hidden; trigger-set, action-set and action-delete replies
     * only when isVisible is true. Each reply is matched against the host id, the linkage id and,
     * for trigger-scoped replies, triggerId, so replies meant for other triggers are ignored.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onMacroNewLinkageActionGetResponse")) {
                if (isAddingAction) {
                    return;
                }
                byte linkageId;
                if (!isTriggerEdit) {
                    linkageId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
                } else {
                    linkageId = GlobalVariable.glNewLinkageInfo.getLinkageId();
                }
                Bundle bundle = intent.getExtras();
                if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId()
                        && bundle.getByte("linkId") == linkageId
                        && bundle.getByte("triggerId") == triggerId) {
                    // Rebuilds the rows from the device's list for this trigger. clear() discards
                    // any local rows, and base-view map entries 0 to n-1 get fresh BaseView
                    // objects. oldDataSize becomes n, so every row now counts as stored.
                    int position = triggerId - 1;
                    glMacroActionInfoList = GlobalVariable.mMacroCallBack.newLinkActionInfos
                            .get(position);
                    mExecuteItems.clear();
                    int i = -1;
                    for (GlMacroActionInfo glMacroActionInfo : glMacroActionInfoList) {
                        i++;
                        ExecuteItem executeItem = new ExecuteItem();
                        executeItem.glMacroActionInfo = glMacroActionInfo;
                        executeItem.oldDataFlag = true;
                        executeItem.isOk = true;
                        executeItem.delatTime = glMacroActionInfo.getActionDelay();
                        executeItem.setmActionName(glMacroActionInfo.mActionName);
                        mExecuteItems.add(executeItem);
                        GlobalVariable.mCurrentExecuteData.baseViewMap.put(i, new BaseView(context));
                    }
                    oldDataSize = glMacroActionInfoList.size();
                    actionAdapter.notifyDataSetChanged();
                }
            } else if (action.equals("onSecurityGetGlDevListResponse")) {
                // The flag restricts this to the request made by initView and is cleared, so later
                // device-list replies do not rewrite the text. Door sensors read value 1 as open,
                // and IR sensors read value 1 as someone present.
                if (isTriggerEdit && isGetsecurityCondition) {
                    if (glNewLinkageTriggerInfo == null) {
                        return;
                    }
                    isGetsecurityCondition = false;
                    StringBuffer sb = new StringBuffer();
                    for (GlSecurityDevInfo glSecurityDevInfo : GlobalVariable.mSecurityData.mGLPartyDevInfoList) {
                        if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getDevId() == glSecurityDevInfo.getGlSecurityDevId()) {
                            switch (glSecurityDevInfo.getGlDevType()) {
                                case DOOR_SENSOR:
                                    sb.append(getResources().getString(R.string.text_and_door))
                                            .append("(").append(glSecurityDevInfo.getGlSecurityDevName()).append(")")
                                            .append(getResources().getString(R.string.text_check));
                                    if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue() == 1) {
                                        sb.append(getResources().getString(R.string.text_open_click));
                                    } else {
                                        sb.append(getResources().getString(R.string.text_close_click));
                                    }
                                    break;
                                case IR_SENSOR:
                                    sb.append(getResources().getString(R.string.text_and_ir))
                                            .append("(").append(glSecurityDevInfo.getGlSecurityDevName()).append(")")
                                            .append(getResources().getString(R.string.text_check));
                                    if (glNewLinkageTriggerInfo.getTriggerCommandInfo2().getTriggerValue() == 1) {
                                        sb.append(getResources().getString(R.string.text_people));
                                    } else {
                                        sb.append(getResources().getString(R.string.text_no_people));
                                    }
                                    break;
                            }
                            showCondition.setText(sb.toString());
                        }
                    }
                }
            }
            if (isVisible) {
                if (action.equals("onMacroNewLinkageTriggerSetResponse")) {
                    Bundle bundle = intent.getExtras();
                    handler.removeCallbacks(runnable);
                    SimpleHUD.dismiss();
                    // When the trigger is saved and the action type is a scene, nothing else needs
                    // to be sent. In edit mode, equal oldDataSize and row count mean no local row
                    // was added, so success is shown at once. Otherwise the action upload begins.
                    if (bundle.getBoolean("settriggerSuccess")) {
                        int devId = bundle.getInt("sceneHostId");
                        byte linkageId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
                        if (isTriggerEdit) {
                            linkageId = GlobalVariable.glNewLinkageInfo.getLinkageId();
                        }
                        if (devId == GlobalVariable.mSceneHost.getDevId()
                                && bundle.getByte("linkId") == linkageId
                                && triggerId == bundle.getByte("triggerId")) {
                            // Scene triggers carry no separate action list, so they go straight to
                            // the success dialog.
                            if (!isSceneAction) {// 添加成功后开始添加动作
                                if (isTriggerEdit && oldDataSize == mExecuteItems.size()) {
                                    SimpleHUD.showInfoMessage(context,
                                            getResources().getString(R.string.text_operate_success), false);
                                } else {
                                    // The upload starts at the first local-only item not yet
                                    // stored by an earlier save. Each OK response in
                                    // onMacroNewLinkageActionSetResponse advances addPosition and
                                    // sends the next item, one request at a time.
                                    addPosition = oldDataSize;
                                    while (addPosition < mExecuteItems.size() && mExecuteItems.get(addPosition).successIconFlag) {
                                        addPosition++;
                                    }
                                    // If every item beyond oldDataSize is stored, nothing is left
                                    // to upload.
                                    if (addPosition >= mExecuteItems.size()) {
                                        showdialog();
                                    } else {
                                        isAddingAction = true;
                                        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_add_act), true);
                                        setAction();
                                    }
                                }
                            } else {
                                showdialog();
                            }
                        }
                    } else {
                        SimpleHUD.showErrorMessage(context,
                                getResources().getString(R.string.text_add_alarm_fail), false);
                    }
                } else if (action.equals("onMacroNewLinkageActionSetResponse")) {
                    Bundle bundle = intent.getExtras();
                    handler.removeCallbacks(runnable);
                    // The result code comes from GlobalVariable.ackState rather than from the
                    // broadcast extras.
                    switch (GlobalVariable.ackState) {
                        case OK:
                            int devId = bundle.getInt("sceneHostId");
                            byte linkageId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
                            if (isTriggerEdit) {
                                linkageId = GlobalVariable.glNewLinkageInfo.getLinkageId();
                            }
                            if (devId == GlobalVariable.mSceneHost.getDevId()
                                    && bundle.getByte("linkId") == linkageId
                                    && triggerId == bundle.getByte("triggerId")) {
                                // Marks the row as stored and flags the next one as in progress.
                                // After the last row, the upload state is released, addActionIdOk
                                // is broadcast, and the action list is requested again. Because
                                // isAddingAction is already false, that reply rebuilds the rows
                                // from the device and makes them all count as stored.
                                mExecuteItems.get(addPosition).successIconFlag = true;
                                addPosition++;
                                if (addPosition < mExecuteItems.size()) {
                                    mExecuteItems.get(addPosition).carryOutIconFlag = true;
                                    actionAdapter.notifyDataSetChanged();
                                    setAction();
                                } else {
                                    SimpleHUD.dismiss();
                                    actionAdapter.notifyDataSetChanged();
                                    isAddingAction = false;
                                    context.sendBroadcast(new Intent().setAction("addActionIdOk"));
                                    showdialog();
                                    GlobalVariable.mMacroHandle.macroNewLinkageActionGet(
                                            GlobalVariable.mSceneHost.getDevId(),
                                            linkageId,
                                            triggerId);
                                }
                            }
                            break;
                        // The upload stops here. The row at addPosition keeps successIconFlag
                        // false, so the scan on the next save restarts from it.
                        case ERR:
                            actionAdapter.notifyDataSetChanged();
                            SimpleHUD.showErrorMessage(context,
                                    getResources().getString(R.string.text_add_action_fail), false);
                            break;
                        case RUNNING_OR_FULL:
                            SimpleHUD.showErrorMessage(context,
                                    getResources().getString(R.string.text_action_full), true);
                            break;
                        default:
                            break;
                    }
                } else if (action.equals("onMacroNewLinkageActionDelResponse")) {
                    // Only the host and linkage are checked, not the trigger. The row at
                    // CurrentOpsition is removed from both lists so they stay aligned, and
                    // oldDataSize shrinks by one.
                    handler.removeCallbacks(runnable);
                    Bundle bundle = intent.getExtras();
                    byte LinkageId;
                    if (isTriggerEdit) {
                        LinkageId = GlobalVariable.glNewLinkageInfo.mLinkageId;
                    } else {
                        LinkageId = GlobalVariable.mLinkSceneData.mGlNewLinkageInfo.mLinkageId;
                    }
                    if (bundle.getInt("sceneHostId") == GlobalVariable.mSceneHost.getDevId()
                            && bundle.getByte("linkId") == LinkageId) {
                        mExecuteItems.remove(CurrentOpsition);
                        glMacroActionInfoList.remove(CurrentOpsition);
                        oldDataSize = oldDataSize - 1;
                        actionAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * Builds three dialog entries: add an action (an append, like the footer path, via request
     * 68), call a scene (request 65), and cancel. Both starts go through the parent fragment.
     */
    private void initDialog() {
        mItems.clear();
        mItems.add(new com.sylarex.thinkernewview.camera.DialogItem(R.string.text_set_action,
                R.layout.custom_dialog_flat_top_normal_no_linear) {
            @Override
            public void onClick() {
                super.onClick();
                isEditAction = false;
                CurrentOpsition = mExecuteItems.size() + 1;
                Intent intent = new Intent();
                intent.setClass(context, CommonChooseSignalActionAty.class);
                getParentFragment().startActivityForResult(intent, 68);
            }
        });
        mItems.add(new com.sylarex.thinkernewview.camera.DialogItem(R.string.text_call_scene, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                isEditAction = false;
                intent.setClass(getActivity(), SceneLinkAty.class);
                getParentFragment().startActivityForResult(intent, 65);
                super.onClick();
            }
        });
        mItems.add(new com.sylarex.thinkernewview.camera.DialogItem(R.string.text_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * "Go on" only closes the dialog. "Leave" sets result 201 on the activity and finishes it.
     */
    private void showdialog() {
        customBuilder = new CustomAlertDialog.Builder(getActivity());
        customBuilder.setTitle(R.string.text_operate_success).setMessage(
                R.string.text_exit_or_goon);
        customBuilder.setPositiveButton(R.string.text_go_on, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(R.string.text_leave, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                getActivity().setResult(201);
                getActivity().finish();
            }
        });
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    /**
     * Unregistering stops broadcasts reaching this fragment, and removing the runnable keeps a
     * pending timeout from calling getResources after destruction.
     */
    @Override
    public void onDestroy() {
        context.unregisterReceiver(mBroadcastReceiver);
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Applies child-screen results, chosen by resultCode rather than requestCode, and only while
     * this page is visible. 102 refreshes an edited stored row, 73 and 106 set the second
     * condition, and 55 sets a called scene. 6, 59, 16, 64, 61, 105 and 107 fill an action row,
     * most of them appending one first when CurrentOpsition is past the end. The list is redrawn
     * at the end of every non-condition result.
     */
    public void onresult(int requestCode, int resultCode, Intent data) {
        if (isVisible) {
            // The stored entry at editPosition supplies the delay and name, so the row shows the
            // values kept in glMacroActionInfoList.
            if (102 == resultCode) {
                final GlMacroActionInfo glMacroActionInfo = glMacroActionInfoList
                        .get(editPosition);
                ExecuteItem executeItem = mExecuteItems.get(editPosition);
                executeItem.oldDataFlag = true;
                executeItem.isOk = true;
                executeItem.delatTime = glMacroActionInfo.getActionDelay();
                executeItem.setmActionName(glMacroActionInfo.mActionName);
                actionAdapter.notifyDataSetChanged();
            }
            // The second condition comes from mLinkSceneData. With no extras, a bundle is built
            // from GlobalVariable.glSecurityDevInfo and its id becomes devId2.
            if (73 == resultCode) {
                showCondition.setVisibility(View.VISIBLE);
                delCondition.setVisibility(View.VISIBLE);
                allCondition.setVisibility(View.VISIBLE);
                addCondition.setVisibility(View.GONE);
                Bundle bundle = data.getExtras();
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
                mTriggerType2 = GlobalVariable.mLinkSceneData.triggerType2;
                slaveId2 = (byte) GlobalVariable.mLinkSceneData.devId2;
                slaveType2 = GlobalVariable.mLinkSceneData.glAlarmSlaveType2;
                mTriggerValue2 = GlobalVariable.mLinkSceneData.mTriggerValue2;
                // The local compare type is the enum's ordinal, taken before the SLAVE case resets
                // mLinkSceneData.mCompareType2 to RESERVE. The field keeps the chosen value while
                // the text below adds no comparison for slaves.
                mCompareType2 = (byte) GlobalVariable.mLinkSceneData.mCompareType2.ordinal();
                switch (GlobalVariable.mLinkSceneData.triggerType2) {
                    case HUMIDITY:
                        conditionName2 = getResources().getString(R.string.text_and_humidity);
                        unit = "%";
                        break;
                    case TEMPERATURE:
                        unit = "°C";
                        conditionName2 = getResources().getString(
                                R.string.text_and_temperature);
                        break;
                    case SLAVE:
                        GlobalVariable.mLinkSceneData.mCompareType2 = GlCompareType.GL_COMPARE_RESERVE;
                        StringBuffer stringBuffer = new StringBuffer();
                        if (bundle.getBoolean("isFb1")) {
                            int OnorOff = bundle.getInt("Onoff");
                            int road = bundle.getInt("road");
                            // road is zero-based, so road 2 gives 'C', and this.road stores it
                            // one-based.
                            char croad = (char) (road + 0x41);
                            this.road = road + 1;
                            String fb1name;
                            if (GlobalVariable.mDeviceData.mCurrentSlave.mSlaveType != GlSlaveType.IO_MODULA) {
                                fb1name = getResources().getString(R.string.text_fb1);
                            } else {
                                fb1name = getResources().getString(R.string.text_four_io);
                            }
                            if (OnorOff == 1) {
                                OnOff = true;
                                stringBuffer.append(fb1name).append("(")
                                        .append(GlobalVariable.mDeviceData.mCurrentSlave.mSlaveName)
                                        .append(")").append("(").append(croad).append(")")
                                        .append("ON");
                                conditionName2 = stringBuffer.toString();
                            } else {
                                OnOff = false;
                                stringBuffer.append(fb1name).append("(")
                                        .append(GlobalVariable.mDeviceData.mCurrentSlave.mSlaveName)
                                        .append(")").append("(").append(croad).append(")")
                                        .append("OFF");
                                conditionName2 = stringBuffer.toString();
                            }
                            // The on/off bit is joined with the 0x10 road bit and shifted by the
                            // zero-based road, giving the same high-nibble/low-nibble layout that
                            // setfb1condition reads. For example, road 2 ON gives 0x11 << 2 =
                            // 0x44, which decodes as C:ON, and road 3 OFF gives 0x80.
                            mTriggerValue2 = (byte) ((OnorOff | 0x10) << this.road - 1);
                        } else {
                            if (GlobalVariable.mSecurityData.mGLPartyDevInfoList != null) {
                                for (GlSecurityDevInfo glSecurityDevInfo : GlobalVariable.mSecurityData.mGLPartyDevInfoList) {
                                    if (GlobalVariable.mLinkSceneData.devId2 == glSecurityDevInfo.getGlSecurityDevId()) {
                                        switch (glSecurityDevInfo.getGlDevType()) {
                                            case DOOR_SENSOR:
                                                stringBuffer.append(getResources().getString(R.string.text_and_door))
                                                        .append("(").append(glSecurityDevInfo.getGlSecurityDevName()).append(")")
                                                        .append(getResources().getString(R.string.text_check));
                                                if (GlobalVariable.mLinkSceneData.mTriggerValue2 == 1) {
                                                    stringBuffer.append(getResources().getString(R.string.text_open_click));
                                                } else {
                                                    stringBuffer.append(getResources().getString(R.string.text_close_click));
                                                }
                                                conditionName2 = stringBuffer.toString();
                                                break;
                                            case IR_SENSOR:
                                                stringBuffer.append(getResources().getString(R.string.text_and_ir))
                                                        .append("(").append(glSecurityDevInfo.getGlSecurityDevName()).append(")")
                                                        .append(getResources().getString(R.string.text_check));
                                                if (GlobalVariable.mLinkSceneData.mTriggerValue2 == 1) {
                                                    stringBuffer.append(getResources().getString(R.string.text_people));
                                                } else {
                                                    stringBuffer.append(getResources().getString(R.string.text_no_people));
                                                }
                                                conditionName2 = stringBuffer.toString();
                                                break;
                                        }
                                    }

                                }
                            }
                        }

                        break;

                    default:
                        break;
                }
                // conditionName2 and unit are fields, so a case that does not set them reuses the
                // text from an earlier result. The comparison and value are appended only for
                // bigger, smaller or equal; RESERVE adds nothing.
                sb.append(conditionName2);
                switch (GlobalVariable.mLinkSceneData.mCompareType2) {
                    case GL_COMPARE_BIGER:
                        sb.append(getResources().getString(R.string.text_big))
                                .append(GlobalVariable.mLinkSceneData.mTriggerValue2).append(unit);
                        break;
                    case GL_COMPARE_SAMALLER:
                        sb.append(getResources().getString(R.string.text_small))
                                .append(GlobalVariable.mLinkSceneData.mTriggerValue2).append(unit);
                        break;
                    case GL_COMPARE_EQUAL:
                        sb.append(getResources().getString(R.string.text_equal))
                                .append(GlobalVariable.mLinkSceneData.mTriggerValue2).append(unit);
                        break;
                    default:
                        break;
                }
                showCondition.setText(sb.toString());
            } else if (resultCode == 106) {
                showCondition.setVisibility(View.VISIBLE);
                delCondition.setVisibility(View.VISIBLE);
                allCondition.setVisibility(View.VISIBLE);
                addCondition.setVisibility(View.GONE);
                // 分区布防
                slaveId2 = 0;
                mTriggerType2 = GlLinkageTriggerType.GL_DEVICE;
                slaveType2 = (byte) GlDevType.GL_DEV_LOCATION_PARTS.ordinal();
                switch (data.getIntExtra("partTriggerType", 1)) {
                    case 1:
                        mTriggerValue2 = 0;
                        mCompareType2 = 1;
                        showCondition.setText(getResources().getString(R.string.text_all_at_home));
                        break;
                    case 2:
                        mTriggerValue2 = 0;
                        mCompareType2 = 0;
                        showCondition.setText(getResources().getString(R.string.text_all_leave_home));
                        break;
                    case 3:
                        mTriggerValue2 = 1;
                        mCompareType2 = 1;
                        showCondition.setText(getResources().getString(R.string.text_somebody_at));
                        break;
                }
            } else {
                // Appends a key action and stores its base view under CurrentOpsition. That is the
                // same object setActionlList placed in the row, so the row's key info is read from
                // it. The name is the button name plus a space plus the key name. When
                // ByteUtil.Stringlength of that exceeds 24, only the key name is kept. An empty
                // key name is replaced by the text_key string.
                if (resultCode == 6) {
                    if (CurrentOpsition > mExecuteItems.size()) {
                        CurrentOpsition--;
                    }
                    setActionlList();
                    StringBuffer stringBuffer = new StringBuffer();
                    GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(CurrentOpsition,
                            GlobalVariable.mCurrentExecuteData.base);
                    mExecuteItems.get(CurrentOpsition).keyInfo = mExecuteItems
                            .get(CurrentOpsition).baseView.rcKeyInfo;
                    if (GlobalVariable.mCurrentExecuteData.getBaseViewMap().size() > 0) {
                        if (GlobalVariable.mCurrentExecuteData.getBaseViewMap()
                                .get(CurrentOpsition).rcKeyInfo.mKeyName != null
                                && !GlobalVariable.mCurrentExecuteData.getBaseViewMap()
                                .get(CurrentOpsition).rcKeyInfo.mKeyName.equals("")) {
                            mExecuteItems.get(CurrentOpsition).mActionName = (stringBuffer
                                    .append(mExecuteItems.get(CurrentOpsition)
                                            .getmButtonInfo().getRoomButtonName())
                                    .append(" ")
                                    .append(GlobalVariable.mCurrentExecuteData.getBaseViewMap()
                                            .get(CurrentOpsition).rcKeyInfo.mKeyName))
                                    .toString();
                            if (ByteUtil
                                    .Stringlength(mExecuteItems.get(CurrentOpsition).mActionName) > 24) {
                                mExecuteItems.get(CurrentOpsition).mActionName =
                                        GlobalVariable.mCurrentExecuteData.getBaseViewMap()
                                                .get(CurrentOpsition).rcKeyInfo.mKeyName;
                            }
                            mExecuteItems.get(CurrentOpsition).ShowName = GlobalVariable.mCurrentExecuteData.getBaseViewMap()
                                    .get(CurrentOpsition).rcKeyInfo.mKeyName;
                        } else {
                            String name = getResources().getString(
                                    R.string.text_key);
                            GlobalVariable.mCurrentExecuteData.getBaseViewMap()
                                    .get(CurrentOpsition).rcKeyInfo.mKeyName = name;
                            mExecuteItems.get(CurrentOpsition).mActionName = (stringBuffer
                                    .append(mExecuteItems.get(CurrentOpsition)
                                            .getmButtonInfo().getRoomButtonName())
                                    .append(" ").append(name)).toString();
                            mExecuteItems.get(CurrentOpsition).ShowName = name;
                        }
                        mExecuteItems.get(CurrentOpsition).isOk = true;
                    }
                }
                // The row is appended with a null base-view map entry at its index.
                if (resultCode == 59) {
                    setActionlList();
                    GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(mExecuteItems.size() - 1,
                            null);
                }
                // Copies room, button and data into the new row. Static remote keys use the view
                // name; subtype 1 uses airName with the temperature for keyType 0 to 5 and 0x37,
                // or airName[0] for 0x38, and other key types leave the suffix empty. The row name
                // is the button name, "-", then that suffix.
                if (resultCode == 16) {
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
                            switch (mExecuteItems.get(CurrentOpsition).mButtonInfo.getRoomButtonSubtype()) {
                                case 1:
                                    switch (GlobalVariable.ItemExecuteData.keyType) {
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 0x37:
                                            actionName = airName[1] + GlobalVariable.ItemExecuteData.tempValue + getResources()
                                                    .getString(R.string.text_irlib_temperature_letter);
                                            mExecuteItems.get(CurrentOpsition).ShowName = actionName;
                                            break;
                                        case 0x38:
                                            actionName = airName[0];
                                            mExecuteItems.get(CurrentOpsition).ShowName = actionName;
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
                    mExecuteItems.get(CurrentOpsition).mActionName =
                            mExecuteItems.get(CurrentOpsition).mButtonInfo
                                    .getRoomButtonName() + "-" + actionName;
                }
                // Only socket road 1 builds a plug state, with the fifth flag holding on/off.
                // Other roads keep the row's existing plugState and show the default "switch off"
                // text. A name over 24 by ByteUtil.Stringlength falls back to the button name.
                if (resultCode == 64) {
                    Bundle bundle = data.getExtras();
                    String describe = getResources().getString(R.string.text_switch_off);
                    boolean switchOnOff;
                    if (CurrentOpsition > mExecuteItems.size()) {
                        setActionlList();
                        CurrentOpsition--;
                    }
                    switch (bundle.getInt("socketRoad")) {
                        case 1:
                            switchOnOff = false;
                            if (bundle.getString("SwitchNoOff").equals("ON")) {
                                describe = getResources().getString(R.string.text_lock_status_open);
                                switchOnOff = true;
                            }
                            mExecuteItems.get(CurrentOpsition).plugState = new PlugCtrlState(true,
                                    false, false, false, switchOnOff, false, false, false);
                            break;
                    }
                    mExecuteItems.get(CurrentOpsition).mActionName = (mExecuteItems
                            .get(CurrentOpsition).mButtonInfo.getRoomButtonName() + "-" + describe);
                    if (ByteUtil
                            .Stringlength(mExecuteItems.get(CurrentOpsition).mActionName) > 24) {
                        mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems
                                .get(CurrentOpsition).mButtonInfo.getRoomButtonName();
                    }
                    mExecuteItems.get(CurrentOpsition).ShowName = describe;
                }
                // position is the edited row from the extras, replaced by CurrentOpsition for a
                // new row. In the negation case every flagged road is used with zero state bytes
                // and a name such as "ab" plus the state text, which is not shortened. Otherwise
                // the road count 1 to 4 decides how many use flags and states are read; with none
                // set, the row is marked not OK and shows the no-setting text.
                if (resultCode == 61) {

                    Bundle bundle = data.getExtras();
                    StringBuffer sbuffer = new StringBuffer();
                    int position = bundle.getInt("position");
                    if (CurrentOpsition > mExecuteItems.size()) {
                        setActionlList();
                        CurrentOpsition--;
                        position = CurrentOpsition;
                    }
                    boolean isNegation = bundle.getBoolean("negation");
                    mExecuteItems.get(position).mFb1Rollback = isNegation;
                    // 对顶键摇控器的取反进行判断
                    if (isNegation) {
                        mExecuteItems.get(position).isOk = true;
                        boolean fb1a = bundle.getBoolean("fb1a");
                        boolean fb1b = bundle.getBoolean("fb1b");
                        boolean fb1c = bundle.getBoolean("fb1c");
                        boolean fb1d = bundle.getBoolean("fb1d");
                        mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(fb1a, fb1b, fb1c, fb1d,
                                (byte) 0, (byte) 0, (byte) 0, (byte) 0);

                        if (fb1a) {
                            sbuffer.append("a");
                        }
                        if (fb1b) {
                            sbuffer.append("b");
                        }
                        if (fb1c) {
                            sbuffer.append("c");
                        }
                        if (fb1d) {
                            sbuffer.append("d");
                        }
                        sbuffer.append(getResources().getString(R.string.text_state_onoff));
                    } else {
                        switch (bundle.getInt("road")) {
                            case 1:
                                // Road 1 is only filled when its use flag is true, so controlOne
                                // is true inside this branch.
                                if (bundle.getBoolean("isfb1Use")) {
                                    int oneState = bundle.getInt("fb1State");
                                    controlOne = bundle.getBoolean("isfb1Use");
                                    mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, false, false,
                                            false, (byte) oneState, (byte) 0, (byte) 0, (byte) 0);
                                    mExecuteItems.get(position).isOk = true;
                                    if (controlOne) {
                                        sbuffer.append(bundle.getString("fb1StateStr"));
                                    } else {
                                        sbuffer.append(getResources().getString(R.string.text_no_setting));
                                        mExecuteItems.get(position).isOk = false;
                                    }

                                }
                                break;
                            case 2:
                                controlOne = bundle.getBoolean("isfb2AUse");
                                controlTwo = bundle.getBoolean("isfb2BUse");
                                if (controlOne || controlTwo) {
                                    int oneState = bundle.getInt("fb2AState");
                                    int twoState = bundle.getInt("fb2BState");
                                    mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, controlTwo,
                                            false, false, (byte) oneState, (byte) twoState, (byte) 0, (byte) 0);
                                    if (controlOne) {
                                        sbuffer.append(bundle.getString("fb2AStateStr"));
                                    }
                                    if (controlTwo) {
                                        sbuffer.append(bundle.getString("fb2BStateStr"));
                                    }

                                    mExecuteItems.get(position).isOk = true;
                                    if (!controlOne && !controlTwo) {
                                        sbuffer.append(getResources()
                                                .getString(R.string.text_no_setting));
                                        mExecuteItems.get(position).isOk = false;
                                    }
                                }
                                break;
                            case 3:
                                controlOne = bundle.getBoolean("isfb3AUse");
                                controlTwo = bundle.getBoolean("isfb3BUse");
                                controlThree = bundle.getBoolean("isfb3CUse");
                                if (controlOne || controlTwo || controlThree) {
                                    int oneState = bundle.getInt("fb3AState");
                                    int twoState = bundle.getInt("fb3BState");
                                    int threeState = bundle.getInt("fb3CState");
                                    mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, controlTwo,
                                            controlThree, false, (byte) oneState, (byte) twoState, (byte) threeState, (byte) 0);
                                }
                                if (controlOne) {
                                    sbuffer.append(bundle.getString("fb3AStateStr"));
                                }
                                if (controlTwo) {
                                    sbuffer.append(bundle.getString("fb3BStateStr"));
                                }
                                if (controlThree) {
                                    sbuffer.append(bundle.getString("fb3CStateStr"));
                                }

                                mExecuteItems.get(position).isOk = true;
                                if (!controlOne && !controlTwo && !controlThree) {
                                    sbuffer.append(getResources()
                                            .getString(R.string.text_no_setting));
                                    mExecuteItems.get(position).isOk = false;
                                }
                                break;
                            case 4:
                                controlOne = bundle.getBoolean("isfb4AUse");
                                controlTwo = bundle.getBoolean("isfb4BUse");
                                controlThree = bundle.getBoolean("isfb4CUse");
                                controlFour = bundle.getBoolean("isfb4DUse");
                                if (controlOne || controlTwo || controlThree || controlFour) {
                                    int oneState = bundle.getInt("fb4AState");
                                    int twoState = bundle.getInt("fb4BState");
                                    int threeState = bundle.getInt("fb4CState");
                                    int fourState = bundle.getInt("fb4DState");
                                    mExecuteItems.get(position).fb1CtlInfo = new Fb1ControlInfo(controlOne, controlTwo,
                                            controlThree, controlFour, (byte) oneState, (byte) twoState, (byte) threeState, (byte) fourState);
                                }
                                if (controlOne) {
                                    sbuffer.append(bundle.getString("fb4AStateStr"));
                                }
                                if (controlTwo) {
                                    sbuffer.append(bundle.getString("fb4BStateStr"));
                                }
                                if (controlThree) {
                                    sbuffer.append(bundle.getString("fb4CStateStr"));
                                }
                                if (controlFour) {
                                    sbuffer.append(bundle.getString("fb4DStateStr"));
                                }

                                mExecuteItems.get(position).isOk = true;
                                if (!controlOne && !controlTwo && !controlThree && !controlFour) {
                                    sbuffer.append(getResources()
                                            .getString(R.string.text_no_setting));
                                    mExecuteItems.get(position).isOk = false;
                                }
                                break;
                        }
                    }
                    mExecuteItems.get(CurrentOpsition).mActionName = (mExecuteItems
                            .get(CurrentOpsition).mButtonInfo.getRoomButtonName() + "-" + sbuffer.toString());
                    if (!isNegation) {
                        if (ByteUtil
                                .Stringlength(mExecuteItems.get(CurrentOpsition).mActionName) > 24) {
                            mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems
                                    .get(CurrentOpsition).mButtonInfo.getRoomButtonName();
                        }
                    }
                    mExecuteItems.get(position).ShowName = sbuffer.toString();
                } else if (resultCode == 105) {
                    if (CurrentOpsition > mExecuteItems.size()) {
                        setActionlList();
                        CurrentOpsition--;
                    }
                    byte prrogress = data.getByteExtra("progress", (byte) 0);
                    mExecuteItems.get(CurrentOpsition).curtainProgress = prrogress;
                    mExecuteItems.get(CurrentOpsition).isOk = true;
                    mExecuteItems.get(CurrentOpsition).mActionName = GlobalVariable.ItemExecuteData.mButtonInfo
                            .getRoomButtonName()
                            + "-"
                            + getString(R.string.text_door_close)
                            + (100 - prrogress)
                            + "%";
                } else if (resultCode == 107) {
                    if (CurrentOpsition > mExecuteItems.size()) {
                        setActionlList();
                        CurrentOpsition--;
                    }
                    Bundle bundle10 = data.getExtras();
                    AcPanelStateInfo acPanelStateInfo = mExecuteItems.get(
                            CurrentOpsition).mAcPanelState;
                    acPanelStateInfo.mMode = bundle10.getByte("mMode");
                    acPanelStateInfo.mPower = bundle10.getBoolean("power");
                    acPanelStateInfo.mSpeed = bundle10.getByte("mSpeed");
                    acPanelStateInfo.mTemperature = bundle10.getByte("mTemperature");
                    acPanelStateInfo.mRoomTemperature = bundle10.getByte("mRoomTemperature");
                    StringBuilder actionName = new StringBuilder();
                    if (acPanelStateInfo.mPower) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(acPanelStateInfo.mTemperature)
                                .append(getResources().getString(R.string.text_irlib_temperature_letter));
                        actionName.append(mExecuteItems.get(CurrentOpsition).mButtonInfo.mRoomButtonName)
                                .append(" ").append(acPanelStateInfo.mTemperature)
                                .append(getResources().getString(R.string.text_irlib_temperature_letter));
                        mExecuteItems.get(CurrentOpsition).ShowName = sb.toString();
                        mExecuteItems.get(CurrentOpsition).mActionName = actionName.toString();
                    } else {
                        mExecuteItems.get(CurrentOpsition).ShowName =
                                getResources().getString(R.string.text_close);
                        actionName.append(mExecuteItems.get(CurrentOpsition).mButtonInfo.mRoomButtonName)
                                .append(" ")
                                .append(getResources().getString(R.string.text_close));
                        mExecuteItems.get(CurrentOpsition).mActionName = actionName.toString();
                    }
                    mExecuteItems.get(CurrentOpsition).isOk = true;
                }

                // A chosen scene either becomes a new row or replaces the name of the row being
                // edited. sceneId is taken from the global or local macro, depending on the GLOBAL
                // extra, and is later sent as a byte on save.
                if (resultCode == 55) {
                    ExecuteItem executeItem;
                    if (!isEditAction) {
                        executeItem = new ExecuteItem();
                    } else {
                        executeItem = mExecuteItems.get(editPosition);
                    }
                    isSceneAction = true;
                    executeItem.isSceneAction = true;
                    add.setVisibility(View.GONE);
                    GlobalVariable.mLinkSceneData.threeCondition = true;
                    if (data.getExtras().getBoolean("GLOBAL")) {
                        isGlobleScene = true;
                        String sceneName = data.getExtras().getString("name");
                        executeItem.setmActionName(sceneName);
                        sceneId = GlobalVariable.ItemExecuteData.glGlobalMacroInfos.getGlobalMacroId();
                    } else {
                        isGlobleScene = false;
                        executeItem.setmActionName(GlobalVariable.ItemExecuteData.glMacroInfo.getMacroName());
                        sceneId = GlobalVariable.ItemExecuteData.glMacroInfo.getMacroId();
                    }
                    if (!isEditAction) {
                        mExecuteItems.add(executeItem);
                    }
                }
                // Runs for every result that reaches this branch, so each appended or changed row
                // is redrawn.
                actionAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Appends a row for the button in GlobalVariable.ItemExecuteData. KEY and WIFI_PLUG rows start
     * as OK, a FEEDBACK_SWITCH row is named but waits for its result to be marked OK, and other
     * types get neither. The base view and remote key list come from the current globals, so this
     * must run after the child screen has filled them.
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
        }
        executeItem.baseView = GlobalVariable.mCurrentExecuteData.base;
        executeItem.rckeyArrayList = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList;
        mExecuteItems.add(executeItem);
    }
}
