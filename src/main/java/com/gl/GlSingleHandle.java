/*
 * Declares the operations for individual devices: reading and polling PM2.5 and combustible-gas
 * state, setting their parameters, and managing linkage settings and linkage actions. CppProxy is
 * the implementation shown here. It holds a nonzero native reference and forwards each call, with
 * that reference added as the first argument, to a matching private native method. Commands return
 * a byte from the native side. Devices and state snapshots come back as Java objects. All proxy
 * methods share one destroyed flag: destroy sets it and frees the native object at most once, and
 * the forwarding methods check it with assertions.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
  * 操作单设备的类
  * 
  */
public abstract class GlSingleHandle
{
    /**
     * 设置回调
     * @param observer
     */
    public abstract void init(GlSingleHandleObserver observer);
     /**
     * 返回单设备列表
     * @return
     */
    public abstract ArrayList<DevInfo> getSingleDevList();
    /**
     * 获取Pm2.5查询状态
     * @param devId
     * @return
     */
    public abstract GlSinglePm25StateInfo getSinglePm25StateInfo(int devId);
    /**
     * 获取cogas查询状态
     * @param devId
     * @return
     */
    public abstract GlSingleCogasStateInfo getSingleCogasStateInfo(int devId);
     /**
     * 进行Pm25定时查询
     * @param devId
     * @return
     */
    public abstract byte checkSinglePm25StateInfo(int devId);
      /**
     * 进行可燃气体定时查询
     * @param devId
     * @return
     */
    public abstract byte checkSingleCogasStateInfo(int devId);
      /**
     *  Pm25 参数设置
     * @param devId
     * @param para_id
     * @param value
     * @return
     */
    public abstract byte  singlePm25Parameter(int devId,byte para_id,byte value);
       /**
     * 燃气入口总阀门控制命令及读取总阀门当前状态
     * @param devId
     * @param para_id
     * @param value
     * @return
     */
    public abstract byte  singleCogasHandState(int devId,byte para_id,byte value);
      /**
      * 进行新联动主设置操作
      * @param devId
      * @param linkage_main_action
      * @param linkage_main_set
      * @return
      */  
    public abstract byte  singleNewLinkageSet(int devId,GlNormalAction linkage_main_action,GlNewLinkageInfo linkage_main_set);
      /*
     * 进行查询新联动主设置操作
     */
    public abstract byte  singleNewLinkageGet(int devId);
      /*
     * 进行新联动联动项添加
     */
    public abstract byte  singleNewLinkageActionAdd(int devId,byte timerId,byte trigger_id,GlMacroActionRoomInfo add);
      /*
     * 进行新联动联动项修改命令
     */
    public abstract byte  singleNewLinkageActionEdit(int devId,byte timerId,byte trigger_id,GlMacroActionInfo edit);
    /*
     * 新联动联动项删除
     */
    public abstract byte  singleNewLinkageActionDel(int devId,byte timerId,byte trigger_id,byte alctinId);
    /*
     * 新联动查看联动项，每个联动名称和对应动作
     */
    public abstract byte  singleNewLinkageActionGet(int devId,byte timerId,byte trigger_id);
    /*
     * 新联动联动项移动操作
     */
    public abstract byte  singleNewLinkageActionMove(int devId,byte timerId,byte trigger_id,byte null_id,byte oddrint);

    /*
     * 持有本地对象引用的实现，所有调用转发到本地方法
     */
    public static final class CppProxy extends GlSingleHandle
    {
        /**
         * Set to true by the first destroy call and never reset. Every forwarding method reads it
         * in its assertion, and destroy uses it to decide whether to free the native object.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque handle passed unchanged as the first argument to every native call. The
         * constructor guarantees it is never zero.
         */
        private final long nativeRef;

        private CppProxy(long nativeRef)
        {
            // Fails at construction instead of letting a zero reference reach the first native
            // call.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet returns the previous value and sets the flag in one atomic step. Only the
            // first caller sees false and frees the native object. If destroy is called explicitly
            // and then again from finalize, the second call sees true and does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Runs when the garbage collector reclaims a proxy that was never destroyed explicitly.
         * Because destroy does nothing on repeat calls, an earlier explicit destroy makes this
         * call harmless.
         */
        @Override
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void init(GlSingleHandleObserver observer)
        {
            // The assert runs only when assertions are enabled (for example with -ea). The same
            // guard comes first in every forwarding method below.
            assert !destroyed.get() : "trying to use a destroyed object";
            // The observer object itself is handed to the native side along with the reference.
            native_init(nativeRef, observer);
        }

        @Override
        public ArrayList<DevInfo> getSingleDevList()
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            // The list is whatever the native method builds and returns; this method adds no
            // copying or filtering.
            return native_getSingleDevList(nativeRef);
        }

        @Override
        public GlSinglePm25StateInfo getSinglePm25StateInfo(int devId)
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            // Returns the native side's snapshot for devId as a GlSinglePm25StateInfo, or whatever
            // it returns for an unknown id.
            return native_getSinglePm25StateInfo(nativeRef, devId);
        }

