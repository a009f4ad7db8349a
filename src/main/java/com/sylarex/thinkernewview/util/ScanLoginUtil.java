/*
 * Sends a scan-login request in the background. On a worker thread, doInBackground wraps the given
 * token and the user's remote session into a JSON object, POSTs it and returns the response body.
 * onPostExecute then hands that text to the HistoryHttpResult callback on the main thread. If
 * building the URL, the connection or the JSON throws, the literal "Fail" is returned in place of
 * a body.
 */
package com.sylarex.thinkernewview.util;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanLoginUtil extends AsyncTask<String, Integer, String> {

    private String url1 = "";
    private HistoryHttpResult httpresult;
    private String token;

    public ScanLoginUtil(String token, HistoryHttpResult hresult) {
        this.httpresult = hresult;
        this.token = token;
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            // The session bytes from the user handle are turned into text by
            // MD5Generator.bytes2String before being sent alongside the token.
            String session = MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession());
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("session", session);

            URL url = new URL(url1);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(10 * 1000);
            // Connecting may take up to 10 seconds, but a read gives up after 3 seconds. A timeout
            // lands in the IOException branch and yields "Fail".
            urlConn.setReadTimeout(3 * 1000);
            urlConn.setRequestMethod("POST");
            urlConn.setDoOutput(true);

            DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
            dos.writeBytes(json.toString());
            urlConn.connect();

            InputStream inStream = urlConn.getInputStream();
            StringBuilder output = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            String line = reader.readLine();

            // Lines are appended without separators, so a multi-line response arrives as one line
            // of text.
            while (line != null) {
                output.append(line);
                line = reader.readLine();
            }
            inStream.close();
            return output.toString();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "Fail";
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e("ScanLoginUtil", " result:" + result);
        // The callback receives either the raw response text or "Fail", so it has to tell the two
        // apart itself.
        httpresult.getPushCallback(result);
        super.onPostExecute(result);
    }

    public interface HistoryHttpResult {
        void getPushCallback(String result);
    }
}
