/*
 * Declares the request side of a smart-controller API and provides a JNI-backed implementation of
 * it. Callers pass a GlThinkerHandleObserver to thinkerInit and then make requests keyed by devId.
 * According to the method comments, detailed results come back later through the observer's
 * callbacks, while the direct return value comes straight from native code. CppProxy owns one
 * native object through nativeRef and forwards every call unchanged to a matching private native
 * method. It frees that native object at most once, either through destroy or during finalization.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Apart from thinkerInit (void) and thinkerGetTempAndHum (a data object), every request returns a
 * byte produced by native code. Any data specific to a request reaches the caller only through the
 * observer.
 */
public abstract class GlThinkerHandle {
    /**
     * 初始化，参数是实现处理所有观察者事件的回调类实例。
     */
    public abstract void thinkerInit(GlThinkerHandleObserver observer);

    /**
     * 远程检测智能控制器安全状态，需要控制器联网，回调@onGetMasterStateResponse
     */
    public abstract byte thinkerGetMasterState(int devId);

    /**
     * 进入红外学习模式，需要控制器联网，回调@onThinkerStudyResponse
     */
    public abstract byte thinkerEnterStudy(int devId);

    /**
     * 取消红外学习模式，需要控制器联网
     */
    public abstract byte thinkerCancelStudy(int devId);

    /**
     * 发送红外按键编码到智能控制器，需要控制器联网
     */
    public abstract byte thinkerSendButtonCode(int devId, /* NonNull */ byte[] studyData, byte buttonId);

    /**
     * 获取智能控制器环境温度和湿度
     */
    public abstract GlThinkerTempAndHumInfo thinkerGetTempAndHum(int devId);

    /**
     * 让控制器断开当前联网网络，连接到指定的新路由器，需要控制器联网
     */
    public abstract byte thinkerSetRouterInfo(int devId, /* NonNull */ String routerInfo);

    /**
     * 温湿度校正，需要智能控制器联网在线
     */
    public abstract byte thinkerTempAndHumCalibration(int devId, /* NonNull */ GlCalibrationInfo request);

    /**
     * AirKiss配网，输入即将配网的WiFi路由器SSID以及密码
     */
    public abstract byte thinkerAirKiss(/* NonNull */ String ssid, /* NonNull */ String password);

    /**
     * 取消AirKiss配网
     */
    public abstract byte thinkerAirKissCancel();

    /**
     * 获取开闭盒设备列表
     */
    public abstract byte thinkerOpenDevGet(int devId);

    /**
     * 开闭盒添加或者编辑
     */
    public abstract byte thinkerOpenDevActWithCode(int devId, byte opCode,
                                                   OpenDevInfo openDevInfo, /* Nullable */ GlMacroActionRoomInfo roomInfo);

    /** 开闭盒添加或者编辑 */
    public abstract byte thinkerOpenDevActWithoutCode(int devId,
                                                      OpenDevInfo openDevInfo);

    /**
     * 删除开闭盒设备，根据@id确定
     */
    public abstract byte thinkerOpenDevDel(int devId, short id);

    /**
     * 测试开闭盒
     */
    public abstract byte thinkerOpenDevTest(int devId, short id);

    /**
     * 发送检测GSM网络强度
     */
    public abstract byte thinkerGSMCheck(int devId);

    /**
     * 发送测试GSM模块命令
     */
    public abstract byte thinkerGSMTest(int devId);

    /**
     * 设置获取GSM的模式，0表示关闭，1表示SMS模式，2表示VOICE模式，3表示全部打开
     */
    public abstract byte thinkerGSMModeSet(int devId, byte opType);

    /**
     * 配置GSM模块拨打电话的号码及其开关状态
     */
    public abstract byte thinkerGSMCallPhoneSet(int devId,
                                                String phoneCallNumber, boolean phoneCallState);

    /**
     * 操作GSM发送消息告警名单，get 0，开关 1，修改 2
     */
    public abstract byte thinkerGSMMsgPhoneAct(int devId, byte opType,
                                               /* Nullable */ String phone);

    /**
     * 获取数据库里面的空调设备列表
     */
    public abstract byte thinkerDbDevGet(int devId);

    /**
     * 对数据库里面的空调设备进行编辑或者添加，type: 0表示添加，1表示编辑
     */
    public abstract byte thinkerDbDevAct(int devId,
                                         ThinkerAirCodeInfo acKeyParam, byte type);

    /**
     * 清空HOMEKIT相关信息
     */
    public abstract byte thinkerHomeBridgeClean(int devId);

    /**
     * 获取HOMEKIT二维码
     */
    public abstract byte thinkerHomeKitPin(int devId);

