/*
 * Exposes a Java API of requests keyed by a device number and, for most, a slave id, and
 * implements it in CppProxy by forwarding each call to a private native method together with a
 * stored native pointer. init hands a GlSlaveHandleObserver to the native side; most other calls
 * return one byte, while list and lookup calls return objects built natively. CppProxy shares two
 * pieces of state across all methods: the native pointer and a destroyed flag. destroy, or
 * finalization when the proxy becomes unreachable, calls nativeDestroy at most once, and every
 * forwarding method asserts that this has not yet happened.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callers program against this abstract type; CppProxy, nested below, is its concrete
 * implementation, and because every method here is abstract a new one must be overridden there
 * before the code compiles.
 */
public abstract class GlSlaveHandle {

    /**
     * Registers the observer; CppProxy passes the reference straight to native_init.
     * GlSlaveHandleObserver declares response callbacks whose names pair with requests in this
     * class, such as onThinkerCurtainCtrlResponse beside thinkerCurtainCtrl, and several of those
     * carry richer data than the byte these requests return.
     */
    public abstract void init(GlSlaveHandleObserver observer);

    /**
     * Returns a byte, not the states; the observer type declares onGetThinkerAllStateResponse,
     * taking a ThinkerCheckAllInfo, as the counterpart of this request.
     */
    public abstract byte thinkerGetAllState(int device);

    /**
     * The counterpart callback is onGetThinkerAllNameResponse with a ThinkerGetNameAllInfo; the
     * byte returned here carries no names.
     */
    public abstract byte thinkerGetAllName(int device);

    /**
     * The same ThinkerSlaveNameInfo type appears in onThinkerChangeNameResponse, so one object
     * shape serves both the request and its counterpart callback.
     */
    public abstract byte thinkerChangeName(int device,ThinkerSlaveNameInfo info);

    /**
     * slaveID is a signed Java byte, so an id of 200 is passed as (byte) 200, which reads as -56
     * in Java but carries the same 8 bits to native code; every slaveId parameter below works the
     * same way.
     */
    public abstract byte thinkerSlaveAction(int device,byte slaveID,ThinkerSlaveAct act);

    /**
     * The counterpart callback onThinkerSlaveDataPassResponse takes a ThinkerSlaveDataPassAckInfo
     * rather than the info type sent here.
     */
    public abstract byte thinkerSlaveDataPass(int device,ThinkerSlaveDataPassInfo info);

    /**
     * Unlike the byte-returning requests, the list getters here and below hand back an ArrayList
     * produced by the native method; whether the parameter is named device or deviceType, it is
     * forwarded unchanged.
     */
    public abstract ArrayList<GlSlaveBaseDes> thinkerGetAllSlaveList(int device);

    public abstract ArrayList<GlSlaveFb1Des> thinkerGetFb1List(int device);

    public abstract ArrayList<GlSlaveRelayDes> thinkerGetRelayList(int deviceType);

    public abstract ArrayList<GlSlaveMacrokeyDes> thinkerGetMacrokeyList(int deviceType);

    public abstract ArrayList<GlSlavePirSensorDes> thinkerGetPirSensorList(int deviceType);

    public abstract ArrayList<GlSlaveDoorSensorDes> thinkerGetDoorSensorList(int deviceType);

    public abstract ArrayList<GlSlaveSecuritySoundDes> thinkerGetSecuritySoundList(int deviceType);

    public abstract ArrayList<GlSlaveDoorlockDes> thinkerGetDoorlockList(int deviceType);

    /**
     * Among the by-id lookups only this one returns a byte; the rest return a single descriptor
     * object of the matching Des type from native code.
     */
    public abstract byte thinkerGetCurtainStateById(int deviceType, byte slaveId);

    public abstract GlSlaveFb1Des thinkerGetFb1ById(int deviceType, byte slaveId);

    public abstract GlSlaveRelayDes thinkerGetRelayById(int deviceType, byte slaveId);

    public abstract GlSlaveMacrokeyDes thinkerGetMacrokeyById(int deviceType, byte slaveId);

    public abstract GlSlavePirSensorDes thinkerGetPirSensorById(int deviceType, byte slaveId);

    public abstract GlSlaveDoorSensorDes thinkerGetDoorSensorById(int deviceType, byte slaveId);

    public abstract GlSlaveSecuritySoundDes thinkerGetSecuritySoundById(int deviceType, byte slaveId);

