/*
 * Declares the operations on smart plugs and implements them in CppProxy, which forwards every
 * call to native code through a handle held in nativeRef. init hands an observer to the native
 * side. Most operations return only a byte error code, while GlPlugHandleObserver declares
 * callbacks carrying the matching data, such as onGetPlugTimerListResponse for getPlugTimerList.
 * getPlugState, getPlugDevList and plugGetNoteNameById return their data directly instead. Each
 * proxy holds its native handle until destroy or finalization releases it, at most once.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 智能插座操作类
 */
public abstract class GlPlugHandle {

    /**
     * 初始化本操作类
     * @param observer 观察者
     */
    public abstract void init(GlPlugHandleObserver observer);


    // Plug

    /**
     * 关闭所有智能插座
     * @return 错误码
     */
    public abstract byte plugAllClose();


    /**
     * 获取智能插座状态
     * @param plugId 智能插座 ID
     * @return 智能插座数据
     */
    public abstract PlugCtrlBackInfo getPlugState(int plugId);


    /**
     * 检查智能插座状态
     * @param plugId 智能插座 ID
     * @return 错误码
     */
    public abstract byte checkPlugState(int plugId);


    /**
     * 获取智能插座设备所设定的定时列表
     * @param plugId 智能插座 ID
     * @return 错误码
     */
    public abstract byte getPlugTimerList(int plugId);


    /**
     * 控制智能插座
     * @param plugId 智能插座 ID
     * @param plugState 智能插座动作数据
     * @return 错误码
     */
    public abstract byte plugCtrl(int plugId, PlugCtrlState plugState);


    /**
     * 智能插座延时动作
     * @param plugId 智能插座 ID
     * @param action 动作
     * @param plugDelay 智能插座延时数据
     * @return 错误码
     */
    public abstract byte plugDelayAct(int plugId, PlugDelayAction action, PlugDelayInfo plugDelay);


    /**
     * 智能插座定时数据动作
     * @param plugId 智能插座 ID
     * @param timerAction 智能插座定时数据
     * @return 错误码
     */
    public abstract byte plugTimerAction(int plugId, PlugTimerActionInfo timerAction);


    /**
     * 获取子设备列表
     * @return 子设备数据
     */
    public abstract ArrayList<PlugDeviceInfo> getPlugDevList();


    /**
     * 获取智能插座动作记录
     * @param plugId 智能插座 ID
     * @return 错误码
     */
    public abstract byte plugGetActRecord(int plugId);


    /**
     * 智能插座 - 延时、循环设定
     * @param plugId 智能插座 ID
     * @param cycleArmInfo 智能插座延时、循环数据
     * @return 错误码
     */
    public abstract byte plugCycleArmSet(int plugId, PlugCycleArmInfo cycleArmInfo);


    /**
     * 智能插座 - 延时、循环获取
     * @param plugId 智能插座 ID
     * @return 错误码
     */
    public abstract byte plugCycleArmListGet(int plugId);


    /**
     * 智能插座 - 按键绑定的设备名称获取
     * @param plugId 智能插座 ID
     * @return 错误码
     */
    public abstract byte plugNoteNameGet(int plugId);


    /**
     * 智能插座 - 按键绑定的设备名称设定
     * @param plugId 智能插座 ID
     * @param switchNum 开关的数量
     * @param switchName 开关的名称
     * @return 错误码
     */
    public abstract byte plugNoteNameSet(int plugId, byte switchNum, String switchName);


    /**
     * 根据智能插座 ID 获取名称和开关数量
     * @param plugId 智能插座 ID
     * @return 名称和开关数量
     */
    public abstract PlugNoteName plugGetNoteNameById(int plugId);


    /**
     * 智能插座区分项目绑定的图标编号 - 设置和获取
     * @param plugId 智能插座 ID
     * @param action 动作
     * @param iconId 图标 ID
     * @return 错误码
     */
    public abstract byte plugIconIdAct(int plugId, IconIdAct action, byte iconId);


    /**
     * 智能插座区分项目绑定的图标编号 - 获取
     * @param plugId 智能插座 ID
     * @return 错误码
     */
    public abstract byte plugGetIconId(int plugId);


    /**
     * 智能插座推送开关
     * @param plugId 智能插座 ID
     * @param action 动作
     * @param onOff 开或关
     * @return 错误码
     */
    public abstract byte plugPushSwitch(int plugId, byte action, byte onOff);


