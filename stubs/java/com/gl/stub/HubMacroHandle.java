/*
 * Stand-in for the native SDK's macro handle: the Thinker host's scenes (macros) and linkages, and
 * the account's global scenes (see HubApi).
 */
package com.gl.stub;

import com.gl.AsyncTask;
import com.gl.GlDevType;
import com.gl.GlGlobalMacroActionInfo;
import com.gl.GlGlobalMacroActionRoomInfo;
import com.gl.GlGlobalMacroInfo;
import com.gl.GlLinkageInfo;
import com.gl.GlLinkageSimpleInfo;
import com.gl.GlLinkageTriggerType;
import com.gl.GlMacroAckState;
import com.gl.GlMacroActAckInfo;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the host's scenes (two click scenes and a timed one), its linkage (the door sensor
 * opening) and one global scene. The host keeps linkages in the new format only, so the old
 * format's list is empty; no scene holds actions yet. Requests of areas not served yet return
 * OK_FAILED.
 */
class HubMacroHandle extends GlMacroHandle {

    static final byte HOME_MACRO_ID = 1;

    private final HubApi mHub;
    private GlMacroHandleObserver mObserver;
    private final ArrayList<GlMacroInfo> mMacros = new ArrayList<>();
    private final ArrayList<GlNewLinkageInfo> mLinkages = new ArrayList<>();
    private final ArrayList<GlGlobalMacroInfo> mGlobalMacros = new ArrayList<>();

    HubMacroHandle(HubApi hub) {
        mHub = hub;
        // Times are minutes after midnight; week bit n is day n, 0x7f every day.
        mMacros.add(new GlMacroInfo(HOME_MACRO_ID, (byte) 0, GlMacroType.GL_MACRO_CLICK, "Home",
                (byte) 0, (byte) 1, (short) 0, (byte) 0, GlMacroLinkAlarmType.UNLINK, (byte) 1));
        mMacros.add(new GlMacroInfo((byte) 2, (byte) 1, GlMacroType.GL_MACRO_CLICK, "Away",
                (byte) 0, (byte) 1, (short) 0, (byte) 0, GlMacroLinkAlarmType.ALARM, (byte) 2));
        mMacros.add(new GlMacroInfo((byte) 3, (byte) 2, GlMacroType.GL_MACRO_TIMER, "Good night",
                (byte) 1, (byte) 1, (short) (22 * 60 + 30), (byte) 0x7f,
                GlMacroLinkAlarmType.UNLINK, (byte) 3));
        mLinkages.add(new GlNewLinkageInfo((byte) 1, (byte) 0, HubSlaveHandle.DOOR_ID,
                GlLinkageTriggerType.SLAVE, (byte) 1, "Door opened", (short) 0,
                (short) (23 * 60 + 59), (byte) 0x7f, (byte) 1, HubApi.HOST_MD5,
                (byte) GlDevType.GL_DEV_THINKER.ordinal()));
        mGlobalMacros.add(new GlGlobalMacroInfo((byte) 1, "Leave home"));
    }

    @Override
    public void macroInit(GlMacroHandleObserver macroHandleObserver) {
        mObserver = macroHandleObserver;
    }

