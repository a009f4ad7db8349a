/*
 * Stand-in for the native SDK's Thinker handle: the hub's Thinker host itself (see HubApi).
 */
package com.gl.stub;

import com.gl.AsyncTask;
import com.gl.DevInfo;
import com.gl.GlCalibrationAckInfo;
import com.gl.GlCalibrationInfo;
import com.gl.GlCalibrationObject;
import com.gl.GlCalibrationWay;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlSlaveType;
import com.gl.GlThinkerHandle;
import com.gl.GlThinkerHandleObserver;
import com.gl.GlThinkerTempAndHumInfo;
import com.gl.OpenDevInfo;
import com.gl.SwitchDoubleCtrlInfo;
import com.gl.ThinkerAirCodeInfo;
import com.gl.ThinkerCheckMasterInfo;
import com.gl.ThinkerSlaveActState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reports the host's state, temperature and humidity readings and keeps their calibration, and
 * puts a new host on Wi-Fi by AirKiss. Requests of areas not served yet return OK_FAILED.
 */
public class HubThinkerHandle extends GlThinkerHandle {

    /** The host's readings: degrees Celsius as text, relative humidity in percent. */
    static final String HOST_TEMPERATURE = "24.5";
    static final byte HOST_HUMIDITY = 45;

    private final HubApi mHub;
    private GlThinkerHandleObserver mObserver;
    /** The host's calibration: degrees and percent added to its sensor's readings. */
    private int mTempOffset;
    private int mHumOffset;

    HubThinkerHandle(HubApi hub) {
        mHub = hub;
        mAirCodes.add(new ThinkerAirCodeInfo((byte) 1, (byte) 0, (short) 1203, "Bedroom AC",
                (byte) 1));
    }

    @Override
    public void thinkerInit(GlThinkerHandleObserver observer) {
        mObserver = observer;
    }

