/*
 * Fetches an access token in the background by POSTing the current username as the JSON object
 * {"account": username} to a fixed endpoint. The token is read from the "token" field of the
 * reply's "content" object. The token, or null on any failure, is then handed to the
 * GetDianXinTokenResult callback on the UI thread.
 */
package com.sylarex.thinkernewview.util;

import android.os.AsyncTask;

import com.sylarex.thinkernewview.Interface.GetDianXinTokenResult;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AnsyGetToken extends AsyncTask<String, Integer, String> {
    
    /**
     * May be null, in which case the result is dropped.
     */
    private GetDianXinTokenResult tokenResult;
    
    final String urlPath = "http://203.0.113.1:9000/user?method=safe.user.account.getToken&seq=12341235"
            + "&key=YOUR_API_KEY";
    
    public AnsyGetToken(GetDianXinTokenResult tokenResult) {
        super();
        this.tokenResult = tokenResult;
    }
    
    @Override
    protected String doInBackground(String... params) {
        // Any exception here, whether network, JSON or a missing "content" object, is caught and
        // turns into a null result.
        try {
            URL url = new URL(urlPath);
            JSONObject ClientKey = new JSONObject();
            ClientKey.put("account", GlobalVariable.mSmartService.mApi.getCurUsername());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connection attempt is limited, to 5 s.
            conn.setConnectTimeout(5 * 1000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent", "Fiddler");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Charset", "utf-8");
            OutputStream os = conn.getOutputStream();
            // The body is encoded with the platform default charset by getBytes().
            os.write(ClientKey.toString().getBytes());
            os.close();
            // Any status other than 200 returns null without reading the body.
            if (conn.getResponseCode() == 200) {
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                String retData = null;
                String responseData = "";
                // Lines are joined without separators, which is enough for parsing one JSON
                // document.
                while ((retData = in.readLine()) != null) {
                    responseData += retData;
                }
                JSONObject jsonObject = new JSONObject(responseData);
                String accessToken = null;
                // getJSONObject throws when "content" is absent, which the catch turns into null;
                // a missing "token" also returns null.
                if (jsonObject.getJSONObject("content").has("token")) {
                    accessToken = jsonObject.getJSONObject("content").getString("token");
                } else {
                    in.close();
                    return null;
                }
                in.close();
                return accessToken;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    @Override
    protected void onPostExecute(String s) {
        // s is null whenever the token could not be obtained.
        if (tokenResult != null) {
            tokenResult.getTokenBack(s);
        }
    }
}
