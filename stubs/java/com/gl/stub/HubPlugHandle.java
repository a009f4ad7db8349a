/*
 * Stand-in for the native SDK's plug handle: the Wi-Fi sockets bound to the hub's account (see
 * HubApi).
 */
package com.gl.stub;

import com.gl.AsyncTask;
import com.gl.DevInfo;
import com.gl.GlDevType;
import com.gl.GlPlugHandle;
import com.gl.GlPlugHandleObserver;
import com.gl.IconIdAct;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;
import com.gl.PlugDeviceInfo;
import com.gl.PlugNoteName;
import com.gl.PlugTimerActionInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Switches the sockets' outlets and reports them. Each socket runs on 220.0 V and has a 60.0 W
 * load on every outlet; readings are in tenths, as the app reads them. Requests of areas not
 * served yet return OK_FAILED, and getters of such areas null.
 */
class HubPlugHandle extends GlPlugHandle {

    private static final short VOLTAGE = 2200;
    private static final short LOAD_PER_OUTLET = 600;
    /** The socket's own temperature in degrees Celsius. */
    private static final byte TEMPERATURE = 30;

    private final HubApi mHub;
    private GlPlugHandleObserver mObserver;
    /** On/off of the four outlets of each socket, by socket id; all start off. */
    private final HashMap<Integer, boolean[]> mOutlets = new HashMap<>();

    HubPlugHandle(HubApi hub) {
        mHub = hub;
        mOutlets.put(HubApi.PLUG_ID, new boolean[4]);
    }

    private static boolean isPlug(DevInfo d) {
        return d.mDevType == GlDevType.GL_DEV_PLUG || d.mDevType == GlDevType.GL_DEV_PLUG_FOUR
                || d.mDevType == GlDevType.GL_DEV_PLUG_POWER;
    }

    /** The account's socket with this id, or null. */
    private DevInfo plug(int plugId) {
        DevInfo d = mHub.device(plugId);
        return d != null && isPlug(d) && mOutlets.containsKey(plugId) ? d : null;
    }

    private PlugCtrlBackInfo backInfo(int plugId) {
        boolean[] on = mOutlets.get(plugId);
        int watts = 0;
        for (boolean b : on) {
            if (b) {
                watts += LOAD_PER_OUTLET;
            }
        }
        // Current in milliamperes.
        int current = watts * 1000 / VOLTAGE;
        return new PlugCtrlBackInfo(on[0], on[1], on[2], on[3], VOLTAGE, (short) watts, current,
                TEMPERATURE);
    }

    /** Answers onPlugCtrlResponse with the socket's present state. */
    private void answerState(final int plugId) {
        final PlugCtrlBackInfo info = backInfo(plugId);
        final GlPlugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onPlugCtrlResponse(plugId, info);
            }
        });
    }

    @Override
    public void init(GlPlugHandleObserver observer) {
        mObserver = observer;
    }

    @Override
    public byte plugAllClose() {
        return HubApi.OK_FAILED;
    }

    @Override
    public PlugCtrlBackInfo getPlugState(int plugId) {
        return plug(plugId) != null ? backInfo(plugId) : null;
    }

    @Override
    public byte checkPlugState(int plugId) {
        if (!mHub.canAnswer(mObserver) || plug(plugId) == null) {
            return HubApi.OK_FAILED;
        }
        answerState(plugId);
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte getPlugTimerList(int plugId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte plugCtrl(int plugId, PlugCtrlState plugState) {
        if (!mHub.canAnswer(mObserver) || plug(plugId) == null) {
            return HubApi.OK_FAILED;
        }
        boolean[] on = mOutlets.get(plugId);
        if (plugState.mPlugCtrlOne) {
            on[0] = plugState.mPlugOneState;
        }
        if (plugState.mPlugCtrlTwo) {
            on[1] = plugState.mPlugTwoState;
        }
        if (plugState.mPlugCtrlThree) {
            on[2] = plugState.mPlugThreeState;
        }
        if (plugState.mPlugCtrlFour) {
            on[3] = plugState.mPlugFourState;
        }
        answerState(plugId);
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte plugDelayAct(int plugId, PlugDelayAction action, PlugDelayInfo plugDelay) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte plugTimerAction(int plugId, PlugTimerActionInfo timerAction) {
        return HubApi.OK_FAILED;
    }

    @Override
    public ArrayList<PlugDeviceInfo> getPlugDevList() {
        ArrayList<PlugDeviceInfo> list = new ArrayList<>();
        for (DevInfo d : mHub.devices()) {
            if (isPlug(d)) {
                list.add(new PlugDeviceInfo(d));
            }
        }
        return list;
    }

    @Override
    public byte plugGetActRecord(int plugId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte plugCycleArmSet(int plugId, PlugCycleArmInfo cycleArmInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte plugCycleArmListGet(int plugId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte plugNoteNameGet(int plugId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte plugNoteNameSet(int plugId, byte switchNum, String switchName) {
        return HubApi.OK_FAILED;
    }

    @Override
    public PlugNoteName plugGetNoteNameById(int plugId) {
        return null;
    }

    @Override
    public byte plugIconIdAct(int plugId, IconIdAct action, byte iconId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte plugGetIconId(int plugId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte plugPushSwitch(int plugId, byte action, byte onOff) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte plugDoubleClick(int plugId, byte action, short time) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte plugElectricConsumeCheck(int plugId, byte action, short year, byte month,
                                         byte day) {
        return HubApi.OK_FAILED;
    }
}
