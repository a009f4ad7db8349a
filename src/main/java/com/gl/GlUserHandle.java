package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base class for the user account and voice alarm calls. Every request method returns a byte code,
 * and the observer given to init declares a response callback for most of these requests. The
 * meaning of each byte code is not defined in this class.
 */
public abstract class GlUserHandle {

    /**
     * User related operations(register, login, log out, verification code, reset password and so on)
     *
     * @param observer Instance of GlUserHandleObserver
     */
    public abstract void init(GlUserHandleObserver observer);
    
    /**
     * User register interface
     *
     * @param rgInfo Detail of registering
     * @return Register return code
     */
    public abstract byte userRegister(RegisterInfo rgInfo);
    
    /**
     * User login interface
     *
     * @param lgInfo Detail of login
     * @return Login return code
     */
    public abstract byte userLogin(LoginInfo lgInfo);
    
    /**
     * User login juantai interface
     *
     * @param account User phone
     * @param token Long connection token
     * @param deviceToken Cloud push token
     * @return Login return code
     */
    public abstract byte userLoginJuantai(String account, String token, String deviceToken);
    
    /**
     * User log out interface
     *
     * @param relateShare Related share device
     * @return Log out return code
     */
    public abstract byte userLogOut(boolean relateShare);
    
    /**
     * Get verification code interface
     *
     * @param phoneEmail Phone or email
     * @param actionType Action type
     * @param language Language type
     * @param company Company type
     * @return Get verification code interface return code
     */
    public abstract byte userGetVerifyCode(String phoneEmail, VerifyCodeActionType actionType, LanguageType language, CompanyType company);
    
    /**
     * Verify Verification code and log interface
     *
     * @param phone User phone
     * @param vcode User  verify code
     * @param actionType Action type
     * @param company Company type
     * @return Verify Verification code and log interface return code
     */
    public abstract byte userVerifyVc(String phone, int vcode, VerifyCodeActionType actionType, CompanyType company);
    
    /**
     * Reset account password interface
     *
     * @param newPasswd New password
     * @param session MD5 Code
     * @param company Company type
     * @return Reset account password interface return code
     */
    public abstract byte userResetPasswd(String newPasswd, byte[] session, CompanyType company);
    
    /**
     * Get user level interface
     *
     * @return User level code
     */
    public abstract byte userGetUserLevel();
    
    /**
     * Get remote login session interface
     *
     * @return Remote session
     */
    public abstract byte[] userGetRemoteSession();
    
    /**
     * Get device related operation authority interface
     *
     * @param agentUsername Agent user name
     * @param userUsername User user name
     * @return Get device related operation authority interface return code
     */
    public abstract byte getDevOperationAuthority(String agentUsername, String userUsername);
    
    /**
     * Get voice alarm open, closed interface
     *
     * @param action Voice alarm switch action
     * @return Get voice alarm interface return code
     */
    public abstract byte voiceAlarmSwitch(byte action);
    
    /**
     * Get account voice alarm balance interface
     *
     * @param isCheckRest Check rest
     * @param payValue Pay value
     * @param chargeType Charge type
     * @return Get account voice alarm balance interface return code
     */
    public abstract byte voiceAlarmBalance(boolean isCheckRest, int payValue, byte chargeType);
    
    /**
     * Add or delete device voice alarm phone number interface
     *
     * @param isAdd Add or delete
     * @param devId Device id
     * @param phone Phone number
     * @param codeSession Verification code session
     * @return Add or delete device voice alarm phone number interface return code
     */
    public abstract byte voiceAlarmDevPhoneAction(boolean isAdd, int devId, String phone, byte[] codeSession);
    
    /**
     * Get device voice alarm phone number list interface
     *
     * @param devId Device Id
     * @return Get device voice alarm phone number list interface return code
     */
    public abstract byte voiceAlarmDevPhoneGet(int devId);
    
    /**
     * Open or close device voice alarm interface
     *
     * @param isCheck Set or get device wether open voice alarm
     * @param setAlarm Set alarm  wether open or clsoe
     * @param devId Device Id
     * @return Open or close device voice alarm interface return code
     */
    public abstract byte voiceAlarmDevSwitch(boolean isCheck, boolean setAlarm, int devId);
    
