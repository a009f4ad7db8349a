/*
 * Stand-in for the native SDK's user handle: the cloud accounts behind the hub (see HubApi).
 */
package com.gl.stub;

import com.gl.AsyncTask;
import com.gl.CompanyType;
import com.gl.DevInfo;
import com.gl.GetVerifycodeState;
import com.gl.GlUserHandle;
import com.gl.GlUserHandleObserver;
import com.gl.LanguageType;
import com.gl.LoginInfo;
import com.gl.OperationAuthorityStatus;
import com.gl.RegisterInfo;
import com.gl.RegisterState;
import com.gl.RegisterType;
import com.gl.UserLoginAckInfo;
import com.gl.UserLoginState;
import com.gl.UserOperateCommonState;
import com.gl.UserVerifyPasswdvcAckInfo;
import com.gl.VerifyCodeActionType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The cloud's accounts, by phone number or email address: the hub's own account and those
 * registered since. It sends verification codes by SMS or mail (kept as the last message to each
 * number or address, which is where the user reads them), checks them, registers accounts, resets
 * passwords, and logs accounts in and out. Until someone logs in, it tells the app that a login is
 * needed as soon as the app registers its observer. It also keeps the phone alarm: which accounts
 * switched it on, and each host's alarm numbers and switch.
 */
public class HubUserHandle extends GlUserHandle {

    /** Passwords the cloud accepts: 6 to 20 characters, as the app's forms ask. */
    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 20;
    /** The SDK's file of the logged-in account's devices, in HubApi.dataDir(). */
    private static final String DEVICE_CACHE = "gl_db_devices";
    /** Result codes of the phone-alarm answers: done, or refused. */
    private static final byte VOICE_OK = 0;
    private static final byte VOICE_FAILED = 1;
    /** voiceAlarmSwitch action: switch the account's phone alarm on. */
    private static final byte VOICE_SWITCH_ON = 1;

    private final HubApi mHub;
    private GlUserHandleObserver mObserver;
    private final Random mRandom = new Random();

    /** Each account's password, by phone number or email address. */
    private final Map<String, String> mPasswords = new HashMap<>();
    /** Accounts registered by email whose address has not been confirmed from the mail. */
    private final Set<String> mUnverified = new HashSet<>();
    /** The last code sent to each phone number or address, and what it was asked for. */
    private final Map<String, Integer> mCodes = new HashMap<>();
    private final Map<String, VerifyCodeActionType> mCodeActions = new HashMap<>();
    /** Sessions given for verified password-reset codes, with the account each may reset. */
    private final Map<String, String> mResetSessions = new HashMap<>();
    /** The last SMS or mail sent to each phone number or address. */
    private final Map<String, String> mMessages = new HashMap<>();
    /** Accounts that accepted the phone-alarm agreement and so switched the phone alarm on. */
    private final Set<String> mVoiceAlarmOn = new HashSet<>();
    /** Sessions given for verified phone-alarm codes, with the number each lets a host add. */
    private final Map<String, String> mAlarmPhoneSessions = new HashMap<>();
    /** Each host's alarm numbers in the order added, by host id. */
    private final Map<Integer, ArrayList<String>> mAlarmPhones = new HashMap<>();
    /** Hosts whose phone alarm is switched on. */
    private final Set<Integer> mAlarmHosts = new HashSet<>();

    /** An account by mobile number, with no devices (smart boxes ask for a mobile account). */
    static final String MOBILE_ACCOUNT = "13900001111";

    HubUserHandle(HubApi hub) {
        mHub = hub;
        mPasswords.put(HubApi.ACCOUNT_NAME, HubApi.ACCOUNT_PASSWORD);
        mPasswords.put(MOBILE_ACCOUNT, HubApi.ACCOUNT_PASSWORD);
    }

    /** The last SMS or mail the cloud sent to this phone number or email address, or null. */
    public String lastMessageTo(String phoneEmail) {
        return mMessages.get(phoneEmail);
    }

