package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Security operations of a device, backed by a native object.
 */
public abstract class GlSecurityHandle {

    /*-------------------------------------------------------------------------*
     ** Life Cycle
     **------------------------------------------------------------------------*/
    /**
     * Security object initialization
     * @param observer observer that receives security-related callback information
     */
    public abstract void securityInit(GlSecurityHandleObserver observer);

    /*-------------------------------------------------------------------------*
     ** Security third-party device operation interface
     **------------------------------------------------------------------------*/
    /**
     * Get a list of third-party devices.
     * @param devId device id
     * @return the result of the call
     */
    public abstract byte securityGetThirdDevList(int devId);

    /**
     * Add a third-party device
     * @param devId device id
     * @param thirdDevInfo device information, refer to {@link SecurityThirdDevInfo}
     * @return the result of the call
     */
    public abstract byte securityThirdDevAdd(int devId, SecurityThirdDevInfo thirdDevInfo);

    /**
     * Modifying third-party devices
     * @param devId device id
     * @param thirdDevInfo device information, refer to {@link SecurityThirdDevInfo}
     * @return the result of the call
     */
    public abstract byte securityThirdDevChange(int devId, SecurityThirdDevInfo thirdDevInfo);

    /**
     * Delete third-party device
     * @param devId device id
     * @param thirdDevId id of the third-party device to delete
     * @return the result of the call
     */
    public abstract byte securityThirdDevDel(int devId, byte thirdDevId);

    /**
     * Cancel the third-party device operation
     * @param devId device id
     * @return the result of the call
     */
    public abstract byte securityThirdDevCancel(int devId);

    /*-------------------------------------------------------------------------*
     ** Security sylarex device operation interface
     **------------------------------------------------------------------------*/
    /**
     * Obtain the list of security sylarex devices.
     * @param devId device id
     * @return the result of the call
     */
    public abstract byte glSecurityDevListGet(int devId);

    /**
     * Modify the security information of sylarex device
     * @param devId device id
     * @param securityDevInfo device information, refer to {@link GlSecurityDevInfo}
     * @return the result of the call
     */
    public abstract byte glSecurityDevChange(int devId, GlSecurityDevInfo securityDevInfo);

    /*-------------------------------------------------------------------------*
     ** One-key alarm operation interface
     **------------------------------------------------------------------------*/
    /**
     * Set up one-key alarm setting status.
     * @param devId device id
     * @param state one-key alarm status. See {@link OnekeyAlarmState}, for details
     * @return the result of the call
     */
    public abstract byte oneKeyAlarmSet(int devId, OnekeyAlarmState state);

    /**
     * Get one-key alarm settings status
     * @param devId device id
     * @return the result of the call
     */
    public abstract byte oneKeyAlarmGet(int devId);

    /*-------------------------------------------------------------------------*
     ** Physics key one-key alarm operation interface
     -------------------------------------------------------------------------*/
    /**
     * Get a list of physics keys
     * @param devId device id
     * @return the result of the call
     */
    public abstract byte physicsOnekeyAlarmListGet(int devId);

    /**
     * Add a physics key.
     * @param devId device id
     * @param physicsOnekeyAlarm physics key information, refer to {@link PhysicsOnekeyAlarmInfo}
     * @return the result of the call
     */
    public abstract byte physicsOnekeyAlarmKeyAdd(int devId, PhysicsOnekeyAlarmInfo physicsOnekeyAlarm);

    /**
     * Modify the physics key
     * @param devId device id
     * @param physicsOnekeyAlarm physics key information, refer to {@link PhysicsOnekeyAlarmInfo}
     * @return the result of the call
     */
    public abstract byte physicsOnekeyAlarmKeyMod(int devId, PhysicsOnekeyAlarmInfo physicsOnekeyAlarm);

