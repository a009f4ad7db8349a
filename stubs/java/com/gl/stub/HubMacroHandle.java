/*
 * Stand-in for the native SDK's macro handle: each host's scenes (macros) and linkages, and the
 * account's global scenes (see HubApi).
 */
package com.gl.stub;

import com.gl.AsyncTask;
import com.gl.DevInfo;
import com.gl.GlActionType;
import com.gl.GlDevType;
import com.gl.GlGlobalMacroActAckInfo;
import com.gl.GlGlobalMacroActionAckInfo;
import com.gl.GlGlobalMacroActionInfo;
import com.gl.GlGlobalMacroActionRoomInfo;
import com.gl.GlGlobalMacroInfo;
import com.gl.GlLinkageActionType;
import com.gl.GlLinkageInfo;
import com.gl.GlLinkageSimpleInfo;
import com.gl.GlLinkageTriggerCommandInfo;
import com.gl.GlLinkageTriggerType;
import com.gl.GlMacroAckState;
import com.gl.GlMacroActAckInfo;
import com.gl.GlMacroActionActAckInfo;
import com.gl.GlMacroActionInfo;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlMacroHandle;
import com.gl.GlMacroHandleObserver;
import com.gl.GlMacroInfo;
import com.gl.GlMacroLinkAlarmType;
import com.gl.GlMacroType;
import com.gl.GlNewLinkageInfo;
import com.gl.GlNewLinkageTriggerInfo;
import com.gl.GlNormalAction;
import com.gl.GlSlaveType;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Each host's own click and timed scenes, their actions and its linkages, kept apart by the host id
 * asked; a host added later starts with none. The Thinker has two click scenes and a timed one,
 * and linkages (the door sensor: when opened the desk lamp goes on, when closed nothing happens;
 * the motion sensor, with no actions yet); the account has one global scene, which switches the
 * socket off. Hosts keep linkages in the new format only, so the old format's list is empty; of
 * the Thinker's scenes Home holds one action (the socket on) and Away two (the socket off, then
 * the desk lamp off) until more are added. Scenes, their actions and linkages are added,
 * changed and deleted as asked, each answered with an ack (ERR when the id names nothing).
 * Linkages, and the actions of a global scene that one host runs, are reordered as asked.
 * Requests of areas not served yet return OK_FAILED.
 */
class HubMacroHandle extends GlMacroHandle {

    static final byte HOME_MACRO_ID = 1;

    /** The scenes, their actions and the linkages of one host. */
    private static class HostScenes {
        final ArrayList<GlMacroInfo> mMacros = new ArrayList<>();
        final ArrayList<GlNewLinkageInfo> mLinkages = new ArrayList<>();
        /** Actions of each scene of the host, by scene id, in their order. */
        final HashMap<Byte, ArrayList<GlMacroActionInfo>> mActions = new HashMap<>();
        /** The two triggers of each linkage (ids 1 and 2), by linkage id. */
        final HashMap<Byte, ArrayList<GlNewLinkageTriggerInfo>> mTriggers = new HashMap<>();
        /** The actions of each linkage's triggers, by linkage id, at index trigger id - 1. */
        final HashMap<Byte, ArrayList<ArrayList<GlMacroActionInfo>>> mTriggerActions =
                new HashMap<>();

        /**
         * Adds a linkage of a sensor of the Thinker, last in the list, whole days every day:
         * trigger 1 when the sensor turns active (value 1: door opened, people detected), trigger
         * 2 when it turns back (value 0), with no actions yet.
         */
        void slaveLinkage(byte id, byte slaveId, GlSlaveType type, String name) {
            mLinkages.add(new GlNewLinkageInfo(id, (byte) (id - 1), slaveId,
                    GlLinkageTriggerType.SLAVE, (byte) 1, name, (short) 0, (short) (23 * 60 + 59),
                    (byte) 0x7f, (byte) 1, HubApi.HOST_MD5,
                    (byte) GlDevType.GL_DEV_THINKER.ordinal()));
            ArrayList<GlNewLinkageTriggerInfo> triggers = new ArrayList<>();
            ArrayList<ArrayList<GlMacroActionInfo>> actions = new ArrayList<>();
            for (byte trigger = 1; trigger <= 2; trigger++) {
                triggers.add(new GlNewLinkageTriggerInfo(trigger, GlLinkageTriggerType.SLAVE,
                        GlLinkageTriggerType.RESERVE,
                        new GlLinkageTriggerCommandInfo(slaveId, (byte) type.ordinal(),
                                (byte) (2 - trigger), (byte) 0),
                        new GlLinkageTriggerCommandInfo((byte) 0, (byte) 0, (byte) 0, (byte) 0),
                        GlLinkageActionType.NORMAL_ACT, (byte) 0));
                actions.add(new ArrayList<GlMacroActionInfo>());
            }
            mTriggers.put(id, triggers);
            mTriggerActions.put(id, actions);
        }

        /** The host's scene with this id, or null. */
        GlMacroInfo macro(byte macroId) {
            for (GlMacroInfo m : mMacros) {
                if (m.mMacroId == macroId) {
                    return m;
                }
            }
            return null;
        }

