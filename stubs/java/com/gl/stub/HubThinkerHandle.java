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

/**
 * Reports the host's temperature and humidity readings and keeps their calibration. Requests of areas not served yet return
 * OK_FAILED.
 */
class HubThinkerHandle extends GlThinkerHandle {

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

    @Override
    public byte thinkerSendButtonCode(int devId, byte[] studyData, byte buttonId) {
        return HubApi.OK_FAILED;
    }

    /** The host's readings with its calibration applied. */
    @Override
    public GlThinkerTempAndHumInfo thinkerGetTempAndHum(int devId) {
        return mHub.host(devId) != null
                ? new GlThinkerTempAndHumInfo(
                        String.valueOf(Float.parseFloat(HOST_TEMPERATURE) + mTempOffset),
                        (byte) (HOST_HUMIDITY + mHumOffset)) : null;
    }

    @Override
    public byte thinkerSetRouterInfo(int devId, String routerInfo) {
        return HubApi.OK_FAILED;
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

    @Override
    public byte thinkerAirKiss(String ssid, String password) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte thinkerAirKissCancel() {
        return HubApi.OK_FAILED;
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

    @Override
    public byte thinkerDbDevAct(int devId, ThinkerAirCodeInfo acKeyParam, byte type) {
        return HubApi.OK_FAILED;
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
