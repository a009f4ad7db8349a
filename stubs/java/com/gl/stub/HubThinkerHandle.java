/*
 * Stand-in for the native SDK's Thinker handle: the hub's Thinker host itself (see HubApi).
 */
package com.gl.stub;

import com.gl.AsyncTask;
import com.gl.GlCalibrationAckInfo;
import com.gl.GlCalibrationInfo;
import com.gl.GlCalibrationObject;
import com.gl.GlCalibrationWay;
import com.gl.GlMacroActionRoomInfo;
import com.gl.GlThinkerHandle;
import com.gl.GlThinkerHandleObserver;
import com.gl.GlThinkerTempAndHumInfo;
import com.gl.OpenDevInfo;
import com.gl.SwitchDoubleCtrlInfo;
import com.gl.ThinkerAirCodeInfo;
import com.gl.ThinkerSlaveActState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reports the host's temperature and humidity readings and keeps their calibration. Requests of areas not served yet return
 * OK_FAILED.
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
    }

    @Override
    public void thinkerInit(GlThinkerHandleObserver observer) {
        mObserver = observer;
    }

    @Override
    public byte thinkerGetMasterState(int devId) {
        return HubApi.OK_FAILED;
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
     * (GetWanSetting, SettingWan). Answers onThinkerSetRouterInfoResponse with a JSON text naming
     * the action, with the settings read or "result" 1 once changed.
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
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onThinkerSetRouterInfoResponse(devId, answer.toString());
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Sets the host's temperature or humidity offset to the request's signed value (CAL_WAY_DOWN
     * for below zero), or with CAL_CHECK_INFO only reads them; answers
     * onThinkerTempAndHumCalibrationResponse with both offsets. Slaves (slave id other than 0)
     * are not served: the host has none with a sensor.
     */
    @Override
    public byte thinkerTempAndHumCalibration(final int devId, GlCalibrationInfo request) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || request.getSlaveId() != 0) {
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
     * Would send the network's name and password over the air for a new host to pick up; the
     * radio is a stand-in, so no host ever hears them and onThinkerAirKissConfigDone never comes.
     */
    @Override
    public byte thinkerAirKiss(String ssid, String password) {
        return mHub.canAnswer(mObserver) ? HubApi.OK_SUCCESS : HubApi.OK_FAILED;
    }

    /** Stops sending; nothing was heard, so nothing else changes. */
    @Override
    public byte thinkerAirKissCancel() {
        return mHub.canAnswer(mObserver) ? HubApi.OK_SUCCESS : HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerOpenDevGet(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerOpenDevActWithCode(int devId, byte opCode, OpenDevInfo openDevInfo,
                                          GlMacroActionRoomInfo roomInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerOpenDevActWithoutCode(int devId, OpenDevInfo openDevInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerOpenDevDel(int devId, short id) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerOpenDevTest(int devId, short id) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerGSMCheck(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerGSMTest(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerGSMModeSet(int devId, byte opType) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerGSMCallPhoneSet(int devId, String phoneCallNumber, boolean phoneCallState) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerGSMMsgPhoneAct(int devId, byte opType, String phone) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerDbDevGet(int devId) {
        return HubApi.OK_FAILED;
    }

    /** The appliances the host controls by library code (air conditioners, TVs, set-top boxes). */
    private final ArrayList<ThinkerAirCodeInfo> mAirCodes = new ArrayList<>();

    /**
     * Type 1 adds the appliance under the host's next free id and answers
     * onThinkerAirCodeActResponse with it and result 1 (done). Other types are not served yet.
     */
    @Override
    public byte thinkerDbDevAct(final int devId, ThinkerAirCodeInfo acKeyParam, final byte type) {
        if (!mHub.canAnswer(mObserver) || mHub.host(devId) == null || type != 1) {
            return HubApi.OK_FAILED;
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
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerLocalPartsSet(int devId, byte boxId, byte[] idMD5, boolean isChecked) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerLocalBaseCheck(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerSwitchDoubleCtrlCheck(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerSwitchDoubleCtrlSet(int devId, byte type,
                                           SwitchDoubleCtrlInfo switchDoubleCtrl) {
        return HubApi.OK_FAILED;
    }
}
