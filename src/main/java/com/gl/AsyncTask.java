/*
 * Java face of a native task object: CppProxy holds a native handle and execute forwards to native
 * code, while destroy, called directly or by finalize, releases the handle at most once.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * c++实现接口，供app线程使用
 * 不要实现这个接口，它是一个监听接口，由c++实现
 */
public abstract class AsyncTask {
    /** 返回在包含网络请求线程的线程中调用 */
    public abstract void execute();

    public static final class CppProxy extends AsyncTask
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected, so every proxy wraps a non-zero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet makes destroy idempotent across threads: only the first call reaches
            // nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void execute()
        {
            // This check runs only when assertions are enabled.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_execute(this.nativeRef);
        }
        private native void native_execute(long _nativeRef);

        private native void nativeDestroy(long _nativeRef);
    }
}
