package com.gl;

import android.os.Handler;
import android.os.Looper;

/**
 * EventLoop on the Android main thread: every posted task runs on the main looper, so observer
 * callbacks can touch views, send broadcasts and start activities.
 */
public class AndroidEventLoop extends EventLoop {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final AsyncTask task) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }
}