        /** The actions of a scene of the host, made empty on first use. */
        ArrayList<GlMacroActionInfo> actions(byte macroId) {
            ArrayList<GlMacroActionInfo> list = mActions.get(macroId);
            if (list == null) {
                list = new ArrayList<>();
                mActions.put(macroId, list);
            }
            return list;
        }

        /** The linkage with this id, or null. */
        GlNewLinkageInfo linkage(byte linkageId) {
            for (GlNewLinkageInfo l : mLinkages) {
                if (l.mLinkageId == linkageId) {
                    return l;
                }
            }
            return null;
        }

        /**
         * The actions of one trigger (1 or 2) of a linkage, or null when its triggers are not
         * set.
         */
        ArrayList<GlMacroActionInfo> triggerActions(byte linkageId, byte triggerId) {
            if (!mTriggerActions.containsKey(linkageId) || triggerId < 1 || triggerId > 2) {
                return null;
            }
            return mTriggerActions.get(linkageId).get(triggerId - 1);
        }
    }

    private final HubApi mHub;
    private GlMacroHandleObserver mObserver;
    /** Each host's scenes and linkages, by host id. */
    private final HashMap<Integer, HostScenes> mHosts = new HashMap<>();
    private final ArrayList<GlGlobalMacroInfo> mGlobalMacros = new ArrayList<>();
    /** Actions of every global scene, each naming its scene and the host that runs it. */
    private final ArrayList<GlGlobalMacroActionInfo> mGlobalActions = new ArrayList<>();

    HubMacroHandle(HubApi hub) {
        mHub = hub;
        HostScenes thinker = new HostScenes();
        // Times are minutes after midnight; week bit n is day n, 0x7f every day.
        thinker.mMacros.add(new GlMacroInfo(HOME_MACRO_ID, (byte) 0, GlMacroType.GL_MACRO_CLICK,
                "Home", (byte) 0, (byte) 1, (short) 0, (byte) 0, GlMacroLinkAlarmType.UNLINK,
                (byte) 1));
        thinker.actions(HOME_MACRO_ID).add(new GlMacroActionInfo((byte) 1, GlActionType.WIFI_PLUG,
                (short) 0, (byte) 1, "Socket-On"));
        thinker.mMacros.add(new GlMacroInfo((byte) 2, (byte) 1, GlMacroType.GL_MACRO_CLICK, "Away",
                (byte) 0, (byte) 1, (short) 0, (byte) 0, GlMacroLinkAlarmType.ALARM, (byte) 2));
        thinker.actions((byte) 2).add(new GlMacroActionInfo((byte) 1, GlActionType.WIFI_PLUG,
                (short) 0, (byte) 1, "Socket-Off"));
        thinker.actions((byte) 2).add(new GlMacroActionInfo((byte) 2, GlActionType.SLAVE,
                (short) 0, (byte) 2, "Desk lamp-Off"));
        thinker.mMacros.add(new GlMacroInfo((byte) 3, (byte) 2, GlMacroType.GL_MACRO_TIMER,
                "Good night", (byte) 1, (byte) 1, (short) (22 * 60 + 30), (byte) 0x7f,
                GlMacroLinkAlarmType.UNLINK, (byte) 3));
        thinker.slaveLinkage((byte) 1, HubSlaveHandle.DOOR_ID, GlSlaveType.DOOR_SENSOR,
                "Door opened");
        thinker.mTriggerActions.get((byte) 1).get(0).add(new GlMacroActionInfo((byte) 1,
                GlActionType.SLAVE, (short) 0, (byte) 1, "Desk lamp-On"));
        thinker.slaveLinkage((byte) 2, HubSlaveHandle.PIR_ID, GlSlaveType.IR_SENSOR,
                "Motion in hall");
        mHosts.put(HubApi.HOST_ID, thinker);
        mGlobalMacros.add(new GlGlobalMacroInfo((byte) 1, "Leave home"));
        mGlobalActions.add(new GlGlobalMacroActionInfo((byte) 1, (byte) HubApi.HOST_ID, (byte) 1,
                GlActionType.WIFI_PLUG, (byte) 1, (short) 0, "Socket-Off"));
    }

    /**
     * The scenes and linkages of the host roomId, made empty on first use; null when roomId names
     * no host of the account.
     */
    private HostScenes of(int roomId) {
        if (mHub.host(roomId) == null) {
            return null;
        }
        HostScenes host = mHosts.get(roomId);
        if (host == null) {
            host = new HostScenes();
            mHosts.put(roomId, host);
        }
        return host;
    }

