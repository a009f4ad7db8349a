/*
 * Stand-in for the native SDK's plug handle: the Wi-Fi sockets bound to the hub's account (see
 * HubApi).
 */
package com.gl.stub;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.gl.AsyncTask;
import com.gl.DevInfo;
import com.gl.GlDevType;
import com.gl.GlPlugHandle;
import com.gl.GlPlugHandleObserver;
import com.gl.IconIdAct;
import com.gl.PlugActAck;
import com.gl.PlugActRecord;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugCycleArmSetAck;
import com.gl.PlugDelayActAckInfo;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayInfo;
import com.gl.PlugDeviceInfo;
import com.gl.PlugNoteName;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerActionStateAck;
import com.gl.PlugTimerInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Switches the sockets' outlets and reports them; keeps each socket's timers, countdowns, cycle
 * timers, outlet names and push switch, and records every switching it does, from which it
 * works out the energy used. Each socket runs on 220.0 V and has a 60.0 W load on every outlet
 * that is on; readings are in tenths, energy in hundredths of a kWh, as the app reads them.
 * Requests of areas not served yet return OK_FAILED.
 */
class HubPlugHandle extends GlPlugHandle {

    private static final short VOLTAGE = 2200;
    private static final short LOAD_PER_OUTLET = 600;
    /** The socket's own temperature in degrees Celsius. */
    private static final byte TEMPERATURE = 30;
    /** Timers a socket holds at most. */
    private static final int MAX_TIMERS = 10;
    /** Who switched, as a record tells it: a user of the app, or the countdown. */
    private static final byte BY_USER = 1;
    private static final byte BY_DELAY = 3;
    /** plugPushSwitch actions: report the push switch, or set it. */
    private static final byte PUSH_GET = 0;
    private static final byte PUSH_SET = 1;
    /** plugElectricConsumeCheck actions: a year by month, a month by day, seven days by day. */
    private static final byte CONSUME_YEAR = 1;
    private static final byte CONSUME_MONTH = 2;
    private static final byte CONSUME_WEEK = 3;
    /** plugDoubleClick actions: report the double-click power-off, or set it. */
    private static final byte DOUBLE_CLICK_GET = 0;
    private static final byte DOUBLE_CLICK_SET = 1;

    /** One socket's state. */
    private static class Plug {
        final int outlets;
        final boolean[] on = new boolean[4];
        final ArrayList<PlugTimerInfo> timers = new ArrayList<>();
        /** When each outlet's countdown ends (clock seconds), 0 while none runs. */
        final long[] delayEnd = new long[4];
        /** The state each outlet's countdown leaves it in. */
        final boolean[] delayState = new boolean[4];
        final ArrayList<PlugCycleArmInfo> cycles = new ArrayList<>();
        /** Every switching of an outlet, oldest first. */
        final ArrayList<PlugActRecord> records = new ArrayList<>();
        final String[] names = {"", "", "", ""};
        byte push = 1;
        /** Seconds after a double click on the key before the socket turns off; 0 while unset. */
        short doubleClickOff;

        Plug(int outlets) {
            this.outlets = outlets;
        }
    }

    private final HubApi mHub;
    private GlPlugHandleObserver mObserver;
    /** The sockets, by id; all outlets start off. */
    private final HashMap<Integer, Plug> mPlugs = new HashMap<>();
    /** Wall time in milliseconds at which SystemClock.elapsedRealtime() was 0. */
    private final long mClockBase;
    /** The sockets' own timing: wakes them when a countdown ends. */
    private final Handler mClock = new Handler(Looper.getMainLooper());

