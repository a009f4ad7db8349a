/*
 * Shows and edits the list of device actions attached to one trigger of a linkage: the stored
 * actions are fetched from the host device, new ones are added locally from chooser results, and
 * then the new ones are uploaded. The first oldDataSize entries of mExecuteItems mirror
 * glMacroActionInfoList as read back from the device, and every entry after them is a local,
 * unsaved addition. Device replies arrive as broadcasts to mBroadcastReceiver, and each request
 * arms the shared timeout runnable until its reply cancels it. Activities are started through the
 * parent fragment, so the parent must forward its results into onresult. Most inputs and outputs
 * go through GlobalVariable statics shared with the chooser and editor screens.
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
import android.widget.RelativeLayout;

import com.sylarex.thinkernewview.Activity.CommonChooseSignalActionAty;
import com.sylarex.thinkernewview.Activity.Pm25LinkActionEditAty;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.adapter.LinkSceneActionAdapter;
import com.sylarex.thinkernewview.custom.CustomAlertDialog;
import com.sylarex.thinkernewview.custom.DialogType;
import com.sylarex.thinkernewview.custom.SimpleHUD;
import com.sylarex.thinkernewview.data.ExecuteItem;
import com.sylarex.thinkernewview.data.GlobalVariable;
import com.sylarex.thinkernewview.util.ByteUtil;
import com.sylarex.thinkernewview.util.ToastUtils;
import com.sylarex.thinkernewview.view.MyListView;
import com.sylarex.thinkernewview.views.BaseView;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlNormalAction;
import com.gl.KeyCtlType;
import com.gl.PlugCtrlState;

import java.util.ArrayList;

/**
 * Lint flags fragments with non-default constructors; the two-argument constructor is kept, so
 * triggerId is also saved to and restored from the instance state.
 */
@SuppressLint("ValidFragment")
public class Pm25SceneActionFrg extends Fragment implements View.OnClickListener {

    private View view;
    private Context context;
    private MyListView mListview;
    /**
     * Count of leading items that exist on the device. An index below it is a stored action and
     * can be edited or deleted remotely; an index at or above it is a local addition.
     */
    private int oldDataSize = 0;
    private RelativeLayout add;
    /**
     * Index that a pending chooser result or delete reply applies to. When adding, it is set one
     * past the end so onresult can tell that a new item must be appended.
     */
    private int CurrentOpsition = -1;
    private Handler handler = new Handler();
    private boolean isEditAction;
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;
    /**
     * One-based trigger number; the get reply reads newLinkActionInfos at triggerId - 1.
     */
    private byte triggerId;
    /**
     * Cursor of the upload loop, advanced by each successful set reply.
     */
    private int addPosition;
    private LinkSceneActionAdapter actionAdapter;
    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ExecuteItem> mExecuteItems = new ArrayList<ExecuteItem>();
    /**
     * Device actions for this trigger, kept index-aligned with the first oldDataSize items;
     * deletes read action ids from it.
     */
    private ArrayList<GlMacroActionInfo> glMacroActionInfoList;
    /**
     * Set, delete and activity results are acted on only while this page is visible to the user.
     */
    private boolean isVisible;
    private String[] airName;
    private int editPosition;
    /**
     * True during an upload, so a list reply cannot rebuild mExecuteItems while addPosition
     * indexes into it.
     */
    private boolean isAddingAction;

    /**
     * Used when the fragment is created in code; the no-argument constructor below is the one the
     * framework uses on recreation.
     */
    public Pm25SceneActionFrg(Context context, byte triggerId) {
        this.context = context;
        this.triggerId = triggerId;
    }