    @Override
    public byte macroListGet(final int roomId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(roomId) == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<GlMacroInfo> list = new ArrayList<>();
        for (GlMacroInfo m : mMacros) {
            list.add(new GlMacroInfo(m.mMacroId, m.mMacroOrder, m.mMacroType, m.mMacroName,
                    m.mMacroPush, m.mMacroOnoff, m.mMacroTime, m.mMacroWeek, m.mMacroLinkAlarm,
                    m.mMacroIcon));
        }
        Collections.sort(list, new Comparator<GlMacroInfo>() {
            @Override
            public int compare(GlMacroInfo a, GlMacroInfo b) {
                return a.mMacroOrder - b.mMacroOrder;
            }
        });
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroListGetResponse(roomId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte macroAdd(int roomId, GlMacroInfo macroInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroChange(int roomId, GlMacroInfo macroInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroDel(int roomId, byte macroId) {
        return HubApi.OK_FAILED;
    }

    /** Runs a scene of the host: acknowledged as done, or as an error when the host has no such scene. */
    @Override
    public byte macroStart(final int roomId, final byte macroId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(roomId) == null) {
            return HubApi.OK_FAILED;
        }
        GlMacroAckState state = GlMacroAckState.ERR;
        for (GlMacroInfo m : mMacros) {
            if (m.mMacroId == macroId) {
                state = GlMacroAckState.OK;
            }
        }
        final GlMacroActAckInfo ack = new GlMacroActAckInfo(GlNormalAction.START, macroId, state);
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroActResponse(roomId, ack);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte macroMove(int roomId, byte moveMacroId, byte nextMacroId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroActionListGet(int roomId, byte macroId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroActionAdd(int roomId, byte macroId, GlMacroActionRoomInfo roomActionInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroActionChange(int roomId, byte macroId, GlMacroActionInfo actionInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroActionDel(int roomId, byte macroId, byte actionId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroActionMove(int roomId, byte macroId, byte moveActionId, byte nextActionId) {
        return HubApi.OK_FAILED;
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

    @Override
    public byte macroNewLinkageSet(int roomId, GlNormalAction actionType,
                                   GlNewLinkageInfo linkageInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroNewLinkageGet(final int roomId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(roomId) == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<GlNewLinkageInfo> list = new ArrayList<>();
        for (GlNewLinkageInfo l : mLinkages) {
            list.add(new GlNewLinkageInfo(l.mLinkageId, l.mLinkageOrder, l.mLinkageDevId,
                    l.mLinkageType, l.mLinkagePush, l.mLinkageName, l.mLinkageTimeStart,
                    l.mLinkageTimeEnd, l.mLinkageWeek, l.mLinkageOnOff, l.mLinkageMD5.clone(),
                    l.mLinkageDevType));
        }
        final GlMacroHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onMacroNewLinkageGetResponse(roomId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte macroNewLinkageTriggerSet(int roomId, byte linkageId, GlNormalAction actionType,
                                          GlNewLinkageTriggerInfo triggerInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroNewLinkageTriggerGet(int roomId, byte linkageId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroNewLinkageActionAdd(int roomId, byte linkageId, byte triggerId,
                                         GlMacroActionRoomInfo action) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroNewLinkageActionEdit(int roomId, byte linkageId, byte triggerId,
                                          GlMacroActionInfo action) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroNewLinkageActionDel(int roomId, byte linkageId, byte triggerId,
                                         byte actionId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroNewLinkageActionGet(int roomId, byte linkageId, byte triggerId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte macroNewLinkageMove(int roomId, byte moveLinkageId, byte nextLinkageId) {
        return HubApi.OK_FAILED;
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

    @Override
    public byte globalMacroChange(GlGlobalMacroInfo globalMacroInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte globalMacroStart(byte globalMacroId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public ArrayList<GlGlobalMacroActionInfo> globalMacroActionListGet(byte globalMacroId) {
        for (GlGlobalMacroInfo g : mGlobalMacros) {
            if (g.mGlobalMacroId == globalMacroId) {
                return new ArrayList<>();
            }
        }
        return null;
    }

    @Override
    public byte globalMacroActionAdd(GlGlobalMacroActionRoomInfo globalActionInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte globalMacroActionDel(byte globalMacroId, GlGlobalMacroActionInfo globalActionInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte globalMacroActionChange(GlGlobalMacroActionInfo globalActionInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte globalMacroActionListCheck(byte globalMacroId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte globalMacroActionMove(byte globalMacroId, int roomId, byte moveActionId,
                                      byte nextActionId) {
        return HubApi.OK_FAILED;
    }
}