    public abstract GlSlaveDoorlockDes thinkerGetDoorlockById(int deviceType, byte slaveId);

    public abstract byte thinkerCheckSoundlightAlarmInfo(int deviceNo,byte slaveID);

    public abstract byte thinkerSetSoundlightAlarm(int deviceNo,byte slaveID, GlSoundlightAlarmInfo info);

    public abstract byte thinkerGetMacorkeyInfo(int deviceNo,byte slaveId);

    public abstract byte thinkerSetMacrokeyInfo(int deviceNo, byte slaveId, GlSetMacorkeyInfo acPanelFbInfo);

    /**
     * The counterpart callback onThinkerGetRelateSignalResponse delivers a GlRelateSignalInfo.
     */
    public abstract byte thinkerGetRelateSignal(int deviceNo,byte slaveID);

    /**
     * controlInfo is forwarded untouched; no field of Fb1ControlInfo is read on the Java side.
     */
    public abstract byte thinkerControlFb1InDev(int deviceType,byte slaveId,Fb1ControlInfo controlInfo);

    public abstract byte thinkerMacrokeyCtrlSounglightAct(int deviceType,byte slaveId,GlMacrokeyCtrlSlInfo act);

    /**
     * The id parameter is named doorLockId rather than slaveId but sits in the same position; the
     * observer type's onThinkerControlDoorlockResponse takes a GlDoorlockInfo.
     */
    public abstract byte thinkerControlDoorlock(int deviceType,byte doorLockId,boolean isOpen);

    public abstract byte thinkerSetSafeRcMode(int deviceType,byte slaveId,boolean mode);

    /**
     * isAdd, fb1Road and name go to native code unchanged; the counterpart
     * onThinkerFb1RoadNameResponse carries the whole list of key names plus isAdd and a success
     * flag.
     */
    public abstract byte thinkerFb1RoadName(int deviceType,byte slaveId,boolean isAdd,byte fb1Road,String name);

    /**
     * act is a raw byte with no range check here; the counterpart onThinkerCurtainCtrlResponse
     * reports a state byte.
     */
    public abstract byte thinkerCurtainCtrl(int deviceType,byte slaveId,byte act);

    /**
     * The counterpart onThinkerChangeSwitchToSocketResponse reports a boolean rather than a byte.
     */
    public abstract byte thinkerChangeSwitchToSocket(int deviceType,byte slaveId,byte act);

    /**
     * AcPanelStateInfo is both returned here and accepted by thinkerAcPanelCtrl, so a state read
     * back can be edited and sent as a command; onThinkerAcPanelResponse carries the same type.
     */
    public abstract AcPanelStateInfo thinkerGetAcPanelState(int deviceType,byte slaveId);

    public abstract byte thinkerAcPanelCtrl(int deviceType,byte slaveId,AcPanelStateInfo acPanelFbInfo);

    /**
     * The counterpart onThinkerLightSwitchCtrlResponse reports an action byte rather than a
     * LightSwitchState.
     */
    public abstract byte thinkerLightSwitchCtrl(int deviceType,byte slaveId,LightSwitchState lightState);

    public abstract byte thinkerGetLightSwitchLight(int deviceType,byte slaveId);


