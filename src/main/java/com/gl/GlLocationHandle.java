/*
 * Declares the client-side API for the location parts and base stations named in its methods, and
 * backs it with CppProxy, which forwards every call to native code through a long handle. The
 * abstract methods cover part names and versions, position, arrive settings, alarm calls, signal
 * collection, records, shared admin and user lists, and base station info and address. Each
 * returns a byte produced by the native side. CppProxy keeps a destroyed flag shared by all its
 * methods: destroy and the finalizer release the native object at most once, and each forwarding
 * method asserts the flag is still clear before passing nativeRef on.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 定位器SDK核心类。根接口。
 */

public abstract class GlLocationHandle {

    /**
     * 初始化
     */
    public abstract void init(GlLocationHandleObserver observer);

    /**
     * 定位器名称与版本操作
     */
    public abstract byte locationPartsNameAndVersion(int partsID, byte action, String name, byte versionMain, byte versionSub);

    /**
     * 定位器名称与版本操作（按MD5）
     */
    public abstract byte locationPartsNameAndVersionMD5(byte[] partsMD5, byte action, String name, byte versionMain, byte versionSub);

    /**
     * 获取定位器位置
     */
    public abstract byte locationPartsPositionGet(int partsID);

    /**
     * 获取定位器到达提醒设置
     */
    public abstract byte locationPartsArriveGet(int partsID);

    /**
     * 对定位器到达提醒进行设置
     */
    public abstract byte locationPartsArriveSet(int partsID, byte action, LocationArriveInfo arriveInfo);

    /**
     * 定位器报警操作
     */
    public abstract byte locationPartsAlarmCallSet(int partsID, byte action, byte mode);

    /**
     * 获取采集信号源信息
     */
    public abstract byte locationPartsCollectLocationGet(int partsID);

    /**
     * 采集基站信号源信号操作
     */
    public abstract byte locationPartsCollectLocationAct(int partsID, int baseID, byte action);

    /**
     * 获取定位器记录
     */
    public abstract byte locationPartsRecordGet(int partsID, byte recordCount);

    /**
     * 对同步的管理员信息增加/删除操作
     */
    public abstract byte locationAdminShareAct(byte action, LocationShareInfo shareInfo);

    /**
     * 对同步的用户信息增加/删除操作
     */
    public abstract byte locationUserShareAct(byte action, LocationShareInfo shareInfo);

    /**
     * 设置基站信息
     */
    public abstract byte locationBaseInfoSet(int baseID, byte action, int longitude, int latitude, byte baseStationType);

    /**
     * 设置基站地址
     */
    public abstract byte locationBaseAddressSet(byte[] baseMD5, byte action, String address);