    /**
     * Java proxy for a native object. Each method forwards nativeRef and its own arguments to the
     * native method of the same name with the prefix native_. The constructor is private, so no
     * Java code outside GlUserHandle can create an instance.
     */
    public static final class CppProxy extends GlUserHandle
    {
        /**
         * Handle to the native object. It is fixed for the life of the proxy and is the first
         * argument of every native call.
         */
        private final long nativeRef;
        /**
         * Starts false and only ever becomes true, inside destroy. It keeps the native object from
         * being released twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        
        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so every proxy that exists holds a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        
        /**
         * Releases the native object. getAndSet reads and sets the flag in one atomic step, so
         * across repeated or concurrent calls only the first one reaches nativeDestroy. Later
         * calls return without doing anything. No other method may be called after this.
         */
        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Fallback release for a proxy that is collected without an explicit destroy. If destroy
         * already ran, the flag makes this do nothing.
         */
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void init(GlUserHandleObserver observer)
        {
            // This check runs only when assertions are enabled with -ea. Without it, a call made
            // after destroy still reaches native code with the released handle. Every method below
            // uses the same check.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, GlUserHandleObserver observer);

        @Override
        public byte userRegister(RegisterInfo rgInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_userRegister(this.nativeRef, rgInfo);
        }
        private native byte native_userRegister(long _nativeRef, RegisterInfo rgInfo);

        @Override
        public byte userLogin(LoginInfo lgInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_userLogin(this.nativeRef, lgInfo);
        }
        private native byte native_userLogin(long _nativeRef, LoginInfo lgInfo);

        @Override
        public byte userLoginJuantai(String account, String token, String deviceToken)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_userLoginJuantai(this.nativeRef, account, token, deviceToken);
        }
        private native byte native_userLoginJuantai(long _nativeRef, String account, String token, String deviceToken);

        @Override
        public byte userLogOut(boolean relateShare)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_userLogOut(this.nativeRef, relateShare);
        }
        private native byte native_userLogOut(long _nativeRef, boolean relateShare);

        @Override
        public byte userGetVerifyCode(String phoneEmail, VerifyCodeActionType actionType, LanguageType language, CompanyType company)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_userGetVerifyCode(this.nativeRef, phoneEmail, actionType, language, company);
        }
        private native byte native_userGetVerifyCode(long _nativeRef, String phoneEmail, VerifyCodeActionType actionType, LanguageType language, CompanyType company);

        @Override
        public byte userVerifyVc(String phone, int vcode, VerifyCodeActionType actionType, CompanyType company)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_userVerifyVc(this.nativeRef, phone, vcode, actionType, company);
        }
        private native byte native_userVerifyVc(long _nativeRef, String phone, int vcode, VerifyCodeActionType actionType, CompanyType company);

        @Override
        public byte userResetPasswd(String newPasswd, byte[] session, CompanyType company)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_userResetPasswd(this.nativeRef, newPasswd, session, company);
        }
        private native byte native_userResetPasswd(long _nativeRef, String newPasswd, byte[] session, CompanyType company);

        @Override
        public byte userGetUserLevel()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_userGetUserLevel(this.nativeRef);
        }
        private native byte native_userGetUserLevel(long _nativeRef);

        @Override
        public byte[] userGetRemoteSession()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_userGetRemoteSession(this.nativeRef);
        }
        private native byte[] native_userGetRemoteSession(long _nativeRef);

        /**
         * The arguments are forwarded in the order the abstract method declares them. Only the
         * parameter names differ here.
         */
        @Override
        public byte getDevOperationAuthority(String orderNum, String operaNum)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getDevOperationAuthority(this.nativeRef, orderNum, operaNum);
        }
        private native byte native_getDevOperationAuthority(long _nativeRef, String orderNum, String operaNum);

        @Override
        public byte voiceAlarmSwitch(byte action)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_voiceAlarmSwitch(this.nativeRef, action);
        }
        private native byte native_voiceAlarmSwitch(long _nativeRef, byte action);

        @Override
        public byte voiceAlarmBalance(boolean isCheckRest, int payValue, byte chargeType)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_voiceAlarmBalance(this.nativeRef, isCheckRest, payValue, chargeType);
        }
        private native byte native_voiceAlarmBalance(long _nativeRef, boolean isCheckRest, int payValue, byte chargeType);

        @Override
        public byte voiceAlarmDevPhoneAction(boolean isAdd, int devId, String phone, byte[] codeSession)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_voiceAlarmDevPhoneAction(this.nativeRef, isAdd, devId, phone, codeSession);
        }
        private native byte native_voiceAlarmDevPhoneAction(long _nativeRef, boolean isAdd, int devId, String phone, byte[] codeSession);

        @Override
        public byte voiceAlarmDevPhoneGet(int devId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_voiceAlarmDevPhoneGet(this.nativeRef, devId);
        }
        private native byte native_voiceAlarmDevPhoneGet(long _nativeRef, int devId);

        @Override
        public byte voiceAlarmDevSwitch(boolean isCheck, boolean setAlarm, int devId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_voiceAlarmDevSwitch(this.nativeRef, isCheck, setAlarm, devId);
        }
        private native byte native_voiceAlarmDevSwitch(long _nativeRef, boolean isCheck, boolean setAlarm, int devId);

        /**
         * Reached only from destroy, and at most once per proxy.
         */
        private native void nativeDestroy(long _nativeRef);
    }
}
