/*
 * Java entry point into a native core. The static native createApi builds the instance from
 * network settings, an EventLoop and three ThreadLaunchers; CppProxy then holds the native handle
 * and forwards each call to a matching private native method. The observer methods hand out
 * handles for separate areas such as plugs, users, devices and rooms, the network methods pause
 * and resume requests, and the user methods read login state. destroy releases the native side at
 * most once, and no other method may be called after it.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * c++原生接口
 */
public abstract class Api {
    /**
     * @param mutilticastAddress 组播地址(IP)
     * @param eventLoop eventloop
     * @param networkThread 网络线程
     * @param p2pMessageThread p2pMessage线程
     * @param p2pNotifyThread p2pNotify线程
     * @param appId 应用ID
     * @param companyId 组织ID
     * @param appType 应用 type
     * @param testMode 调试模式
     * @param inland 内地标记
     * @param companyType 定制商标记
     */
    public static native Api createApi(
            String mutilticastAddress,
            EventLoop eventLoop,
            ThreadLauncher networkThread,
            ThreadLauncher p2pMessageThread,
            ThreadLauncher p2pNotifyThread,
            String appId,
            short companyId,
            short appType,
            boolean testMode,
            boolean inland,
            CompanyType companyType
    );

    /**
     * Each observer getter returns a handle object produced on the native side for one functional
     * area.
     */
    public abstract GlPlugHandle observerPlugHandle();

    public abstract GlUserHandle observerUserHandle();

    public abstract GlDeviceHandle observerDeviceHandle();

    public abstract GlRoomsHandle observerRoomsHandle();

    public abstract GlThinkerHandle observerThinkerHandle();

    public abstract GlMacroHandle observerMacroHandle();

    public abstract GlSecurityHandle observerSecurityHandle();

    public abstract GlSingleHandle observerSingleHandle();

    public abstract GlDebugHandle observerDebugHandle();

    public abstract GlLocationHandle observerLocationHandle();

    public abstract GlSlaveHandle observerSlaveHandle();

    /** 停止网络请求 */
    public abstract void networkStop();

    /** 恢复网络请求 */
    public abstract void networkContinue();

    /** 是否已经登陆了 */
    public abstract boolean hasLogin();

    /** 获取当前用户 */
    public abstract String getCurUsername();

    /** 获取当前用户信息 */
    public abstract CurrentUserInfo getCurUserinfo();

    /**
     * Concrete Api backed by a native object; the private constructor means only this class or
     * native code can create one.
     */
    public static final class CppProxy extends Api
    {
        /**
         * Opaque native pointer passed to every native call; it is never zero once construction
         * succeeds.
         */
        private final long nativeRef;
        /**
         * Flips to true on the first destroy and never back; read by destroy and by every
         * assertion.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused at construction, so every proxy starts with a non-zero
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * May be called repeatedly; only the first call frees the native object.
         */
        public void destroy()
        {
            // getAndSet reads and sets in one atomic step, so two threads calling destroy together
            // still trigger nativeDestroy only once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs destroy when the garbage collector finalizes the proxy, so a proxy never destroyed
         * explicitly still releases its native object at that point; an earlier explicit destroy
         * makes this a no-op.
         */
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public GlPlugHandle observerPlugHandle()
        {
            // Use-after-destroy check; it runs only when the JVM has assertions enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Every public method follows this pattern: assert, then pass nativeRef to its native
            // twin and return what that twin gives back.
            return native_observerPlugHandle(this.nativeRef);
        }
        /**
         * Native twins receive the handle explicitly; the proxy carries no other state for them.
         */
        private native GlPlugHandle native_observerPlugHandle(long _nativeRef);

        @Override
        public GlUserHandle observerUserHandle()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_observerUserHandle(this.nativeRef);
        }
        private native GlUserHandle native_observerUserHandle(long _nativeRef);

        @Override
        public GlDeviceHandle observerDeviceHandle()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_observerDeviceHandle(this.nativeRef);
        }
        private native GlDeviceHandle native_observerDeviceHandle(long _nativeRef);

        @Override
        public GlRoomsHandle observerRoomsHandle()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_observerRoomsHandle(this.nativeRef);
        }
        private native GlRoomsHandle native_observerRoomsHandle(long _nativeRef);

        @Override
        public GlThinkerHandle observerThinkerHandle()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_observerThinkerHandle(this.nativeRef);
        }
        private native GlThinkerHandle native_observerThinkerHandle(long _nativeRef);

        @Override
        public GlMacroHandle observerMacroHandle()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_observerMacroHandle(this.nativeRef);
        }
        private native GlMacroHandle native_observerMacroHandle(long _nativeRef);

        @Override
        public GlSecurityHandle observerSecurityHandle()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_observerSecurityHandle(this.nativeRef);
        }
        private native GlSecurityHandle native_observerSecurityHandle(long _nativeRef);

        @Override
        public GlSingleHandle observerSingleHandle()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_observerSingleHandle(this.nativeRef);
        }
        private native GlSingleHandle native_observerSingleHandle(long _nativeRef);

        @Override
        public GlDebugHandle observerDebugHandle()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_observerDebugHandle(this.nativeRef);
        }
        private native GlDebugHandle native_observerDebugHandle(long _nativeRef);

        @Override
        public GlLocationHandle observerLocationHandle()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_observerLocationHandle(this.nativeRef);
        }
        private native GlLocationHandle native_observerLocationHandle(long _nativeRef);

        @Override
        public GlSlaveHandle observerSlaveHandle()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_observerSlaveHandle(this.nativeRef);
        }
        private native GlSlaveHandle native_observerSlaveHandle(long _nativeRef);

        /**
         * Releases the native object; reached only through destroy, which calls it at most once.
         */
        private native void nativeDestroy(long _nativeRef);

        @Override
        public void networkStop()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Pauses network requests on the native side; pair with networkContinue to resume.
            native_networkStop(this.nativeRef);
        }
        private native void native_networkStop(long _nativeRef);

        @Override
        public void networkContinue()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Resumes requests paused by networkStop.
            native_networkContinue(this.nativeRef);
        }
        private native void native_networkContinue(long _nativeRef);

        @Override
        public boolean hasLogin()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Login state is read from native code on each call, not cached in the proxy.
            return native_hasLogin(this.nativeRef);
        }
        private native boolean native_hasLogin(long _nativeRef);

        @Override
        public String getCurUsername()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Returns whatever string native code supplies; nothing here handles the not-logged-in
            // case.
            return native_getCurUsername(this.nativeRef);
        }
        private native String native_getCurUsername(long _nativeRef);

        @Override
        public CurrentUserInfo getCurUserinfo()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // Builds a CurrentUserInfo on the native side on each call; the proxy keeps no copy.
            return native_getCurUserinfo(this.nativeRef);
        }
        private native CurrentUserInfo native_getCurUserinfo(long _nativeRef);
    }
}
