/*
 * Stand-in for the native SDK's single-device handle: PM2.5 and gas monitors bound to the hub's
 * account (see HubApi).
 */
package com.gl.stub;

import com.gl.AsyncTask;
import com.gl.DevInfo;
import com.gl.GlDevType;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNormalAction;
import com.gl.GlSingleCogasStateInfo;
import com.gl.GlSingleHandle;
import com.gl.GlSingleHandleObserver;
import com.gl.GlSinglePm25StateInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the account's PM2.5 monitor and gas detector, fetches their readings and keeps the PM2.5
 * monitor's alarm threshold and display interval, and each device's linkage with the actions of
 * its alarm and recover triggers. Requests of areas not served yet return OK_FAILED.
 */
class HubSingleHandle extends GlSingleHandle {

    /** PM2.5 parameter requests: read both settings, set the display interval, set the threshold. */
    private static final byte PM25_READ = 0;
    private static final byte PM25_DISPLAY_TIME = 1;
    private static final byte PM25_ALARM = 2;

    private final HubApi mHub;
    private GlSingleHandleObserver mObserver;
    /** What each monitor measures now: 24.5 degrees, 48 %, PM1.0 40, PM2.5 75, PM10 92 ug/m3. */
    private final GlSinglePm25StateInfo mAir =
            new GlSinglePm25StateInfo((byte) 5, (byte) 24, (byte) 48, (short) 40, (short) 75, (short) 92);
    /** What the gas detector measures now: battery 85 %, CO 12 ppm, gas 2 % LEL. */
    private final GlSingleCogasStateInfo mGas =
            new GlSingleCogasStateInfo((byte) 85, (short) 12, (byte) 2);
    /** The readings last fetched from each device by a check, by device id. */
    private final HashMap<Integer, GlSinglePm25StateInfo> mPm25Readings = new HashMap<>();
    private final HashMap<Integer, GlSingleCogasStateInfo> mCogasReadings = new HashMap<>();
    /** Display interval code (1 to 4: 15 s, 1 min, 5 min, 15 min) and alarm threshold, by device id. */
    private final HashMap<Integer, Byte> mDisplayTimes = new HashMap<>();
    private final HashMap<Integer, Byte> mAlarms = new HashMap<>();

    HubSingleHandle(HubApi hub) {
        mHub = hub;
    }

    @Override
    public void init(GlSingleHandleObserver observer) {
        mObserver = observer;
    }

    @Override
    public ArrayList<DevInfo> getSingleDevList() {
        ArrayList<DevInfo> list = new ArrayList<>();
        for (DevInfo d : mHub.devices()) {
            if (d.mDevType == GlDevType.GL_DEV_PM25 || d.mDevType == GlDevType.GL_DEV_COGAS) {
                list.add(d);
            }
        }
        return list;
    }

    /** The account's device with this id when it has this type, or null. */
    private DevInfo single(int devId, GlDevType type) {
        DevInfo d = mHub.device(devId);
        return d != null && d.mDevType == type ? d : null;
    }

    /** The readings last fetched from the PM2.5 monitor, all 0 before the first check. */
    @Override
    public GlSinglePm25StateInfo getSinglePm25StateInfo(int devId) {
        if (single(devId, GlDevType.GL_DEV_PM25) == null) {
            return null;
        }
        GlSinglePm25StateInfo r = mPm25Readings.get(devId);
        return r != null ? r : new GlSinglePm25StateInfo((byte) 0, (byte) 0, (byte) 0, (short) 0,
                (short) 0, (short) 0);
    }

    /** The readings last fetched from the gas detector, all 0 before the first check. */
    @Override
    public GlSingleCogasStateInfo getSingleCogasStateInfo(int devId) {
        if (single(devId, GlDevType.GL_DEV_COGAS) == null) {
            return null;
        }
        GlSingleCogasStateInfo r = mCogasReadings.get(devId);
        return r != null ? r : new GlSingleCogasStateInfo((byte) 0, (short) 0, (byte) 0);
    }

