/*
 * Fetches the list of push-notification languages from a fixed server endpoint on a background
 * thread and hands the parsed result to a caller-supplied callback on the UI thread.
 * doInBackground posts a request with no body and returns the raw response text, or the sentinel
 * "Fail" on any connection or read error. onPostExecute turns that text into LanguageType objects.
 * The callback fires once per run and receives null when the request failed, the array was empty
 * or the JSON could not be parsed.
 */
package com.sylarex.thinkernewview.util;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.thinkernewview.data.LanguageType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLanguageTypeUtil extends AsyncTask<String,Integer,String>{
    private LanguageTypeHttpResult httpresult;
    private String url1 = "http://www.vendor.example/thinker/getPushLanguage.php";

    public GetLanguageTypeUtil(LanguageTypeHttpResult httpresult){
        this.httpresult = httpresult;
    }

    @Override
    protected String doInBackground(String... params) {
        InputStream is = null;
        HttpURLConnection conn = null;
        URL url;

        try {
            url = new URL(url1);
            conn = (HttpURLConnection) url.openConnection();
            // Connect timeout is 10 s and read timeout 3 s; a read stall longer than 3 s raises
            // IOException, so the task returns "Fail".
            conn.setConnectTimeout(10*1000);
            conn.setReadTimeout(3*1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);

            conn.connect();
            is = conn.getInputStream();
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            // Lines are concatenated without separators, so the body reaches the parser as one
            // string with its line breaks removed.
            while (line != null) {
                builder.append(line);
                line = reader.readLine();
            }
            is.close();
            return builder.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "Fail";
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e("GetLanguageTypeUtil", " result:"+ s);
        ArrayList<LanguageType> list=null;
        // Failure is detected by comparing with the literal "Fail", so a response body that is
        // exactly that word is also treated as failure.
        if (!s.equals("Fail")) {
            try {
                JSONObject json = new JSONObject(s);
                String language= json.getString("language");
                // The "language" value is read as text and that text is parsed again as an array.
                JSONArray arry = new JSONArray(language);
                if(arry.length()>0){
                    list = new ArrayList<LanguageType>();
                    for(int i=0;i<arry.length();i++){
                        LanguageType data = new LanguageType();
                        JSONObject json1 = arry.getJSONObject(i);
                        data.setLanguage(json1.getString("ename"));
                        data.setLanguageName(json1.getString("name"));
                        // The "code" value is narrowed to short: 70000 becomes 70000 - 65536 =
                        // 4464, while values from -32768 to 32767 pass unchanged.
                        data.setCrop((short) json1.getInt("code"));
                        data.setIsChoose(false);
                        list.add(data);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                // One malformed entry discards the whole list, including entries already parsed,
                // so the callback sees null rather than a partial list.
                list = null;
            }
        }
        // Runs even on failure, so implementations must handle a null list.
        httpresult.getLanguageTypeCallback(list);
    }

    public interface LanguageTypeHttpResult{
        void getLanguageTypeCallback(ArrayList<LanguageType> list);
    }
}