    public Pm25SceneActionFrg() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null after recreation through the no-argument constructor, so the hosting activity is
        // used.
        if (context == null) {
            context = getActivity();
        }
        if (savedInstanceState != null) {
            // Falls back to the current field value if the key is absent.
            triggerId = savedInstanceState.getByte("triggerId", triggerId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putByte("triggerId", triggerId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from XML are not applied.
        view = inflater.inflate(R.layout.condition_pm25_second_frg, null);
        // initView looks up children of view, so it must run after the inflate.
        initView();
        return view;
    }

    /**
     * Hands the selected item to the editor through GlobalVariable.actionInfo rather than the
     * intent. Request code 102 goes to the parent fragment, and onresult handles result code 102
     * using editPosition.
     */
    private void startEditActionAty(int CurrentOpsition) {
        byte LinkageId = GlobalVariable.glNewLinkageInfo.mLinkageId;
        GlobalVariable.actionInfo = mExecuteItems.get(CurrentOpsition);
        Bundle bundle = new Bundle();
        bundle.putInt("triggerId", triggerId);
        bundle.putInt("position", CurrentOpsition);
        bundle.putByte("linkageId", LinkageId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, Pm25LinkActionEditAty.class);
        getParentFragment().startActivityForResult(intent, 102);
    }

    /**
     * Registers the receiver before the list request at the end is sent, so the reply has a
     * listener; onDestroy unregisters it.
     */
    private void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("nSingleNewLinkageActionSetResponse");
        filter.addAction("nSingleNewLinkageActionDelResponse");
        filter.addAction("onSingleNewLinkageActionGetResponse");
        context.registerReceiver(mBroadcastReceiver, filter);
        airName = getResources().getStringArray(R.array.air_scene_name);
        add = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_listview_add_btn, null);
        mListview = (MyListView) view.findViewById(R.id.action_list);
        mListview.setDivider(null);
        add.setOnClickListener(this);
        mListview.addFooterView(add);
        actionAdapter = new LinkSceneActionAdapter(context, mExecuteItems, 0);
        actionAdapter.setOnRemoveClickListener(new LinkSceneActionAdapter.OnRemoveClickListener() {
            @Override
            public void removeAction(int Opsition) {
                if (oldDataSize > 0) {
                    if (Opsition < oldDataSize) {
                        CurrentOpsition = Opsition;
                        hasDelAction = true;
                        byte LinkageId = GlobalVariable.glNewLinkageInfo.mLinkageId;
                        GlobalVariable.mSingleHandle.singleNewLinkageActionDel(GlobalVariable.mDeviceHost.getDevId(),
                                LinkageId, triggerId, glMacroActionInfoList.get(Opsition).getActionId());
                        SimpleHUD.showLoadingMessage(context, getString(R.string.text_handle), false);
                        // If no delete reply cancels it within 3 seconds, a timeout error is
                        // shown.
                        handler.postDelayed(runnable, 3000);
                        return;
                    }
                }
                mExecuteItems.remove(Opsition);
                actionAdapter.notifyDataSetChanged();
            }
        });
        mListview.setAdapter(actionAdapter);
        mListview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only stored items open the editor; clicks on local additions just record
                // editPosition.
                editPosition = position;
                isEditAction = true;
                if (oldDataSize > 0) {
                    if (position < oldDataSize) {
                        startEditActionAty(position);
                    }
                }
            }
        });
        // With no linkage info there is nothing stored to fetch, and the list starts empty.
        if (GlobalVariable.glNewLinkageInfo != null) {
            GlobalVariable.mSingleHandle.singleNewLinkageActionGet(GlobalVariable.mDeviceHost.getDevId(),
                    GlobalVariable.glNewLinkageInfo.getLinkageId(), triggerId);
        }
        view.findViewById(R.id.btn_save_linkscene).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_linkscene:
                // Equal counts mean there are no local additions, so only a success message is
                // shown.
                if (oldDataSize == mExecuteItems.size()) {
                    SimpleHUD.showInfoMessage(context, getString(R.string.text_operate_success), false);
                } else {
                    // Items flagged successIconFlag by an earlier, interrupted upload are skipped.
                    // Example: oldDataSize 2, size 5, item 2 already succeeded, so the upload
                    // resumes at 3.
                    addPosition = oldDataSize;
                    while (addPosition < mExecuteItems.size() && mExecuteItems.get(addPosition).successIconFlag) {
                        addPosition++;
                    }
                    // Every local item is already uploaded, so the user is only asked whether to
                    // leave.
                    if (addPosition >= mExecuteItems.size()) {
                        showdialog();
                    } else {
                        // The flag is set before the first send so that list replies during the
                        // loop are ignored.
                        isAddingAction = true;
                        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_add_act), true);
                        setAction();
                    }
                }
                break;
            case R.id.add:
                isEditAction = false;
                // Sentinel one past the end: with 3 items it becomes 4, and onresult turns it into
                // index 3 after appending.
                CurrentOpsition = mExecuteItems.size() + 1;
                Intent intent = new Intent();
                intent.putExtra("ispm25", true);
                GlobalVariable.mSceneHost = GlobalVariable.mDeviceHost;
                intent.setClass(context, CommonChooseSignalActionAty.class);
                // The chooser's result is delivered to the parent fragment under request code 68.
                getParentFragment().startActivityForResult(intent, 68);
                break;
            default:
                break;
        }
    }

    /**
     * Sends one add request for the item at addPosition, which must be below the list size. The
     * set reply calls this again for the next item, so items are uploaded one at a time, in order.
     */
    private void setAction() {
        byte linkId = GlobalVariable.glNewLinkageInfo.getLinkageId();
        ExecuteItem executeItem = mExecuteItems.get(addPosition);
        // For CTL_DIR keys, the state currently shown by the item's view is copied into keyInfo
        // before packing.
        if (executeItem.keyInfo.getKeyType() == KeyCtlType.CTL_DIR) {
            executeItem.keyInfo.mKeyState = executeItem.baseView.viewRealState;
        }
        // The delay is narrowed to short for the request.
        GlMacroActionRoomInfo glMacroActionRoomInfo = new GlMacroActionRoomInfo(GlNormalAction.ADD, (byte) 1,
                executeItem.getRoomInfo(), executeItem.getmButtonInfo(), executeItem.getKeyInfo(),
                executeItem.getFb1CtlInfo(), executeItem.mFb1Rollback,
                executeItem.getPlugState(), (short) executeItem.delatTime, executeItem.getmActionName(),
                executeItem.getData(), executeItem.curtainProgress, executeItem.mAcPanelState);
        GlobalVariable.mSingleHandle.singleNewLinkageActionAdd(GlobalVariable.mDeviceHost.getDevId(),
                linkId, triggerId, glMacroActionRoomInfo);
        // The set reply removes this 4-second timeout.
        handler.postDelayed(runnable, 4000);
    }

    /**
     * "Go on" only closes the dialog; "leave" sets result 201 on the host activity and finishes
     * it.
     */
    private void showdialog() {
        customBuilder = new CustomAlertDialog.Builder(getActivity());
        customBuilder.setTitle(R.string.text_operate_success).setMessage(R.string.text_exit_or_goon);
        customBuilder.setPositiveButton(R.string.text_go_on, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customBuilder.setNegativeButton(R.string.text_leave, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().setResult(201);
                getActivity().finish();
            }
        });
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context receiverContext, Intent intent) {
            String action = intent.getAction();
            if (action.equals("onSingleNewLinkageActionGetResponse")) {
                // While an upload runs, the list is not rebuilt, because addPosition indexes into
                // it.
                if (isAddingAction) {
                    return;
                }
                byte linkageId = GlobalVariable.glNewLinkageInfo.getLinkageId();
                Bundle bundle = intent.getExtras();
                int sceneHostId = bundle.getInt("sceneHostId");
                byte linkId = bundle.getByte("linkId");
                byte id = bundle.getByte("triggerId");
                // Replies for another host, linkage or trigger are ignored.
                if (sceneHostId == GlobalVariable.mDeviceHost.getDevId() && linkId == linkageId
                        && id == triggerId) {
                    int i = triggerId - 1;
                    glMacroActionInfoList = GlobalVariable.mMacroCallBack.newLinkActionInfos.get(i);
                    // The list is rebuilt from the device only, so any local unsaved items are
                    // dropped. A fresh BaseView is stored under each index 0..n-1 in the shared
                    // baseViewMap.
                    mExecuteItems.clear();
                    int key = -1;
                    for (GlMacroActionInfo macroActionInfo : glMacroActionInfoList) {
                        key++;
                        ExecuteItem executeItem = new ExecuteItem();
                        executeItem.glMacroActionInfo = macroActionInfo;
                        executeItem.oldDataFlag = true;
                        executeItem.isOk = true;
                        executeItem.delatTime = macroActionInfo.getActionDelay();
                        executeItem.setmActionName(macroActionInfo.mActionName);
                        mExecuteItems.add(executeItem);
                        GlobalVariable.mCurrentExecuteData.baseViewMap.put(key, new BaseView(context));
                    }
                    oldDataSize = glMacroActionInfoList.size();
                    actionAdapter.notifyDataSetChanged();
                }
            }
            // Set and delete replies are acted on only by the page the user is currently viewing.
            if (isVisible) {
                if (action.equals("nSingleNewLinkageActionSetResponse")) {
                    Bundle bundle = intent.getExtras();
                    // Any reply cancels the pending timeout, whether it reports success or
                    // failure.
                    handler.removeCallbacks(runnable);
                    if (bundle.getBoolean("settriggerSuccess")) {
                        int sceneHostId = bundle.getInt("sceneHostId");
                        byte linkageId = GlobalVariable.glNewLinkageInfo.getLinkageId();
                        byte linkId = bundle.getByte("linkId");
                        byte id = bundle.getByte("triggerId");
                        if (sceneHostId == GlobalVariable.mDeviceHost.getDevId() && linkId == linkageId
                                && triggerId == id) {
                            // Marks this item as done and moves on. If items remain, the next is
                            // flagged as in progress and sent; otherwise the loop ends.
                            mExecuteItems.get(addPosition).successIconFlag = true;
                            addPosition++;
                            if (addPosition < mExecuteItems.size()) {
                                mExecuteItems.get(addPosition).carryOutIconFlag = true;
                                actionAdapter.notifyDataSetChanged();
                                setAction();
                            } else {
                                SimpleHUD.dismiss();
                                actionAdapter.notifyDataSetChanged();
                                // Cleared before the final list request below, so its reply is not
                                // ignored and oldDataSize grows to cover the uploaded items.
                                isAddingAction = false;
                                context.sendBroadcast(new Intent().setAction("addActionIdOk"));
                                showdialog();
                                GlobalVariable.mSingleHandle
                                        .singleNewLinkageActionGet(GlobalVariable.mDeviceHost.getDevId(),
                                                GlobalVariable.glNewLinkageInfo.getLinkageId(), triggerId);
                            }
                        }
                    } else {
                        // On failure the loop stops at the failing item, which has no
                        // successIconFlag, so the next save resumes from it.
                        actionAdapter.notifyDataSetChanged();
                        SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_add_action_fail),
                                false);
                    }
                } else if (action.equals("nSingleNewLinkageActionDelResponse")) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(runnable);
                    Bundle bundle = intent.getExtras();
                    boolean isSuccess = bundle.getBoolean("settriggerSuccess");
                    byte LinkageId = GlobalVariable.glNewLinkageInfo.mLinkageId;
                    if (isSuccess) {
                        int sceneHostId = bundle.getInt("sceneHostId");
                        byte linkId = bundle.getByte("linkId");
                        if (sceneHostId == GlobalVariable.mDeviceHost.getDevId() && linkId == LinkageId) {
                            // The same index is removed from both parallel lists, and oldDataSize
                            // is decremented to keep them aligned.
                            glMacroActionInfoList.remove(CurrentOpsition);
                            mExecuteItems.remove(CurrentOpsition);
                            oldDataSize = oldDataSize - 1;
                            actionAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.show(context, getString(R.string.text_delete_secene_fail));
                    }
                }
            }

        }
    };

    /**
     * Timeout shared by the add and delete requests; removeCallbacks in the receiver cancels it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.showErrorMessage(context, getString(R.string.text_request_time_out), false);
        }
    };

    @Override
    public void onDestroy() {
        // Cancels the timeout first so it cannot fire after the receiver and view are gone.
        handler.removeCallbacks(runnable);
        context.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    public boolean hasDelAction;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Must be called by the parent fragment from its onActivityResult. It dispatches on
     * resultCode, and several branches first append a new item when CurrentOpsition is past the
     * end.
     */
    public void onresult(int requestCode, int resultCode, Intent data) {
        if (!isVisible) {
            return;
        }
        // The editor changed a stored action, so the item at editPosition is refreshed from
        // glMacroActionInfoList.
        if (102 == resultCode) {
            GlMacroActionInfo glMacroActionInfo = glMacroActionInfoList.get(editPosition);
            ExecuteItem executeItem = mExecuteItems.get(editPosition);
            executeItem.oldDataFlag = true;
            executeItem.isOk = true;
            executeItem.delatTime = glMacroActionInfo.getActionDelay();
            executeItem.setmActionName(glMacroActionInfo.mActionName);
            actionAdapter.notifyDataSetChanged();
        }
        if (resultCode == 6) {
            // Decremented before appending: with size 3 and a sentinel of 4, it becomes 3, and
            // setActionlList makes index 3 the new item.
            if (CurrentOpsition > mExecuteItems.size()) {
                CurrentOpsition--;
            }
            setActionlList();
            StringBuffer stringBuffer = new StringBuffer();
            // The chosen view is stored in baseViewMap under the item's index, and its remote-key
            // info becomes the item's keyInfo.
            GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(CurrentOpsition,
                    GlobalVariable.mCurrentExecuteData.base);
            mExecuteItems.get(CurrentOpsition).keyInfo = mExecuteItems.get(CurrentOpsition).baseView.rcKeyInfo;
            if (GlobalVariable.mCurrentExecuteData.getBaseViewMap().size() > 0) {
                if (GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName != null
                        && !GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName.equals("")) {
                    // The action name is the button name, a space and the key name. If
                    // ByteUtil.Stringlength reports more than 24, the key name is used alone.
                    mExecuteItems.get(CurrentOpsition).mActionName = stringBuffer
                            .append(mExecuteItems.get(CurrentOpsition).getmButtonInfo().getRoomButtonName()).append(" ")
                            .append(GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName)
                            .toString();
                    if (ByteUtil.Stringlength(mExecuteItems.get(CurrentOpsition).mActionName) > 24) {
                        mExecuteItems.get(CurrentOpsition).mActionName = GlobalVariable.mCurrentExecuteData
                                .getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName;
                    }
                    mExecuteItems.get(CurrentOpsition).ShowName = GlobalVariable.mCurrentExecuteData
                            .getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName;
                } else {
                    // A null or empty key name is replaced by the default text_key string, which
                    // is also written back into the map entry.
                    String name = getResources().getString(R.string.text_key);
                    GlobalVariable.mCurrentExecuteData.getBaseViewMap().get(CurrentOpsition).rcKeyInfo.mKeyName = name;
                    mExecuteItems.get(CurrentOpsition).mActionName = stringBuffer
                            .append(mExecuteItems.get(CurrentOpsition).getmButtonInfo().getRoomButtonName()).append(" ")
                            .append(name).toString();
                    mExecuteItems.get(CurrentOpsition).ShowName = name;
                }
                mExecuteItems.get(CurrentOpsition).isOk = true;
            }
        }

        if (resultCode == 59) {
            setActionlList();
            // The new item's map slot is filled with null.
            GlobalVariable.mCurrentExecuteData.getBaseViewMap().put(mExecuteItems.size() - 1, null);
        }
        if (resultCode == 16) {
            // Unlike the code 6 branch, this branch appends first and then decrements; the index
            // reached is the same.
            if (CurrentOpsition > mExecuteItems.size()) {
                setActionlList();
                CurrentOpsition--;
            }
            String actionName = "";
            // Room and button info are taken from mCurrentRoomInfo, replacing what setActionlList
            // copied from ItemExecuteData.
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
                            // For subtype 1, key types 0–5 and 55 produce airName[1] followed by
                            // the temperature and its unit letter (temperature 26 gives airName[1]
                            // + "26" + the letter). Key type 56 produces airName[0]. Any other key
                            // type leaves the name empty and ShowName unchanged.
                            switch (GlobalVariable.ItemExecuteData.keyType) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 55:
                                    actionName = airName[1] + GlobalVariable.ItemExecuteData.tempValue
                                            + getResources().getString(R.string.text_irlib_temperature_letter);
                                    mExecuteItems.get(CurrentOpsition).ShowName = actionName;
                                    break;
                                case 56:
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
            // Stored as button name, "-" and the action text; an empty action text leaves a
            // trailing "-".
            mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems.get(CurrentOpsition).mButtonInfo
                    .getRoomButtonName() + "-" + actionName;
        }
        if (resultCode == 64) {// 插座的调用
            Bundle bundle = data.getExtras();
            String describe = getResources().getString(R.string.text_switch_off);
            if (CurrentOpsition > mExecuteItems.size()) {
                setActionlList();
                CurrentOpsition--;
            }
            // Only road 1 builds a PlugCtrlState, with the first flag true and the fifth holding
            // the on/off choice. Other roads keep the "off" description and no plug state.
            switch (bundle.getInt("socketRoad")) {
                case 1:
                    boolean switchOnOff = false;
                    String name = bundle.getString("SwitchNoOff");
                    if (name.equals("ON")) {
                        describe = getResources().getString(R.string.text_lock_status_open);
                        switchOnOff = true;
                    }
                    mExecuteItems.get(CurrentOpsition).plugState = new PlugCtrlState(true, false, false, false,
                            switchOnOff, false, false, false);
                    break;
                default:
                    break;
            }
            mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems.get(CurrentOpsition).mButtonInfo
                    .getRoomButtonName() + "-" + describe;
            // If ByteUtil.Stringlength reports more than 24, the name falls back to the button
            // name alone.
            if (ByteUtil
                    .Stringlength(mExecuteItems.get(CurrentOpsition).mActionName) > 24) {
                mExecuteItems.get(CurrentOpsition).mActionName = mExecuteItems.get((CurrentOpsition)).mButtonInfo
                        .getRoomButtonName();
            }
            mExecuteItems.get(CurrentOpsition).ShowName = describe;
        } else if (resultCode == 105) {// 窗帘的调用
            if (CurrentOpsition > mExecuteItems.size()) {
                setActionlList();
                CurrentOpsition--;
            }
            // A missing progress extra gives 0.
            mExecuteItems.get(CurrentOpsition).curtainProgress = data.getByteExtra("progress", (byte) 0);
        }
        // A single refresh covers every branch above.
        actionAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a new item built from ItemExecuteData and mCurrentExecuteData, so the chooser must
     * fill these globals first. KEY and WIFI_PLUG items are marked complete at once; feedback
     * switch and curtain items get the button name but stay incomplete until their own result
     * branch runs.
     */
    private void setActionlList() {
        ExecuteItem executeItem = new ExecuteItem();
        executeItem.mRoomInfo = GlobalVariable.ItemExecuteData.mRoomInfo;
        executeItem.mButtonInfo = GlobalVariable.ItemExecuteData.mButtonInfo;
        switch (GlobalVariable.ItemExecuteData.mButtonInfo.getRoomButtonType()) {
            case KEY:
                executeItem.isOk = true;
                executeItem.mActionName = executeItem.mButtonInfo.getRoomButtonName();
                break;
            case WIFI_PLUG:
                executeItem.isOk = true;
                break;
            case FEEDBACK_SWITCH:
            case FEEDBACK_CURTAIN:
                executeItem.mActionName = executeItem.mButtonInfo.getRoomButtonName();
                break;
            default:
                break;
        }
        executeItem.baseView = GlobalVariable.mCurrentExecuteData.base;
        executeItem.rckeyArrayList = GlobalVariable.mCurrentRoomInfo.rcKeyInfoList;
        mExecuteItems.add(executeItem);
    }

}
