package com.sylarex.thinkernewview.util;

import android.os.AsyncTask;

/**
 * Looks up the phone's own IPv4 address off the main thread and hands it to the listener ("" when
 * the phone has none).
 */
public class GetNetWorkIpUtil extends AsyncTask<String, Void, String> {

    public interface GetNetWorkIpLlister {
        void getGetNetWorkIpCallback(String ip);
    }

    private GetNetWorkIpLlister listener;

    public GetNetWorkIpUtil(GetNetWorkIpLlister listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String ip = GatherUtil.getLocalIpAddress();
        return ip == null ? "" : ip;
    }

    @Override
    protected void onPostExecute(String ip) {
        if (listener != null) {
            listener.getGetNetWorkIpCallback(ip);
        }
    }
}
