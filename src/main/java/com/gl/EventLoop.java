package com.gl;

/**
 * 事件循环, 由app实现: native代码通过它把回调送到app的线程.
 */
public abstract class EventLoop {
    /** 把task排入事件循环, 在该线程中调用task.execute() */
    public abstract void post(AsyncTask task);
}