    /**
     * Delete the physics key
     * @param devId device id
     * @param signalStudyPanelFlag signal study panel flag
     * @param physicsKeyId key id to delete
     * @param physicsKeyCode key code
     * @return the result of the call
     */
    public abstract byte physicsOnekeyAlarmKeyDel(int devId, byte signalStudyPanelFlag,byte physicsKeyId, byte physicsKeyCode);

    /**
     * Physics key relearning
     * @param devId device id
     * @param physicsKeyId corresponding physics key id
     * @return the result of the call
     */
    public abstract byte physicsOnekeyAlarmRestudy(int devId, byte physicsKeyId);

    /*-------------------------------------------------------------------------*
     ** soundlight operation interface
     -------------------------------------------------------------------------*/
    /**
     * Get sound alarm status
     * @param devId device id
     * @return the result of the call
     */
    public abstract byte soundAlarmInfoGet(int devId);

    /**
     * Execute the sound alarm action of a third-party device
     * @param devId device id
     * @param signalInfo signaling information, refer to {@link ThirdSoundSignalInfo}
     * @return the result of the call
     */
    public abstract byte thirdSoundAlarmSignalAction(int devId, ThirdSoundSignalInfo signalInfo);

    /**
     * Execute the alarm action of the sound of the Sylarex device
     * @param devId device id
     * @param actionInfo alarm signaling information, see {@link GlSoundAlarmActionInfo}, for details
     * @return the result of the call
     */
    public abstract byte glSoundAlarmAction(int devId, GlSoundAlarmActionInfo actionInfo);

    /**
     * Turn off the sound alarm of the device
     * @param devId device id
     * @return the result of the call
     */
    public abstract byte soundAlarmClose(int devId);

    /*-------------------------------------------------------------------------*
     ** Security related operation interface
     -------------------------------------------------------------------------*/
    /**
     * Get alarm records
     * @param devId device id
     * @param securityId security id
     * @param securityDevUid security device uid
     * @return the result of the call
     */
    public abstract byte glGetSecurityTrigRecordInfo(int devId, byte securityId, int securityDevUid);

    /**
     * Temporarily disarm
     * @param devId device id
     * @return the result of the call
     */
    public abstract byte glTempDisarm(int devId);

    /**
     * Timing arm check
     * @param devId device id
     * @param time timing arm time type, see {@link GlTimingArmTimeType}
     * @return the result of the call
     */
    public abstract byte glTimingArmCheck(int devId, GlTimingArmTimeType time);

    /**
     * Set timing arm information
     * @param devId device id
     * @param timingArmInfo timing arm information, see {@link GlTimingArmInfo}
     * @return the result of the call
     */
    public abstract byte glTimingArmSet(int devId, GlTimingArmInfo timingArmInfo);