    /**
     * 智能控制器和所有从设备之间的联动报警检测
     */
    public abstract byte thinkerLocalPartsCheck(int devId);

    /**
     * 智能控制器和从设备之间的联动报警添加或删除
     */
    public abstract byte thinkerLocalPartsSet(int devId, byte boxId,
                                              /* Nullable */ byte[] idMD5, boolean isChecked);

    /**
     * 智能控制器和其他三个基础板之间的联动报警检测
     */
    public abstract byte thinkerLocalBaseCheck(int devId);

    /**
     * 查询双控模块设置
     */
    public abstract byte thinkerSwitchDoubleCtrlCheck(int devId);

    /**
     * 双控模块设置，0表示添加，1表示编辑，2表示删除
     */
    public abstract byte thinkerSwitchDoubleCtrlSet(int devId, byte type, /* Nullable */ SwitchDoubleCtrlInfo switchDoubleCtrl);

    /**
     * Each public method follows one pattern. It asserts that the proxy has not been destroyed,
     * then passes nativeRef plus its own arguments, unchanged and in the same order, to the
     * native_ method of the same name. The constructor is private, so Java code outside this class
     * cannot create a proxy.
     */
    public static final class CppProxy extends GlThinkerHandle {
        /**
         * This is an opaque handle to the native object. It is final and checked to be nonzero, so
         * every native call gets the same value for the life of the proxy, even after destroy has
         * run.
         */
        private final long nativeRef;