        @Override
        public GlSingleCogasStateInfo getSingleCogasStateInfo(int devId)
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_getSingleCogasStateInfo(nativeRef, devId);
        }

        @Override
        public byte checkSinglePm25StateInfo(int devId)
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            // Returns the native byte result directly. The getter above returns a state object
            // instead of a status byte.
            return native_checkSinglePm25StateInfo(nativeRef, devId);
        }

        @Override
        public byte checkSingleCogasStateInfo(int devId)
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_checkSingleCogasStateInfo(nativeRef, devId);
        }

        @Override
        public byte singlePm25Parameter(int devId,byte para_id,byte value)
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            // para_id and value are passed through unchanged as signed Java bytes, so the native
            // side must read them the same way.
            return native_singlePm25Parameter(nativeRef, devId, para_id, value);
        }

        @Override
        public byte singleCogasHandState(int devId,byte para_id,byte value)
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_singleCogasHandState(nativeRef, devId, para_id, value);
        }

        @Override
        public byte singleNewLinkageSet(int devId,GlNormalAction linkage_main_action,GlNewLinkageInfo linkage_main_set)
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            // Both the action object and the linkage settings object are passed to the native
            // method as they are.
            return native_singleNewLinkageSet(nativeRef, devId, linkage_main_action, linkage_main_set);
        }

        @Override
        public byte singleNewLinkageGet(int devId)
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            // Only the byte result comes back here; the settings themselves are not returned by
            // this method.
            return native_singleNewLinkageGet(nativeRef, devId);
        }

        @Override
        public byte singleNewLinkageActionAdd(int devId,byte timerId,byte trigger_id,GlMacroActionRoomInfo add)
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            // timerId and trigger_id together select the linkage the new action is added to, and
            // the same pair is used by the edit, delete, get and move methods below.
            return native_singleNewLinkageActionAdd(nativeRef, devId, timerId, trigger_id, add);
        }

        @Override
        public byte singleNewLinkageActionEdit(int devId,byte timerId,byte trigger_id,GlMacroActionInfo edit)
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_singleNewLinkageActionEdit(nativeRef, devId, timerId, trigger_id, edit);
        }

        @Override
        public byte singleNewLinkageActionDel(int devId,byte timerId,byte trigger_id,byte alctinId)
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            // Unlike add and edit, which pass an action object, delete passes only the action id
            // byte.
            return native_singleNewLinkageActionDel(nativeRef, devId, timerId, trigger_id, alctinId);
        }

        @Override
        public byte singleNewLinkageActionGet(int devId,byte timerId,byte trigger_id)
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_singleNewLinkageActionGet(nativeRef, devId, timerId, trigger_id);
        }

        @Override
        public byte singleNewLinkageActionMove(int devId,byte timerId,byte trigger_id,byte null_id,byte oddrint)
        {
            assert !destroyed.get() : "trying to use a destroyed object";
            // null_id and oddrint are forwarded unchanged after the common timerId and trigger_id
            // pair.
            return native_singleNewLinkageActionMove(nativeRef, devId, timerId, trigger_id, null_id, oddrint);
        }

        /**
         * The native keyword binds these declarations through JNI. Each takes nativeRef first,
         * followed by the public method's arguments in the same order.
         */
        private native void nativeDestroy(long nativeRef);

        private native byte native_checkSingleCogasStateInfo(long nativeRef, int devId);

        private native byte native_checkSinglePm25StateInfo(long nativeRef, int devId);

        private native GlSingleCogasStateInfo native_getSingleCogasStateInfo(long nativeRef, int devId);

        private native ArrayList<DevInfo> native_getSingleDevList(long nativeRef);

        private native GlSinglePm25StateInfo native_getSinglePm25StateInfo(long nativeRef, int devId);

        private native void native_init(long nativeRef, GlSingleHandleObserver observer);

        private native byte native_singleCogasHandState(long nativeRef, int devId, byte para_id, byte value);

        private native byte native_singleNewLinkageActionAdd(long nativeRef, int devId, byte timerId, byte trigger_id,
                GlMacroActionRoomInfo add);

        private native byte native_singleNewLinkageActionDel(long nativeRef, int devId, byte timerId, byte trigger_id,
                byte alctinId);

        private native byte native_singleNewLinkageActionEdit(long nativeRef, int devId, byte timerId, byte trigger_id,
                GlMacroActionInfo edit);

        private native byte native_singleNewLinkageActionGet(long nativeRef, int devId, byte timerId, byte trigger_id);

        private native byte native_singleNewLinkageActionMove(long nativeRef, int devId, byte timerId, byte trigger_id,
                byte null_id, byte oddrint);

        private native byte native_singleNewLinkageGet(long nativeRef, int devId);

        private native byte native_singleNewLinkageSet(long nativeRef, int devId, GlNormalAction linkage_main_action,
                GlNewLinkageInfo linkage_main_set);

        private native byte native_singlePm25Parameter(long nativeRef, int devId, byte para_id, byte value);
    }
}