    public static final class CppProxy extends GlSecurityHandle
    {
        /**
         * The native handle. It is never zero and is kept after destroy(), so anything that
         * reaches a native method after destroy() still passes this handle.
         */
        private final long nativeRef;
        /**
         * Atomic so that destroy() called from an app thread and from the finalizer thread can
         * both run, yet the native object is released at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so Java code outside this class cannot wrap an arbitrary handle value.
         */
        private CppProxy(long nativeRef)
        {
            // A zero handle would point at no native object. Rejecting it here makes a bad handle
            // fail at creation rather than at the first native call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet returns the previous value, so only the first caller sees false. Repeated
            // or concurrent calls skip nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Native method names, parameter types and order must stay as declared. A renamed or
         * reordered declaration no longer links to its native implementation and fails when
         * called.
         */
        private native void nativeDestroy(long _nativeRef);

        /**
         * Fallback for proxies never destroyed explicitly. The garbage collector decides when, or
         * whether, this runs, so callers that own the proxy should call destroy() themselves.
         */
        @Override
        protected void finalize() throws Throwable
        {
            // Because destroy() is idempotent, this does nothing if destroy() was already called.
            destroy();
            super.finalize();
        }

        @Override
        public void securityInit(GlSecurityHandleObserver observer)
        {
            // This guard is an assert, so it only runs when assertions are enabled. Without them,
            // a destroyed proxy still calls into native code.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The observer goes to the native side, which reports results through its
            // on...Response methods. This void call returns no status.
            native_securityInit(this.nativeRef, observer);
        }
        private native void native_securityInit(long _nativeRef,  GlSecurityHandleObserver observer);

        @Override
        public byte securityGetThirdDevList(int devId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The list itself does not come back from this call. Only the byte result is returned;
            // the observer declares onSecurityGetThirdDevListResponse with such a list.
            return native_securityGetThirdDevList(this.nativeRef, devId);
        }
        private native byte native_securityGetThirdDevList(long _nativeRef,  int devId);

        @Override
        public byte securityThirdDevAdd(int devId, SecurityThirdDevInfo thirdDevInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // thirdDevInfo is passed as the same object, with no null check on the Java side.
            return native_securityThirdDevAdd(this.nativeRef, devId, thirdDevInfo);
        }
        private native byte native_securityThirdDevAdd(long _nativeRef,  int devId,  SecurityThirdDevInfo thirdDevInfo);

        @Override
        public byte securityThirdDevChange(int devId, SecurityThirdDevInfo thirdDevInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_securityThirdDevChange(this.nativeRef, devId, thirdDevInfo);
        }
        private native byte native_securityThirdDevChange(long _nativeRef,  int devId,  SecurityThirdDevInfo thirdDevInfo);

        @Override
        public byte securityThirdDevDel(int devId, byte thirdDevId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // thirdDevId is a Java byte, so ids above 127 must be passed as their negative
            // two's-complement value, e.g. 200 as (byte) 200 = -56.
            return native_securityThirdDevDel(this.nativeRef, devId, thirdDevId);
        }
        private native byte native_securityThirdDevDel(long _nativeRef,  int devId,  byte thirdDevId);

        @Override
        public byte securityThirdDevCancel(int devId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_securityThirdDevCancel(this.nativeRef, devId);
        }
        private native byte native_securityThirdDevCancel(long _nativeRef,  int devId);

        @Override
        public byte glSecurityDevListGet(int devId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_glSecurityDevListGet(this.nativeRef, devId);
        }
        private native byte native_glSecurityDevListGet(long _nativeRef,  int devId);

        @Override
        public byte glSecurityDevChange(int devId, GlSecurityDevInfo securityDevInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_glSecurityDevChange(this.nativeRef, devId, securityDevInfo);
        }
        private native byte native_glSecurityDevChange(long _nativeRef,  int devId,  GlSecurityDevInfo securityDevInfo);

        @Override
        public byte oneKeyAlarmSet(int devId, OnekeyAlarmState state)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_oneKeyAlarmSet(this.nativeRef, devId, state);
        }
        private native byte native_oneKeyAlarmSet(long _nativeRef,  int devId,  OnekeyAlarmState state);

        @Override
        public byte oneKeyAlarmGet(int devId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_oneKeyAlarmGet(this.nativeRef, devId);
        }
        private native byte native_oneKeyAlarmGet(long _nativeRef,  int devId);

        @Override
        public byte physicsOnekeyAlarmListGet(int devId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_physicsOnekeyAlarmListGet(this.nativeRef, devId);
        }
        private native byte native_physicsOnekeyAlarmListGet(long _nativeRef,  int devId);

        @Override
        public byte physicsOnekeyAlarmKeyAdd(int devId, PhysicsOnekeyAlarmInfo physicsOnekeyAlarm)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_physicsOnekeyAlarmKeyAdd(this.nativeRef, devId, physicsOnekeyAlarm);
        }
        private native byte native_physicsOnekeyAlarmKeyAdd(long _nativeRef,  int devId,  PhysicsOnekeyAlarmInfo physicsOnekeyAlarm);

