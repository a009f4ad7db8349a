/*
 * Declares the device-management API that Java code calls into a native core, plus CppProxy, which
 * forwards each call to a native method along with a stored handle. Requests such as discovery,
 * binding, timezone, admin, alarm, update and camera changes return a status byte, while the
 * getters return lists or objects built natively. init hands over a GlDeviceHandleObserver, whose
 * declared callbacks mirror many of these requests, such as onBindDevActionResponse and
 * onGlGetDevSecurityNumsResponse. A proxy frees its native object at most once, through destroy or
 * finalization, after which the assertions reject further calls.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GlDeviceHandle {
    /**
     * Must be called to initialize.  Observer passed in can be updated later, but must
     * not be updated concurrently with any methods.
     */
    public abstract void init(GlDeviceHandleObserver observer);

    /**
     * Start discover new device in local zone
     * @return Success or Fail
     */
    public abstract byte startDiscoverDevice();

    /**
     * Stop discover new device in local zone
     * @return Success or Fail
     */
    public abstract byte stopDiscoverDevice();

    /**
     the operation of request add dev.
     @param fd the fd pointed to the dev which is we want to add.
     @return if could be call to request from server, successed return OK_SUCCESS, else return OK_FAILED.
     */
    public abstract byte addDev(int fd);

    /**
     the operation of request check all bind dev list.
     @return if could be call to request from server, successed return OK_SUCCESS, else return OK_FAILED.
     */
    public abstract byte deviceCheckBindDevList();

    /**
     请求检测所有设备更新信息
     若有设备需要更新，则回调：onDeviceNeedUpdate
     */
    public abstract byte checkAllDevHaveUpdate();

    /**
     * the operation query all user list.
     @param devid the fd pointed to the dev which is targeted.
     @return if be allowed to request from server, successed return OK_SUCCESS, else return OK_FAILED.
     */
    public abstract byte getDevUserlist(int devid);

    /**
     * the operation return discovered Gl device list.
     */

    public abstract ArrayList<DevInfo> getGlDevList();

    /**
     * In CppProxy this getter and the other list getters take no arguments, so what they return
     * depends only on the state of the native object behind nativeRef.
     */
    public abstract ArrayList<DevInfo> getTempDevList();

    public abstract ArrayList<DevInfo> getDiscoverDevList();

    public abstract ArrayList<DevInfo> getBindAndTempDevList();

    /**
     * Returns NeedUpDevInfo rather than DevInfo; checkAllDevHaveUpdate only returns a status byte,
     * so reading a list synchronously goes through this getter.
     */
    public abstract ArrayList<NeedUpDevInfo> getNeedUpdateDevList();

    /**
     the operation bind and unbind dev.
     @param bdevInfo BindDevInfo which is we want to execute.
     @return if could be call to request from server, successed return OK_SUCCESS, else return OK_FAILED.
     */
    public abstract byte bindDevAction(BindDevInfo bdevInfo);

    /**
     the operation of dev bind dev.
     @param devtype the type of the dev, md5 the md5 of devs.
     @return if could be call to request from server, successed return OK_SUCCESS, else return OK_FAILED.
     */
    public abstract byte deviceBindDevFromMd5(byte devtype, byte[] md5);

    /**
     * Only a status byte comes back here; the observer type declares
     * onGlGetDevSecurityNumsResponse, which carries the two counts.
     */
    public abstract byte glGetDevSecurityNums(int devid);
    // 设备时区获取设置

    // DEV_TIMEZONE_GET或DEV_TIMEZONE_SET
    public abstract byte deviceServerTimezone(int devid, byte timezone_action, byte timezone);

    /**
     * Carries its request in one TimezoneActionInfo instead of the separate devid, action and
     * timezone arguments of deviceServerTimezone; the observer type declares onDevTimezoneAction
     * with the same parameter type.
     */
    public abstract byte devTimezoneAction(TimezoneActionInfo actInfo);

    /**
     * The observer type's onAdminActionResponse receives a UserOperateCommonState, not the
     * AdminActionInfo passed here.
     */
    public abstract byte adminAction(AdminActionInfo actInfo);

    /**
     * Its DiscoverBindInfo parameter type matches the observer type's onDiscoverBindSwitchAction.
     */
    public abstract byte discoverBindSwitchAction(DiscoverBindInfo actionInfo);


    /**
     the operation query the server connect state of devid.
     @param devid the fd pointed to the dev which is targeted.
     */
    public abstract DevConnectState getDevConnectState(int devid);

    /**
     修改设备和用户名
     @param nameActionInfo 发送名字包
     */
    public abstract byte devnameAction(GlNameActionInfo nameActionInfo);

    /**
     由控制界面发到局域网，处理局域网内app间的worklink通信
     */
    public abstract void glSentDiscoverToIp(int fd);


    /**
     设备的布防撤防功能实现，由产测界面发到局域网内指定fd设备

     @param action 撤防或布防消息

     */
    public abstract byte glSecurityAlarmAct(int devid, GlSecurityAlarmAction action);

    
    /**
     * 开始升级
     */
    public abstract byte deviceGoUpdate(int devid, UpdateActionType type);

    /**
     * 设备测试
     */
    public abstract byte deviceNetworkTest(int devid, byte action);
    


    /**
     监控模块添加摄像头

     @param cameraInfo 设备信息
     */
    public abstract byte glCameraAdd(CameraInfo cameraInfo);

    /**
     监控模块删除摄像头

     @param cameraid 设备的唯一标示
     */
    public abstract byte glCameraDelete(int cameraid);

    /**
     监控模块摄像头信息更改

     @param cameraInfo 设备信息
     */
    public abstract byte glCameraUpdate(CameraInfo cameraInfo);

    /**
     监控模块获取摄像头信息

     @param cameraid 目标摄像头的唯一标示
     @return 摄像头信息
     */
    public abstract CameraInfo glCameraInfoGet(int cameraid);

    /**
     监控模块获取所有摄像头信息

     @return 摄像头列表，CameraInfo对象
     */
    public abstract ArrayList<CameraInfo> glCameraListGet();

    
    /**
     * 更新app手机平台的信息
     */
    public abstract byte glUpdatePhoneInfo(GlPhoneInfo phoneInfo);
    
    /**
     * Returns the GlPhoneInfo object from native code directly, with no status byte, unlike
     * glUpdatePhoneInfo.
     */
    public abstract GlPhoneInfo glGetPhoneInfo();

    /**
     * Each override asserts the proxy is live and forwards its arguments, prefixed with nativeRef,
     * to a private native twin, returning that result unchanged; the proxy adds no validation,
     * caching or threading of its own.
     */
    public static final class CppProxy extends GlDeviceHandle
    {
        /**
         * Set to true by the first destroy; AtomicBoolean lets destroy run from the finalizer
         * thread or any other thread without freeing the native object twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque handle to the native object; never zero and never reassigned, and passed as the
         * first argument of every native call.
         */
        private final long nativeRef;
        /**
         * Private, so no Java code outside CppProxy can create one.
         */
        private CppProxy(long nativeRef)
        {
            // Rejecting zero here lets every method pass nativeRef on without checking it; e.g. a
            // zero handle throws RuntimeException and no proxy is made.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * destroy is not declared on GlDeviceHandle, so freeing the native object early needs a
         * CppProxy-typed reference; otherwise finalize does it.
         */
        public void destroy()
        {
            // getAndSet returns the previous value atomically: the first caller sees false and
            // frees the native object, and any later call, including one from finalize, sees true
            // and skips nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            // Covers proxies that were never destroyed explicitly, so their native objects are
            // still freed when the garbage collector reclaims them; after an explicit destroy this
            // call does nothing.
            destroy();
            super.finalize();
        }

        /**
         * The proxy keeps no Java field for the observer; it only passes it to native_init with
         * nativeRef.
         */
        @Override
        public void init(GlDeviceHandleObserver observer)
        {
            // This check runs only when the JVM has assertions enabled, e.g. with -ea; without
            // them a call after destroy still reaches the native method with the old handle.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_init(this.nativeRef, observer);
        }
        /**
         * A native method has its body in a loaded library; if that library is not loaded, calling
         * it throws UnsatisfiedLinkError.
         */
        private native void native_init(long _nativeRef, GlDeviceHandleObserver observer);
        @Override
        public byte startDiscoverDevice()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The status byte comes straight from native code; the proxy does not interpret it.
            return native_startDiscoverDevice(this.nativeRef);
        }
        private native byte native_startDiscoverDevice(long _nativeRef);
        @Override
        public byte stopDiscoverDevice()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_stopDiscoverDevice(this.nativeRef);
        }
        private native byte native_stopDiscoverDevice(long _nativeRef);
        @Override
        public byte addDev(int fd)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // fd is forwarded as the raw int, with no range check in Java.
            return native_addDev(this.nativeRef, fd);
        }
        private native byte native_addDev(long _nativeRef, int fd);
        @Override
        public byte deviceCheckBindDevList()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deviceCheckBindDevList(this.nativeRef);
        }
        private native byte native_deviceCheckBindDevList(long _nativeRef);
        @Override
        public byte checkAllDevHaveUpdate()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_checkAllDevHaveUpdate(this.nativeRef);
        }
        private native byte native_checkAllDevHaveUpdate(long _nativeRef);
        @Override
        public byte getDevUserlist(int devid)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getDevUserlist(this.nativeRef, devid);
        }
        private native byte native_getDevUserlist(long _nativeRef, int devid);
        @Override
        public ArrayList<DevInfo> getGlDevList()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The list is whatever native_getGlDevList returns; the proxy neither copies it nor
            // checks it for null.
            return native_getGlDevList(this.nativeRef);
        }
        private native ArrayList<DevInfo> native_getGlDevList(long _nativeRef);
        @Override
        public ArrayList<DevInfo> getTempDevList()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getTempDevList(this.nativeRef);
        }
        private native ArrayList<DevInfo> native_getTempDevList(long _nativeRef);
        @Override
        public ArrayList<DevInfo> getDiscoverDevList()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getDiscoverDevList(this.nativeRef);
        }
        private native ArrayList<DevInfo> native_getDiscoverDevList(long _nativeRef);
        @Override
        public ArrayList<DevInfo> getBindAndTempDevList()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getBindAndTempDevList(this.nativeRef);
        }
        private native ArrayList<DevInfo> native_getBindAndTempDevList(long _nativeRef);
        @Override
        public ArrayList<NeedUpDevInfo> getNeedUpdateDevList()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getNeedUpdateDevList(this.nativeRef);
        }
        private native ArrayList<NeedUpDevInfo> native_getNeedUpdateDevList(long _nativeRef);
        @Override
        public byte bindDevAction(BindDevInfo bdevInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_bindDevAction(this.nativeRef, bdevInfo);
        }
        private native byte native_bindDevAction(long _nativeRef, BindDevInfo bdevInfo);
        @Override
        public byte deviceBindDevFromMd5(byte devtype, byte[] md5)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // md5 is passed as the same array object, with no null or length check in Java.
            return native_deviceBindDevFromMd5(this.nativeRef, devtype, md5);
        }
        private native byte native_deviceBindDevFromMd5(long _nativeRef, byte devtype, byte[] md5);
        @Override
        public byte glGetDevSecurityNums(int devid)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_glGetDevSecurityNums(this.nativeRef, devid);
        }
        private native byte native_glGetDevSecurityNums(long _nativeRef, int devid);
        @Override
        public byte deviceServerTimezone(int devid, byte timezone_action, byte timezone)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // devid, timezone_action and timezone are forwarded in that order as raw values;
            // nothing in Java checks which action is chosen or whether timezone is used.
            return native_deviceServerTimezone(this.nativeRef, devid, timezone_action, timezone);
        }
        private native byte native_deviceServerTimezone(long _nativeRef, int devid, byte timezone_action, byte timezone);
        @Override
        public byte devTimezoneAction(TimezoneActionInfo actInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_devTimezoneAction(this.nativeRef, actInfo);
        }
        private native byte native_devTimezoneAction(long _nativeRef, TimezoneActionInfo actInfo);
        @Override
        public byte adminAction(AdminActionInfo actInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_adminAction(this.nativeRef, actInfo);
        }
        private native byte native_adminAction(long _nativeRef, AdminActionInfo actInfo);
        @Override
        public byte discoverBindSwitchAction(DiscoverBindInfo actionInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_discoverBindSwitchAction(this.nativeRef, actionInfo);
        }
        private native byte native_discoverBindSwitchAction(long _nativeRef, DiscoverBindInfo actionInfo);
        @Override
        public DevConnectState getDevConnectState(int devid)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getDevConnectState(this.nativeRef, devid);
        }
        private native DevConnectState native_getDevConnectState(long _nativeRef, int devid);
        @Override
        public byte devnameAction(GlNameActionInfo nameActionInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_devnameAction(this.nativeRef, nameActionInfo);
        }
        private native byte native_devnameAction(long _nativeRef, GlNameActionInfo nameActionInfo);
        @Override
        public void glSentDiscoverToIp(int fd)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Apart from init, the only forwarding method with no return value, so callers get no
            // status for this request.
            native_glSentDiscoverToIp(this.nativeRef, fd);
        }
        private native void native_glSentDiscoverToIp(long _nativeRef, int fd);
        @Override
        public byte glSecurityAlarmAct(int devid, GlSecurityAlarmAction action)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_glSecurityAlarmAct(this.nativeRef, devid, action);
        }
        private native byte native_glSecurityAlarmAct(long _nativeRef, int devid, GlSecurityAlarmAction action);
        @Override
        public byte deviceGoUpdate(int devid, UpdateActionType type)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Both devid and the UpdateActionType reference are forwarded as is; a null type is
            // not rejected in Java.
            return native_deviceGoUpdate(this.nativeRef, devid, type);
        }
        private native byte native_deviceGoUpdate(long _nativeRef, int devid, UpdateActionType type);
        @Override
        public byte deviceNetworkTest(int devid, byte action)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // action is forwarded as a raw byte; the observer type's onDeviceNetworkTestResponse
            // declares an action byte among its test readings.
            return native_deviceNetworkTest(this.nativeRef, devid, action);
        }
        private native byte native_deviceNetworkTest(long _nativeRef, int devid, byte action);
        @Override
        public byte glCameraAdd(CameraInfo cameraInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_glCameraAdd(this.nativeRef, cameraInfo);
        }
        private native byte native_glCameraAdd(long _nativeRef, CameraInfo cameraInfo);
        @Override
        public byte glCameraDelete(int cameraid)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Deletion is keyed by cameraid alone, while glCameraAdd and glCameraUpdate take a
            // whole CameraInfo.
            return native_glCameraDelete(this.nativeRef, cameraid);
        }
        private native byte native_glCameraDelete(long _nativeRef, int cameraid);
        @Override
        public byte glCameraUpdate(CameraInfo cameraInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_glCameraUpdate(this.nativeRef, cameraInfo);
        }
        private native byte native_glCameraUpdate(long _nativeRef, CameraInfo cameraInfo);
        @Override
        public CameraInfo glCameraInfoGet(int cameraid)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_glCameraInfoGet(this.nativeRef, cameraid);
        }
        private native CameraInfo native_glCameraInfoGet(long _nativeRef, int cameraid);
        @Override
        public ArrayList<CameraInfo> glCameraListGet()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_glCameraListGet(this.nativeRef);
        }
        private native ArrayList<CameraInfo> native_glCameraListGet(long _nativeRef);
        @Override
        public byte glUpdatePhoneInfo(GlPhoneInfo phoneInfo)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // phoneInfo goes to native code as the same object; glGetPhoneInfo reads a GlPhoneInfo
            // back.
            return native_glUpdatePhoneInfo(this.nativeRef, phoneInfo);
        }
        private native byte native_glUpdatePhoneInfo(long _nativeRef, GlPhoneInfo phoneInfo);
        @Override
        public GlPhoneInfo glGetPhoneInfo()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_glGetPhoneInfo(this.nativeRef);
        }
        private native GlPhoneInfo native_glGetPhoneInfo(long _nativeRef);
        /**
         * Called only from destroy, behind the destroyed flag, so it runs at most once per proxy.
         */
        private native void nativeDestroy(long _nativeRef);
    }

}