    @Override
    public void init(GlUserHandleObserver observer) {
        mObserver = observer;
        if (!mHub.isLoggedIn() && mHub.canAnswer(mObserver)) {
            final GlUserHandleObserver o = mObserver;
            mHub.answer(new AsyncTask() {
                @Override
                public void execute() {
                    o.userNeedGoLoginPage();
                }
            });
        }
    }

    /**
     * Answers LG_STATE_OK for an account's name and password, LG_STATE_ERR for a wrong password,
     * LG_STATE_NOT_VER_EMAIL for an account whose mail is not confirmed and LG_STATE_USER_NOT_EXIST
     * for any other name. A login makes the account's devices appear: the device observer hears
     * updateUserDevlist and then each device's info.
     */
    @Override
    public byte userLogin(LoginInfo lgInfo) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        String name = lgInfo.getUsername();
        final UserLoginState state;
        if (!mPasswords.containsKey(name)) {
            state = UserLoginState.LG_STATE_USER_NOT_EXIST;
        } else if (!mPasswords.get(name).equals(lgInfo.getPassword())) {
            state = UserLoginState.LG_STATE_ERR;
        } else if (mUnverified.contains(name)) {
            state = UserLoginState.LG_STATE_NOT_VER_EMAIL;
        } else {
            state = UserLoginState.LG_STATE_OK;
            mHub.setUsername(name);
            mHub.setLoggedIn(true);
            saveDeviceCache();
        }
        final byte count = (byte) mHub.devices().size();
        final GlUserHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onUserLoginResponse(new UserLoginAckInfo(state, HubApi.ACCOUNT_LEVEL, count));
            }
        });
        if (state == UserLoginState.LG_STATE_OK) {
            mHub.deviceHandle().reportDevicesChanged();
        }
        return HubApi.OK_SUCCESS;
    }

    /**
     * USERCMD_STATE_OK ends the session and empties the device list; with no session the answer
     * is USERCMD_STATE_SESSION_ERR.
     */
    @Override
    public byte userLogOut(boolean relateShare) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        final UserOperateCommonState state = mHub.isLoggedIn()
                ? UserOperateCommonState.USERCMD_STATE_OK
                : UserOperateCommonState.USERCMD_STATE_SESSION_ERR;
        mHub.setLoggedIn(false);
        final GlUserHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onUserLogoutResponse(state);
            }
        });
        if (state == UserOperateCommonState.USERCMD_STATE_OK) {
            mHub.deviceHandle().reportDevicesChanged();
        }
        return HubApi.OK_SUCCESS;
    }

    /** The session key while logged in, else null. */
    @Override
    public byte[] userGetRemoteSession() {
        return mHub.isLoggedIn() ? HubApi.md5("session-" + mHub.getCurUsername()) : null;
    }

    /**
     * A phone registration needs the code last sent to the number for registering
     * (RG_STATE_VCODE_ERR otherwise); an email registration is taken at once and the account
     * waits for the address to be confirmed from the mail sent to it. A taken name answers
     * RG_STATE_DUPBLE_ERR, an empty name or a password of the wrong length RG_STATE_CONTENT_ERR.
     */
    @Override
    public byte userRegister(RegisterInfo rgInfo) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        String name = rgInfo.getRgPhoneEmail();
        final RegisterState state;
        if (mPasswords.containsKey(name)) {
            state = RegisterState.RG_STATE_DUPBLE_ERR;
        } else if (name.isEmpty() || !validPassword(rgInfo.getRgPasswd())) {
            state = RegisterState.RG_STATE_CONTENT_ERR;
        } else if (rgInfo.getRgType() == RegisterType.RG_TYPE_PHONE
                && !takeCode(name, rgInfo.getRgVerifyCode(), VerifyCodeActionType.VERIFY_CODE_ACTION_REGISTER)) {
            state = RegisterState.RG_STATE_VCODE_ERR;
        } else {
            state = RegisterState.RG_STATE_OK;
            mPasswords.put(name, rgInfo.getRgPasswd());
            if (rgInfo.getRgType() == RegisterType.RG_TYPE_EMAIL) {
                mUnverified.add(name);
                mMessages.put(name, "Open the link in this mail to confirm your account " + name + ".");
            }
        }
        final GlUserHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onUserRegisterResponse(state);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    @Override
    public byte userLoginJuantai(String account, String token, String deviceToken) {
        return HubApi.OK_FAILED;
    }

    /**
     * Sends a code: for registering to a number with no account (else
     * VC_STATE_PHONE_ALREADY_RIGESTER), for a password reset to an account's number, or the
     * reset mail to an account's address (else VC_STATE_PHONE_NOT_RIGESTER), and for the phone
     * alarm to any number. A new code replaces the one sent before.
     */
    @Override
    public byte userGetVerifyCode(String phoneEmail, VerifyCodeActionType actionType,
                                  LanguageType language, CompanyType company) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        boolean exists = mPasswords.containsKey(phoneEmail);
        final GetVerifycodeState state;
        if (actionType == VerifyCodeActionType.VERIFY_CODE_ACTION_REGISTER && exists) {
            state = GetVerifycodeState.VC_STATE_PHONE_ALREADY_RIGESTER;
        } else if ((actionType == VerifyCodeActionType.VERIFY_CODE_ACTION_GET_PASSWD
                || actionType == VerifyCodeActionType.VERIFY_CODE_ACTION_BY_EMAIL) && !exists) {
            state = GetVerifycodeState.VC_STATE_PHONE_NOT_RIGESTER;
        } else if (actionType == VerifyCodeActionType.VERIFY_CODE_ACTION_BY_EMAIL) {
            state = GetVerifycodeState.VC_STATE_OK;
            mMessages.put(phoneEmail, "Open the link in this mail to set a new password for " + phoneEmail + ".");
        } else {
            state = GetVerifycodeState.VC_STATE_OK;
            int code = 100000 + mRandom.nextInt(900000);
            mCodes.put(phoneEmail, code);
            mCodeActions.put(phoneEmail, actionType);
            mMessages.put(phoneEmail, "Your verification code is " + code + ".");
        }
        final GlUserHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onUserGetVcResponse(state);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * USERCMD_STATE_OK with a session when vcode is the code last sent to phone for actionType
     * (a reset session lets userResetPasswd set that account's password, a phone-alarm session
     * lets voiceAlarmDevPhoneAction add that number), USERCMD_STATE_ERR for
     * another code, USERCMD_STATE_SESSION_ERR when no such code was sent. A code stays valid
     * until registering or a verified password reset uses it, or a new one replaces it.
     */
    @Override
    public byte userVerifyVc(String phone, int vcode, VerifyCodeActionType actionType,
                             CompanyType company) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        final UserOperateCommonState state;
        byte[] session = null;
        if (!mCodes.containsKey(phone) || mCodeActions.get(phone) != actionType) {
            state = UserOperateCommonState.USERCMD_STATE_SESSION_ERR;
        } else if (mCodes.get(phone) != vcode) {
            state = UserOperateCommonState.USERCMD_STATE_ERR;
        } else {
            state = UserOperateCommonState.USERCMD_STATE_OK;
            session = new byte[16];
            mRandom.nextBytes(session);
            if (actionType == VerifyCodeActionType.VERIFY_CODE_ACTION_GET_PASSWD) {
                mCodes.remove(phone);
                mResetSessions.put(key(session), phone);
            } else if (actionType == VerifyCodeActionType.VERIFY_CODE_ACTION_VOICE_ALARM) {
                mAlarmPhoneSessions.put(key(session), phone);
            }
        }
        final UserVerifyPasswdvcAckInfo ack = new UserVerifyPasswdvcAckInfo(state, session);
        final GlUserHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onUserVerifyPasswdvcResponse(ack);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Sets the password of the account a verified reset code was sent to: USERCMD_STATE_OK, once
     * per session; USERCMD_STATE_SESSION_ERR for a session userVerifyVc did not give for a reset,
     * USERCMD_STATE_ERR for a password of the wrong length.
     */
    @Override
    public byte userResetPasswd(String newPasswd, byte[] session, CompanyType company) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        String name = session == null ? null : mResetSessions.get(key(session));
        final UserOperateCommonState state;
        if (name == null) {
            state = UserOperateCommonState.USERCMD_STATE_SESSION_ERR;
        } else if (!validPassword(newPasswd)) {
            state = UserOperateCommonState.USERCMD_STATE_ERR;
        } else {
            state = UserOperateCommonState.USERCMD_STATE_OK;
            mResetSessions.remove(key(session));
            mPasswords.put(name, newPasswd);
        }
        final GlUserHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onUserResetPaaswdResponse(state);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Keeps the logged-in account's devices in the SDK's file gl_db_devices, one a line (id, type,
     * name, MD5): the configuration the app backs up to the cloud and restores from it.
     */
    private void saveDeviceCache() {
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(new File(mHub.dataDir(), DEVICE_CACHE)), "UTF-8");
            try {
                for (DevInfo d : mHub.devices()) {
                    out.write(d.mDevId + "\t" + d.mDevType + "\t" + d.mDevName + "\t" + key(d.mDevMd5) + "\n");
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when code is the one last sent to name for action; the code is then used up. */
    private boolean takeCode(String name, int code, VerifyCodeActionType action) {
        if (!mCodes.containsKey(name) || mCodeActions.get(name) != action || mCodes.get(name) != code) {
            return false;
        }
        mCodes.remove(name);
        return true;
    }

    private static boolean validPassword(String password) {
        return password != null && password.length() >= PASSWORD_MIN && password.length() <= PASSWORD_MAX;
    }

    private static String key(byte[] session) {
        return new BigInteger(1, session).toString(16);
    }

    @Override
    public byte userGetUserLevel() {
        return HubApi.OK_FAILED;
    }

    /** Work orders filed for the account's devices, with their type (3 is a door lock's). */
    static final String WORK_ORDER = "WO20170914001";
    private static final byte WORK_ORDER_TYPE = 1;

    /**
     * Grants the logged-in account the operation rights of a work order the hub knows, over all
     * its devices; ORDER_NUM_NOT_EXISTED for any other number, SESSION_ERROR while nobody is
     * logged in.
     */
    @Override
    public byte getDevOperationAuthority(String orderNum, String operaNum) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        final OperationAuthorityStatus state;
        if (!mHub.isLoggedIn()) {
            state = OperationAuthorityStatus.SESSION_ERROR;
        } else if (!WORK_ORDER.equals(orderNum.trim())) {
            state = OperationAuthorityStatus.ORDER_NUM_NOT_EXISTED;
        } else {
            state = OperationAuthorityStatus.OPERATION_AUTHORITY_SUCCEED;
        }
        final byte devNums = (byte) mHub.devices().size();
        final GlUserHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.onGetDevOperationAuthorityResponse(state, devNums, WORK_ORDER_TYPE);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * VOICE_SWITCH_ON switches the logged-in account's phone alarm on, as the user accepted its
     * agreement; the answer tells whether it is on (refused while nobody is logged in). No other
     * action is served.
     */
    @Override
    public byte voiceAlarmSwitch(final byte action) {
        if (!mHub.canAnswer(mObserver) || action != VOICE_SWITCH_ON) {
            return HubApi.OK_FAILED;
        }
        final byte result = mHub.isLoggedIn() ? VOICE_OK : VOICE_FAILED;
        if (result == VOICE_OK) {
            mVoiceAlarmOn.add(mHub.getCurUsername());
        }
        final GlUserHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.voiceAlarmSwitchResponse(action, result == VOICE_OK, result);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * The logged-in account's phone-alarm balance and what its alarm calls have used, in
     * hundredths of a yuan. Nothing is ever paid in here (the payment services answer unpaid), so
     * no call is paid for either: both are 0. Only the balance check (isCheckRest) is served.
     */
    @Override
    public byte voiceAlarmBalance(boolean isCheckRest, int payValue, final byte chargeType) {
        if (!mHub.canAnswer(mObserver) || !isCheckRest) {
            return HubApi.OK_FAILED;
        }
        final byte result = mHub.isLoggedIn() ? VOICE_OK : VOICE_FAILED;
        final GlUserHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.voiceAlarmBalanceResponse(true, result, chargeType, 0, 0);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Adds phone to the host's alarm numbers with the session userVerifyVc gave for a phone-alarm
     * code sent to that number (used once), or deletes a listed number. Refused for a host not
     * the account's, another session or an unlisted number; a listed number is not added twice.
     */
    @Override
    public byte voiceAlarmDevPhoneAction(final boolean isAdd, int devId, String phone,
                                        byte[] codeSession) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        ArrayList<String> phones = alarmPhones(devId);
        byte status = VOICE_FAILED;
        if (phones != null && isAdd) {
            if (codeSession != null && phone.equals(mAlarmPhoneSessions.get(key(codeSession)))) {
                mAlarmPhoneSessions.remove(key(codeSession));
                if (!phones.contains(phone)) {
                    phones.add(phone);
                }
                status = VOICE_OK;
            }
        } else if (phones != null && phones.remove(phone)) {
            status = VOICE_OK;
        }
        final byte result = status;
        final GlUserHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.voiceAlarmDevPhoneActionResponse(isAdd, result);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** The host's alarm numbers; for a host not the account's, a refusal without a list. */
    @Override
    public byte voiceAlarmDevPhoneGet(int devId) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        ArrayList<String> phones = alarmPhones(devId);
        final byte result = phones != null ? VOICE_OK : VOICE_FAILED;
        final ArrayList<String> list = phones != null ? new ArrayList<String>(phones) : null;
        final GlUserHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.voiceAlarmDevPhoneGetResponse(result, list);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /**
     * Reports the host's phone-alarm switch (isCheck), or sets it: switching on needs the account's
     * phone alarm switched on (its agreement accepted), else it is refused and stays off. The
     * answer carries the switch as it is afterwards.
     */
    @Override
    public byte voiceAlarmDevSwitch(final boolean isCheck, boolean setAlarm, int devId) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        byte status = VOICE_FAILED;
        if (mHub.host(devId) != null) {
            status = VOICE_OK;
            if (!isCheck && !setAlarm) {
                mAlarmHosts.remove(devId);
            } else if (!isCheck && mVoiceAlarmOn.contains(mHub.getCurUsername())) {
                mAlarmHosts.add(devId);
            } else if (!isCheck) {
                status = VOICE_FAILED;
            }
        }
        final byte result = status;
        final boolean on = mAlarmHosts.contains(devId);
        final GlUserHandleObserver o = mObserver;
        mHub.answer(new AsyncTask() {
            @Override
            public void execute() {
                o.voiceAlarmDevSwitchResponse(isCheck, on, result);
            }
        });
        return HubApi.OK_SUCCESS;
    }

    /** The alarm numbers of the account's host devId, or null when devId names none. */
    private ArrayList<String> alarmPhones(int devId) {
        if (mHub.host(devId) == null) {
            return null;
        }
        ArrayList<String> phones = mAlarmPhones.get(devId);
        if (phones == null) {
            phones = new ArrayList<>();
            mAlarmPhones.put(devId, phones);
        }
        return phones;
    }
}
