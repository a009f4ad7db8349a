/*
 * Declares the control interface for rooms, the buttons inside each room, and the quick keys and
 * remote-control keys under each button, plus key learning, key sending, air-conditioner settings
 * and plug control. Entries are reached either by nested ids (RoomId, then ButtonId, then a key
 * id) or by passing whole info objects. CppProxy implements every abstract method by asserting it
 * has not been destroyed and forwarding the arguments, prefixed with its native handle, to a
 * private native method whose result it returns unchanged. init passes a GlRoomsHandleObserver to
 * the native side, and destroy or the finalizer releases the native object once.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

//直接调用模块
public abstract class GlRoomsHandle {

    /**
     * 注册监听回调</p>
     *
     * @param observer 回调函数接口</p>
     */
    public abstract void init(GlRoomsHandleObserver observer);

    /**
     * 获取房间信息列表</p>
     */
    public abstract ArrayList<RoomInfo> getRoomList();

    /**
     * 添加房间信息</p>
     *
     * @param roomInfo 房间信息</p>
     */
    public abstract byte addOneRoom(RoomInfo roomInfo);


    /**
     * 删除一个房间</p>
     *
     * @param RoomId 房间的RoomId</p>
     */
    public abstract byte deletOneRoom(int RoomId);

    /**
     * 修改房间属性</p>
     *
     * @param roomInfo 房间信息</p>
     */
    public abstract byte changeRoomAttr(RoomInfo roomInfo);

    /**
     * 获取一个房间的所有button</p>
     *
     * @param RoomId 房间的RoomId</p>
     */
    public abstract ArrayList<RoomButtonInfo> getRoomButtonList(int RoomId);

    /**
     * 增加按钮</p>
     *
     * @param RoomId     拟添加的Button所在房间的RoomId</p>
     * @param roomButton 要添加的Button信息</p>
     */
    public abstract byte addRoomButton(int RoomId, RoomButtonInfo roomButton);


    /**
     * 删除Button</p>
     *
     * @param RoomId   拟删除的Button所在房间的RoomId</p>
     * @param ButtonId 拟删除的ButtonId</p>
     */
    public abstract byte deletRoomButton(int RoomId, int ButtonId);

    /**
     * 修改Button属性</p>
     *
     * @param RoomId     拟修改的Button所在房间的RoomId</p>
     * @param roomButton 要修改的Button信息</p>
     */
    public abstract byte changeRoomButton(int RoomId, RoomButtonInfo roomButton);

    /**
     * 获取一个Button下的快捷控制按钮</p>
     *
     * @param RoomId   拟获取的Button所在房间的RoomId</p>
     * @param ButtonId ButtonId</p>
     */
    public abstract ArrayList<QuickKeyInfo> getButtonQuickKeyList(int RoomId, int ButtonId);

    /**
     * 增加快捷按钮</p>
     *
     * @param RoomId   拟增加的Button所在房间的RoomId</p>
     * @param ButtonId ButtonId</p>
     * @param quickKey 要添加的QuickKey信息</p>
     */
    public abstract byte addQuickKeyToRoomButton(int RoomId, int ButtonId, QuickKeyInfo quickKey);

    /**
     * 修改快捷按钮属性</p>
     *
     * @param RoomId   拟修改的Button所在房间的RoomId</p>
     * @param ButtonId ButtonId</p>
     * @param quickKey 要修改的QuickKey信息</p>
     */
    public abstract byte changeQuickKeyInfo(int RoomId, int ButtonId, QuickKeyInfo quickKey);

    /**
     * 删除快捷按钮</p>
     *
     * @param RoomId     拟删除的Button所在房间的RoomId</p>
     * @param ButtonId   ButtonId</p>
     * @param QuickKeyId 要删除的QuickKey的QuickKeyId</p>
     */
    public abstract byte deletQuickKey(int RoomId, int ButtonId, int QuickKeyId);

    /**
     * 获取Button下所有的红外按键</p>
     *
     * @param RoomId   拟获取的Button所在房间的RoomId</p>
     * @param ButtonId ButtonId</p>
     */
    public abstract ArrayList<RcKeyInfo> getAllRcKeys(int RoomId, int ButtonId);

    /**
     * 添加一个红外按键</p>
     *
     * @param RoomId   拟添加的Button所在房间的RoomId</p>
     * @param ButtonId ButtonId</p>
     * @param rckey    要添加的rcKey</p>
     */
    public abstract byte addOneRcKey(int RoomId, int ButtonId, RcKeyInfo rckey);

    /**
     * 删除一个红外按键</p>
     *
     * @param RoomId   拟删除的Button所在房间的RoomId</p>
     * @param ButtonId ButtonId</p>
     * @param RckeyId  RckeyId</p>
     */
    public abstract byte deletOneRcKey(int RoomId, int ButtonId, int RckeyId);

    /**
     * 修改红外按钮属性</p>
     *
     * @param RoomId   拟修改的Button所在房间的RoomId</p>
     * @param ButtonId ButtonId</p>
     * @param rcKey    要修改的RcKeyInfo信息</p>
     */
    public abstract byte changeRcKeyInfo(int RoomId, int ButtonId, RcKeyInfo rcKey);

    /**
     * 获取模块返回的按键状态</p>
     *
     * @param RoomId   拟获取的Button所在房间的RoomId</p>
     * @param ButtonId ButtonId</p>
     * @param RckeyId  RckeyId</p>
     * @param ctlState 按键控制状态</p>
     */
    public abstract RcKeyStateInfo getKeyStateInfo(int RoomId, int ButtonId, int RckeyId, KeyCtlState ctlState);

    /**
     * 开始按键码学习</p>
     *
     * @param roomInfo        Button所在房间的信息</p>
     * @param roomButton      Button的基本信息</p>
     * @param rcKey           拟学习的按键的基本信息</p>
     * @param wantChangeState 拟改变的Button状态</p>
     */
    public abstract byte keyGoStudy(RoomInfo roomInfo,
                                    RoomButtonInfo roomButton,
                                    RcKeyInfo rcKey,
                                    KeySubtype wantChangeState);

    /**
     * 取消按键码学习</p>
     *
     * @param roomInfo Button所在房间的信息</p>
     */
    public abstract byte keyCancelStudy(RoomInfo roomInfo);

    /**
     * 取消按键码学习</p>
     *
     * @param devId 设备ID</p>
     */
    public abstract byte keyCancelStudyFromDevID(int devId);

    /**
     * 重新按键码学习</p>
     *
     * @param roomInfo        Button所在房间的信息</p>
     * @param roomButton      Button的基本信息</p>
     * @param rcKey           拟学习的按键的基本信息</p>
     * @param wantChangeState 拟改变的Button状态</p>
     */
    public abstract byte keyGoReStudy(RoomInfo roomInfo,
                                      RoomButtonInfo roomButton,
                                      RcKeyInfo rcKey,
                                      KeySubtype wantChangeState);

    /**
     * 发送按键码</p>
     *
     * @param roomInfo   Button所在房间的信息</p>
     * @param roomButton Button的基本信息</p>
     * @param rcKey      拟发送的按键的基本信息</p>
     */
    public abstract byte sendKey(RoomInfo roomInfo,
                                 RoomButtonInfo roomButton,
                                 RcKeyInfo rcKey);

    /**
     * 生成按键码</p>
     *
     * @param roomInfo   Button所在房间的信息</p>
     * @param roomButton Button的基本信息</p>
     * @param rcKeyInfo  按键的基本信息</p>
     * @param addOreplac 按键码替换类型</p>
     */
    public abstract byte createCodeForKey(RoomInfo roomInfo,
                                          RoomButtonInfo roomButton,
                                          RcKeyInfo rcKeyInfo,
                                          RcCodeCreateType addOreplac);

    /**
     * 一键自动匹配</p>
     */
    public abstract byte goSmartMatch(RoomInfo roomInfo);

    /**
     * 开始一键自动匹配</p>
     */
    public abstract byte goSmartMatchFormDevID(int devId);


    /**
     * 设置空调开关机</p>
     *
     * @param RoomId      房间id</p>
     * @param ButtonId    按键id</p>
     * @param switchState 开关机状态</p>
     */
    public abstract byte updateAcSwitchState(int RoomId, int ButtonId, byte switchState);

    /**
     * 设置空调模式</p>
     *
     * @param RoomId   房间id</p>
     * @param ButtonId 按键id</p>
     * @param acMode   空调模式</p>
     */
    public abstract byte updateAcMode(int RoomId, int ButtonId, byte acMode);

    /**
     * 设置空调温度</p>
     *
     * @param RoomId   房间id</p>
     * @param ButtonId 按键id</p>
     * @param acTemp   空调温度</p>
     */
    public abstract byte updateAcTemp(int RoomId, int ButtonId, byte acTemp);

    /**
     * 设置空调风量</p>
     *
     * @param RoomId   房间id</p>
     * @param ButtonId 按键id</p>
     * @param acWind   空调风量</p>
     */
    public abstract byte updateAcWind(int RoomId, int ButtonId, byte acWind);

    /**
     * 设置空调风向</p>
     *
     * @param RoomId    房间id</p>
     * @param ButtonId  按键id</p>
     * @param acWindDir 空调风向</p>
     */
    public abstract byte updateAcWindDir(int RoomId, int ButtonId, byte acWindDir);

    /**
     * 获取空调按键状态</p>
     *
     * @param RoomId   房间id</p>
     * @param ButtonId 按键id</p>
     */
    public abstract AcStateInfo getAcState(int RoomId, int ButtonId);

    /**
     * 查看插座的在线状态</p>
     *
     * @param currentRoom 房间信息</p>
     */
    public abstract byte checkSlaveDevState(RoomInfo currentRoom);

    /**
     * 控制插座开关</p>
     *
     * @param currentRoom  房间信息</p>
     * @param roomButton   子按键信息</p>
     * @param fb1ControlS1 控制信息</p>
     */
    public abstract byte controlFb1(RoomInfo currentRoom,
                                    RoomButtonInfo roomButton,
                                    Fb1ControlInfo fb1ControlS1);

    /**
     * 获取插座的开关状态</p>
     *
     * @param currentRoom 房间信息</p>
     */
    public abstract byte getRoomPlugState(RoomInfo currentRoom);

    /**
     * 拷贝按键</p>
     *
     * @param roomId           房间id</p>
     * @param roomButtonInfo   子按键信息</p>
     * @param copyToRoomId     拷贝后的房间id</p>
     * @param copyToButtonType 拷贝后的子按键id</p>
     */
    public abstract byte copyRoomButton(int roomId, RoomButtonInfo roomButtonInfo, int copyToRoomId, int copyToButtonType);

    /**
     * 查询按键码类型</p>
     *
     * @param roomId     房间id</p>
     * @param roomButton 子按键信息</p>
     * @param keyId      按键id</p>
     * @param keyState   按键控制状态</p>
     * @param codeIndex  按键码序号</p>
     * @param hasStudy   是否已学习</p>
     */
    public abstract byte roomCheckKeyCodeType(int roomId, RoomButtonInfo roomButton, int keyId, KeyCtlState keyState, byte codeIndex, byte hasStudy);

    /**
     * Concrete implementation backed by a native object. Its only state is a handle fixed at
     * construction and a one-way destroyed flag. Every public method reads the flag in an assert
     * and then makes exactly one native call, so the Java side keeps no copy of rooms, buttons or
     * keys, and every result comes straight from that call.
     */
    public static final class CppProxy extends GlRoomsHandle {
        /**
         * Handle to the native object this proxy drives. It is final and nonzero. It is passed as
         * the first argument of every native method, including nativeDestroy, so the native side
         * can tell which object a call is for.
         */
        private final long nativeRef;
        /**
         * One-way flag: false until the first destroy call, then true for good. AtomicBoolean lets
         * an explicit destroy on one thread and the finalizer on the finalizer thread agree on
         * which of them releases the handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so only code in this class can call it from Java; whatever creates a proxy must
         * supply a live handle.
         */
        private CppProxy(long nativeRef) {
            // A zero handle fails with a RuntimeException before the field is set, so no proxy
            // ever exists with handle 0, and nativeDestroy is never given 0 from here.
            if (nativeRef == 0)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object behind the given handle. It is reached only through destroy,
         * which lets it run at most once per proxy.
         */
        private native void nativeDestroy(long nativeRef);

        /**
         * Can be called any number of times and from any thread, but only the first call frees the
         * native object. After that the proxy must not be used again; the asserts in the other
         * methods report such use when assertions are enabled.
         */
        public void destroy() {
            // getAndSet stores true and returns the old value in one atomic step. On the first
            // call the old value is false, so nativeDestroy runs; on the second it is true, so the
            // call is skipped. If two threads race, exactly one of them sees false.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed)
                nativeDestroy(this.nativeRef);
        }

        /**
         * Runs when the garbage collector finds the proxy unreachable, and releases the native
         * object if destroy was never called. If destroy was called, getAndSet returns true and
         * nothing is freed twice.
         */
        protected void finalize() throws Throwable {
            destroy();
            // The superclass finalizer runs only after the native release.
            super.finalize();
        }

        /**
         * Hands the observer to the native side along with the handle; GlRoomsHandleObserver
         * declares the callbacks it can receive. Nothing is stored on the Java side, so the proxy
         * itself holds no reference to the observer.
         */
        public void init(GlRoomsHandleObserver observer) {
            // The destroyed check is a Java assert, so it runs only when the JVM starts with
            // assertions enabled (-ea); a call after destroy then fails with an AssertionError
            // carrying this message. Every public method below starts with the same check.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_init(this.nativeRef, observer);
        }

        private native void native_init(long _nativeRef, GlRoomsHandleObserver observer);

        /**
         * Returns the list the native call builds, unchanged. The proxy neither caches nor filters
         * it, so each call asks the native side again.
         */
        public ArrayList<RoomInfo> getRoomList() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getRoomList(this.nativeRef);
        }

        private native ArrayList<RoomInfo> native_getRoomList(long _nativeRef);

        /**
         * Like most methods here, it returns a byte status taken directly from the native call.
         * The Java side gives these values no meaning; they are defined only by the native side.
         */
        public byte addOneRoom(RoomInfo roomInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_addOneRoom(this.nativeRef, roomInfo);
        }

        private native byte native_addOneRoom(long _nativeRef, RoomInfo roomInfo);

        /**
         * Deletion goes by RoomId alone, while adding and changing a room pass a whole RoomInfo.
         */
        public byte deletOneRoom(int RoomId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deletOneRoom(this.nativeRef, RoomId);
        }

        private native byte native_deletOneRoom(long _nativeRef, int RoomId);

        public byte changeRoomAttr(RoomInfo roomInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_changeRoomAttr(this.nativeRef, roomInfo);
        }

        private native byte native_changeRoomAttr(long _nativeRef, RoomInfo roomInfo);

        /**
         * Buttons are looked up within the room given by RoomId.
         */
        public ArrayList<RoomButtonInfo> getRoomButtonList(int RoomId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getRoomButtonList(this.nativeRef, RoomId);
        }

        private native ArrayList<RoomButtonInfo> native_getRoomButtonList(long _nativeRef, int RoomId);

        /**
         * The target room comes as a separate RoomId rather than from the RoomButtonInfo, so both
         * are passed side by side to the native call.
         */
        public byte addRoomButton(int RoomId, RoomButtonInfo roomButton) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_addRoomButton(this.nativeRef, RoomId, roomButton);
        }

        private native byte native_addRoomButton(long _nativeRef, int RoomId, RoomButtonInfo roomButton);

        /**
         * A button is addressed by the pair (RoomId, ButtonId), not by ButtonId alone.
         */
        public byte deletRoomButton(int RoomId, int ButtonId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deletRoomButton(this.nativeRef, RoomId, ButtonId);
        }

        private native byte native_deletRoomButton(long _nativeRef, int RoomId, int ButtonId);

        /**
         * The parameter is named roomButtonInfo here and roomButton in the abstract declaration.
         * Java matches overrides by parameter types, so the difference in names has no effect.
         */
        public byte changeRoomButton(int RoomId, RoomButtonInfo roomButtonInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_changeRoomButton(this.nativeRef, RoomId, roomButtonInfo);
        }

        private native byte native_changeRoomButton(long _nativeRef, int RoomId, RoomButtonInfo roomButtonInfo);

        /**
         * Quick keys sit one level below buttons, so both RoomId and ButtonId are needed to reach
         * them.
         */
        public ArrayList<QuickKeyInfo> getButtonQuickKeyList(int RoomId, int ButtonId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getButtonQuickKeyList(this.nativeRef, RoomId, ButtonId);
        }

        private native ArrayList<QuickKeyInfo> native_getButtonQuickKeyList(long _nativeRef, int RoomId, int ButtonId);

        public byte addQuickKeyToRoomButton(int RoomId, int ButtonId, QuickKeyInfo quickKeyInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_addQuickKeyToRoomButton(this.nativeRef, RoomId, ButtonId, quickKeyInfo);
        }

        private native byte native_addQuickKeyToRoomButton(long _nativeRef, int RoomId, int ButtonId, QuickKeyInfo quickKeyInfo);

        public byte changeQuickKeyInfo(int RoomId, int ButtonId, QuickKeyInfo quickKeyInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_changeQuickKeyInfo(this.nativeRef, RoomId, ButtonId, quickKeyInfo);
        }

        private native byte native_changeQuickKeyInfo(long _nativeRef, int RoomId, int ButtonId, QuickKeyInfo quickKeyInfo);

        /**
         * Deleting a quick key takes the full three-level path: RoomId, ButtonId and QuickKeyId.
         */
        public byte deletQuickKey(int RoomId, int ButtonId, int QuickKeyId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deletQuickKey(this.nativeRef, RoomId, ButtonId, QuickKeyId);
        }

        private native byte native_deletQuickKey(long _nativeRef, int RoomId, int ButtonId, int QuickKeyId);

        /**
         * Remote-control keys use the same RoomId and ButtonId path as quick keys but go through
         * their own native methods.
         */
        public ArrayList<RcKeyInfo> getAllRcKeys(int RoomId, int ButtonId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getAllRcKeys(this.nativeRef, RoomId, ButtonId);
        }

        private native ArrayList<RcKeyInfo> native_getAllRcKeys(long _nativeRef, int RoomId, int ButtonId);

        public byte addOneRcKey(int RoomId, int ButtonId, RcKeyInfo rckey) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_addOneRcKey(this.nativeRef, RoomId, ButtonId, rckey);
        }

        private native byte native_addOneRcKey(long _nativeRef, int RoomId, int ButtonId, RcKeyInfo rckey);

        /**
         * Uses the same three-id path as deletQuickKey, ending in RckeyId instead.
         */
        public byte deletOneRcKey(int RoomId, int ButtonId, int RckeyId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deletOneRcKey(this.nativeRef, RoomId, ButtonId, RckeyId);
        }

        private native byte native_deletOneRcKey(long _nativeRef, int RoomId, int ButtonId, int RckeyId);

        public byte changeRcKeyInfo(int RoomId, int ButtonId, RcKeyInfo rcKeyInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_changeRcKeyInfo(this.nativeRef, RoomId, ButtonId, rcKeyInfo);
        }

        private native byte native_changeRcKeyInfo(long _nativeRef, int RoomId, int ButtonId, RcKeyInfo rcKeyInfo);

        /**
         * The only id-addressed call that also takes a KeyCtlState. The state is passed through
         * with the three ids, and the native side returns an RcKeyStateInfo object rather than a
         * byte.
         */
        public RcKeyStateInfo getKeyStateInfo(int RoomId, int ButtonId, int RckeyId, KeyCtlState ctlState) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getKeyStateInfo(this.nativeRef, RoomId, ButtonId, RckeyId, ctlState);
        }

        private native RcKeyStateInfo native_getKeyStateInfo(long _nativeRef, int RoomId, int ButtonId, int RckeyId, KeyCtlState ctlState);

        /**
         * Learning takes the whole RoomInfo, RoomButtonInfo and RcKeyInfo objects instead of ids,
         * plus the KeySubtype to apply, and returns the byte from the native call.
         */
        public byte keyGoStudy(RoomInfo roomInfo,
                               RoomButtonInfo roomButton,
                               RcKeyInfo rcKey,
                               KeySubtype wantChangeState) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_keyGoStudy(this.nativeRef, roomInfo, roomButton, rcKey, wantChangeState);
        }

        private native byte native_keyGoStudy(long _nativeRef,
                                              RoomInfo roomInfo,
                                              RoomButtonInfo roomButton,
                                              RcKeyInfo rcKey,
                                              KeySubtype wantChangeState);

        /**
         * There are two ways to cancel learning: by RoomInfo here, or by a bare device id in
         * keyCancelStudyFromDevID. Each maps to its own native method.
         */
        public byte keyCancelStudy(RoomInfo roomInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_keyCancelStudy(this.nativeRef, roomInfo);
        }

        private native byte native_keyCancelStudy(long _nativeRef, RoomInfo roomInfo);

        public byte keyCancelStudyFromDevID(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_keyCancelStudyFromDevID(this.nativeRef, devId);
        }

        private native byte native_keyCancelStudyFromDevID(long _nativeRef, int devId);

        /**
         * Takes exactly the same four arguments as keyGoStudy but reaches a separate native
         * method, native_keyGoReStudy.
         */
        public byte keyGoReStudy(RoomInfo roomInfo,
                                 RoomButtonInfo roomButton,
                                 RcKeyInfo rcKey,
                                 KeySubtype wantChangeState) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_keyGoReStudy(this.nativeRef, roomInfo, roomButton, rcKey, wantChangeState);
        }

        private native byte native_keyGoReStudy(long _nativeRef,
                                                RoomInfo roomInfo,
                                                RoomButtonInfo roomButton,
                                                RcKeyInfo rcKey,
                                                KeySubtype wantChangeState);

        /**
         * Sending takes no KeySubtype, only the room, button and key objects.
         */
        public byte sendKey(RoomInfo roomInfo,
                            RoomButtonInfo roomButton,
                            RcKeyInfo rcKey) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_sendKey(this.nativeRef, roomInfo, roomButton, rcKey);
        }

        private native byte native_sendKey(long _nativeRef,
                                           RoomInfo roomInfo,
                                           RoomButtonInfo roomButton,
                                           RcKeyInfo rcKey);

        /**
         * The RcCodeCreateType argument is passed through unchanged; the Java side does not check
         * it against the key.
         */
        public byte createCodeForKey(RoomInfo roomInfo,
                                     RoomButtonInfo roomButton,
                                     RcKeyInfo rcKeyInfo,
                                     RcCodeCreateType addOreplac) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_createCodeForKey(this.nativeRef, roomInfo, roomButton, rcKeyInfo, addOreplac);
        }

        private native byte native_createCodeForKey(long _nativeRef,
                                                    RoomInfo roomInfo,
                                                    RoomButtonInfo roomButton,
                                                    RcKeyInfo rcKeyInfo,
                                                    RcCodeCreateType addOreplac);

        /**
         * Like cancelling learning, smart matching has a RoomInfo form and a device-id form. The
         * two wrappers sit together here, and their native methods are declared just after them.
         */
        public byte goSmartMatch(RoomInfo roomInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_goSmartMatch(this.nativeRef, roomInfo);
        }

        public byte goSmartMatchFormDevID(int devId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_goSmartMatchFormDevID(this.nativeRef, devId);
        }

        private native byte native_goSmartMatch(long _nativeRef, RoomInfo roomInfo);

        private native byte native_goSmartMatchFormDevID(long _nativeRef, int devId);

        /**
         * Each of the five air-conditioner setters sends one byte field for the button at (RoomId,
         * ButtonId). Java does no range check, so any byte, for example a temperature of 26,
         * reaches the native side as given.
         */
        @Override
        public byte updateAcSwitchState(int RoomId, int ButtonId, byte acSwitchState) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateAcSwitchState(this.nativeRef, RoomId, ButtonId, acSwitchState);
        }

        @Override
        public byte updateAcMode(int RoomId, int ButtonId, byte acMode) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateAcMode(this.nativeRef, RoomId, ButtonId, acMode);
        }

        @Override
        public byte updateAcTemp(int RoomId, int ButtonId, byte acTemp) {
            // acTemp is a signed Java byte, so it holds values from -128 to 127.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateAcTemp(this.nativeRef, RoomId, ButtonId, acTemp);
        }

        @Override
        public byte updateAcWind(int RoomId, int ButtonId, byte acWind) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateAcWind(this.nativeRef, RoomId, ButtonId, acWind);
        }

        @Override
        public byte updateAcWindDir(int RoomId, int ButtonId, byte acWindDir) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateAcWindDir(this.nativeRef, RoomId, ButtonId, acWindDir);
        }

        /**
         * Reads back the air-conditioner state for a button as one AcStateInfo object from the
         * native call.
         */
        @Override
        public AcStateInfo getAcState(int RoomId, int ButtonId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getAcState(this.nativeRef, RoomId, ButtonId);
        }

        /**
         * Works on a whole room, so it takes the RoomInfo and returns only the byte from the
         * native call.
         */
        @Override
        public byte checkSlaveDevState(RoomInfo currentRoom) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_checkSlaveDevState(this.nativeRef, currentRoom);
        }

        /**
         * Plug control needs the room, the button and an Fb1ControlInfo.
         * GlRoomsHandleObserver.onControlFb1Response, by contrast, carries an Fb1StateInfo keyed
         * by byte room and button ids.
         */
        @Override
        public byte controlFb1(RoomInfo currentRoom, RoomButtonInfo roomButton, Fb1ControlInfo fb1ControlS1) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_controlFb1(this.nativeRef, currentRoom, roomButton, fb1ControlS1);
        }

        /**
         * The source is (roomId, roomButtonInfo) and the destination is (copyToRoomId,
         * copyToButtonType); the destination button is given as an int, not as a RoomButtonInfo.
         */
        @Override
        public byte copyRoomButton(int roomId, RoomButtonInfo roomButtonInfo, int copyToRoomId, int copyToButtonType) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_copyRoomButton(this.nativeRef, roomId, roomButtonInfo, copyToRoomId, copyToButtonType);
        }

        /**
         * Carries six values, including a KeyCtlState, a code index byte and a hasStudy byte, and
         * forwards all of them in the same order to native_roomCheckKeyCodeType.
         */
        @Override
        public byte roomCheckKeyCodeType(int roomId, RoomButtonInfo roomButton, int keyId, KeyCtlState keyState, byte codeIndex, byte hasStudy) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_roomCheckKeyCodeType(this.nativeRef, roomId, roomButton, keyId, keyState, codeIndex, hasStudy);
        }

        @Override
        public byte getRoomPlugState(RoomInfo currentRoom) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getRoomPlugState(this.nativeRef, currentRoom);
        }

        /**
         * The native library binds these methods by name and parameter types, so renaming one or
         * changing its signature breaks the link, and a call then raises UnsatisfiedLinkError.
         * Each takes the handle as its first parameter.
         */
        private native byte native_updateAcSwitchState(long _nativeRef, int RoomId, int ButtonId, byte acSwitchState);

        private native byte native_updateAcMode(long _nativeRef, int RoomId, int ButtonId, byte acMode);

        private native byte native_updateAcTemp(long _nativeRef, int RoomId, int ButtonId, byte acTemp);

        private native byte native_updateAcWind(long _nativeRef, int RoomId, int ButtonId, byte acWind);

        private native byte native_updateAcWindDir(long _nativeRef, int RoomId, int ButtonId, byte acWindDir);

        /**
         * The only native method in this group that returns an object instead of a byte.
         */
        private native AcStateInfo native_getAcState(long _nativeRef, int RoomId, int ButtonId);

        private native byte native_checkSlaveDevState(long _nativeRef, RoomInfo currentRoom);

        private native byte native_controlFb1(long _nativeRef, RoomInfo currentRoom, RoomButtonInfo roomButton, Fb1ControlInfo fb1ControlS1);

        private native byte native_getRoomPlugState(long _nativeRef, RoomInfo currentRoom);

        private native byte native_copyRoomButton(long _nativeRef, int roomId, RoomButtonInfo roomButtonInfo, int copyToRoomId, int copyToButtonType);

        private native byte native_roomCheckKeyCodeType(long _nativeRef, int roomId, RoomButtonInfo roomButton, int keyId, KeyCtlState keyState, byte codeIndex, byte hasStudy);
    }
}
