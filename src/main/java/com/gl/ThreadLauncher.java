package com.gl;

/**
 * 线程启动器, 由app实现: native代码通过它启动自己的线程.
 */
public abstract class ThreadLauncher {
    /**
     * 启动一个新线程, 在其中调用runFn.execute()
     * @param name 线程名, 可以为null
     */
    public abstract void startThread(String name, AsyncTask runFn);
}
