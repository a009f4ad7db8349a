/*
 * Sends one form-encoded POST in the background with the signed-in account's username, remote
 * session and the amount given at construction. The raw response bytes, or null, go to the
 * callback on the UI thread. Only a 200 answer yields bytes, and any other status or any exception
 * yields null.
 */
package com.sylarex.thinkernewview.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the vendor's payment service, the WeChat Pay sibling of PayUtils' Alipay order, for the
 * order of a top-up of the given amount for the signed-in account. The answer is the JSON the
 * callback reads (appid, partnerid, prepayid, noncestr, timestamp, package, sign); null when there
 * is none.
 */
public class WeChatPayUtil extends AsyncTask<String, Void, byte[]> {

    public interface WeChatParamsHttpResult {
        void getParamsCallback(byte[] result);
    }

    /**
     * Every order request is posted here.
     */
    private static final String URL = "https://www.vendor.example/thinker/payment/v2/mobile/wxcharge.php";

    private final String amount;
    private final WeChatParamsHttpResult callback;

    public WeChatPayUtil(Activity activity, String amount, WeChatParamsHttpResult callback) {
        this.amount = amount;
        this.callback = callback;
    }

    @Override
    protected byte[] doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // The username and the amount are URL-encoded as UTF-8. A null global here throws
            // inside try and ends as null.
            String form = "username=" + URLEncoder.encode(GlobalVariable.mSmartService.mApi.getCurUsername(), "UTF-8")
                    + "&session=" + MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession())
                    + "&amount=" + URLEncoder.encode(amount, "UTF-8");
            connection = (HttpURLConnection) new URL(URL).openConnection();
            // Connect and read are each limited to 3 s, and a timeout ends in the catch with null.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("POST");
            // Needed before getOutputStream, so the form can be sent as the request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            // The body is complete before getResponseCode, which sends the request and waits for
            // the status.
            out.close();
            // Any status but 200 returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads until end of stream, so the whole answer is held in memory before it is
            // returned.
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return answer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnects on every path, including the null returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(byte[] result) {
        // The callback gets null as well as data, so it must handle both.
        if (callback != null) {
            callback.getParamsCallback(result);
        }
    }
}