    /** Tells the app that a device that heard the network's details by another radio joined it. */
    void reportConfigDone(final int devId) {
        if (!mHub.canAnswer(mObserver)) {
            return;
        }
        final GlThinkerHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerAirKissConfigDone(devId);
            }
        });
    }

    /** The firmware version of the host's microcontroller. */
    static final byte HOST_MCU_VERSION = 3;

    /**
     * Answers onGetMasterStateResponse: one app (this phone) connected on the local network and
     * none remotely, not locked, the calibrated readings, and the host's firmware versions (router
     * and application as its main and sub version, and its microcontroller's).
     */
    @Override
    public byte thinkerGetMasterState(final int devId) {
        GlThinkerTempAndHumInfo reading = thinkerGetTempAndHum(devId);
        if (!mHub.canAnswer(mObserver) || reading == null) {
            return HubApi.OK_FAILED;
        }
        DevInfo d = mHub.host(devId);
        final ThinkerCheckMasterInfo info = new ThinkerCheckMasterInfo((byte) 1, (byte) 0,
                (byte) 0, reading.getThinkerTemperature(), reading.getThinkerHumidity(),
                d.mDevMainVersion, d.mDevSubVersion, HOST_MCU_VERSION);
        final GlThinkerHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGetMasterStateResponse(devId, info);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte thinkerEnterStudy(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerCancelStudy(int devId) {
        return HubApi.OK_FAILED;
    }

    /** The code the host last sent through its IR port, as hex bytes ("01,59,00,AB"), or null. */
    private String mLastSentCode;

    /**
     * The host sends the code of studyData, a GLRSendCode frame (port, password 4 bytes, code
     * type, control, code length 2 bytes, the code), through its IR port; no answer follows.
     */
    @Override
    public byte thinkerSendButtonCode(int devId, byte[] studyData, byte buttonId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || studyData.length < 9) {
            return HubApi.OK_FAILED;
        }
        int length = (studyData[7] & 0xff) << 8 | studyData[8] & 0xff;
        if (studyData.length < 9 + length) {
            return HubApi.OK_FAILED;
        }
        StringBuilder code = new StringBuilder();
        for (int i = 9; i < 9 + length; i++) {
            code.append(code.length() == 0 ? "" : ",").append(String.format("%02X", studyData[i]));
        }
        mLastSentCode = code.toString();
        return HubApi.OK_SUCCESS;
    }

    /** What the appliance in front of the host last received, as a user sees it react. */
    public String lastSentCode() {
        return mLastSentCode;
    }

    /** The host's readings with its calibration applied. */
    @Override
    public GlThinkerTempAndHumInfo thinkerGetTempAndHum(int devId) {
        return mHub.host(devId) != null
                ? new GlThinkerTempAndHumInfo(
                        String.valueOf(Float.parseFloat(HOST_TEMPERATURE) + mTempOffset),
                        (byte) (HOST_HUMIDITY + mHumOffset)) : null;
    }

    /** A host's router settings: its own Wi-Fi network and its uplink (WAN). */
    private static class Router {
        boolean wifiDisabled;
        String ssid;
        String key = "";
        /** The uplink: "dhcp", "static" (the fields below) or "sta" (a Wi-Fi network joined). */
        String proto = "dhcp";
        String ip;
        String mask;
        String gateway;
        String dns;
        String staSsid;
        String staKey;
    }

    /**
     * The Wi-Fi networks in range of the hosts: name, signal in percent, WEP (1) or not (0), WPA
     * version (2 WPA2, 3 mixed WPA/WPA2) and key management.
     */
    private static final Object[][] NETWORKS_IN_RANGE = {
            {"Home AP", 82, 0, 2, "PSK"},
            {"Neighbour", 47, 0, 3, "PSK"},
            {"Old router", 21, 1, 0, ""},
    };

    /** Router settings by host id, once asked for. */
    private final HashMap<Integer, Router> mRouters = new HashMap<>();

    private Router router(int devId) {
        Router router = mRouters.get(devId);
        if (router == null) {
            router = new Router();
            router.ssid = "Thinker-" + devId;
            mRouters.put(devId, router);
        }
        return router;
    }

    /**
     * routerInfo is a JSON text inside a quoted string; its "action" reads or changes the host's
     * Wi-Fi network (GetWifiSetting, SettingWifi, EnableWifi, DisableWifi) or its uplink
     * (GetWanSetting, SettingWan), or scans for the networks in range (GetWifiList). Answers
     * onThinkerSetRouterInfoResponse with a JSON text naming the action, with the settings read,
     * the networks found as "data", or "result" 1 once changed. The host takes one request at a
     * time: each answer comes after the one before it was handled.
     */
    @Override
    public byte thinkerSetRouterInfo(final int devId, String routerInfo) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject((String) new JSONTokener(routerInfo).nextValue());
            String action = request.getString("action");
            Router router = router(devId);
            answer.put("action", action);
            if (action.equals("GetWifiSetting")) {
                answer.put("disabled", router.wifiDisabled ? "1" : "0").put("ssid", router.ssid);
            } else if (action.equals("SettingWifi")) {
                router.ssid = request.getString("ssid");
                router.key = request.getString("key");
                answer.put("result", 1);
            } else if (action.equals("EnableWifi") || action.equals("DisableWifi")) {
                router.wifiDisabled = action.equals("DisableWifi");
            } else if (action.equals("GetWanSetting")) {
                answer.put("roto", router.proto);
                if (router.proto.equals("static")) {
                    answer.put("ipaddr", router.ip).put("netmask", router.mask)
                            .put("gwaddr", router.gateway).put("dns", new JSONArray().put(router.dns));
                } else if (router.proto.equals("sta")) {
                    answer.put("ssid", router.staSsid).put("key", router.staKey);
                }
            } else if (action.equals("GetWifiList")) {
                JSONArray networks = new JSONArray();
                for (Object[] n : NETWORKS_IN_RANGE) {
                    networks.put(new JSONObject().put("S", n[0]).put("P", n[1]).put("WEP", n[2])
                            .put("WPA", n[3]).put("SU", n[4]));
                }
                answer.put("data", networks);
            } else if (action.equals("SettingWan")) {
                String proto = request.getString("proto");
                if (proto.equals("static")) {
                    router.ip = request.getString("ip");
                    router.mask = request.getString("mask");
                    router.gateway = request.getString("gateway");
                    router.dns = request.getString("dns");
                } else if (proto.equals("sta")) {
                    router.staSsid = request.getString("ssid");
                    router.staKey = request.getString("key");
                } else if (!proto.equals("dhcp")) {
                    return HubApi.OK_FAILED;
                }
                router.proto = proto;
                answer.put("proto", proto).put("result", 1);
            } else {
                return HubApi.OK_FAILED;
            }
        } catch (JSONException e) {
            return HubApi.OK_FAILED;
        } catch (ClassCastException e) {
            return HubApi.OK_FAILED;
        }
        final GlThinkerHandleObserver o = mObserver;
        mRouterAnswers.add(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerSetRouterInfoResponse(devId, answer.toString());
            }
        });
        if (mRouterAnswers.size() == 1) {
            answerRouterRequest();
        }
        return HubApi.OK_SUCCESS;
    }

    /** Answers to router requests, in the order asked; the first is on its way. */
    private final ArrayList<AsyncTask> mRouterAnswers = new ArrayList<>();

    /** Sends the first waiting answer, and the next once the app has handled it. */
    private void answerRouterRequest() {
        final AsyncTask answer = mRouterAnswers.get(0);
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                answer.execute();
                mRouterAnswers.remove(0);
                if (!mRouterAnswers.isEmpty()) {
                    answerRouterRequest();
                }
            }
        });
    }

    /**
     * Sets the host's temperature or humidity offset to the request's signed value (CAL_WAY_DOWN
     * for below zero), or with CAL_CHECK_INFO only reads them; answers
     * onThinkerTempAndHumCalibrationResponse with both offsets. A slave (slave id other than 0)
     * is calibrated by the slave handle.
     */
    @Override
    public byte thinkerTempAndHumCalibration(final int devId, GlCalibrationInfo request) {
        if (request.getSlaveId() != 0) {
            return mHub.slaveHandle().calibrate(devId, request, mObserver);
        }
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        int offset = request.getCalWay() == GlCalibrationWay.CAL_WAY_UP
                ? request.getCalValue() : -request.getCalValue();
        if (request.getCalObject() == GlCalibrationObject.CAL_TEMPERATURE) {
            mTempOffset = offset;
        } else if (request.getCalObject() == GlCalibrationObject.CAL_HUMIDIYT) {
            mHumOffset = offset;
        }
        final GlCalibrationAckInfo ack = new GlCalibrationAckInfo(ThinkerSlaveActState.SLAVE_ACT_OK,
                way(mTempOffset), (byte) Math.abs(mTempOffset), way(mHumOffset),
                (byte) Math.abs(mHumOffset));
        final GlThinkerHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerTempAndHumCalibrationResponse(devId, ack);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    private static GlCalibrationWay way(int offset) {
        return offset > 0 ? GlCalibrationWay.CAL_WAY_UP : GlCalibrationWay.CAL_WAY_DOWN;
    }

    /**
     * Sends the network's name and password over the air. A new host waiting for them (see
     * HubDeviceHandle) joins that network and answers onThinkerAirKissConfigDone with its id;
     * with none waiting, nobody answers.
     */
    @Override
    public byte thinkerAirKiss(String ssid, String password) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        final DevInfo joined = ssid.isEmpty() ? null : mHub.deviceHandle().joinWaitingHost();
        if (joined != null) {
            final GlThinkerHandleObserver o = mObserver;
            mHub.answer(new AsyncTask() {
                @Override
                public void execute() {
                    o.onThinkerAirKissConfigDone(joined.mDevId);
                }
            });
        }
        return HubApi.OK_SUCCESS;
    }

    /** Stops sending; nothing was heard, so nothing else changes. */
    @Override
    public byte thinkerAirKissCancel() {
        return mHub.canAnswer(mObserver) ? HubApi.OK_SUCCESS : HubApi.OK_FAILED;
    }

    /** The host's open interface: the entries third parties may call. */
    private final ArrayList<OpenDevInfo> mOpenDevs = new ArrayList<>();

    private static OpenDevInfo copy(OpenDevInfo d) {
        return new OpenDevInfo(d.mOpenDevId, d.mOpenDevActive, d.mOpenDevValue, d.mOpenDevFloor,
                d.mOpenDevRoom, d.mOpenDevName, d.mOpenDevType, d.mOpenDevOperation,
                d.mOpenDevParameter);
    }

    /** The index in mOpenDevs of the entry with this id, or -1. */
    private int openDevIndex(short id) {
        for (int i = 0; i < mOpenDevs.size(); i++) {
            if (mOpenDevs.get(i).mOpenDevId == id) {
                return i;
            }
        }
        return -1;
    }

    /** Answers onThinkerOpenDevGetResponse with the host's entries. */
    @Override
    public byte thinkerOpenDevGet(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<OpenDevInfo> list = new ArrayList<>();
        for (OpenDevInfo d : mOpenDevs) {
            list.add(copy(d));
        }
        final GlThinkerHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerOpenDevGetResponse(devId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * opCode 0 adds the entry for the action roomInfo under the next free id and answers
     * onThinkerOpenDevAddResponse; 1 replaces the entry of the same id and answers
     * onThinkerOpenDevEditResponse (false when there is no such entry).
     */
    @Override
    public byte thinkerOpenDevActWithCode(final int devId, byte opCode, OpenDevInfo openDevInfo,
                                          GlMacroActionRoomInfo roomInfo) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || roomInfo == null
                || (opCode != 0 && opCode != 1)) {
            return HubApi.OK_FAILED;
        }
        final GlThinkerHandleObserver o = mObserver;
        if (opCode == 0) {
            int id = 0;
            for (OpenDevInfo d : mOpenDevs) {
                id = Math.max(id, d.mOpenDevId);
            }
            OpenDevInfo added = copy(openDevInfo);
            added.mOpenDevId = (short) (id + 1);
            mOpenDevs.add(added);
            mHub.answer(new AsyncTask() {
                @Override
                public void execute() {
                    o.onThinkerOpenDevAddResponse(devId, true);
                }
            });
            return HubApi.OK_SUCCESS;
        }
        final int index = openDevIndex(openDevInfo.mOpenDevId);
        if (index >= 0) {
            mOpenDevs.set(index, copy(openDevInfo));
        }
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerOpenDevEditResponse(devId, index >= 0);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Changes the entry of the same id; answers onThinkerOpenDevEditResponse. */
    @Override
    public byte thinkerOpenDevActWithoutCode(final int devId, OpenDevInfo openDevInfo) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final int index = openDevIndex(openDevInfo.mOpenDevId);
        if (index >= 0) {
            mOpenDevs.set(index, copy(openDevInfo));
        }
        final GlThinkerHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerOpenDevEditResponse(devId, index >= 0);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Removes the entry; answers onThinkerOpenDevDelResponse. */
    @Override
    public byte thinkerOpenDevDel(final int devId, short id) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final int index = openDevIndex(id);
        if (index >= 0) {
            mOpenDevs.remove(index);
        }
        final GlThinkerHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerOpenDevDelResponse(devId, index >= 0);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Runs the entry as a third party would: it succeeds while the entry exists. */
    @Override
    public byte thinkerOpenDevTest(final int devId, short id) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final boolean found = openDevIndex(id) >= 0;
        final GlThinkerHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerOpenDevTestResponse(devId, found);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** The GSM module's state: 3 is a module with a SIM card ready (1 no module, 2 no SIM card). */
    static final byte GSM_READY = 3;
    static final String GSM_SIM_NUMBER = "13800000000";
    /** How many numbers the GSM module sends its alarm messages to at most. */
    static final int GSM_MAX_MSG_PHONES = 3;

    /** The GSM module's mode: 1 normal, 2 offline, 3 disabled. */
    private byte mGsmMode = 1;
    /** The number the GSM module calls on an alarm, and whether it calls it. */
    private String mGsmCallNumber = "";
    private boolean mGsmCallOn;
    /** The numbers the GSM module sends its alarm messages to. */
    private final ArrayList<String> mGsmMsgPhones = new ArrayList<>();

    /** Answers onThinkerGSMCheckResponse with the module's state, mode, SIM and call number. */
    @Override
    public byte thinkerGSMCheck(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final GlThinkerHandleObserver o = mObserver;
        final byte mode = mGsmMode;
        final String callNumber = mGsmCallNumber;
        final byte callState = (byte) (mGsmCallOn ? 1 : 0);
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerGSMCheckResponse(devId, GSM_READY, mode, GSM_SIM_NUMBER, callNumber,
                        callState);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** The module reaches the network unless it is disabled: answers state 1, else 0. */
    @Override
    public byte thinkerGSMTest(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final GlThinkerHandleObserver o = mObserver;
        final byte state = (byte) (mGsmMode != 3 ? 1 : 0);
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerGSMTestResponse(devId, state);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Modes 1 to 3 are taken (state 1); answers with the mode the module is in. */
    @Override
    public byte thinkerGSMModeSet(final int devId, byte opType) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final byte state = (byte) (opType >= 1 && opType <= 3 ? 1 : 0);
        if (state == 1) {
            mGsmMode = opType;
        }
        final GlThinkerHandleObserver o = mObserver;
        final byte mode = mGsmMode;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerGSMModeSetResponse(devId, mode, state);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Keeps the number to call and whether to call it; a blank number can't be called, so it
     * fails (state 0) when calls are to be on. Answers with the number and switch kept.
     */
    @Override
    public byte thinkerGSMCallPhoneSet(final int devId, String phoneCallNumber,
                                       boolean phoneCallState) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        String number = phoneCallNumber == null ? "" : phoneCallNumber.trim();
        final byte state = (byte) (phoneCallState && number.isEmpty() ? 0 : 1);
        if (state == 1) {
            mGsmCallNumber = number;
            mGsmCallOn = phoneCallState;
        }
        final GlThinkerHandleObserver o = mObserver;
        final String callNumber = mGsmCallNumber;
        final byte callState = (byte) (mGsmCallOn ? 1 : 0);
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerGSMCallPhoneSetResponse(devId, callNumber, callState, state);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * opType 1 lists the message numbers, 2 adds phone (up to GSM_MAX_MSG_PHONES, not blank, not
     * twice), 3 deletes it; answers with the opType, state 1 when done (0 when not) and the list.
     */
    @Override
    public byte thinkerGSMMsgPhoneAct(final int devId, final byte opType, String phone) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || opType < 1 || opType > 3) {
            return HubApi.OK_FAILED;
        }
        String number = phone == null ? "" : phone.trim();
        boolean done = true;
        if (opType == 2) {
            done = !number.isEmpty() && !mGsmMsgPhones.contains(number)
                    && mGsmMsgPhones.size() < GSM_MAX_MSG_PHONES;
            if (done) {
                mGsmMsgPhones.add(number);
            }
        } else if (opType == 3) {
            done = mGsmMsgPhones.remove(number);
        }
        final GlThinkerHandleObserver o = mObserver;
        final byte state = (byte) (done ? 1 : 0);
        final ArrayList<String> phones = new ArrayList<>(mGsmMsgPhones);
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerGSMMsgPhoneActResponse(devId, opType, state, phones);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** Answers onThinkerAirCodeGetResponse with the appliances stored on the host. */
    @Override
    public byte thinkerDbDevGet(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<ThinkerAirCodeInfo> list = new ArrayList<>();
        for (ThinkerAirCodeInfo a : mAirCodes) {
            list.add(new ThinkerAirCodeInfo(a.mAirId, a.mAirCtrlDevId, a.mAirKeyFileId,
                    a.mDbDeviceName, a.mDbDeviceType));
        }
        final GlThinkerHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerAirCodeGetResponse(devId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * The appliances the host controls by library code (air conditioners, TVs, set-top boxes);
     * an air conditioner (device type 1) driven by the host itself is stored from the start.
     */
    private final ArrayList<ThinkerAirCodeInfo> mAirCodes = new ArrayList<>();

    /**
     * Type 1 adds the appliance under the host's next free id, type 2 deletes the appliance of
     * acKeyParam's id and type 3 gives it acKeyParam's name; answers onThinkerAirCodeActResponse
     * with the appliance and result 1 (done), or 0 when no appliance has that id.
     */
    @Override
    public byte thinkerDbDevAct(final int devId, ThinkerAirCodeInfo acKeyParam, final byte type) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || type < 1 || type > 3) {
            return HubApi.OK_FAILED;
        }
        if (type != 1) {
            ThinkerAirCodeInfo stored = null;
            for (ThinkerAirCodeInfo a : mAirCodes) {
                if (a.mAirId == acKeyParam.mAirId) {
                    stored = a;
                }
            }
            if (stored != null && type == 2) {
                mAirCodes.remove(stored);
            } else if (stored != null) {
                stored.mDbDeviceName = acKeyParam.mDbDeviceName;
            }
            final ThinkerAirCodeInfo answered = new ThinkerAirCodeInfo(acKeyParam.mAirId,
                    acKeyParam.mAirCtrlDevId, acKeyParam.mAirKeyFileId, acKeyParam.mDbDeviceName,
                    acKeyParam.mDbDeviceType);
            final byte result = (byte) (stored != null ? 1 : 0);
            final GlThinkerHandleObserver o = mObserver;
            mHub.answer(new AsyncTask() {
                @Override
                public void execute() {
                    o.onThinkerAirCodeActResponse(devId, type, answered, result);
                }
            });
            return HubApi.OK_SUCCESS;
        }
        int id = 0;
        for (ThinkerAirCodeInfo a : mAirCodes) {
            id = Math.max(id, a.mAirId & 0xff);
        }
        final ThinkerAirCodeInfo added = new ThinkerAirCodeInfo((byte) (id + 1),
                acKeyParam.mAirCtrlDevId, acKeyParam.mAirKeyFileId, acKeyParam.mDbDeviceName,
                acKeyParam.mDbDeviceType);
        mAirCodes.add(added);
        final GlThinkerHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerAirCodeActResponse(devId, type, new ThinkerAirCodeInfo(added.mAirId,
                        added.mAirCtrlDevId, added.mAirKeyFileId, added.mDbDeviceName,
                        added.mDbDeviceType), (byte) 1);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte thinkerHomeBridgeClean(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerHomeKitPin(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerLocalPartsCheck(int devId) {
        return mHub.locationHandle().localPartsCheck(devId, mObserver);
    }

    @Override
    public byte thinkerLocalPartsSet(int devId, byte action, byte[] idMD5, boolean isChecked) {
        return mHub.locationHandle().localPartsSet(devId, action, idMD5, mObserver);
    }

    @Override
    public byte thinkerLocalBaseCheck(int devId) {
        return mHub.locationHandle().localBaseCheck(devId, mObserver);
    }

    /** The host's double controls: pairs of switch gangs that switch together. */
    private final ArrayList<SwitchDoubleCtrlInfo> mDoubleCtrls = new ArrayList<>();

    private static SwitchDoubleCtrlInfo copy(SwitchDoubleCtrlInfo c) {
        return new SwitchDoubleCtrlInfo(c.mCtrlId, c.mName, c.mSwitchAId, c.mSwitchARoad,
                c.mSwitchBId, c.mSwitchBRoad);
    }

    /** Answers onThinkerSwitchDoubleCtrlCheckResponse with the host's double controls. */
    @Override
    public byte thinkerSwitchDoubleCtrlCheck(final int devId) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null) {
            return HubApi.OK_FAILED;
        }
        final ArrayList<SwitchDoubleCtrlInfo> list = new ArrayList<>();
        for (SwitchDoubleCtrlInfo c : mDoubleCtrls) {
            list.add(copy(c));
        }
        final GlThinkerHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerSwitchDoubleCtrlCheckResponse(devId, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** True when the host has a switch (one, two or three gangs, or an IO module) of this id. */
    private boolean isSwitch(int devId, byte slaveId) {
        for (HubSlaveHandle.Slave s : mHub.slaveHandle().slaves(devId)) {
            if (s.id == slaveId && (s.type == GlSlaveType.FB1_1 || s.type == GlSlaveType.FB1_2
                    || s.type == GlSlaveType.FB1_3 || s.type == GlSlaveType.FB1_NEUTRAL_1
                    || s.type == GlSlaveType.FB1_NEUTRAL_2 || s.type == GlSlaveType.FB1_NEUTRAL_3
                    || s.type == GlSlaveType.IO_MODULA)) {
                return true;
            }
        }
        return false;
    }

    /**
     * type 1 adds the pair under the next free id, 3 replaces the pair of the same id, 2 deletes
     * it. Answers onThinkerSwitchDoubleCtrlSetResponse with state 1 when done, 3 when either
     * switch of an added or changed pair is not the host's, 0 when there is no pair of that id.
     */
    @Override
    public byte thinkerSwitchDoubleCtrlSet(final int devId, byte type,
                                           SwitchDoubleCtrlInfo switchDoubleCtrl) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || switchDoubleCtrl == null
                || type < 1 || type > 3) {
            return HubApi.OK_FAILED;
        }
        final SwitchDoubleCtrlInfo info = copy(switchDoubleCtrl);
        int index = -1;
        for (int i = 0; i < mDoubleCtrls.size(); i++) {
            if (mDoubleCtrls.get(i).mCtrlId == info.mCtrlId) {
                index = i;
            }
        }
        byte state = 1;
        if (type != 2 && (!isSwitch(devId, info.mSwitchAId) || !isSwitch(devId, info.mSwitchBId))) {
            state = 3;
        } else if (type == 1) {
            int id = 0;
            for (SwitchDoubleCtrlInfo c : mDoubleCtrls) {
                id = Math.max(id, c.mCtrlId & 0xff);
            }
            info.mCtrlId = (byte) (id + 1);
            mDoubleCtrls.add(copy(info));
        } else if (index < 0) {
            state = 0;
        } else if (type == 2) {
            mDoubleCtrls.remove(index);
        } else {
            mDoubleCtrls.set(index, copy(info));
        }
        final byte answered = state;
        final GlThinkerHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerSwitchDoubleCtrlSetResponse(devId, answered, info);
            }
        });
        return HubApi.OK_SUCCESS;
    }
}