    /**
     * 设置双击一键断电
     * @param plugId 智能插座 ID
     * @param action 动作
     * @param time 持续秒
     * @return 错误码
     */
    public abstract byte plugDoubleClick(int plugId, byte action, short time);


    /**
     * 查询智能插座从起始年月日开始的电量统计信息
     * @param plugId 智能插座 ID
     * @param action 动作
     * @param year 年
     * @param month 月
     * @param day 日
     * @return 错误码
     */
    public abstract byte plugElectricConsumeCheck(int plugId, byte action, short year, byte month, byte day);

    // Internal

    public static final class CppProxy extends GlPlugHandle {
        /**
         * Becomes true once the native handle has been released; being an AtomicBoolean, it lets
         * destroy and the finalizer race without releasing the handle twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Handle to the native object that every native_ method works on. It is passed as the
         * first argument of each call and never changes after construction.
         */
        private final long nativeRef;

        /**
         * Private, so no other Java class can construct a proxy directly.
         */
        private CppProxy(long nativeRef) {
            // A zero handle is rejected here with a RuntimeException, so every proxy that exists
            // holds a nonzero handle.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }

            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object behind the handle; destroy is its only caller in this class
         * and ensures it runs at most once.
         */
        private native void nativeDestroy(long nativeRef);

        public void destroy()
        {
            // getAndSet returns the previous value and sets true in one atomic step. Only the
            // first of any number of destroy calls, from any thread or from finalize, sees false
            // and releases the handle; every later call returns without doing anything.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Releases the native handle when the garbage collector finalizes the proxy, if destroy
         * was not called earlier. Calling destroy directly frees the handle sooner and makes this
         * a no-op.
         */
        @Override
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void init(GlPlugHandleObserver observer) {
            // This guard is a Java assert, so it is evaluated only when the JVM runs with
            // assertions enabled; it then throws AssertionError for a proxy that was already
            // destroyed. The same guard opens every method below.
            assert !destroyed.get() : "trying to use a destroyed object";
            // Passes the observer to native code along with this proxy's handle; this Java class
            // keeps no reference to the observer.
            native_init(nativeRef, observer);
        }

        /**
         * Each public method has a matching private native method named native_ plus the method
         * name. It takes the handle first and then the same arguments in the same order.
         */
        private native void native_init(long nativeRef, GlPlugHandleObserver observer);

        @Override
        public byte plugAllClose() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Takes no plug ID and acts on all plugs at once; the byte it returns is the native
            // error code, passed through unchanged.
            return native_plugAllClose(this.nativeRef);
        }

        private native byte native_plugAllClose(long nativeRef);

        @Override
        public PlugCtrlBackInfo getPlugState(int plugId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Unlike most methods here, this returns the plug data itself rather than an error
            // code; the object is whatever native_getPlugState produces, passed through unchanged.
            return native_getPlugState(this.nativeRef, plugId);
        }

        private native PlugCtrlBackInfo native_getPlugState(long nativeRef, int plugId);

        @Override
        public byte checkPlugState(int plugId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_checkPlugState(this.nativeRef, plugId);
        }

        private native byte native_checkPlugState(long nativeRef, int plugId);

        @Override
        public byte getPlugTimerList(int plugId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Returns only an error code; a list of PlugTimerInfo is what the observer's
            // onGetPlugTimerListResponse callback takes.
            return native_getPlugTimerList(this.nativeRef, plugId);
        }

        private native byte native_getPlugTimerList(long nativeRef, int plugId);

        @Override
        public byte plugCtrl(int plugId, PlugCtrlState plugState) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // plugState is handed to native code as is, with no null check on the Java side.
            return native_plugCtrl(this.nativeRef, plugId, plugState);
        }

        private native byte native_plugCtrl(long nativeRef, int plugId, PlugCtrlState plugState);

        @Override
        public byte plugDelayAct(int plugId, PlugDelayAction action, PlugDelayInfo plugDelay) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // action and plugDelay travel together in one call; the Java side inspects neither of
            // them.
            return native_plugDelayAct(this.nativeRef, plugId, action, plugDelay);
        }

        private native byte native_plugDelayAct(long nativeRef, int plugId, PlugDelayAction action, PlugDelayInfo plugDelay);

