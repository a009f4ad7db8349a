/*
 * Declares the network-test entry points of the debug layer and CppProxy, which implements them
 * over a native object. init is the only method here that takes a GlDebugHandleObserver, the type
 * that declares the list and log callbacks. The start and stop methods take no arguments and
 * return one status byte straight from native code.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GlDebugHandle {

    /**
     * In CppProxy the observer is passed to native_init together with nativeRef; the proxy keeps
     * no Java reference to it.
     */
    public abstract void init(GlDebugHandleObserver observer);

    /**
     * Localzone device discover test
     */
    public abstract byte networkStartLocalDiscoverTest();

    /**
     * Remote connect test
     */
    public abstract byte networkStartRemoteConnectTest();

    /**
     * Remote keep alive test
     */
    public abstract byte networkStartKeepAliveTest();

    /**
     * Start gl device list test
     */
    public abstract byte networkStartDeviceListTest();

    /**
     * Stop all tests
     */
    public abstract byte networkStopAllTest();

    /**
     * Each override asserts the proxy has not been destroyed and forwards to a private native
     * twin, with nativeRef as the first argument.
     */
    public static final class CppProxy extends GlDebugHandle
    {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;
        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected, so no proxy ever holds one; e.g. a zero nativeRef throws
            // RuntimeException.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet returns the old flag: the first call sees false and frees the native
            // object, and later calls, including the one from finalize, see true and do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            // Frees the native object when the garbage collector reclaims a proxy that was never
            // destroyed explicitly.
            destroy();
            super.finalize();
        }

        @Override
        public void init(GlDebugHandleObserver observer)
        {
            // Checked only when the JVM runs with assertions enabled; without them the call
            // reaches native code even after destroy.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, GlDebugHandleObserver observer);
        @Override
        public byte networkStartLocalDiscoverTest()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_networkStartLocalDiscoverTest(this.nativeRef);
        }
        private native byte native_networkStartLocalDiscoverTest(long _nativeRef);
        @Override
        public byte networkStartRemoteConnectTest()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_networkStartRemoteConnectTest(this.nativeRef);
        }
        private native byte native_networkStartRemoteConnectTest(long _nativeRef);
        @Override
        public byte networkStartKeepAliveTest()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_networkStartKeepAliveTest(this.nativeRef);
        }
        private native byte native_networkStartKeepAliveTest(long _nativeRef);
        @Override
        public byte networkStartDeviceListTest()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_networkStartDeviceListTest(this.nativeRef);
        }
        private native byte native_networkStartDeviceListTest(long _nativeRef);
        @Override
        public byte networkStopAllTest()
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_networkStopAllTest(this.nativeRef);
        }
        private native byte native_networkStopAllTest(long _nativeRef);
        private native void nativeDestroy(long _nativeRef);
    }
}