    HubPlugHandle(HubApi hub) {
        mHub = hub;
        mPlugs.put(HubApi.PLUG_ID, new Plug(1));
        mPlugs.put(HubApi.POWER_PLUG_ID, new Plug(1));
        mPlugs.put(HubApi.FOUR_PLUG_ID, new Plug(4));
        mClockBase = System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * The sockets' clock in seconds since 1970: the phone's time when the hub came up, run on by
     * the phone's elapsed time (which the main looper drives under Robolectric).
     */
    private long now() {
        return (mClockBase + SystemClock.elapsedRealtime()) / 1000;
    }

    private static boolean isPlug(DevInfo d) {
        return d.mDevType == GlDevType.GL_DEV_PLUG || d.mDevType == GlDevType.GL_DEV_PLUG_FOUR
                || d.mDevType == GlDevType.GL_DEV_PLUG_POWER;
    }

    /**
     * The account's socket with this id, with its countdowns that have ended carried out, or
     * null. A socket added since the hub came up starts with all its outlets off.
     */
    private Plug plug(int plugId) {
        DevInfo d = mHub.device(plugId);
        if (d == null || !isPlug(d)) {
            return null;
        }
        Plug p = mPlugs.get(plugId);
        if (p == null) {
            p = new Plug(d.mDevType == GlDevType.GL_DEV_PLUG_FOUR ? 4 : 1);
            mPlugs.put(plugId, p);
        }
        runEndedDelays(plugId, p);
        return p;
    }

    /** True when a request for this socket can be taken and answered. */
    private boolean canServe(int plugId) {
        return mHub.canAnswer(mObserver) && plug(plugId) != null;
    }

    /** Switches outlet i (from 0) at time, recording it when its state changes. */
    private static void switchOutlet(Plug p, int i, boolean on, long time, byte by, String user) {
        if (p.on[i] != on) {
            p.on[i] = on;
            p.records.add(new PlugActRecord((int) time, (byte) (i + 1), (byte) (on ? 1 : 0), by,
                    user));
        }
    }

    /**
     * Carries out the countdowns that have ended, each at the time it ended; when that switches
     * an outlet the socket answers with its outlets' state, as for a switching asked for.
     */
    private void runEndedDelays(int plugId, Plug p) {
        long now = now();
        int switched = p.records.size();
        for (int i = 0; i < p.outlets; i++) {
            if (p.delayEnd[i] != 0 && p.delayEnd[i] <= now) {
                switchOutlet(p, i, p.delayState[i], p.delayEnd[i], BY_DELAY, "");
                p.delayEnd[i] = 0;
            }
        }
        if (p.records.size() > switched && mHub.canAnswer(mObserver)) {
            answerState(plugId);
        }
    }

    /** A countdown of the socket may have ended: the socket carries it out. */
    private void delayEnded(int plugId) {
        plug(plugId);
    }

    /** Energy the socket used between the clock times from and to, in hundredths of a kWh. */
    private int energy(Plug p, long from, long to) {
        long onSeconds = 0;
        for (int n = 1; n <= p.outlets; n++) {
            long onSince = -1;
            for (PlugActRecord r : p.records) {
                if (r.mActNum != n) {
                    continue;
                }
                if (r.mPlugState != 0 && onSince < 0) {
                    onSince = r.mActTime;
                } else if (r.mPlugState == 0 && onSince >= 0) {
                    onSeconds += overlap(onSince, r.mActTime, from, to);
                    onSince = -1;
                }
            }
            if (onSince >= 0) {
                onSeconds += overlap(onSince, now(), from, to);
            }
        }
        // LOAD_PER_OUTLET is in tenths of a watt; a hundredth of a kWh is 36000 watt-seconds.
        return (int) (onSeconds * LOAD_PER_OUTLET / 10 / 36000);
    }

    private static long overlap(long start, long end, long from, long to) {
        return Math.max(0, Math.min(end, to) - Math.max(start, from));
    }

    /** The clock time at the start of this day (month from 1) in the phone's time zone. */
    private static long dayStart(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 1000;
    }

    private PlugCtrlBackInfo backInfo(int plugId) {
        Plug p = mPlugs.get(plugId);
        int watts = 0;
        for (boolean b : p.on) {
            if (b) {
                watts += LOAD_PER_OUTLET;
            }
        }
        return new PlugCtrlBackInfo(p.on[0], p.on[1], p.on[2], p.on[3], VOLTAGE, (short) watts,
                energy(p, 0, now()), TEMPERATURE);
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
        if (!canServe(plugId)) {
            return HubApi.OK_FAILED;
        }
        answerState(plugId);
        return HubApi.OK_SUCCESS;
    }

    private static PlugTimerInfo copy(PlugTimerInfo t) {
        PlugCtrlState s = t.mTimerState;
        return new PlugTimerInfo(t.mTimerId, t.mTimerOrder, t.mTimerOnoff,
                new PlugCtrlState(s.mPlugCtrlOne, s.mPlugCtrlTwo, s.mPlugCtrlThree,
                        s.mPlugCtrlFour, s.mPlugOneState, s.mPlugTwoState, s.mPlugThreeState,
                        s.mPlugFourState),
                t.mTimerWeek, t.mTimerDelayOnoff, t.mTimerName, t.mTimerTime, t.mTimerDelayTime);
    }

    @Override
    public byte getPlugTimerList(final int plugId) {
        if (!canServe(plugId)) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<PlugTimerInfo> list = new ArrayList<>();
        for (PlugTimerInfo t : mPlugs.get(plugId).timers) {
            list.add(copy(t));
        }
        final GlPlugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGetPlugTimerListResponse(plugId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte plugCtrl(int plugId, PlugCtrlState plugState) {
        if (!canServe(plugId)) {
            return HubApi.OK_FAILED;
        }
        Plug p = mPlugs.get(plugId);
        boolean[] ctrl = {plugState.mPlugCtrlOne, plugState.mPlugCtrlTwo,
                plugState.mPlugCtrlThree, plugState.mPlugCtrlFour};
        boolean[] state = {plugState.mPlugOneState, plugState.mPlugTwoState,
                plugState.mPlugThreeState, plugState.mPlugFourState};
        for (int i = 0; i < p.outlets; i++) {
            if (ctrl[i]) {
                switchOutlet(p, i, state[i], now(), BY_USER, mHub.getCurUsername());
            }
        }
        answerState(plugId);
        return HubApi.OK_SUCCESS;
    }

    /**
     * PLUG_DELAY_SET starts (or with mPlugDelayOnOff false, stops) the countdown of outlet
     * mPlugDelayNum; both actions answer with the countdown of every outlet, the seconds left
     * counted from now.
     */
    @Override
    public byte plugDelayAct(final int plugId, final PlugDelayAction action,
                             PlugDelayInfo plugDelay) {
        if (!canServe(plugId)) {
            return HubApi.OK_FAILED;
        }
        Plug p = mPlugs.get(plugId);
        if (action == PlugDelayAction.PLUG_DELAY_SET) {
            int i = plugDelay.mPlugDelayNum - 1;
            if (i < 0 || i >= p.outlets) {
                return HubApi.OK_FAILED;
            }
            if (plugDelay.mPlugDelayOnOff && plugDelay.mPlugDelay > 0) {
                p.delayEnd[i] = now() + plugDelay.mPlugDelay;
                p.delayState[i] = plugDelay.mPlugStateAfterDelay;
                mClock.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delayEnded(plugId);
                    }
                }, plugDelay.mPlugDelay * 1000L);
            } else {
                p.delayEnd[i] = 0;
            }
        }
        final ArrayList<PlugDelayInfo> all = new ArrayList<>();
        for (int i = 0; i < p.outlets; i++) {
            boolean runs = p.delayEnd[i] != 0;
            all.add(new PlugDelayInfo((byte) (i + 1), runs, runs ? (int) (p.delayEnd[i] - now()) : 0,
                    runs && p.delayState[i]));
        }
        final GlPlugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onPlugDelayResponse(plugId, new PlugDelayActAckInfo(action, all));
            }
        });
        return HubApi.OK_SUCCESS;
    }

    private static int timerIndex(Plug p, byte timerId) {
        for (int i = 0; i < p.timers.size(); i++) {
            if (p.timers.get(i).mTimerId == timerId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds a timer under the lowest free id (FULL when MAX_TIMERS are held), or changes or deletes
     * the timer with the given id (ID_ERR when there is none).
     */
    @Override
    public byte plugTimerAction(final int plugId, PlugTimerActionInfo timerAction) {
        if (!canServe(plugId)) {
            return HubApi.OK_FAILED;
        }
        Plug p = mPlugs.get(plugId);
        final PlugTimerAction action = timerAction.mAction;
        PlugTimerInfo t = timerAction.mTimerInfo;
        byte id = t.mTimerId;
        PlugTimerActionStateAck state = PlugTimerActionStateAck.TIMER_STATE_OK;
        int index = timerIndex(p, id);
        if (action == PlugTimerAction.PLUG_TIMER_ACTION_ADD) {
            if (p.timers.size() >= MAX_TIMERS) {
                state = PlugTimerActionStateAck.TIMER_STATE_FULL;
            } else {
                id = 1;
                while (timerIndex(p, id) >= 0) {
                    id++;
                }
                p.timers.add(new PlugTimerInfo(id, (byte) p.timers.size(), t.mTimerOnoff,
                        t.mTimerState, t.mTimerWeek, t.mTimerDelayOnoff, t.mTimerName,
                        t.mTimerTime, t.mTimerDelayTime));
            }
        } else if (index < 0) {
            state = PlugTimerActionStateAck.TIMER_STATE_ID_ERR;
        } else if (action == PlugTimerAction.PLUG_TIMER_ACTION_CHANGE) {
            p.timers.set(index, new PlugTimerInfo(id, p.timers.get(index).mTimerOrder,
                    t.mTimerOnoff, t.mTimerState, t.mTimerWeek, t.mTimerDelayOnoff, t.mTimerName,
                    t.mTimerTime, t.mTimerDelayTime));
        } else {
            p.timers.remove(index);
        }
        final PlugTimerActionAckInfo ack = new PlugTimerActionAckInfo(action, state, id);
        final GlPlugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onPlugTimerActionResponse(plugId, ack);
            }
        });
        return HubApi.OK_SUCCESS;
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
    public byte plugGetActRecord(final int plugId) {
        if (!canServe(plugId)) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<PlugActRecord> list = new ArrayList<>();
        for (PlugActRecord r : mPlugs.get(plugId).records) {
            list.add(new PlugActRecord(r.mActTime, r.mActNum, r.mPlugState, r.mCtrlType,
                    r.mCtrlUser));
        }
        final GlPlugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onPlugGetActRecord(plugId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Sets the cycle timer of outlet mSwitchId, in place of the one it had; FAIL for no such outlet. */
    @Override
    public byte plugCycleArmSet(final int plugId, PlugCycleArmInfo cycleArmInfo) {
        if (!canServe(plugId)) {
            return HubApi.OK_FAILED;
        }
        Plug p = mPlugs.get(plugId);
        final PlugCycleArmSetAck ack;
        if (cycleArmInfo.mSwitchId < 1 || cycleArmInfo.mSwitchId > p.outlets) {
            ack = PlugCycleArmSetAck.CYCLE_ARM_SET_FAIL;
        } else {
            ack = PlugCycleArmSetAck.CYCLE_ARM_SET_SUCCEED;
            PlugCycleArmInfo c = copy(cycleArmInfo);
            int i = 0;
            while (i < p.cycles.size() && p.cycles.get(i).mSwitchId != c.mSwitchId) {
                i++;
            }
            if (i < p.cycles.size()) {
                p.cycles.set(i, c);
            } else {
                p.cycles.add(c);
            }
        }
        final GlPlugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onPlugCycleArmSet(plugId, ack);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    private static PlugCycleArmInfo copy(PlugCycleArmInfo c) {
        return new PlugCycleArmInfo(c.mSwitchId, c.mOnOff, c.mOnTimer, c.mOffTimer, c.mFinalState,
                c.mWeek, c.mStartTime, c.mEndTime, c.mName);
    }

    @Override
    public byte plugCycleArmListGet(final int plugId) {
        if (!canServe(plugId)) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<PlugCycleArmInfo> list = new ArrayList<>();
        for (PlugCycleArmInfo c : mPlugs.get(plugId).cycles) {
            list.add(copy(c));
        }
        final GlPlugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onPlugCycleArmListGet(plugId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    private void answerNoteName(final int plugId, final PlugActAck ack) {
        final PlugNoteName names = plugGetNoteNameById(plugId);
        final GlPlugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onPlugNoteNameActResponse(plugId, ack, names);
            }
        });
    }

    @Override
    public byte plugNoteNameGet(int plugId) {
        if (!canServe(plugId)) {
            return HubApi.OK_FAILED;
        }
        answerNoteName(plugId, PlugActAck.PLUG_ACT_OK);
        return HubApi.OK_SUCCESS;
    }

    /** Names outlet switchNum (from 1); PLUG_ACK_FAIL for no such outlet. */
    @Override
    public byte plugNoteNameSet(int plugId, byte switchNum, String switchName) {
        if (!canServe(plugId)) {
            return HubApi.OK_FAILED;
        }
        Plug p = mPlugs.get(plugId);
        if (switchNum < 1 || switchNum > p.outlets) {
            answerNoteName(plugId, PlugActAck.PLUG_ACK_FAIL);
        } else {
            p.names[switchNum - 1] = switchName;
            answerNoteName(plugId, PlugActAck.PLUG_ACT_OK);
        }
        return HubApi.OK_SUCCESS;
    }

    /** The outlets' names, "" for an outlet not named. */
    @Override
    public PlugNoteName plugGetNoteNameById(int plugId) {
        Plug p = plug(plugId);
        return p != null ? new PlugNoteName(p.names[0], p.names[1], p.names[2], p.names[3]) : null;
    }

    @Override
    public byte plugIconIdAct(int plugId, IconIdAct action, byte iconId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte plugGetIconId(int plugId) {
        return HubApi.OK_FAILED;
    }

    /** PUSH_SET turns the socket's push messages on (onOff 1) or off (0); both actions answer the switch. */
    @Override
    public byte plugPushSwitch(final int plugId, final byte action, byte onOff) {
        if (!canServe(plugId) || (action != PUSH_GET && action != PUSH_SET)) {
            return HubApi.OK_FAILED;
        }
        Plug p = mPlugs.get(plugId);
        if (action == PUSH_SET) {
            p.push = (byte) (onOff != 0 ? 1 : 0);
        }
        final byte push = p.push;
        final GlPlugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onPlugPushSwitchResponse(plugId, action, push);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * The double-click power-off of a metering socket: DOUBLE_CLICK_SET sets its delay in seconds
     * (0 turns it off); both actions answer the delay. Other sockets have no such key action.
     */
    @Override
    public byte plugDoubleClick(final int plugId, final byte action, short time) {
        if (!canServe(plugId) || mHub.device(plugId).mDevType != GlDevType.GL_DEV_PLUG_POWER
                || (action != DOUBLE_CLICK_GET && action != DOUBLE_CLICK_SET) || time < 0) {
            return HubApi.OK_FAILED;
        }
        Plug p = mPlugs.get(plugId);
        if (action == DOUBLE_CLICK_SET) {
            p.doubleClickOff = time;
        }
        final short delay = p.doubleClickOff;
        final GlPlugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onPlugDoubleClickResponse(plugId, action, delay);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * The energy used in each month of year (CONSUME_YEAR, 12 values), each day of year-month
     * (CONSUME_MONTH) or each of the seven days ending on year-month-day (CONSUME_WEEK).
     */
    @Override
    public byte plugElectricConsumeCheck(final int plugId, final byte action, final short year,
                                         final byte month, final byte day) {
        if (!canServe(plugId)) {
            return HubApi.OK_FAILED;
        }
        Plug p = mPlugs.get(plugId);
        final ArrayList<Integer> values = new ArrayList<>();
        if (action == CONSUME_YEAR) {
            for (int m = 1; m <= 12; m++) {
                values.add(energy(p, dayStart(year, m, 1), dayStart(year, m + 1, 1)));
            }
        } else if (action == CONSUME_MONTH) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                values.add(energy(p, dayStart(year, month, d), dayStart(year, month, d + 1)));
            }
        } else if (action == CONSUME_WEEK) {
            for (int d = day - 6; d <= day; d++) {
                values.add(energy(p, dayStart(year, month, d), dayStart(year, month, d + 1)));
            }
        } else {
            return HubApi.OK_FAILED;
        }
        final GlPlugHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onPlugElectricConsumeCheckResponse(plugId, action, year, month, day, values);
            }
        });
        return HubApi.OK_SUCCESS;
    }
}