        @Override
        public byte plugTimerAction(int plugId, PlugTimerActionInfo timerAction) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_plugTimerAction(this.nativeRef, plugId, timerAction);
        }

        private native byte native_plugTimerAction(long nativeRef, int plugId, PlugTimerActionInfo timerAction);

        @Override
        public ArrayList<PlugDeviceInfo> getPlugDevList() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Returns a device list from native code. This proxy neither caches nor copies it, so
            // each call goes to native code again.
            return native_getPlugDevList(this.nativeRef);
        }

        private native ArrayList<PlugDeviceInfo> native_getPlugDevList(long nativeRef);

        @Override
        public byte plugGetActRecord(int plugId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Returns an error code; records have their own observer callback, onPlugGetActRecord,
            // which takes a list of PlugActRecord.
            return native_plugGetActRecord(this.nativeRef, plugId);
        }

        private native byte native_plugGetActRecord(long nativeRef, int plugId);

        @Override
        public byte plugCycleArmSet(int plugId, PlugCycleArmInfo cycleArmInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The observer declares onPlugCycleArmSet for the reply to this set and
            // onPlugCycleArmListGet for the list that plugCycleArmListGet asks for.
            return native_plugCycleArmSet(this.nativeRef, plugId, cycleArmInfo);
        }

        private native byte native_plugCycleArmSet(long nativeRef, int plugId, PlugCycleArmInfo cycleArmInfo);

        @Override
        public byte plugCycleArmListGet(int plugId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_plugCycleArmListGet(this.nativeRef, plugId);
        }

        private native byte native_plugCycleArmListGet(long nativeRef, int plugId);

        @Override
        public byte plugNoteNameGet(int plugId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_plugNoteNameGet(this.nativeRef, plugId);
        }

        private native byte native_plugNoteNameGet(long nativeRef, int plugId);

        @Override
        public byte plugNoteNameSet(int plugId, byte switchNum, String switchName) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // switchNum and switchName are passed through separately; nothing here checks that the
            // name agrees with the switch count.
            return native_plugNoteNameSet(this.nativeRef, plugId, switchNum, switchName);
        }

        private native byte native_plugNoteNameSet(long nativeRef, int plugId, byte switchNum, String switchName);

        @Override
        public PlugNoteName plugGetNoteNameById(int plugId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_plugGetNoteNameById(this.nativeRef, plugId);
        }

        private native PlugNoteName native_plugGetNoteNameById(long nativeRef, int plugId);

        @Override
        public byte plugIconIdAct(int plugId, IconIdAct action, byte iconId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Takes an action alongside iconId, while plugGetIconId takes only the plug ID. Both
            // return just an error code, and the observer's onPlugIconIdActResponse carries an
            // icon ID byte.
            return native_plugIconIdAct(this.nativeRef, plugId, action, iconId);
        }

        private native byte native_plugIconIdAct(long nativeRef, int plugId, IconIdAct action, byte iconId);

        @Override
        public byte plugGetIconId(int plugId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_plugGetIconId(this.nativeRef, plugId);
        }

        private native byte native_plugGetIconId(long nativeRef, int plugId);

        @Override
        public byte plugPushSwitch(int plugId, byte action, byte onOff) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // action and onOff are raw bytes rather than enums, so any value from -128 to 127
            // reaches native code unchecked.
            return native_plugPushSwitch(this.nativeRef, plugId, action, onOff);
        }

        private native byte native_plugPushSwitch(long nativeRef, int plugId, byte action, byte onOff);

        @Override
        public byte plugDoubleClick(int plugId, byte action, short time) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // time is a signed short of seconds, so the largest value it can carry is 32767; a bit
            // pattern above that reads as negative unless masked with & 0xFFFF.
            return native_plugDoubleClick(this.nativeRef, plugId, action, time);
        }

        private native byte native_plugDoubleClick(long nativeRef, int plugId, byte action, short time);

        @Override
        public byte plugElectricConsumeCheck(int plugId, byte action, short year, byte month, byte day) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // year is a short and month and day are bytes, all passed as given with no date check;
            // a month of 13 or a day of 0 would reach native code unchanged.
            return native_plugElectricConsumeCheck(this.nativeRef, plugId, action, year, month, day);
        }

        private native byte native_plugElectricConsumeCheck(long nativeRef, int plugId, byte action, short year, byte month, byte day);
    }
}