    /**
     * Final subclass whose only state is nativeRef and the destroyed flag. All real work happens
     * in the private native methods it calls, and each of them receives nativeRef as its first
     * argument.
     */
    public static final class CppProxy extends GlLocationHandle {
        /**
         * The constructor is private, so no Java code outside this class can create a proxy. A
         * zero handle is refused here, since every native call below passes nativeRef unchanged.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet(true) sets the flag and returns its old value in one atomic step. Only the
         * first call sees false and calls nativeDestroy; a second destroy, or the later finalizer,
         * sees true and does nothing. For example, calling destroy() twice frees the native object
         * once.
         */
        public void destroy() {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Runs destroy when the garbage collector finalizes the proxy, so a handle that was never
         * destroyed explicitly is still released; if destroy already ran, the flag makes this a
         * no-op. super.finalize runs after the release.
         */
        @Override
        protected void finalize() throws java.lang.Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void init(GlLocationHandleObserver observer) {
            // This guard is a Java assert, so it throws AssertionError only when assertions are
            // enabled. Every forwarding method below opens with the same check.
            assert !destroyed.get() : "trying to use a destroyed object";
            // The observer is handed to native code together with the handle; this class keeps no
            // Java-side reference to it.
            native_init(nativeRef, observer);
        }

        @Override
        public byte locationPartsNameAndVersion(int partsID, byte action, String name, byte versionMain, byte versionSub) {
            assert !destroyed.get() : "trying to use a destroyed object";
            // As in every method here, the byte result is returned exactly as the native call
            // produces it, with no mapping on the Java side.
            return native_locationPartsNameAndVersion(nativeRef, partsID, action, name, versionMain, versionSub);
        }

        @Override
        public byte locationPartsNameAndVersionMD5(byte[] partsMD5, byte action, String name, byte versionMain, byte versionSub) {
            assert !destroyed.get() : "trying to use a destroyed object";
            // The MD5 array is passed to native code as it is, with no length or null check here;
            // the same holds for baseMD5 in locationBaseAddressSet.
            return native_locationPartsNameAndVersionMD5(nativeRef, partsMD5, action, name, versionMain, versionSub);
        }

        @Override
        public byte locationPartsPositionGet(int partsID) {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_locationPartsPositionGet(nativeRef, partsID);
        }

        @Override
        public byte locationPartsArriveGet(int partsID) {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_locationPartsArriveGet(nativeRef, partsID);
        }

        @Override
        public byte locationPartsArriveSet(int partsID, byte action, LocationArriveInfo arriveInfo) {
            assert !destroyed.get() : "trying to use a destroyed object";
            // The arriveInfo object is passed by reference to native code without a null check in
            // this class, as are the shareInfo objects in the two share methods.
            return native_locationPartsArriveSet(nativeRef, partsID, action, arriveInfo);
        }

        @Override
        public byte locationPartsAlarmCallSet(int partsID, byte action, byte mode) {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_locationPartsAlarmCallSet(nativeRef, partsID, action, mode);
        }

        @Override
        public byte locationPartsCollectLocationGet(int partsID) {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_locationPartsCollectLocationGet(nativeRef, partsID);
        }

        @Override
        public byte locationPartsCollectLocationAct(int partsID, int baseID, byte action) {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_locationPartsCollectLocationAct(nativeRef, partsID, baseID, action);
        }

        @Override
        public byte locationPartsRecordGet(int partsID, byte recordCount) {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_locationPartsRecordGet(nativeRef, partsID, recordCount);
        }

        @Override
        public byte locationAdminShareAct(byte action, LocationShareInfo shareInfo) {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_locationAdminShareAct(nativeRef, action, shareInfo);
        }

        @Override
        public byte locationUserShareAct(byte action, LocationShareInfo shareInfo) {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_locationUserShareAct(nativeRef, action, shareInfo);
        }

        @Override
        public byte locationBaseInfoSet(int baseID, byte action, int longitude, int latitude, byte baseStationType) {
            assert !destroyed.get() : "trying to use a destroyed object";
            // Longitude and latitude are passed as plain ints, with no conversion in Java.
            return native_locationBaseInfoSet(nativeRef, baseID, action, longitude, latitude, baseStationType);
        }

        @Override
        public byte locationBaseAddressSet(byte[] baseMD5, byte action, String address) {
            assert !destroyed.get() : "trying to use a destroyed object";
            return native_locationBaseAddressSet(nativeRef, baseMD5, action, address);
        }

        /**
         * Native counterpart of destroy. Within this class it is called only from destroy, and
         * only when the flag flips from false to true, so it runs at most once per proxy.
         */
        private native void nativeDestroy(long nativeRef);

        private native void native_init(long nativeRef, GlLocationHandleObserver observer);

        private native byte native_locationPartsNameAndVersion(long nativeRef, int partsID, byte action, String name, byte versionMain, byte versionSub);

        private native byte native_locationPartsNameAndVersionMD5(long nativeRef, byte[] partsMD5, byte action, String name, byte versionMain, byte versionSub);

        private native byte native_locationPartsPositionGet(long nativeRef, int partsID);

        private native byte native_locationPartsArriveGet(long nativeRef, int partsID);

        private native byte native_locationPartsArriveSet(long nativeRef, int partsID, byte action, LocationArriveInfo arriveInfo);

        private native byte native_locationPartsAlarmCallSet(long nativeRef, int partsID, byte action, byte mode);

        private native byte native_locationPartsCollectLocationGet(long nativeRef, int partsID);

        private native byte native_locationPartsCollectLocationAct(long nativeRef, int partsID, int baseID, byte action);

        private native byte native_locationPartsRecordGet(long nativeRef, int partsID, byte recordCount);

        private native byte native_locationAdminShareAct(long nativeRef, byte action, LocationShareInfo shareInfo);

        private native byte native_locationUserShareAct(long nativeRef, byte action, LocationShareInfo shareInfo);

        private native byte native_locationBaseInfoSet(long nativeRef, int baseID, byte action, int longitude, int latitude, byte baseStationType);

        private native byte native_locationBaseAddressSet(long nativeRef, byte[] baseMD5, byte action, String address);

        /**
         * Shared by destroy, finalize and every assert. It starts false, is only ever set to true
         * and is never reset.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Native handle fixed at construction. It is final, so it keeps the same value even after
         * destroy has run.
         */
        private final long nativeRef;
    }
}