    /** Fetches the monitor's readings, then answers onSingleCheckPm25Response. */
    @Override
    public byte checkSinglePm25StateInfo(final int devId) {
        if (!mHub.canAnswer(mObserver) || single(devId, GlDevType.GL_DEV_PM25) == null) {
            return HubApi.OK_FAILED;
        }
        mPm25Readings.put(devId, new GlSinglePm25StateInfo(mAir.mTempDecimal, mAir.mTempInt,
                mAir.mHum, mAir.mPm01, mAir.mPm25, mAir.mPm10));
        final GlSingleHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSingleCheckPm25Response(devId);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Fetches the detector's readings, then answers onSingleCheckCogasResponse. */
    @Override
    public byte checkSingleCogasStateInfo(final int devId) {
        if (!mHub.canAnswer(mObserver) || single(devId, GlDevType.GL_DEV_COGAS) == null) {
            return HubApi.OK_FAILED;
        }
        mCogasReadings.put(devId, new GlSingleCogasStateInfo(mGas.mBatteryValue, mGas.mCoValue,
                mGas.mGasValue));
        final GlSingleHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSingleCheckCogasResponse(devId);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Reads the monitor's display interval and alarm threshold (15 s and 100 ug/m3 until set), or
     * sets one of them, and answers onSinglePm25ParameterResponse with the request's parameter
     * and both settings after it.
     */
    @Override
    public byte singlePm25Parameter(final int devId, final byte para_id, byte value) {
        if (!mHub.canAnswer(mObserver) || single(devId, GlDevType.GL_DEV_PM25) == null
                || (para_id != PM25_READ && para_id != PM25_DISPLAY_TIME && para_id != PM25_ALARM)) {
            return HubApi.OK_FAILED;
        }
        if (para_id == PM25_DISPLAY_TIME) {
            mDisplayTimes.put(devId, value);
        } else if (para_id == PM25_ALARM) {
            mAlarms.put(devId, value);
        }
        final byte displayTime = mDisplayTimes.containsKey(devId) ? mDisplayTimes.get(devId) : 1;
        final byte alarm = mAlarms.containsKey(devId) ? mAlarms.get(devId) : (byte) 100;
        final GlSingleHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSinglePm25ParameterResponse(devId, para_id, true, displayTime, alarm);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte singleCogasHandState(int devId, byte para_id, byte value) {
        return HubApi.OK_FAILED;
    }

    /** The linkage of each device, by device id: none until one is set. */
    private final HashMap<Integer, GlNewLinkageInfo> mLinkages = new HashMap<>();
    /** The actions of each device's alarm (index 0) and recover (index 1) triggers. */
    private final HashMap<Integer, ArrayList<ArrayList<GlMacroActionInfo>>> mLinkageActions =
            new HashMap<>();

    /** The actions of trigger 1 (alarm) or 2 (recover) of the device's linkage linkageId, or null. */
    private ArrayList<GlMacroActionInfo> linkageActions(int devId, byte linkageId, byte triggerId) {
        GlNewLinkageInfo l = mLinkages.get(devId);
        if (l == null || l.mLinkageId != linkageId || triggerId < 1 || triggerId > 2) {
            return null;
        }
        return mLinkageActions.get(devId).get(triggerId - 1);
    }

    /**
     * ADD and CHANGE set the device's one linkage, made with id 1 and empty alarm and recover
     * action lists when it has none (the app sends CHANGE for a new one too); DELETE removes it.
     * The answer names the linkage's id.
     */
    @Override
    public byte singleNewLinkageSet(final int devId, final GlNormalAction linkage_main_action,
                                    GlNewLinkageInfo linkage_main_set) {
        if (!mHub.canAnswer(mObserver) || mHub.device(devId) == null) {
            return HubApi.OK_FAILED;
        }
        GlNewLinkageInfo l = mLinkages.get(devId);
        boolean ok = true;
        if (linkage_main_action == GlNormalAction.DELETE) {
            ok = l != null;
            mLinkages.remove(devId);
            mLinkageActions.remove(devId);
        } else if (linkage_main_action == GlNormalAction.ADD
                || linkage_main_action == GlNormalAction.CHANGE) {
            GlNewLinkageInfo set = linkage_main_set;
            l = new GlNewLinkageInfo((byte) 1, (byte) 0, set.mLinkageDevId, set.mLinkageType,
                    set.mLinkagePush, set.mLinkageName, set.mLinkageTimeStart, set.mLinkageTimeEnd,
                    set.mLinkageWeek, set.mLinkageOnOff, set.mLinkageMD5.clone(),
                    set.mLinkageDevType);
            if (!mLinkages.containsKey(devId)) {
                ArrayList<ArrayList<GlMacroActionInfo>> actions = new ArrayList<>();
                actions.add(new ArrayList<GlMacroActionInfo>());
                actions.add(new ArrayList<GlMacroActionInfo>());
                mLinkageActions.put(devId, actions);
            }
            mLinkages.put(devId, l);
        } else {
            return HubApi.OK_FAILED;
        }
        final byte linkageId = l != null ? l.mLinkageId : 0;
        final boolean success = ok;
        final GlSingleHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSingleNewLinkageSetResponse(devId, linkageId, success, linkage_main_action);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** The device's linkage, or none. */
    @Override
    public byte singleNewLinkageGet(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.device(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<GlNewLinkageInfo> list = new ArrayList<>();
        GlNewLinkageInfo l = mLinkages.get(devId);
        if (l != null) {
            list.add(new GlNewLinkageInfo(l.mLinkageId, l.mLinkageOrder, l.mLinkageDevId,
                    l.mLinkageType, l.mLinkagePush, l.mLinkageName, l.mLinkageTimeStart,
                    l.mLinkageTimeEnd, l.mLinkageWeek, l.mLinkageOnOff, l.mLinkageMD5.clone(),
                    l.mLinkageDevType));
        }
        final GlSingleHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSingleNewLinkageGetResponse(devId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Answers an action request through onSingleNewLinkageActionSetResponse. */
    private void answerAction(final int devId, final byte linkageId, final byte triggerId,
                              final boolean ok, final GlNormalAction action) {
        final GlSingleHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSingleNewLinkageActionSetResponse(devId, linkageId, triggerId, ok, action);
            }
        });
    }

    /** The action gets the next free id of its trigger and comes last, with its name and delay. */
    @Override
    public byte singleNewLinkageActionAdd(int devId, byte linkageId, byte trigger_id,
                                          GlMacroActionRoomInfo add) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        ArrayList<GlMacroActionInfo> list = linkageActions(devId, linkageId, trigger_id);
        if (list != null) {
            byte id = 0;
            for (GlMacroActionInfo a : list) {
                id = (byte) Math.max(id, a.mActionId);
            }
            list.add(new GlMacroActionInfo((byte) (id + 1),
                    HubMacroHandle.actionType(add.getButtonInfo()), add.getDelay(),
                    (byte) (list.size() + 1), add.getActionName()));
        }
        answerAction(devId, linkageId, trigger_id, list != null, GlNormalAction.ADD);
        return HubApi.OK_SUCCESS;
    }

    /** The action of the same id takes the name and delay sent. */
    @Override
    public byte singleNewLinkageActionEdit(int devId, byte linkageId, byte trigger_id,
                                           GlMacroActionInfo edit) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        ArrayList<GlMacroActionInfo> list = linkageActions(devId, linkageId, trigger_id);
        int i = list == null ? -1 : HubMacroHandle.actionIndex(list, edit.mActionId);
        if (i >= 0) {
            list.get(i).mActionName = edit.mActionName;
            list.get(i).mActionDelay = edit.mActionDelay;
        }
        answerAction(devId, linkageId, trigger_id, i >= 0, GlNormalAction.CHANGE);
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte singleNewLinkageActionDel(int devId, byte linkageId, byte trigger_id, byte alctinId) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        ArrayList<GlMacroActionInfo> list = linkageActions(devId, linkageId, trigger_id);
        int i = list == null ? -1 : HubMacroHandle.actionIndex(list, alctinId);
        if (i >= 0) {
            list.remove(i);
        }
        answerAction(devId, linkageId, trigger_id, i >= 0, GlNormalAction.DELETE);
        return HubApi.OK_SUCCESS;
    }

    /** The actions of one trigger of the device's linkage, in their order. */
    @Override
    public byte singleNewLinkageActionGet(final int devId, final byte linkageId,
                                          final byte trigger_id) {
        ArrayList<GlMacroActionInfo> actions = linkageActions(devId, linkageId, trigger_id);
        if (!mHub.canAnswer(mObserver) || actions == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<GlMacroActionInfo> list = new ArrayList<>();
        for (GlMacroActionInfo a : actions) {
            list.add(new GlMacroActionInfo(a.mActionId, a.mActionType, a.mActionDelay,
                    a.mActionOrder, a.mActionName));
        }
        final GlSingleHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSingleNewLinkageActionGetResponse(devId, linkageId, trigger_id, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Moves the trigger's action moveActionId before the action nextActionId
     * (HubMacroHandle.moveAction).
     */
    @Override
    public byte singleNewLinkageActionMove(final int devId, final byte linkageId,
                                           final byte trigger_id, final byte moveActionId,
                                           byte nextActionId) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        ArrayList<GlMacroActionInfo> list = linkageActions(devId, linkageId, trigger_id);
        final boolean success = list != null
                && HubMacroHandle.moveAction(list, moveActionId, nextActionId);
        final GlSingleHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSingleNewLinkageActionMoveResponse(devId, linkageId, trigger_id, moveActionId,
                        success);
            }
        });
        return HubApi.OK_SUCCESS;
    }
}
