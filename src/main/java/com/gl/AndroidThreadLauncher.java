package com.gl;

/**
 * ThreadLauncher that starts a plain daemon thread for each request.
 */
public class AndroidThreadLauncher extends ThreadLauncher {

    @Override
    public void startThread(String name, final AsyncTask runFn) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runFn.execute();
            }
        });
        if (name != null) {
            thread.setName(name);
        }
        thread.setDaemon(true);
        thread.start();
    }
}
