/*
 * Stand-in for the native SDK's rooms handle: the rooms and room buttons the hub keeps (see
 * HubApi).
 */
package com.gl.stub;

import com.gl.AcStateInfo;
import com.gl.AsyncTask;
import com.gl.DevInfo;
import com.gl.Fb1ControlInfo;
import com.gl.GlRoomsHandle;
import com.gl.GlRoomsHandleObserver;
import com.gl.KeyCtlState;
import com.gl.KeyCtlType;
import com.gl.KeySendStateAck;
import com.gl.KeyStudyStateAck;
import com.gl.KeySubtype;
import com.gl.QuickKeyInfo;
import com.gl.RcCodeCreateType;
import com.gl.RcCodeInfo;
import com.gl.RcIrCarrier;
import com.gl.RcKeyInfo;
import com.gl.RcKeyStateInfo;
import com.gl.RcSubtype;
import com.gl.RoomButtonInfo;
import com.gl.RoomButtonTypeDefine;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Keeps the rooms and their buttons. Rooms and buttons are added, changed and deleted at once
 * (these calls have no answer); lists come back as copies in their order. A single-key button
 * (KEY) holds a learned code once its mRoomButtonHasStudy is not 0; the host sends it when the
 * key is sent, and learns it when asked to study, as if its user pressed the real remote. A
 * remote button holds keys (the Study's TV: Power and Mute, none learned yet), each learning a
 * code per key state the same way, and quick keys. A switch button switches its host's switch.
 * The Study and the Hall are the Thinker's rooms, the Nursery the air monitor's (it sends IR codes
 * too). Requests of areas not served yet return OK_FAILED, and getters of such areas null.
 */
public class HubRoomsHandle extends GlRoomsHandle {

    private final HubApi mHub;
    private GlRoomsHandleObserver mObserver;
    private final ArrayList<RoomInfo> mRooms = new ArrayList<>();
    /** Buttons of each room, at the same index as the room in mRooms. */
    private final ArrayList<ArrayList<RoomButtonInfo>> mButtons = new ArrayList<>();

    HubRoomsHandle(HubApi hub) {
        mHub = hub;
        byte[] hostMd5 = HubApi.HOST_MD5;
        byte[] plugMd5 = HubApi.PLUG_MD5;

        ArrayList<RoomButtonInfo> study = new ArrayList<>();
        study.add(new RoomButtonInfo(1, 0, RoomButtonTypeDefine.CUSTOM_RC,
                (byte) RcSubtype.RC_SUBTYPE_TV.ordinal(), "TV", false, "", false, (byte) 0,
                (byte) 0, new byte[16], (byte) 1, RcIrCarrier.CARRIER_38, false,
                new RcCodeInfo("null", 0, 0, "null")));
        study.add(new RoomButtonInfo(2, 1, RoomButtonTypeDefine.FEEDBACK_SWITCH, (byte) 1,
                "Desk lamp", false, "", false, (byte) 0, HubSlaveHandle.SWITCH_ID, hostMd5,
                (byte) 0, RcIrCarrier.CARRIER_RESERVE, false,
                new RcCodeInfo("null", 0, 0, "null")));
        study.add(new RoomButtonInfo(3, 2, RoomButtonTypeDefine.WIFI_PLUG, (byte) 0, "Socket",
                false, "", false, (byte) 0, (byte) HubApi.PLUG_ID, plugMd5, (byte) 0,
                RcIrCarrier.CARRIER_RESERVE, false, new RcCodeInfo("null", 0, 0, "null")));
        study.add(new RoomButtonInfo(4, 3, RoomButtonTypeDefine.KEY, (byte) 0, "Fan", false, "",
                false, (byte) 1, (byte) 0, new byte[16], (byte) 1, RcIrCarrier.CARRIER_38, false,
                new RcCodeInfo("null", 0, 0, "null")));
        mRooms.add(new RoomInfo(1, 0, (byte) 3, hostMd5, (byte) 0, (byte) 0, (byte) 0, false, 0,
                "Study", "sys2", (byte) 0, " "));
        mButtons.add(study);
        ArrayList<RcKeyInfo> tv = new ArrayList<>();
        tv.add(new RcKeyInfo(1, KeyCtlType.CTL_SWITCH, "Power", 20, 20, 120, 120, "",
                KeyCtlState.CTL_STATE_NOTHING));
        tv.add(new RcKeyInfo(2, KeyCtlType.CTL_MUTE, "Mute", 180, 20, 120, 120, "",
                KeyCtlState.CTL_STATE_NOTHING));
        mKeys.put("1/1", tv);

        ArrayList<RoomButtonInfo> hall = new ArrayList<>();
        hall.add(new RoomButtonInfo(1, 0, RoomButtonTypeDefine.ONE_KEY_MACRO,
                (byte) RcSubtype.RC_SUBTYPE_RESERVE.ordinal(), "Home", false, "", false, (byte) 0,
                HubMacroHandle.HOME_MACRO_ID, new byte[16], (byte) 0, RcIrCarrier.CARRIER_38, false,
                new RcCodeInfo("null", 0, 0, "null")));
        mRooms.add(new RoomInfo(2, 1, (byte) 1, hostMd5, (byte) 0, (byte) 0, (byte) 0, false, 0,
                "Hall", "sys0", (byte) 0, " "));
        mButtons.add(hall);

        // The air monitor sends IR codes too: a nursery whose host it is, with a learned key.
        ArrayList<RoomButtonInfo> nursery = new ArrayList<>();
        nursery.add(new RoomButtonInfo(1, 0, RoomButtonTypeDefine.KEY, (byte) 0, "Purifier", false,
                "", false, (byte) 1, (byte) 0, new byte[16], (byte) 1, RcIrCarrier.CARRIER_38,
                false, new RcCodeInfo("null", 0, 0, "null")));
        mRooms.add(new RoomInfo(3, 2, (byte) 8, HubApi.md5("pm25-" + HubApi.PM25_ID), (byte) 0,
                (byte) 0, (byte) 0, false, 0, "Nursery", "sys7", (byte) 0, " "));
        mButtons.add(nursery);
    }

    private static RoomInfo copy(RoomInfo r) {
        return new RoomInfo(r.mRoomId, r.mRoomOrder, r.mRoomPictureId,
                r.mHostDevMd5 == null ? null : r.mHostDevMd5.clone(), r.mIrDevId, r.mRfDevId,
                r.mTempHumDevId, r.mHasCamera, r.mCameraId, r.mRoomName, r.mPicturePath,
                r.mCameraType, r.mCameraUID);
    }

    private static RoomButtonInfo copy(RoomButtonInfo b) {
        RcCodeInfo c = b.mRoomButtonRcCodeInfo;
        return new RoomButtonInfo(b.mRoomButtonId, b.mRoomButtonOrder, b.mRoomButtonType,
                b.mRoomButtonSubtype, b.mRoomButtonName, b.mRoomButtonHasCustomPicture,
                b.mRoomButtonPicturePath, b.mRoomButtonHasQuickKey, b.mRoomButtonHasStudy,
                b.mRoomButtonSlaveId,
                b.mRoomButtonDevMd5 == null ? null : b.mRoomButtonDevMd5.clone(),
                b.mRoomButtonRcPages, b.mRoomButtonRcCarrier, b.mRoomButtonRcCodeInfoNeedSave,
                c == null ? null : new RcCodeInfo(c.mRcCodeModel, c.mRcCodeKeyFile,
                        c.mRcCodeSquency, c.mRcCodeRules));
    }

    /** Index of the room in mRooms, or -1. */
    private int roomIndex(int roomId) {
        for (int i = 0; i < mRooms.size(); i++) {
            if (mRooms.get(i).mRoomId == roomId) {
                return i;
            }
        }
        return -1;
    }

    /** The room's button with this id as the hub holds it, or null. */
    private RoomButtonInfo button(int roomId, int buttonId) {
        int i = roomIndex(roomId);
        int j = i < 0 ? -1 : buttonIndex(mButtons.get(i), buttonId);
        return j < 0 ? null : mButtons.get(i).get(j);
    }

    /** Index of the button in buttons, or -1. */
    private static int buttonIndex(ArrayList<RoomButtonInfo> buttons, int buttonId) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).mRoomButtonId == buttonId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void init(GlRoomsHandleObserver observer) {
        mObserver = observer;
    }

    /** The observer given to init; the slave handle answers switch control through it too. */
    GlRoomsHandleObserver observer() {
        return mObserver;
    }

    @Override
    public ArrayList<RoomInfo> getRoomList() {
        ArrayList<RoomInfo> list = new ArrayList<>();
        for (RoomInfo r : mRooms) {
            list.add(copy(r));
        }
        Collections.sort(list, new Comparator<RoomInfo>() {
            @Override
            public int compare(RoomInfo a, RoomInfo b) {
                return a.mRoomOrder - b.mRoomOrder;
            }
        });
        return list;
    }

    /** The room gets the next free id; the id it carries is ignored. */
    @Override
    public byte addOneRoom(RoomInfo roomInfo) {
        int id = 0;
        for (RoomInfo r : mRooms) {
            id = Math.max(id, r.mRoomId);
        }
        RoomInfo room = copy(roomInfo);
        room.mRoomId = id + 1;
        mRooms.add(room);
        mButtons.add(new ArrayList<RoomButtonInfo>());
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte deletOneRoom(int RoomId) {
        int i = roomIndex(RoomId);
        if (i < 0) {
            return HubApi.OK_FAILED;
        }
        mRooms.remove(i);
        mButtons.remove(i);
        return HubApi.OK_SUCCESS;
    }

    /** Replaces every attribute of the room with roomInfo's id (name, order, host, picture...). */
    @Override
    public byte changeRoomAttr(RoomInfo roomInfo) {
        int i = roomIndex(roomInfo.mRoomId);
        if (i < 0) {
            return HubApi.OK_FAILED;
        }
        mRooms.set(i, copy(roomInfo));
        return HubApi.OK_SUCCESS;
    }

    @Override
    public ArrayList<RoomButtonInfo> getRoomButtonList(int RoomId) {
        ArrayList<RoomButtonInfo> list = new ArrayList<>();
        int i = roomIndex(RoomId);
        if (i >= 0) {
            for (RoomButtonInfo b : mButtons.get(i)) {
                list.add(copy(b));
            }
        }
        Collections.sort(list, new Comparator<RoomButtonInfo>() {
            @Override
            public int compare(RoomButtonInfo a, RoomButtonInfo b) {
                return a.mRoomButtonOrder - b.mRoomButtonOrder;
            }
        });
        return list;
    }

    /** The button gets the room's next free button id; the id it carries is ignored. */
    @Override
    public byte addRoomButton(int RoomId, RoomButtonInfo roomButton) {
        int i = roomIndex(RoomId);
        if (i < 0) {
            return HubApi.OK_FAILED;
        }
        int id = 0;
        for (RoomButtonInfo b : mButtons.get(i)) {
            id = Math.max(id, b.mRoomButtonId);
        }
        RoomButtonInfo button = copy(roomButton);
        button.mRoomButtonId = id + 1;
        mButtons.get(i).add(button);
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte deletRoomButton(int RoomId, int ButtonId) {
        int i = roomIndex(RoomId);
        int j = i < 0 ? -1 : buttonIndex(mButtons.get(i), ButtonId);
        if (j < 0) {
            return HubApi.OK_FAILED;
        }
        mButtons.get(i).remove(j);
        mQuickKeys.remove(RoomId + "/" + ButtonId);
        ArrayList<RcKeyInfo> keys = mKeys.remove(RoomId + "/" + ButtonId);
        if (keys != null) {
            for (RcKeyInfo k : keys) {
                mLearned.remove(RoomId + "/" + ButtonId + "/" + k.mKeyId);
            }
        }
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte changeRoomButton(int RoomId, RoomButtonInfo roomButton) {
        int i = roomIndex(RoomId);
        int j = i < 0 ? -1 : buttonIndex(mButtons.get(i), roomButton.mRoomButtonId);
        if (j < 0) {
            return HubApi.OK_FAILED;
        }
        mButtons.get(i).set(j, copy(roomButton));
        return HubApi.OK_SUCCESS;
    }

    /** Quick keys of each button, by "roomId/buttonId", in the order they were added. */
    private final HashMap<String, ArrayList<QuickKeyInfo>> mQuickKeys = new HashMap<>();

    /** The button's quick keys as the hub holds them; null when the button does not exist. */
    private ArrayList<QuickKeyInfo> quickKeys(int roomId, int buttonId) {
        if (button(roomId, buttonId) == null) {
            return null;
        }
        String key = roomId + "/" + buttonId;
        if (!mQuickKeys.containsKey(key)) {
            mQuickKeys.put(key, new ArrayList<QuickKeyInfo>());
        }
        return mQuickKeys.get(key);
    }

    private static QuickKeyInfo copy(QuickKeyInfo q) {
        return new QuickKeyInfo(q.mQuickKeyId, q.mQuickKeyOrder, q.mQuickKeyName,
                q.mQuickKeyButtonId, q.mQuickKeyButtonState);
    }

    /** Copies of the button's quick keys in their order (keys of one order as added). */
    @Override
    public ArrayList<QuickKeyInfo> getButtonQuickKeyList(int RoomId, int ButtonId) {
        ArrayList<QuickKeyInfo> list = new ArrayList<>();
        ArrayList<QuickKeyInfo> keys = quickKeys(RoomId, ButtonId);
        if (keys != null) {
            for (QuickKeyInfo q : keys) {
                list.add(copy(q));
            }
        }
        Collections.sort(list, new Comparator<QuickKeyInfo>() {
            @Override
            public int compare(QuickKeyInfo a, QuickKeyInfo b) {
                return a.mQuickKeyOrder - b.mQuickKeyOrder;
            }
        });
        return list;
    }

    /** Keys of each remote button, by "roomId/buttonId", in the order they were added. */
    private final HashMap<String, ArrayList<RcKeyInfo>> mKeys = new HashMap<>();
    /** The key states that hold a learned code, by "roomId/buttonId/keyId". */
    private final HashMap<String, ArrayList<KeyCtlState>> mLearned = new HashMap<>();

    /** The button's keys as the hub holds them; null when the button does not exist. */
    private ArrayList<RcKeyInfo> keys(int roomId, int buttonId) {
        if (button(roomId, buttonId) == null) {
            return null;
        }
        String key = roomId + "/" + buttonId;
        if (!mKeys.containsKey(key)) {
            mKeys.put(key, new ArrayList<RcKeyInfo>());
        }
        return mKeys.get(key);
    }

    /** The button's key with this id, or null. */
    private RcKeyInfo key(int roomId, int buttonId, int keyId) {
        ArrayList<RcKeyInfo> keys = keys(roomId, buttonId);
        if (keys != null) {
            for (RcKeyInfo k : keys) {
                if (k.mKeyId == keyId) {
                    return k;
                }
            }
        }
        return null;
    }

    /** The states of the key that hold a learned code, made empty on first use. */
    private ArrayList<KeyCtlState> learned(int roomId, int buttonId, int keyId) {
        String key = roomId + "/" + buttonId + "/" + keyId;
        if (!mLearned.containsKey(key)) {
            mLearned.put(key, new ArrayList<KeyCtlState>());
        }
        return mLearned.get(key);
    }

    private static RcKeyInfo copy(RcKeyInfo k) {
        return new RcKeyInfo(k.mKeyId, k.mKeyType, k.mKeyName, k.mKeyX, k.mKeyY, k.mKeyWidth,
                k.mKeyHeight, k.mKeyPicturePath, k.mKeyState);
    }

    /** Copies of the button's keys in the order they were added; none for an unknown button. */
    @Override
    public ArrayList<RcKeyInfo> getAllRcKeys(int RoomId, int ButtonId) {
        ArrayList<RcKeyInfo> list = new ArrayList<>();
        ArrayList<RcKeyInfo> keys = keys(RoomId, ButtonId);
        if (keys != null) {
            for (RcKeyInfo k : keys) {
                list.add(copy(k));
            }
        }
        return list;
    }

    /** The quick key gets the button's next free quick key id; the id it carries is ignored. */
    @Override
    public byte addQuickKeyToRoomButton(int RoomId, int ButtonId, QuickKeyInfo quickKey) {
        ArrayList<QuickKeyInfo> keys = quickKeys(RoomId, ButtonId);
        if (keys == null) {
            return HubApi.OK_FAILED;
        }
        int id = 0;
        for (QuickKeyInfo q : keys) {
            id = Math.max(id, q.mQuickKeyId);
        }
        QuickKeyInfo key = copy(quickKey);
        key.mQuickKeyId = id + 1;
        keys.add(key);
        return HubApi.OK_SUCCESS;
    }

    /** Replaces the quick key with quickKey's id (name, order, key, state). */
    @Override
    public byte changeQuickKeyInfo(int RoomId, int ButtonId, QuickKeyInfo quickKey) {
        ArrayList<QuickKeyInfo> keys = quickKeys(RoomId, ButtonId);
        int i = keys == null ? -1 : quickKeyIndex(keys, quickKey.mQuickKeyId);
        if (i < 0) {
            return HubApi.OK_FAILED;
        }
        keys.set(i, copy(quickKey));
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte deletQuickKey(int RoomId, int ButtonId, int QuickKeyId) {
        ArrayList<QuickKeyInfo> keys = quickKeys(RoomId, ButtonId);
        int i = keys == null ? -1 : quickKeyIndex(keys, QuickKeyId);
        if (i < 0) {
            return HubApi.OK_FAILED;
        }
        keys.remove(i);
        return HubApi.OK_SUCCESS;
    }

    /** Index of the quick key in keys, or -1. */
    private static int quickKeyIndex(ArrayList<QuickKeyInfo> keys, int quickKeyId) {
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).mQuickKeyId == quickKeyId) {
                return i;
            }
        }
        return -1;
    }

    /** The key gets the button's next free key id (1 for the first); the id it carries is ignored. */
    @Override
    public byte addOneRcKey(int RoomId, int ButtonId, RcKeyInfo rckey) {
        ArrayList<RcKeyInfo> keys = keys(RoomId, ButtonId);
        if (keys == null) {
            return HubApi.OK_FAILED;
        }
        int id = 0;
        for (RcKeyInfo k : keys) {
            id = Math.max(id, k.mKeyId);
        }
        RcKeyInfo key = copy(rckey);
        key.mKeyId = id + 1;
        keys.add(key);
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte deletOneRcKey(int RoomId, int ButtonId, int RckeyId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte changeRcKeyInfo(int RoomId, int ButtonId, RcKeyInfo rcKey) {
        return HubApi.OK_FAILED;
    }

    /** Whether the key holds a learned (IR) code for ctlState; null for an unknown key. */
    @Override
    public RcKeyStateInfo getKeyStateInfo(int RoomId, int ButtonId, int RckeyId,
                                          KeyCtlState ctlState) {
        RcKeyInfo key = key(RoomId, ButtonId, RckeyId);
        if (key == null) {
            return null;
        }
        boolean study = learned(RoomId, ButtonId, RckeyId).contains(ctlState);
        return new RcKeyStateInfo(ctlState, key.mKeyName, (byte) (study ? 1 : 0),
                KeySubtype.KEY_SUBTYPE_IR, (byte) (study ? 1 : 0), (byte) 0);
    }

    /**
     * The host learns a code for the single-key button, or for the state of the remote's key that
     * rcKey names: the button or the key's state is marked learned and the study is answered as
     * successful, in the kind of code asked for.
     */
    @Override
    public byte keyGoStudy(RoomInfo roomInfo, RoomButtonInfo roomButton, RcKeyInfo rcKey,
                           final KeySubtype wantChangeState) {
        RoomButtonInfo button = button(roomInfo.mRoomId, roomButton.mRoomButtonId);
        boolean single = button != null && button.mRoomButtonType == RoomButtonTypeDefine.KEY;
        if (!mHub.canAnswer(mObserver) || button == null
                || (!single && key(roomInfo.mRoomId, button.mRoomButtonId, rcKey.mKeyId) == null)) {
            return HubApi.OK_FAILED;
        }
        if (single) {
            button.mRoomButtonHasStudy = 1;
        } else {
            ArrayList<KeyCtlState> states = learned(roomInfo.mRoomId, button.mRoomButtonId,
                    rcKey.mKeyId);
            if (!states.contains(rcKey.mKeyState)) {
                states.add(rcKey.mKeyState);
            }
        }
        final int roomId = roomInfo.mRoomId;
        final int buttonId = button.mRoomButtonId;
        final int keyId = rcKey.mKeyId;
        final GlRoomsHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onKeyStudyBackResponse(roomId, buttonId, keyId,
                        KeyStudyStateAck.KEY_STUDY_STATE_SUCCESS, wantChangeState);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte keyCancelStudy(RoomInfo roomInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte keyCancelStudyFromDevID(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte keyGoReStudy(RoomInfo roomInfo, RoomButtonInfo roomButton, RcKeyInfo rcKey,
                             KeySubtype wantChangeState) {
        return HubApi.OK_FAILED;
    }

    /**
     * The host sends the code of the single-key button, or of the remote key's state that rcKey
     * names: sent when it holds a learned code.
     */
    @Override
    public byte sendKey(RoomInfo roomInfo, RoomButtonInfo roomButton, RcKeyInfo rcKey) {
        RoomButtonInfo button = button(roomInfo.mRoomId, roomButton.mRoomButtonId);
        if (!mHub.canAnswer(mObserver) || button == null) {
            return HubApi.OK_FAILED;
        }
        final KeySendStateAck ack = holdsCode(roomInfo.mRoomId, button, rcKey.mKeyId, rcKey.mKeyState)
                ? KeySendStateAck.KEY_SEND_STATE_OK : KeySendStateAck.KEY_SEND_STATE_NOT_OK;
        final GlRoomsHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSendKeyResponse(ack);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte createCodeForKey(RoomInfo roomInfo, RoomButtonInfo roomButton,
                                 RcKeyInfo rcKeyInfo, RcCodeCreateType addOreplac) {
        return HubApi.OK_FAILED;
    }

    /**
     * The remote the user holds up to a matching host: an air conditioner's, whose power key sends
     * a lead mark, a lead space, a bit mark, a zero space and a one space (as the host measures
     * them, 2 bytes each), then MATCH_REMOTE_DATA, 8 bits a byte.
     */
    private static final int[] MATCH_REMOTE_TIMINGS = {0x015B, 0x00AA, 0x0017, 0x0016, 0x0041};
    private static final int[] MATCH_REMOTE_DATA = {0x23, 0x09, 0x0A, 0x00, 0x00, 0x00, 0x36};

    /** The id of the host waiting for a remote's key to match, or 0 when none waits. */
    private int mMatchingHostId;

    /** The room's host waits for the user to press a key of the remote to match (pressRemoteKey). */
    @Override
    public byte goSmartMatch(RoomInfo roomInfo) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        for (DevInfo d : mHub.devices()) {
            if (Arrays.equals(d.mDevMd5, roomInfo.mHostDevMd5) && mHub.host(d.mDevId) != null) {
                mMatchingHostId = d.mDevId;
                return HubApi.OK_SUCCESS;
            }
        }
        return HubApi.OK_FAILED;
    }

    /**
     * The user presses the power key of the remote held up to the hosts. A host waiting to match
     * learns it and answers onSmartMatchResponse with its own id and the code learned, one byte
     * an entry, in decimal: the 5 timings and 10 unused ones (2 bytes each), 2 unused bytes, the
     * bit count (2 bytes) and the data.
     */
    public void pressRemoteKey() {
        if (mMatchingHostId == 0 || !mHub.canAnswer(mObserver)) {
            return;
        }
        final ArrayList<String> learned = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            int timing = i < MATCH_REMOTE_TIMINGS.length ? MATCH_REMOTE_TIMINGS[i] : 0;
            learned.add(String.valueOf(timing >> 8));
            learned.add(String.valueOf(timing & 0xff));
        }
        learned.add("0");
        learned.add("0");
        int bits = MATCH_REMOTE_DATA.length * 8;
        learned.add(String.valueOf(bits >> 8));
        learned.add(String.valueOf(bits & 0xff));
        for (int b : MATCH_REMOTE_DATA) {
            learned.add(String.valueOf(b));
        }
        final byte hostId = (byte) mMatchingHostId;
        mMatchingHostId = 0;
        final GlRoomsHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onSmartMatchResponse(hostId, learned);
            }
        });
    }

    @Override
    public byte goSmartMatchFormDevID(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte updateAcSwitchState(int RoomId, int ButtonId, byte switchState) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte updateAcMode(int RoomId, int ButtonId, byte acMode) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte updateAcTemp(int RoomId, int ButtonId, byte acTemp) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte updateAcWind(int RoomId, int ButtonId, byte acWind) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte updateAcWindDir(int RoomId, int ButtonId, byte acWindDir) {
        return HubApi.OK_FAILED;
    }

    @Override
    public AcStateInfo getAcState(int RoomId, int ButtonId) {
        return null;
    }

    @Override
    public byte checkSlaveDevState(RoomInfo currentRoom) {
        return HubApi.OK_FAILED;
    }

    /** The room's host switches the switch of the button, as the switch's own screen asks it. */
    @Override
    public byte controlFb1(RoomInfo currentRoom, RoomButtonInfo roomButton,
                           Fb1ControlInfo fb1ControlS1) {
        for (DevInfo d : mHub.devices()) {
            if (Arrays.equals(d.mDevMd5, currentRoom.mHostDevMd5) && mHub.host(d.mDevId) != null) {
                return mHub.slaveHandle().thinkerControlFb1InDev(d.mDevId,
                        roomButton.mRoomButtonSlaveId, fb1ControlS1);
            }
        }
        return HubApi.OK_FAILED;
    }

    @Override
    public byte getRoomPlugState(RoomInfo currentRoom) {
        return HubApi.OK_FAILED;
    }

    /**
     * Copies the room's button, with what it has learned, after the last button of room
     * copyToRoomId. The copy gets that room's next free button id; copyToButtonType (0 from the
     * app) is not used.
     */
    @Override
    public byte copyRoomButton(int roomId, RoomButtonInfo roomButtonInfo, int copyToRoomId,
                               int copyToButtonType) {
        RoomButtonInfo button = button(roomId, roomButtonInfo.mRoomButtonId);
        int to = roomIndex(copyToRoomId);
        if (button == null || to < 0) {
            return HubApi.OK_FAILED;
        }
        int id = 0;
        int order = -1;
        for (RoomButtonInfo b : mButtons.get(to)) {
            id = Math.max(id, b.mRoomButtonId);
            order = Math.max(order, b.mRoomButtonOrder);
        }
        RoomButtonInfo copy = copy(button);
        copy.mRoomButtonId = id + 1;
        copy.mRoomButtonOrder = order + 1;
        mButtons.get(to).add(copy);
        for (RcKeyInfo k : keys(roomId, button.mRoomButtonId)) {
            keys(copyToRoomId, copy.mRoomButtonId).add(copy(k));
            learned(copyToRoomId, copy.mRoomButtonId, k.mKeyId)
                    .addAll(learned(roomId, button.mRoomButtonId, k.mKeyId));
        }
        return HubApi.OK_SUCCESS;
    }

    /** True when the single-key button, or the state of the remote's key, holds a learned code. */
    private boolean holdsCode(int roomId, RoomButtonInfo button, int keyId, KeyCtlState state) {
        if (button.mRoomButtonType == RoomButtonTypeDefine.KEY) {
            return button.mRoomButtonHasStudy != 0;
        }
        return key(roomId, button.mRoomButtonId, keyId) != null
                && learned(roomId, button.mRoomButtonId, keyId).contains(state);
    }

    /** The kind of code the key holds: 1 for a learned IR code (the only kind learned), 0 none. */
    @Override
    public byte roomCheckKeyCodeType(int roomId, RoomButtonInfo roomButton, int keyId,
                                     KeyCtlState keyState, byte codeIndex, byte hasStudy) {
        RoomButtonInfo button = button(roomId, roomButton.mRoomButtonId);
        return (byte) (button != null && holdsCode(roomId, button, keyId, keyState) ? 1 : 0);
    }
}
