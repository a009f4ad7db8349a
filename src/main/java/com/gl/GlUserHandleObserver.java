package com.gl;

import java.util.ArrayList;

/**
 * Callbacks for GlUserHandle, passed to GlUserHandle.init. Several responses repeat a request
 * argument: action, isCheckRest, isAdd, and isCheck with setAlarm. This lets one handler tell
 * apart the variants of the same request. A subclass must implement every method, including those
 * for features it does not use. userNeedGoLoginPage carries no data and is not paired with any
 * request method.
 */
public abstract class GlUserHandleObserver {
    /**
     * Get verify code response
     *
     * @param state Verify code state
     */
    public abstract void onUserGetVcResponse(GetVerifycodeState state);
    
    /**
     * Verify code response
     *
     * @param ackInfo Infomation of acknowledge
     */
    public abstract void onUserVerifyPasswdvcResponse(UserVerifyPasswdvcAckInfo ackInfo);
    
    /**
     * Register response
     *
     * @param state State of register
     */
    public abstract void onUserRegisterResponse(RegisterState state);
    
    /**
     * Juantai long connection error notice
     */
    public abstract void userNeedGoLoginPage();
    
    /**
     * Juantai login response
     *
     * @param result Login result code
     */
    public abstract void onUserLoginJuantaiResponse(byte result);
    
    /**
     * Login response
     *
     * @param ackInfo Information of ack
     */
    public abstract void onUserLoginResponse(UserLoginAckInfo ackInfo);
    
    /**
     * Log out response
     *
     * @param state Comom state of operation
     */
    public abstract void onUserLogoutResponse(UserOperateCommonState state);
    
    /**
     * Reset password response
     *
     * @param state Comom state of operation
     */
    public abstract void onUserResetPaaswdResponse(UserOperateCommonState state);
    
    /**
     * Get device operation permission response
     *
     * @param state Operation authority status
     * @param authorityAllow User has user level maximum level authority
     * @param authorityFactory user has permission to manufacturing authority
     */
    public abstract void onGetDevOperationAuthorityResponse(OperationAuthorityStatus state, byte authorityAllow, byte authorityFactory);
    
    /**
     * Get user level response
     *
     * @param userLevelInfo Information of user level
     */
    public abstract void onUserGetUserLevel(UserLevelInfo userLevelInfo);
    
    /**
     * Get voice alarm open, closed response
     *
     * @param action Voice alarm switch action
     * @param isOpen true:Server voice alarm open, false:Server voice alarm close
     * @param result Get voice alarm result code
     */
    public abstract void voiceAlarmSwitchResponse(byte action, boolean isOpen, byte result);
    
    /**
     * Get account voice alarm balance response
     *
     * @param isCheckRest Check status(true:Check balance, false:Get recharge record)
     * @param result Get account voice alarm balance result code
     * @param chargeType Charge type
     * @param restValue Rest value
     * @param payValue Pay value
     */
    public abstract void voiceAlarmBalanceResponse(boolean isCheckRest, byte result, byte chargeType, int restValue, int payValue);
    
    /**
     * Add or delete device voice alarm phone number response
     *
     * @param isAdd true:Add phone number, false:Delete phone number
     * @param result Add or delete phone number result code
     */
    public abstract void voiceAlarmDevPhoneActionResponse(boolean isAdd, byte result);
    
    /**
     * Get device voice alarm phone number list response
     *
     * @param result Get phone number list result code
     * @param phones Phone list array
     */
    public abstract void voiceAlarmDevPhoneGetResponse(byte result, ArrayList<String> phones);
    
    /**
     * Open or close device voice alarm response
     *
     * @param isCheck Set or get device whether open voice alarm
     * @param setAlarm true:Set alarm open, false:Set alarm close
     * @param result Open or close device voice alarm result code
     */
    public abstract void voiceAlarmDevSwitchResponse(boolean isCheck, boolean setAlarm, byte result);
}
