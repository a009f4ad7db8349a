/*
 * Reports a host's changed configuration to the cloud as a URL-encoded form POST, off the main
 * thread through AsyncTask. The work is skipped when no service is running or the user is not
 * logged in. The reply body, or null on any failure, is passed to onPostExecute, which only writes
 * it to the log.
 */
package com.sylarex.thinkernewview.util;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the cloud that a host's configuration changed (renamed, sub-device added, bound or
 * unbound), so that other phones of the account fetch it again. Sent only while logged in; the
 * answer is only logged.
 */
public class DevChangeUpLoadUtil extends AsyncTask<String, Void, String> {

    private static final String TAG = "DevChangeUpLoadUtil";

    private static final String URL_DEV_CHANGE = "http://www.vendor.example/thinker/router/cloud/devChange.php";

    /** The host's MD5 as 32 hex digits. */
    private String devMd5;

    /**
     * The value is sent as dev_md5 exactly as given; the strings passed to execute are never read.
     */
    public DevChangeUpLoadUtil(String devMd5) {
        this.devMd5 = devMd5;
    }

    @Override
    protected String doInBackground(String... params) {
        // Both checks come before any network work, so a logged-out user makes no request and
        // onPostExecute logs "result:null".
        if (GlobalVariable.mSmartService == null || !GlobalVariable.mSmartService.mApi.hasLogin()) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            String username = GlobalVariable.mSmartService.mApi.getCurUsername();
            String session = MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession());
            StringBuilder data = new StringBuilder();
            // Only the username is percent-encoded; session, corp and dev_md5 are appended as they
            // are, so an '&' or '=' in them would split the form fields.
            data.append("username=").append(URLEncoder.encode(username, "UTF-8"))
                    .append("&session=").append(session)
                    .append("&corp=").append(OemUtils.getOemCorp())
                    .append("&dev_md5=").append(devMd5);

            conn = (HttpURLConnection) new URL(URL_DEV_CHANGE).openConnection();
            // A connect or read timeout of 10 s throws, lands in the catch and yields null.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(data.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder result = new StringBuilder();
            // Lines are joined with no separator, so line breaks in the reply are lost.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                result.append(line);
            }
            reader.close();
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null returns after the connection is opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "devMd5:" + devMd5 + " result:" + result);
    }
}