        /**
         * This flag goes from false to true exactly once. destroy, finalize and every liveness
         * assert share it. Because the swap is atomic, two threads calling destroy at the same
         * time cannot both see false.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected before it is assigned, so no proxy can exist around an
            // empty native reference.
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet returns the previous flag, so only the first caller reaches nativeDestroy,
         * whether that call comes from user code or from finalize. For example, calling destroy()
         * twice frees the native object once; the second call sees true and does nothing.
         */
        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed)
                nativeDestroy(this.nativeRef);
        }

        /**
         * Frees the native object if the owner never called destroy. If destroy already ran, the
         * flag turns this into a no-op, and the superclass finalizer still runs afterwards.
         */
        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void thinkerInit(GlThinkerHandleObserver observer) {
            // This check only runs when the JVM has assertions enabled (-ea). With assertions off,
            // the flag is not read and the stored nativeRef is passed on as is. The same applies
            // to every method below.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The observer reference goes straight to native code. According to the abstract
            // comments, it receives the responses to later requests, so call this method before
            // making the requests whose results arrive by callback.
            native_thinkerInit(this.nativeRef, observer);
        }

        /**
         * Frees the native object. It is called only from destroy, behind the atomic flag.
         */
        private native void nativeDestroy(long _nativeRef);

        /**
         * Each native method takes the handle as its first argument. The Java side keeps no other
         * state about the native object.
         */
        private native void native_thinkerInit(long _nativeRef, GlThinkerHandleObserver observer);

        /**
         * According to the abstract comment, the detailed security state arrives through
         * onGetMasterStateResponse. The byte returned here is simply what native code gives back
         * right away.
         */
        @Override
        public byte thinkerGetMasterState(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetMasterState(this.nativeRef, devId);
        }

        private native byte native_thinkerGetMasterState(long _nativeRef, int devId);

        /**
         * Learned infrared data arrives through onThinkerStudyResponse. thinkerCancelStudy leaves
         * learning mode again, and it also forwards only devId.
         */
        @Override
        public byte thinkerEnterStudy(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerEnterStudy(this.nativeRef, devId);
        }

        private native byte native_thinkerEnterStudy(long _nativeRef, int devId);

        @Override
        public byte thinkerCancelStudy(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerCancelStudy(this.nativeRef, devId);
        }

        private native byte native_thinkerCancelStudy(long _nativeRef, int devId);

        /**
         * studyData is declared NonNull on the abstract method. The array reference is handed to
         * native code as is, together with buttonId.
         */
        @Override
        public byte thinkerSendButtonCode(int devId, byte[] studyData, byte buttonId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerSendButtonCode(this.nativeRef, devId, studyData, buttonId);
        }

        private native byte native_thinkerSendButtonCode(long _nativeRef, int devId, byte[] studyData, byte buttonId);

        /**
         * This is the only request that returns data directly. Native code builds and returns a
         * GlThinkerTempAndHumInfo instead of a status byte, and the observer has no matching
         * callback for it.
         */
        @Override
        public GlThinkerTempAndHumInfo thinkerGetTempAndHum(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGetTempAndHum(this.nativeRef, devId);
        }

        private native GlThinkerTempAndHumInfo native_thinkerGetTempAndHum(long _nativeRef, int devId);

        /**
         * The router details travel as a single string. The outcome comes back as a string in
         * onThinkerSetRouterInfoResponse.
         */
        @Override
        public byte thinkerSetRouterInfo(int devId, String routerInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerSetRouterInfo(this.nativeRef, devId, routerInfo);
        }

        private native byte native_thinkerSetRouterInfo(long _nativeRef, int devId, String routerInfo);

        /**
         * The calibration outcome arrives as a GlCalibrationAckInfo through
         * onThinkerTempAndHumCalibrationResponse.
         */
        @Override
        public byte thinkerTempAndHumCalibration(int devId, GlCalibrationInfo request) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerTempAndHumCalibration(this.nativeRef, devId, request);
        }

        private native byte native_thinkerTempAndHumCalibration(long _nativeRef, int devId, GlCalibrationInfo request);

        /**
         * Like thinkerAirKissCancel and thinkerInit, this takes no devId. Native code receives
         * only the handle, the SSID and the password, and a successful setup is reported through
         * onThinkerAirKissConfigDone with the device's id.
         */
        @Override
        public byte thinkerAirKiss(String ssid, String password) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerAirKiss(this.nativeRef, ssid, password);
        }

        private native byte native_thinkerAirKiss(long _nativeRef, String ssid, String password);

        @Override
        public byte thinkerAirKissCancel() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerAirKissCancel(this.nativeRef);
        }

        private native byte native_thinkerAirKissCancel(long _nativeRef);

        /**
         * The box list arrives as an ArrayList of OpenDevInfo through onThinkerOpenDevGetResponse.
         */
        @Override
        public byte thinkerOpenDevGet(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerOpenDevGet(this.nativeRef, devId);
        }

        private native byte native_thinkerOpenDevGet(long _nativeRef, int devId);

        /**
         * roomInfo may be null according to the abstract declaration and is forwarded as is. This
         * API does not define which values opCode may take.
         */
        @Override
        public byte thinkerOpenDevActWithCode(int devId, byte opCode, OpenDevInfo openDevInfo, GlMacroActionRoomInfo roomInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerOpenDevActWithCode(this.nativeRef, devId, opCode, openDevInfo, roomInfo);
        }

        private native byte native_thinkerOpenDevActWithCode(long _nativeRef, int devId, byte opCode, OpenDevInfo openDevInfo, GlMacroActionRoomInfo roomInfo);

        /**
         * The parameters are named dev and info here, but they are the devId and openDevInfo of
         * the abstract method. Unlike the WithCode variant, this sends no opCode or roomInfo.
         */
        @Override
        public byte thinkerOpenDevActWithoutCode(int dev, OpenDevInfo info) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerOpenDevActWithoutCode(this.nativeRef, dev, info);
        }

        private native byte native_thinkerOpenDevActWithoutCode(long _nativeRef, int dev, OpenDevInfo info);

        /**
         * id selects the box to delete. Success or failure comes back as a boolean in
         * onThinkerOpenDevDelResponse.
         */
        @Override
        public byte thinkerOpenDevDel(int devId, short id) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerOpenDevDel(this.nativeRef, devId, id);
        }

        private native byte native_thinkerOpenDevDel(long _nativeRef, int devId, short id);

        /**
         * Uses the same short id as deletion. The test result comes back as a boolean in
         * onThinkerOpenDevTestResponse.
         */
        @Override
        public byte thinkerOpenDevTest(int devId, short id) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerOpenDevTest(this.nativeRef, devId, id);
        }

        private native byte native_thinkerOpenDevTest(long _nativeRef, int devId, short id);

        /**
         * Signal strength, battery level, permission levels and the current mode all come back in
         * a single onThinkerGSMCheckResponse.
         */
        @Override
        public byte thinkerGSMCheck(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGSMCheck(this.nativeRef, devId);
        }

        private native byte native_thinkerGSMCheck(long _nativeRef, int devId);

        /**
         * The module's status comes back as a byte in onThinkerGSMTestResponse.
         */
        @Override
        public byte thinkerGSMTest(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGSMTest(this.nativeRef, devId);
        }

        private native byte native_thinkerGSMTest(long _nativeRef, int devId);

        /**
         * opType uses the mode codes 0 to 3 from the abstract comment. onThinkerGSMModeSetResponse
         * reports the mode together with a result byte.
         */
        @Override
        public byte thinkerGSMModeSet(int devId, byte opType) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGSMModeSet(this.nativeRef, devId, opType);
        }

        private native byte native_thinkerGSMModeSet(long _nativeRef, int devId, byte opType);

        /**
         * The on/off state is sent as a boolean, but onThinkerGSMCallPhoneSetResponse reports it
         * back as a byte alongside the number and a result.
         */
        @Override
        public byte thinkerGSMCallPhoneSet(int devId, String phoneCallNumber, boolean phoneCallState) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGSMCallPhoneSet(this.nativeRef, devId, phoneCallNumber, phoneCallState);
        }

        private native byte native_thinkerGSMCallPhoneSet(long _nativeRef, int devId, String phoneCallNumber, boolean phoneCallState);

        /**
         * phone is declared Nullable and is passed as is. onThinkerGSMMsgPhoneActResponse returns
         * the full phone list, using the same opType codes 0, 1 and 2.
         */
        @Override
        public byte thinkerGSMMsgPhoneAct(int devId, byte opType, String phone) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerGSMMsgPhoneAct(this.nativeRef, devId, opType, phone);
        }

        private native byte native_thinkerGSMMsgPhoneAct(long _nativeRef, int devId, byte opType, String phone);

        /**
         * The air-conditioner code list arrives through onThinkerAirCodeGetResponse as a non-null
         * ArrayList.
         */
        @Override
        public byte thinkerDbDevGet(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerDbDevGet(this.nativeRef, devId);
        }

        private native byte native_thinkerDbDevGet(long _nativeRef, int devId);

        /**
         * type here means 0 for add and 1 for edit. onThinkerAirCodeActResponse documents its own
         * codes (0 get, 1 set, 2 edit), so a value sent here does not map one-to-one to the one
         * reported there.
         */
        @Override
        public byte thinkerDbDevAct(int devId, ThinkerAirCodeInfo acKeyParam, byte type) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerDbDevAct(this.nativeRef, devId, acKeyParam, type);
        }

        private native byte native_thinkerDbDevAct(long _nativeRef, int devId, ThinkerAirCodeInfo acKeyParam, byte type);

        /**
         * The outcome comes back as a boolean in onThinkerHomeBridgeCleanResponse.
         */
        @Override
        public byte thinkerHomeBridgeClean(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerHomeBridgeClean(this.nativeRef, devId);
        }

        private native byte native_thinkerHomeBridgeClean(long _nativeRef, int devId);

        /**
         * The QR code data comes back as a non-null byte array in onThinkerHomeKitPinResponse.
         */
        @Override
        public byte thinkerHomeKitPin(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerHomeKitPin(this.nativeRef, devId);
        }

        private native byte native_thinkerHomeKitPin(long _nativeRef, int devId);

        /**
         * Each slave's linkage state arrives as a list of LocalLinkAlarmDevInfo in
         * onThinkerLocalPartsCheckResponse.
         */
        @Override
        public byte thinkerLocalPartsCheck(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerLocalPartsCheck(this.nativeRef, devId);
        }

        private native byte native_thinkerLocalPartsCheck(long _nativeRef, int devId);

        /**
         * idMD5 may be null and is passed as is, together with boxId and isChecked. The callback
         * returns the device id as a non-null byte array, plus online and type flags.
         */
        @Override
        public byte thinkerLocalPartsSet(int devId, byte boxId, byte[] idMD5, boolean isChecked) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerLocalPartsSet(this.nativeRef, devId, boxId, idMD5, isChecked);
        }

        private native byte native_thinkerLocalPartsSet(long _nativeRef, int devId, byte boxId, byte[] idMD5, boolean isChecked);

        /**
         * The base-board results arrive as a list of LocalLinkAlarmDevInfo in
         * onThinkerLocalBaseCheckResponse.
         */
        @Override
        public byte thinkerLocalBaseCheck(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerLocalBaseCheck(this.nativeRef, devId);
        }

        private native byte native_thinkerLocalBaseCheck(long _nativeRef, int devId);

        /**
         * The current dual-control entries arrive as a list in
         * onThinkerSwitchDoubleCtrlCheckResponse.
         */
        @Override
        public byte thinkerSwitchDoubleCtrlCheck(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerSwitchDoubleCtrlCheck(this.nativeRef, devId);
        }

        private native byte native_thinkerSwitchDoubleCtrlCheck(long _nativeRef, int devId);

        /**
         * type means 0 for add, 1 for edit and 2 for delete. switchDoubleCtrl may be null and is
         * forwarded unchanged. onThinkerSwitchDoubleCtrlSetResponse reports back the type and the
         * entry.
         */
        @Override
        public byte thinkerSwitchDoubleCtrlSet(int devId, byte type, SwitchDoubleCtrlInfo switchDoubleCtrl) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_thinkerSwitchDoubleCtrlSet(this.nativeRef, devId, type, switchDoubleCtrl);
        }

        private native byte native_thinkerSwitchDoubleCtrlSet(long _nativeRef, int devId, byte type, SwitchDoubleCtrlInfo switchDoubleCtrl);
    }
}