    /**
     * Every override follows one pattern: assert the proxy is live, then call the private native
     * method of the same name with nativeRef as first argument and the caller's arguments after
     * it, returning its result unchanged.
     */
    public static final class CppProxy extends GlSlaveHandle
    {
        /**
         * Pointer to the native object; final and never zero, but it keeps its value after
         * destroy, which is why the destroyed flag is needed to tell live proxies from released
         * ones.
         */
        private final long nativeRef;
        /**
         * AtomicBoolean makes read-and-set one step, so if a caller's destroy and the finalizer
         * thread race, exactly one of them gets false and calls nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so from Java only code inside GlSlaveHandle can create a proxy.
         */
        private CppProxy(long nativeRef)
        {
            // Rejects a zero pointer up front: new CppProxy(0) throws before the field is set, so
            // every constructed proxy holds a non-zero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Can be called repeatedly; only the first call reaches nativeDestroy, and after it every
         * forwarding method fails its assertion when assertions are enabled.
         */
        public void destroy()
        {
            // getAndSet returns the old flag: the first call sees false and proceeds, a second
            // sees true and skips, so nativeDestroy is never called twice for one proxy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs on the garbage collector's finalizer thread at no fixed time, covering proxies the
         * caller never destroyed; if destroy already ran, the flag turns this into a no-op.
         */
        protected void finalize() throws Throwable
        {
            // Going through destroy rather than calling nativeDestroy directly keeps the
            // at-most-once rule.
            destroy();
            super.finalize();
        }

        @Override
        public void init(GlSlaveHandleObserver observer){
            // assert runs only when the JVM enables assertions with -ea; with them off, which is
            // the default, the call goes to native code without this check. Each override below
            // opens with the same guard.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The observer reference is handed to native code; the Java side stores no field for
            // it.
            native_init(this.nativeRef,observer);
        }

        @Override
        public byte thinkerGetAllState(int device){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetAllState(this.nativeRef,device);
        }

        @Override
        public byte thinkerGetAllName(int device){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetAllName(this.nativeRef,device);
        }

        @Override
        public byte thinkerChangeName(int device,ThinkerSlaveNameInfo info){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerChangeName(this.nativeRef,device,info);
        }

        @Override
        public byte thinkerSlaveAction(int device,byte slaveID,ThinkerSlaveAct act){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerSlaveAction(this.nativeRef,device,slaveID,act);
        }

        @Override
        public byte thinkerSlaveDataPass(int device,ThinkerSlaveDataPassInfo info){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerSlaveDataPass(this.nativeRef,device,info);
        }

        @Override
        public ArrayList<GlSlaveBaseDes> thinkerGetAllSlaveList(int device){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The list comes back exactly as native code built it; this method adds no copy or
            // null check.
            return native_thinkerGetAllSlaveList(this.nativeRef,device);
        }

        @Override
        public ArrayList<GlSlaveFb1Des> thinkerGetFb1List(int device){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetFb1List(this.nativeRef,device);
        }

        @Override
        public ArrayList<GlSlaveRelayDes> thinkerGetRelayList(int deviceType){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetRelayList(this.nativeRef,deviceType);
        }

        @Override
        public ArrayList<GlSlaveMacrokeyDes> thinkerGetMacrokeyList(int deviceType){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetMacrokeyList(this.nativeRef,deviceType);
        }

        @Override
        public ArrayList<GlSlavePirSensorDes> thinkerGetPirSensorList(int deviceType){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetPirSensorList(this.nativeRef,deviceType);
        }

        @Override
        public ArrayList<GlSlaveDoorSensorDes> thinkerGetDoorSensorList(int deviceType){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetDoorSensorList(this.nativeRef,deviceType);
        }

        @Override
        public ArrayList<GlSlaveSecuritySoundDes> thinkerGetSecuritySoundList(int deviceType){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetSecuritySoundList(this.nativeRef,deviceType);
        }
        @Override
        public ArrayList<GlSlaveDoorlockDes> thinkerGetDoorlockList(int deviceType){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetDoorlockList(this.nativeRef,deviceType);
        }

        @Override
        public byte thinkerGetCurtainStateById(int deviceType,byte slaveId){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Returns the native byte directly; no descriptor object is built for curtains.
            return native_thinkerGetCurtainStateById(this.nativeRef,deviceType,slaveId);
        }

        @Override
        public GlSlaveFb1Des thinkerGetFb1ById(int deviceType,byte slaveId){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetFb1ById(this.nativeRef,deviceType,slaveId);
        }

        @Override
        public GlSlaveRelayDes thinkerGetRelayById(int deviceType,byte slaveId){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetRelayById(this.nativeRef,deviceType,slaveId);
        }

        @Override
        public GlSlaveMacrokeyDes thinkerGetMacrokeyById(int deviceType,byte slaveId){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetMacrokeyById(this.nativeRef,deviceType,slaveId);
        }

        @Override
        public GlSlavePirSensorDes thinkerGetPirSensorById(int deviceType,byte slaveId){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetPirSensorById(this.nativeRef,deviceType,slaveId);
        }

        @Override
        public GlSlaveDoorSensorDes thinkerGetDoorSensorById(int deviceType,byte slaveId){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetDoorSensorById(this.nativeRef,deviceType,slaveId);
        }

        @Override
        public GlSlaveSecuritySoundDes thinkerGetSecuritySoundById(int deviceType,byte slaveId){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetSecuritySoundById(this.nativeRef,deviceType,slaveId);
        }

        @Override
        public GlSlaveDoorlockDes thinkerGetDoorlockById(int deviceType,byte slaveId){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetDoorlockById(this.nativeRef,deviceType,slaveId);
        }

        @Override
        public byte thinkerCheckSoundlightAlarmInfo(int deviceNo,byte slaveID){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerCheckSoundlightAlarmInfo(this.nativeRef,deviceNo,slaveID);
        }

        @Override
        public byte thinkerSetSoundlightAlarm(int deviceNo,byte slaveID, GlSoundlightAlarmInfo info){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerSetSoundlightAlarm(this.nativeRef,deviceNo,slaveID,info);
        }

        @Override
        public byte thinkerGetMacorkeyInfo(int deviceNo,byte slaveId){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetMacorkeyInfo(this.nativeRef,deviceNo,slaveId);
        }

        @Override
        public byte thinkerSetMacrokeyInfo(int deviceNo, byte slaveId, GlSetMacorkeyInfo acPanelFbInfo){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerSetMacrokeyInfo(this.nativeRef,deviceNo,slaveId,acPanelFbInfo);
        }

        @Override
        public byte thinkerGetRelateSignal(int deviceNo,byte slaveID){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetRelateSignal(this.nativeRef,deviceNo,slaveID);
        }

        @Override
        public byte thinkerControlFb1InDev(int deviceType, byte slaveId,Fb1ControlInfo controlInfo){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerControlFb1InDev(this.nativeRef,deviceType,slaveId,controlInfo);
        }

        @Override
        public byte thinkerMacrokeyCtrlSounglightAct(int deviceType, byte slaveId,GlMacrokeyCtrlSlInfo act){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerMacrokeyCtrlSounglightAct(this.nativeRef,deviceType,slaveId,act);
        }

        @Override
        public byte thinkerControlDoorlock(int deviceType,byte doorLockId,boolean isOpen){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerControlDoorlock(this.nativeRef,deviceType,doorLockId,isOpen);
        }

        @Override
        public byte thinkerSetSafeRcMode(int deviceType,byte slaveId,boolean mode){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerSetSafeRcMode(this.nativeRef,deviceType,slaveId,mode);
        }

        @Override
        public byte thinkerFb1RoadName(int deviceType,byte slaveId,boolean isAdd,byte fb1Road,String name){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The String and the primitive flags pass through untouched; any conversion of name to
            // native text happens inside the native method.
            return native_thinkerFb1RoadName(this.nativeRef,deviceType,slaveId,isAdd,fb1Road,name);
        }

        @Override
        public byte thinkerCurtainCtrl(int deviceType,byte slaveId,byte act){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerCurtainCtrl(this.nativeRef,deviceType,slaveId,act);
        }

        @Override
        public byte thinkerChangeSwitchToSocket(int deviceType,byte slaveId,byte act){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerChangeSwitchToSocket(this.nativeRef,deviceType,slaveId,act);
        }

        @Override
        public AcPanelStateInfo thinkerGetAcPanelState(int deviceType,byte slaveId){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The AcPanelStateInfo comes straight from native code, like the list and lookup
            // results.
            return native_thinkerGetAcPanelState(this.nativeRef,deviceType,slaveId);
        }

        @Override
        public byte thinkerAcPanelCtrl(int deviceType,byte slaveId,AcPanelStateInfo acPanelFbInfo){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerAcPanelCtrl(this.nativeRef,deviceType,slaveId,acPanelFbInfo);
        }

        @Override
        public byte thinkerLightSwitchCtrl(int deviceType,byte slaveId,LightSwitchState lightState){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerLightSwitchCtrl(this.nativeRef,deviceType,slaveId,lightState);
        }

        @Override
        public byte thinkerGetLightSwitchLight(int deviceType,byte slaveId){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetLightSwitchLight(this.nativeRef,deviceType,slaveId);
        }

        /**
         * These methods need their native library loaded before first use; calling one with no
         * native implementation throws UnsatisfiedLinkError.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * Each native method receives the pointer as its first parameter, _nativeRef, which is how
         * the call reaches the object this proxy owns.
         */
        private native void native_init(long _nativeRef,GlSlaveHandleObserver observer);
        private native byte native_thinkerGetAllState(long _nativeRef,int device);
        private native byte native_thinkerGetAllName(long _nativeRef,int device);
        private native byte native_thinkerChangeName(long _nativeRef,int device,ThinkerSlaveNameInfo info);
        private native byte native_thinkerSlaveAction(long _nativeRef,int device,byte slaveID,ThinkerSlaveAct act);
        private native byte native_thinkerSlaveDataPass(long _nativeRef,int device,ThinkerSlaveDataPassInfo info);
        private native ArrayList<GlSlaveBaseDes> native_thinkerGetAllSlaveList(long _nativeRef,int device);
        private native ArrayList<GlSlaveFb1Des> native_thinkerGetFb1List(long _nativeRef,int device);
        private native ArrayList<GlSlaveRelayDes> native_thinkerGetRelayList(long _nativeRef,int deviceType);
        private native ArrayList<GlSlaveMacrokeyDes>  native_thinkerGetMacrokeyList(long _nativeRef,int deviceType);
        private native ArrayList<GlSlavePirSensorDes> native_thinkerGetPirSensorList(long _nativeRef,int deviceType);
        private native ArrayList<GlSlaveDoorSensorDes> native_thinkerGetDoorSensorList(long _nativeRef,int deviceType);
        private native ArrayList<GlSlaveSecuritySoundDes> native_thinkerGetSecuritySoundList(long _nativeRef,int deviceType);
        private native ArrayList<GlSlaveDoorlockDes> native_thinkerGetDoorlockList(long _nativeRef,int deviceType);
        private native byte native_thinkerGetCurtainStateById(long _nativeRef,int deviceType, byte slaveId);
        private native GlSlaveFb1Des native_thinkerGetFb1ById(long _nativeRef,int deviceType, byte slaveId);
        private native GlSlaveRelayDes native_thinkerGetRelayById(long _nativeRef,int deviceType, byte slaveId);
        private native GlSlaveMacrokeyDes native_thinkerGetMacrokeyById(long _nativeRef,int deviceType, byte slaveId);
        private native GlSlavePirSensorDes native_thinkerGetPirSensorById(long _nativeRef,int deviceType, byte slaveId);
        private native GlSlaveDoorSensorDes native_thinkerGetDoorSensorById(long _nativeRef,int deviceType, byte slaveId);
        private native GlSlaveSecuritySoundDes native_thinkerGetSecuritySoundById(long _nativeRef,int deviceType, byte slaveId);
        private native GlSlaveDoorlockDes native_thinkerGetDoorlockById(long _nativeRef,int deviceType, byte slaveId);
        private native byte native_thinkerCheckSoundlightAlarmInfo(long _nativeRef,int deviceNo,byte slaveID);
        private native byte native_thinkerSetSoundlightAlarm(long _nativeRef,int deviceNo,byte slaveID,GlSoundlightAlarmInfo info);
        private native byte native_thinkerGetMacorkeyInfo(long _nativeRef,int deviceNo,byte slaveId);
        private native byte native_thinkerSetMacrokeyInfo(long _nativeRef,int deviceNo,byte slaveId, GlSetMacorkeyInfo acPanelFbInfo);
        private native byte native_thinkerGetRelateSignal(long _nativeRef,int deviceNo,byte slaveID);
        private native byte native_thinkerControlFb1InDev(long _nativeRef, int deviceType, byte slaveId,Fb1ControlInfo controlInfo);
        private native byte native_thinkerMacrokeyCtrlSounglightAct(long _nativeRef, int deviceType, byte slaveId,GlMacrokeyCtrlSlInfo act);
        private native byte native_thinkerControlDoorlock(long _nativeRef,int deviceType,byte doorLockId,boolean isOpen);
        private native byte native_thinkerSetSafeRcMode(long _nativeRef,int deviceType,byte slaveId,boolean mode);
        private native byte native_thinkerFb1RoadName(long _nativeRef,int deviceType,byte slaveId,boolean isAdd,byte fb1Road,String name);
        private native byte native_thinkerCurtainCtrl(long _nativeRef,int deviceType,byte slaveId,byte act);
        private native byte native_thinkerChangeSwitchToSocket(long _nativeRef,int deviceType,byte slaveId,byte act);
        private native AcPanelStateInfo native_thinkerGetAcPanelState(long _nativeRef,int deviceType,byte slaveId);
        private native byte native_thinkerAcPanelCtrl(long _nativeRef,int deviceType,byte slaveId,AcPanelStateInfo acPanelFbInfo);
        private native byte native_thinkerLightSwitchCtrl(long _nativeRef,int deviceType,byte slaveId,LightSwitchState lightState);
        private native byte native_thinkerGetLightSwitchLight(long _nativeRef,int deviceType,byte slaveId);
    }
}
