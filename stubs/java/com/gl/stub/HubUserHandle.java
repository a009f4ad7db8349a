/*
 * Stand-in for the native SDK's user handle: the cloud account behind the hub (see HubApi).
 */
package com.gl.stub;

import com.gl.AsyncTask;
import com.gl.CompanyType;
import com.gl.GlUserHandle;
import com.gl.GlUserHandleObserver;
import com.gl.LanguageType;
import com.gl.LoginInfo;
import com.gl.RegisterInfo;
import com.gl.UserLoginAckInfo;
import com.gl.UserLoginState;
import com.gl.UserOperateCommonState;
import com.gl.VerifyCodeActionType;

/**
 * Logs the one account in and out. Until someone logs in, it tells the app that a login is
 * needed as soon as the app registers its observer.
 */
class HubUserHandle extends GlUserHandle {

    private final HubApi mHub;
    private GlUserHandleObserver mObserver;

    HubUserHandle(HubApi hub) {
        mHub = hub;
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
     * Answers LG_STATE_OK for the account's name and password, LG_STATE_ERR for a wrong password
     * and LG_STATE_USER_NOT_EXIST for any other name. A login makes the account's devices
     * appear: the device observer hears updateUserDevlist and then each device's info.
     */
    @Override
    public byte userLogin(LoginInfo lgInfo) {
        if (!mHub.canAnswer(mObserver)) {
            return HubApi.OK_FAILED;
        }
        final UserLoginState state;
        if (!HubApi.ACCOUNT_NAME.equals(lgInfo.getUsername())) {
            state = UserLoginState.LG_STATE_USER_NOT_EXIST;
        } else if (!HubApi.ACCOUNT_PASSWORD.equals(lgInfo.getPassword())) {
            state = UserLoginState.LG_STATE_ERR;
        } else {
            state = UserLoginState.LG_STATE_OK;
            mHub.setLoggedIn(true);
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
        return mHub.isLoggedIn() ? HubApi.md5("session-" + HubApi.ACCOUNT_NAME) : null;
    }

    @Override
    public byte userRegister(RegisterInfo rgInfo) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte userLoginJuantai(String account, String token, String deviceToken) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte userGetVerifyCode(String phoneEmail, VerifyCodeActionType actionType,
                                  LanguageType language, CompanyType company) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte userVerifyVc(String phone, int vcode, VerifyCodeActionType actionType,
                             CompanyType company) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte userResetPasswd(String newPasswd, byte[] session, CompanyType company) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte userGetUserLevel() {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte getDevOperationAuthority(String agentUsername, String userUsername) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte voiceAlarmSwitch(byte action) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte voiceAlarmBalance(boolean isCheckRest, int payValue, byte chargeType) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte voiceAlarmDevPhoneAction(boolean isAdd, int devId, String phone,
                                        byte[] codeSession) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte voiceAlarmDevPhoneGet(int devId) {
        return HubApi.OK_FAILED;
    }

    @Override
    public byte voiceAlarmDevSwitch(boolean isCheck, boolean setAlarm, int devId) {
        return HubApi.OK_FAILED;
    }
}
