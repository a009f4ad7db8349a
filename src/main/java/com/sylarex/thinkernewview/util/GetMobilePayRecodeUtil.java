/*
 * Fetches one page of the current user's phone top-up or consumption records and passes the raw
 * response text to a callback. The constructor picks the endpoint from the type: "1" selects
 * top-up records, anything else selects consumption records. doInBackground builds a form body
 * from the logged-in username, the remote session bytes converted by MD5Generator.bytes2String,
 * the page number and a fixed amount of 20. It posts that body and returns the response, or "Fail"
 * on error. GlobalVariable.mSmartService and GlobalVariable.mUserHandle must be set before
 * execute, because both are read on the background thread.
 */
package com.sylarex.thinkernewview.util;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 获取手机充话费/消费记录
 */
public class GetMobilePayRecodeUtil extends AsyncTask<String, Integer, String> {
    private GetMobilePayRecodeResult httpresult;
    private String type = "1";
    private int page;
    private String urlStirng;

    public GetMobilePayRecodeUtil(String type, int page, GetMobilePayRecodeResult httpresult) {
        this.type = type;
        this.page = page;
        this.httpresult = httpresult;

        // A null type throws NullPointerException here, in the constructor, before any request is
        // made.
        if (type.equals("1")) {
            urlStirng = "https://www.vendor.example/thinker/router/voice/fetch_charge.php";
        } else {
            urlStirng = "https://www.vendor.example/thinker/router/voice/fetch_consume.php";
        }
    }

    @Override
    protected String doInBackground(String... params) {
        InputStream is = null;
        HttpURLConnection conn = null;
        URL url;


        try {
            url = new URL(urlStirng);
            StringBuffer params1 = new StringBuffer();
            String username = GlobalVariable.mSmartService.mApi.getCurUsername();
            String session = MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession());
            // Example: page 3 gives a body ending in &page=3&amount=20; the username and session
            // are URL-encoded as UTF-8 so characters such as & or = cannot split the form fields.
            params1.append("username").append("=").append(URLEncoder.encode(username, "UTF-8")).append("&").append("session").append("=").append(URLEncoder.encode(session, "UTF-8"))
                    .append("&").append("page").append("=").append(String.valueOf(page)).append("&").append("amount").append("=").append(String.valueOf(20));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(3 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // getBytes() uses the platform default charset, but URLEncoder output and the digits
            // are plain ASCII, so the bytes are the same in any ASCII-compatible charset.
            byte[] bypes = params1.toString().getBytes();
            // getOutputStream opens the connection and the body is written at this point; the
            // following connect() has no further effect on an already connected HttpURLConnection.
            conn.getOutputStream().write(bypes);// 输入参数
            conn.connect();
            is = conn.getInputStream();
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                line = reader.readLine();
            }
            is.close();
            return builder.toString();
        } catch (MalformedURLException e) {
            Log.e("MalformedURLException", e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached after any caught exception; an HTTP error status makes getInputStream throw
        // IOException, so error responses also end here.
        return "Fail";
    }

    @Override
    protected void onPostExecute(String s) {

        // The string is passed unparsed; the callback has to compare it against "Fail" to detect
        // failure.
        httpresult.getMobilePayRecodeCallback(s);
        super.onPostExecute(s);
    }

    public interface GetMobilePayRecodeResult {
        void getMobilePayRecodeCallback(String s);
    }


}