    /**
     * Puts the action moveId of list just before the action nextId, or last for 0, and numbers
     * the actions' orders again from 1; false, and nothing moved, when an id names nothing or
     * both name the same.
     */
    static boolean moveAction(ArrayList<GlMacroActionInfo> list, byte moveId, byte nextId) {
        int from = actionIndex(list, moveId);
        if (from < 0 || moveId == nextId || (nextId != 0 && actionIndex(list, nextId) < 0)) {
            return false;
        }
        GlMacroActionInfo moved = list.remove(from);
        list.add(nextId == 0 ? list.size() : actionIndex(list, nextId), moved);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).mActionOrder = (byte) (i + 1);
        }
        return true;
    }

    /** Index of the action in list, or -1. */
    static int actionIndex(ArrayList<GlMacroActionInfo> list, byte actionId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).mActionId == actionId) {
                return i;
            }
        }
        return -1;
    }

    /** The kind of action a room button makes: sockets, slaves, or keys of a remote. */
    static GlActionType actionType(RoomButtonInfo button) {
        if (button == null) {
            return GlActionType.RESERVE;
        }
        RoomButtonTypeDefine type = button.getRoomButtonType();
        if (type == RoomButtonTypeDefine.WIFI_PLUG) {
            return GlActionType.WIFI_PLUG;
        }
        if (type == RoomButtonTypeDefine.FEEDBACK_SWITCH || type == RoomButtonTypeDefine.FEEDBACK_CURTAIN
                || type == RoomButtonTypeDefine.AC_PANEL) {
            return GlActionType.SLAVE;
        }
        return GlActionType.KEY;
    }

    /** Answers a scene request through onMacroActResponse. */
    private void answerMacro(final int roomId, GlNormalAction action, byte macroId,
                             GlMacroAckState state) {
        final GlMacroActAckInfo ack = new GlMacroActAckInfo(action, macroId, state);
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroActResponse(roomId, ack);
            }
        });
    }

    /** Answers a scene action request through onMacroActionActResponse. */
    private void answerAction(final int roomId, GlNormalAction action, final byte macroId,
                              byte actionId, GlMacroAckState state) {
        final GlMacroActionActAckInfo ack = new GlMacroActionActAckInfo(action, macroId, actionId,
                state);
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroActionActResponse(roomId, macroId, ack);
            }
        });
    }

    @Override
    public void macroInit(GlMacroHandleObserver macroHandleObserver) {
        mObserver = macroHandleObserver;
    }

    @Override
    public byte macroListGet(final int roomId) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<GlMacroInfo> list = new ArrayList<>();
        for (GlMacroInfo m : host.mMacros) {
            list.add(new GlMacroInfo(m.mMacroId, m.mMacroOrder, m.mMacroType, m.mMacroName,
                    m.mMacroPush, m.mMacroOnoff, m.mMacroTime, m.mMacroWeek, m.mMacroLinkAlarm,
                    m.mMacroIcon));
        }
        Collections.sort(list, BY_ORDER);
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroListGetResponse(roomId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** The scene gets the next free id and comes last; the id and order it carries are ignored. */
    @Override
    public byte macroAdd(int roomId, GlMacroInfo macroInfo) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        byte id = 0;
        byte order = -1;
        for (GlMacroInfo m : host.mMacros) {
            id = (byte) Math.max(id, m.mMacroId);
            order = (byte) Math.max(order, m.mMacroOrder);
        }
        id++;
        host.mMacros.add(new GlMacroInfo(id, (byte) (order + 1), macroInfo.mMacroType,
                macroInfo.mMacroName, macroInfo.mMacroPush, macroInfo.mMacroOnoff,
                macroInfo.mMacroTime, macroInfo.mMacroWeek, macroInfo.mMacroLinkAlarm,
                macroInfo.mMacroIcon));
        answerMacro(roomId, GlNormalAction.ADD, id, GlMacroAckState.OK);
        return HubApi.OK_SUCCESS;
    }

    /** The scene of the same id takes everything sent but its place in the list. */
    @Override
    public byte macroChange(int roomId, GlMacroInfo macroInfo) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        GlMacroInfo m = host.macro(macroInfo.mMacroId);
        if (m != null) {
            m.mMacroType = macroInfo.mMacroType;
            m.mMacroName = macroInfo.mMacroName;
            m.mMacroPush = macroInfo.mMacroPush;
            m.mMacroOnoff = macroInfo.mMacroOnoff;
            m.mMacroTime = macroInfo.mMacroTime;
            m.mMacroWeek = macroInfo.mMacroWeek;
            m.mMacroLinkAlarm = macroInfo.mMacroLinkAlarm;
            m.mMacroIcon = macroInfo.mMacroIcon;
        }
        answerMacro(roomId, GlNormalAction.CHANGE, macroInfo.mMacroId,
                m != null ? GlMacroAckState.OK : GlMacroAckState.ERR);
        return HubApi.OK_SUCCESS;
    }

    /** Deletes the scene with its actions. */
    @Override
    public byte macroDel(int roomId, byte macroId) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        GlMacroInfo m = host.macro(macroId);
        if (m != null) {
            host.mMacros.remove(m);
            host.mActions.remove(macroId);
        }
        answerMacro(roomId, GlNormalAction.DELETE, macroId,
                m != null ? GlMacroAckState.OK : GlMacroAckState.ERR);
        return HubApi.OK_SUCCESS;
    }

    /** Runs a scene of the host: acknowledged as done, or as an error when the host has no such scene. */
    @Override
    public byte macroStart(final int roomId, final byte macroId) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        answerMacro(roomId, GlNormalAction.START, macroId,
                host.macro(macroId) != null ? GlMacroAckState.OK : GlMacroAckState.ERR);
        return HubApi.OK_SUCCESS;
    }

    private static final Comparator<GlMacroInfo> BY_ORDER = new Comparator<GlMacroInfo>() {
        @Override
        public int compare(GlMacroInfo a, GlMacroInfo b) {
            return a.mMacroOrder - b.mMacroOrder;
        }
    };

    /**
     * Puts the scene just before the scene nextMacroId, or last for 0, and numbers the scenes'
     * orders again from 0. It fails when either id names no scene or both name the same.
     */
    @Override
    public byte macroMove(final int roomId, final byte moveMacroId, byte nextMacroId) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        GlMacroInfo moved = host.macro(moveMacroId);
        GlMacroInfo next = host.macro(nextMacroId);
        final boolean success = moved != null && moved != next && (nextMacroId == 0 || next != null);
        if (success) {
            ArrayList<GlMacroInfo> ordered = new ArrayList<>(host.mMacros);
            Collections.sort(ordered, BY_ORDER);
            ordered.remove(moved);
            ordered.add(next == null ? ordered.size() : ordered.indexOf(next), moved);
            for (int i = 0; i < ordered.size(); i++) {
                ordered.get(i).mMacroOrder = (byte) i;
            }
        }
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroMoveResponse(roomId, moveMacroId, success);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** The scene's actions in their order; none for a scene the host does not have. */
    @Override
    public byte macroActionListGet(final int roomId, final byte macroId) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<GlMacroActionInfo> list = new ArrayList<>();
        if (host.macro(macroId) != null) {
            for (GlMacroActionInfo a : host.actions(macroId)) {
                list.add(new GlMacroActionInfo(a.mActionId, a.mActionType, a.mActionDelay,
                        a.mActionOrder, a.mActionName));
            }
        }
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroActionListGetResponse(roomId, macroId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** The action gets the next free id of its scene and comes last, with its name and delay. */
    @Override
    public byte macroActionAdd(int roomId, byte macroId, GlMacroActionRoomInfo roomActionInfo) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        if (host.macro(macroId) == null) {
            answerAction(roomId, GlNormalAction.ADD, macroId, (byte) 0, GlMacroAckState.ERR);
            return HubApi.OK_SUCCESS;
        }
        ArrayList<GlMacroActionInfo> list = host.actions(macroId);
        byte id = 0;
        for (GlMacroActionInfo a : list) {
            id = (byte) Math.max(id, a.mActionId);
        }
        id++;
        list.add(new GlMacroActionInfo(id, actionType(roomActionInfo.getButtonInfo()), roomActionInfo.getDelay(),
                (byte) (list.size() + 1), roomActionInfo.getActionName()));
        answerAction(roomId, GlNormalAction.ADD, macroId, id, GlMacroAckState.OK);
        return HubApi.OK_SUCCESS;
    }

    /** The action of the same id takes the name and delay sent. */
    @Override
    public byte macroActionChange(int roomId, byte macroId, GlMacroActionInfo actionInfo) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        ArrayList<GlMacroActionInfo> list = host.actions(macroId);
        int i = actionIndex(list, actionInfo.mActionId);
        if (i >= 0) {
            list.get(i).mActionName = actionInfo.mActionName;
            list.get(i).mActionDelay = actionInfo.mActionDelay;
        }
        answerAction(roomId, GlNormalAction.CHANGE, macroId, actionInfo.mActionId,
                i >= 0 ? GlMacroAckState.OK : GlMacroAckState.ERR);
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte macroActionDel(int roomId, byte macroId, byte actionId) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        ArrayList<GlMacroActionInfo> list = host.actions(macroId);
        int i = actionIndex(list, actionId);
        if (i >= 0) {
            list.remove(i);
        }
        answerAction(roomId, GlNormalAction.DELETE, macroId, actionId,
                i >= 0 ? GlMacroAckState.OK : GlMacroAckState.ERR);
        return HubApi.OK_SUCCESS;
    }

    /**
     * Puts the scene's action just before the action nextActionId, or last for 0, and numbers the
     * actions' orders again from 1. It fails when an id names nothing or both name the same.
     */
    @Override
    public byte macroActionMove(final int roomId, final byte macroId, final byte moveActionId,
                                byte nextActionId) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        final boolean success = host.macro(macroId) != null
                && moveAction(host.actions(macroId), moveActionId, nextActionId);
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroActionMoveResponse(roomId, macroId, moveActionId, success);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte macroGetLinkageList(final int roomId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(roomId) == null) {
            return HubApi.OK_FAILED;
        }
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroGetLinkageListResponse(roomId, new ArrayList<GlLinkageSimpleInfo>());
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte macroLinkageChangeAttr(int roomId, GlLinkageInfo linkageAttrInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroLinkageDel(int roomId, byte linkageId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroLinkageMove(int roomId, byte moveMacroId, byte nextMacroId) {
        return HubApi.OK_FAILED;
    }

    /**
     * ADD gives the linkage the next free id and puts it last; CHANGE makes the linkage of the
     * same id take everything sent but its place; DELETE removes it. The answer names the id.
     */
    @Override
    public byte macroNewLinkageSet(final int roomId, final GlNormalAction actionType,
                                   GlNewLinkageInfo linkageInfo) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        byte id = linkageInfo.mLinkageId;
        GlNewLinkageInfo l = host.linkage(id);
        GlMacroAckState state = GlMacroAckState.OK;
        switch (actionType) {
            case ADD:
                byte order = -1;
                id = 0;
                for (GlNewLinkageInfo other : host.mLinkages) {
                    id = (byte) Math.max(id, other.mLinkageId);
                    order = (byte) Math.max(order, other.mLinkageOrder);
                }
                id++;
                host.mLinkages.add(new GlNewLinkageInfo(id, (byte) (order + 1),
                        linkageInfo.mLinkageDevId, linkageInfo.mLinkageType,
                        linkageInfo.mLinkagePush, linkageInfo.mLinkageName,
                        linkageInfo.mLinkageTimeStart, linkageInfo.mLinkageTimeEnd,
                        linkageInfo.mLinkageWeek, linkageInfo.mLinkageOnOff,
                        linkageInfo.mLinkageMD5.clone(), linkageInfo.mLinkageDevType));
                break;
            case CHANGE:
                if (l == null) {
                    state = GlMacroAckState.ERR;
                } else {
                    l.mLinkageDevId = linkageInfo.mLinkageDevId;
                    l.mLinkageType = linkageInfo.mLinkageType;
                    l.mLinkagePush = linkageInfo.mLinkagePush;
                    l.mLinkageName = linkageInfo.mLinkageName;
                    l.mLinkageTimeStart = linkageInfo.mLinkageTimeStart;
                    l.mLinkageTimeEnd = linkageInfo.mLinkageTimeEnd;
                    l.mLinkageWeek = linkageInfo.mLinkageWeek;
                    l.mLinkageOnOff = linkageInfo.mLinkageOnOff;
                    l.mLinkageMD5 = linkageInfo.mLinkageMD5.clone();
                    l.mLinkageDevType = linkageInfo.mLinkageDevType;
                }
                break;
            case DELETE:
                if (l == null) {
                    state = GlMacroAckState.ERR;
                } else {
                    host.mLinkages.remove(l);
                    host.mTriggers.remove(id);
                    host.mTriggerActions.remove(id);
                }
                break;
            default:
                return HubApi.OK_FAILED;
        }
        final byte linkageId = id;
        final GlMacroAckState ack = state;
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroNewLinkageSetResponse(roomId, linkageId, ack, actionType);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte macroNewLinkageGet(final int roomId) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<GlNewLinkageInfo> list = new ArrayList<>();
        for (GlNewLinkageInfo l : host.mLinkages) {
            list.add(new GlNewLinkageInfo(l.mLinkageId, l.mLinkageOrder, l.mLinkageDevId,
                    l.mLinkageType, l.mLinkagePush, l.mLinkageName, l.mLinkageTimeStart,
                    l.mLinkageTimeEnd, l.mLinkageWeek, l.mLinkageOnOff, l.mLinkageMD5.clone(),
                    l.mLinkageDevType));
        }
        Collections.sort(list, LINKAGE_ORDER);
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroNewLinkageGetResponse(roomId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * ADD puts the trigger in its slot (trigger id 1 or 2), replacing what was there; the first
     * trigger set on a new linkage gives it two empty slots (id 0) and two empty action lists.
     */
    @Override
    public byte macroNewLinkageTriggerSet(final int roomId, final byte linkageId,
                                          final GlNormalAction actionType,
                                          GlNewLinkageTriggerInfo triggerInfo) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null
                || actionType != GlNormalAction.ADD) {
            return HubApi.OK_FAILED;
        }
        final byte triggerId = triggerInfo.mTriggerId;
        final boolean success = host.linkage(linkageId) != null && triggerId >= 1 && triggerId <= 2;
        if (success) {
            if (!host.mTriggers.containsKey(linkageId)) {
                ArrayList<GlNewLinkageTriggerInfo> triggers = new ArrayList<>();
                ArrayList<ArrayList<GlMacroActionInfo>> triggerActions = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    GlLinkageTriggerCommandInfo none = new GlLinkageTriggerCommandInfo((byte) 0,
                            (byte) 0, (byte) 0, (byte) 0);
                    triggers.add(new GlNewLinkageTriggerInfo((byte) 0, GlLinkageTriggerType.RESERVE,
                            GlLinkageTriggerType.RESERVE, none, copy(none),
                            GlLinkageActionType.NORMAL_ACT, (byte) 0));
                    triggerActions.add(new ArrayList<GlMacroActionInfo>());
                }
                host.mTriggers.put(linkageId, triggers);
                host.mTriggerActions.put(linkageId, triggerActions);
            }
            host.mTriggers.get(linkageId).set(triggerId - 1, new GlNewLinkageTriggerInfo(triggerId,
                    triggerInfo.mTriggerType1, triggerInfo.mTriggerType2,
                    copy(triggerInfo.mTriggerCommandInfo1), copy(triggerInfo.mTriggerCommandInfo2),
                    triggerInfo.mTriggerActionMainType, triggerInfo.mTriggerActionMacroId));
        }
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroNewLinkageTriggerSetResponse(roomId, linkageId, triggerId, success,
                        actionType);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** The linkage's triggers; none for a linkage whose triggers were never set. */
    @Override
    public byte macroNewLinkageTriggerGet(final int roomId, final byte linkageId) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null || host.linkage(linkageId) == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<GlNewLinkageTriggerInfo> list = new ArrayList<>();
        if (host.mTriggers.containsKey(linkageId)) {
            for (GlNewLinkageTriggerInfo t : host.mTriggers.get(linkageId)) {
                list.add(new GlNewLinkageTriggerInfo(t.mTriggerId, t.mTriggerType1, t.mTriggerType2,
                        copy(t.mTriggerCommandInfo1), copy(t.mTriggerCommandInfo2),
                        t.mTriggerActionMainType, t.mTriggerActionMacroId));
            }
        }
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroNewLinkageTriggerGetResponse(roomId, linkageId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    private static GlLinkageTriggerCommandInfo copy(GlLinkageTriggerCommandInfo c) {
        return new GlLinkageTriggerCommandInfo(c.mDevId, c.mDevType, c.mTriggerValue,
                c.mCompareType);
    }

    /** Answers a linkage action request through onMacroNewLinkageActionSetResponse. */
    private void answerLinkageAction(final int roomId, final byte linkageId, final byte triggerId,
                                     final GlMacroAckState state, final GlNormalAction action) {
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroNewLinkageActionSetResponse(roomId, linkageId, triggerId, state, action);
            }
        });
    }

    /** The action gets the next free id of its trigger and comes last, with its name and delay. */
    @Override
    public byte macroNewLinkageActionAdd(int roomId, byte linkageId, byte triggerId,
                                         GlMacroActionRoomInfo action) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        ArrayList<GlMacroActionInfo> list = host.triggerActions(linkageId, triggerId);
        if (list != null) {
            byte id = 0;
            for (GlMacroActionInfo a : list) {
                id = (byte) Math.max(id, a.mActionId);
            }
            list.add(new GlMacroActionInfo((byte) (id + 1), actionType(action.getButtonInfo()), action.getDelay(),
                    (byte) (list.size() + 1), action.getActionName()));
        }
        answerLinkageAction(roomId, linkageId, triggerId,
                list != null ? GlMacroAckState.OK : GlMacroAckState.ERR, GlNormalAction.ADD);
        return HubApi.OK_SUCCESS;
    }

    /** The action of the same id takes the name and delay sent. */
    @Override
    public byte macroNewLinkageActionEdit(int roomId, byte linkageId, byte triggerId,
                                          GlMacroActionInfo action) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        ArrayList<GlMacroActionInfo> list = host.triggerActions(linkageId, triggerId);
        int i = list == null ? -1 : actionIndex(list, action.mActionId);
        if (i >= 0) {
            list.get(i).mActionName = action.mActionName;
            list.get(i).mActionDelay = action.mActionDelay;
        }
        answerLinkageAction(roomId, linkageId, triggerId,
                i >= 0 ? GlMacroAckState.OK : GlMacroAckState.ERR, GlNormalAction.CHANGE);
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte macroNewLinkageActionDel(int roomId, byte linkageId, byte triggerId,
                                         byte actionId) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        ArrayList<GlMacroActionInfo> list = host.triggerActions(linkageId, triggerId);
        int i = list == null ? -1 : actionIndex(list, actionId);
        if (i >= 0) {
            list.remove(i);
        }
        answerLinkageAction(roomId, linkageId, triggerId,
                i >= 0 ? GlMacroAckState.OK : GlMacroAckState.ERR, GlNormalAction.DELETE);
        return HubApi.OK_SUCCESS;
    }

    /** The actions of one trigger (1 or 2) of a linkage whose triggers are set. */
    @Override
    public byte macroNewLinkageActionGet(final int roomId, final byte linkageId,
                                         final byte triggerId) {
        HostScenes host = of(roomId);
        ArrayList<GlMacroActionInfo> actions =
                host == null ? null : host.triggerActions(linkageId, triggerId);
        if (!mHub.canAnswer(mObserver) || actions == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<GlMacroActionInfo> list = new ArrayList<>();
        for (GlMacroActionInfo a : actions) {
            list.add(new GlMacroActionInfo(a.mActionId, a.mActionType, a.mActionDelay,
                    a.mActionOrder, a.mActionName));
        }
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroNewLinkageActionGetResponse(roomId, linkageId, triggerId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    private static final Comparator<GlNewLinkageInfo> LINKAGE_ORDER =
            new Comparator<GlNewLinkageInfo>() {
                @Override
                public int compare(GlNewLinkageInfo a, GlNewLinkageInfo b) {
                    return a.mLinkageOrder - b.mLinkageOrder;
                }
            };

    /**
     * Puts the linkage just before the linkage nextLinkageId, or last for 0, and numbers the
     * linkages' orders again from 0. It fails when either id names nothing or both name the same.
     */
    @Override
    public byte macroNewLinkageMove(final int roomId, final byte moveLinkageId,
                                    byte nextLinkageId) {
        HostScenes host = of(roomId);
        if (!mHub.canAnswer(mObserver) || host == null) {
            return HubApi.OK_FAILED;
        }
        GlNewLinkageInfo moved = host.linkage(moveLinkageId);
        GlNewLinkageInfo next = host.linkage(nextLinkageId);
        final boolean success = moved != null && moved != next
                && (nextLinkageId == 0 || next != null);
        if (success) {
            Collections.sort(host.mLinkages, LINKAGE_ORDER);
            host.mLinkages.remove(moved);
            host.mLinkages.add(next == null ? host.mLinkages.size()
                    : host.mLinkages.indexOf(next), moved);
            for (int i = 0; i < host.mLinkages.size(); i++) {
                host.mLinkages.get(i).mLinkageOrder = (byte) i;
            }
        }
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroNewLinkageMoveResponse(roomId, moveLinkageId, success);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte macroNewLinkageActionMove(int roomId, byte linkageId, byte triggerId,
                                          byte moveActionId, byte nextActionId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public ArrayList<GlGlobalMacroInfo> globalMacroListGet() {
        ArrayList<GlGlobalMacroInfo> list = new ArrayList<>();
        for (GlGlobalMacroInfo g : mGlobalMacros) {
            list.add(new GlGlobalMacroInfo(g.mGlobalMacroId, g.mGlobalMacroName));
        }
        return list;
    }

    /** Renames the global scene of the same id, answered with an ack (ERR when there is none). */
    @Override
    public byte globalMacroChange(GlGlobalMacroInfo globalMacroInfo) {
        if (!mHub.canAnswer(mObserver) || !mHub.isLoggedIn()) {
            return HubApi.OK_FAILED;
        }
        GlGlobalMacroInfo g = globalMacro(globalMacroInfo.mGlobalMacroId);
        if (g != null) {
            g.mGlobalMacroName = globalMacroInfo.mGlobalMacroName;
        }
        final GlGlobalMacroActAckInfo ack = new GlGlobalMacroActAckInfo(GlNormalAction.CHANGE,
                (byte) HubApi.HOST_ID, globalMacroInfo.mGlobalMacroId,
                g != null ? GlMacroAckState.OK : GlMacroAckState.ERR);
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGlobalMacroActResponse(ack);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Runs a global scene: acknowledged as done, or as an error when there is no such scene. */
    @Override
    public byte globalMacroStart(byte globalMacroId) {
        if (!mHub.canAnswer(mObserver) || !mHub.isLoggedIn()) {
            return HubApi.OK_FAILED;
        }
        final GlGlobalMacroActAckInfo ack = new GlGlobalMacroActAckInfo(GlNormalAction.START,
                (byte) HubApi.HOST_ID, globalMacroId,
                globalMacro(globalMacroId) != null ? GlMacroAckState.OK : GlMacroAckState.ERR);
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGlobalMacroActResponse(ack);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** The global scene with this id, or null. */
    private GlGlobalMacroInfo globalMacro(byte globalMacroId) {
        for (GlGlobalMacroInfo g : mGlobalMacros) {
            if (g.mGlobalMacroId == globalMacroId) {
                return g;
            }
        }
        return null;
    }

    /** The global scene's actions in their order, or null when there is no such scene. */
    @Override
    public ArrayList<GlGlobalMacroActionInfo> globalMacroActionListGet(byte globalMacroId) {
        if (globalMacro(globalMacroId) == null) {
            return null;
        }
        ArrayList<GlGlobalMacroActionInfo> list = new ArrayList<>();
        for (GlGlobalMacroActionInfo a : mGlobalActions) {
            if (a.mGlobalMacroId == globalMacroId) {
                list.add(new GlGlobalMacroActionInfo(a.mGlobalMacroId, a.mGlobalMacroDevId,
                        a.mGlobalMacroActionId, a.mGlobalMacroActionType,
                        a.mGlobalMacroActionOrder, a.mGlobalMacroActionDelay,
                        a.mGlobalMacroActionName));
            }
        }
        return list;
    }

    /** The actions of a global scene that one host runs, in their order. */
    private ArrayList<GlGlobalMacroActionInfo> globalActions(byte globalMacroId, byte devId) {
        ArrayList<GlGlobalMacroActionInfo> list = new ArrayList<>();
        for (GlGlobalMacroActionInfo a : mGlobalActions) {
            if (a.mGlobalMacroId == globalMacroId && a.mGlobalMacroDevId == devId) {
                list.add(a);
            }
        }
        return list;
    }

    /** The global scene's action that the host devId runs with this id, or null. */
    private GlGlobalMacroActionInfo globalAction(byte globalMacroId, byte devId, byte actionId) {
        for (GlGlobalMacroActionInfo a : globalActions(globalMacroId, devId)) {
            if (a.mGlobalMacroActionId == actionId) {
                return a;
            }
        }
        return null;
    }

    /** Answers a global scene action request through onGlobalMacroActionActResponse. */
    private void answerGlobalAction(GlNormalAction action, byte devId, byte globalMacroId,
                                    byte actionId, boolean ok) {
        final GlGlobalMacroActionAckInfo ack = new GlGlobalMacroActionAckInfo(action, devId,
                globalMacroId, actionId, ok ? GlMacroAckState.OK : GlMacroAckState.ERR);
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGlobalMacroActionActResponse(ack);
            }
        });
    }

    /**
     * The host of the action's room runs it: the action gets that host's next free id in the
     * scene and comes last among its actions. It fails when the scene or the room's host is
     * unknown.
     */
    @Override
    public byte globalMacroActionAdd(GlGlobalMacroActionRoomInfo globalActionInfo) {
        if (!mHub.canAnswer(mObserver) || !mHub.isLoggedIn()) {
            return HubApi.OK_FAILED;
        }
        byte macroId = globalActionInfo.getGlobalMacroId();
        RoomInfo room = globalActionInfo.getGlobalMacroActionRoomInfo();
        byte devId = 0;
        for (DevInfo d : mHub.devices()) {
            if (room != null && Arrays.equals(d.mDevMd5, room.mHostDevMd5)
                    && mHub.host(d.mDevId) != null) {
                devId = (byte) d.mDevId;
            }
        }
        byte id = 0;
        boolean ok = globalMacro(macroId) != null && devId != 0;
        if (ok) {
            ArrayList<GlGlobalMacroActionInfo> list = globalActions(macroId, devId);
            for (GlGlobalMacroActionInfo a : list) {
                id = (byte) Math.max(id, a.mGlobalMacroActionId);
            }
            id++;
            mGlobalActions.add(new GlGlobalMacroActionInfo(macroId, devId, id,
                    actionType(globalActionInfo.getGlobalMacroActionButtonInfo()),
                    (byte) (list.size() + 1), globalActionInfo.getGlobalMacroActionDelay(),
                    globalActionInfo.getGlobalMacroActionName()));
        }
        answerGlobalAction(GlNormalAction.ADD, devId, macroId, id, ok);
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte globalMacroActionDel(byte globalMacroId, GlGlobalMacroActionInfo globalActionInfo) {
        if (!mHub.canAnswer(mObserver) || !mHub.isLoggedIn()) {
            return HubApi.OK_FAILED;
        }
        GlGlobalMacroActionInfo a = globalAction(globalMacroId, globalActionInfo.mGlobalMacroDevId,
                globalActionInfo.mGlobalMacroActionId);
        mGlobalActions.remove(a);
        answerGlobalAction(GlNormalAction.DELETE, globalActionInfo.mGlobalMacroDevId, globalMacroId,
                globalActionInfo.mGlobalMacroActionId, a != null);
        return HubApi.OK_SUCCESS;
    }

    /** The action of the same scene, host and id takes the name and delay sent. */
    @Override
    public byte globalMacroActionChange(GlGlobalMacroActionInfo globalActionInfo) {
        if (!mHub.canAnswer(mObserver) || !mHub.isLoggedIn()) {
            return HubApi.OK_FAILED;
        }
        GlGlobalMacroActionInfo a = globalAction(globalActionInfo.mGlobalMacroId,
                globalActionInfo.mGlobalMacroDevId, globalActionInfo.mGlobalMacroActionId);
        if (a != null) {
            a.mGlobalMacroActionName = globalActionInfo.mGlobalMacroActionName;
            a.mGlobalMacroActionDelay = globalActionInfo.mGlobalMacroActionDelay;
        }
        answerGlobalAction(GlNormalAction.CHANGE, globalActionInfo.mGlobalMacroDevId,
                globalActionInfo.mGlobalMacroId, globalActionInfo.mGlobalMacroActionId, a != null);
        return HubApi.OK_SUCCESS;
    }

    /** The hosts' action lists of a global scene are current: its update is announced. */
    @Override
    public byte globalMacroActionListCheck(final byte globalMacroId) {
        if (!mHub.canAnswer(mObserver) || globalMacro(globalMacroId) == null) {
            return HubApi.OK_FAILED;
        }
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGlobalMacroActionListUpdate(globalMacroId);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Puts the action that the host roomId runs in the scene just before its action nextActionId,
     * or last for 0, and numbers that host's actions again from 1. It fails when an id names
     * nothing or both name the same.
     */
    @Override
    public byte globalMacroActionMove(final byte globalMacroId, final int roomId,
                                      final byte moveActionId, byte nextActionId) {
        if (!mHub.canAnswer(mObserver) || !mHub.isLoggedIn()) {
            return HubApi.OK_FAILED;
        }
        byte devId = (byte) roomId;
        ArrayList<GlGlobalMacroActionInfo> list = globalActions(globalMacroId, devId);
        GlGlobalMacroActionInfo moved = globalAction(globalMacroId, devId, moveActionId);
        GlGlobalMacroActionInfo next = globalAction(globalMacroId, devId, nextActionId);
        final boolean success = moved != null && moved != next
                && (nextActionId == 0 || next != null);
        if (success) {
            list.remove(moved);
            list.add(next == null ? list.size() : list.indexOf(next), moved);
            mGlobalActions.removeAll(list);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).mGlobalMacroActionOrder = (byte) (i + 1);
                mGlobalActions.add(list.get(i));
            }
        }
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGlobalMacroActionMoveResponse(roomId, globalMacroId, moveActionId, success);
            }
        });
        return HubApi.OK_SUCCESS;
    }
}