        @Override
        public byte physicsOnekeyAlarmKeyMod(int devId, PhysicsOnekeyAlarmInfo physicsOnekeyAlarm)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_physicsOnekeyAlarmKeyMod(this.nativeRef, devId, physicsOnekeyAlarm);
        }
        private native byte native_physicsOnekeyAlarmKeyMod(long _nativeRef,  int devId,  PhysicsOnekeyAlarmInfo physicsOnekeyAlarm);

        @Override
        public byte physicsOnekeyAlarmKeyDel(int devId, byte signalStudyPanelFlag,byte physicsKeyId, byte physicsKeyCode)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // All three trailing arguments are bytes. Swapping any two still compiles, so keep the
            // order signalStudyPanelFlag, physicsKeyId, physicsKeyCode to match the declaration.
            return native_physicsOnekeyAlarmKeyDel(this.nativeRef, devId, signalStudyPanelFlag, physicsKeyId, physicsKeyCode);
        }
        /**
         * Parameter order must match physicsOnekeyAlarmKeyDel exactly. Type checking cannot catch
         * a byte-for-byte swap.
         */
        private native byte native_physicsOnekeyAlarmKeyDel(long _nativeRef,  int devId,  byte signalStudyPanelFlag,  byte physicsKeyId, byte physicsKeyCode);

        @Override
        public byte physicsOnekeyAlarmRestudy(int devId, byte physicsKeyId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_physicsOnekeyAlarmRestudy(this.nativeRef, devId, physicsKeyId);
        }
        private native byte native_physicsOnekeyAlarmRestudy(long _nativeRef,  int devId,  byte physicsKeyId);

        @Override
        public byte soundAlarmInfoGet(int devId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_soundAlarmInfoGet(this.nativeRef, devId);
        }
        private native byte native_soundAlarmInfoGet(long _nativeRef,  int devId);

        @Override
        public byte thirdSoundAlarmSignalAction(int devId, ThirdSoundSignalInfo signalInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thirdSoundAlarmSignalAction(this.nativeRef, devId, signalInfo);
        }
        private native byte native_thirdSoundAlarmSignalAction(long _nativeRef,  int devId,  ThirdSoundSignalInfo signalInfo);

        @Override
        public byte glSoundAlarmAction(int devId, GlSoundAlarmActionInfo actionInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_glSoundAlarmAction(this.nativeRef, devId, actionInfo);
        }
        private native byte native_glSoundAlarmAction(long _nativeRef,  int devId,  GlSoundAlarmActionInfo actionInfo);

        @Override
        public byte soundAlarmClose(int devId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_soundAlarmClose(this.nativeRef, devId);
        }
        private native byte native_soundAlarmClose(long _nativeRef,  int devId);

        @Override
        public byte glGetSecurityTrigRecordInfo(int devId, byte securityId, int securityDevUid)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // securityId is a byte and securityDevUid an int. Their order here follows the native
            // declaration below.
            return native_glGetSecurityTrigRecordInfo(this.nativeRef, devId, securityId, securityDevUid);
        }
        private native byte native_glGetSecurityTrigRecordInfo(long _nativeRef,  int devId,  byte securityId, int securityDevUid);

        @Override
        public byte glTempDisarm(int devId)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_glTempDisarm(this.nativeRef, devId);
        }
        private native byte native_glTempDisarm(long _nativeRef,  int devId);

        @Override
        public byte glTimingArmCheck(int devId, GlTimingArmTimeType time)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The enum constant is passed as an object; a null value reaches native code
            // unchecked.
            return native_glTimingArmCheck(this.nativeRef, devId, time);
        }
        private native byte native_glTimingArmCheck(long _nativeRef,  int devId,  GlTimingArmTimeType time);

        @Override
        public byte glTimingArmSet(int devId, GlTimingArmInfo timingArmInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // timingArmInfo is forwarded as the same object. The observer's
            // onGlTimingArmActResponse also carries a GlTimingArmInfo.
            return native_glTimingArmSet(this.nativeRef, devId, timingArmInfo);
        }
        private native byte native_glTimingArmSet(long _nativeRef,  int devId,  GlTimingArmInfo timingArmInfo);

    }
}
