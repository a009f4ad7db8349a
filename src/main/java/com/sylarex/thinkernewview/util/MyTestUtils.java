/*
 * Sends an empty multipart POST to a fixed address on the AsyncTask background thread and hands
 * back the reply text. A 200 reply yields the body's lines joined together. Any other status or
 * any exception yields the failure string from resources instead. onPostExecute only logs
 * whichever result arrives.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.thinkernewview.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class MyTestUtils extends AsyncTask<String, Integer, String> {

    /**
     * Held only to read the failure string when the request does not succeed.
     */
    private Context context;

    public MyTestUtils(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        String surl = "http://203.0.113.10/www_example_multihost/index.php";

        MultipartEntityBuilder entitybuilder = MultipartEntityBuilder.create();
        entitybuilder.setCharset(Charset.forName(HTTP.UTF_8));
        entitybuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // No parts are added, so the entity carries an empty multipart body.
        HttpEntity entity = entitybuilder.build();
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost mHttpPost = new HttpPost(surl);
        HttpParams httpParams = httpClient.getParams();
        httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                HttpVersion.HTTP_1_1);
        // Connecting times out after 1000 ms and reading after 500 ms; either ends in the failure
        // string.
        HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 500);

        mHttpPost.setEntity(entity);

        try {
            HttpResponse httpResponse = httpClient.execute(mHttpPost);
            StatusLine status = httpResponse.getStatusLine();
            Log.e("MyTestUtils", "StatusCode : "
                    + status.getStatusCode() + status);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder sBuilder = new StringBuilder();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity()
                                .getContent()));
                // Lines are appended without separators, so line breaks in the body are lost.
                String s = reader.readLine();
                while (s != null) {
                    sBuilder.append(s);
                    s = reader.readLine();
                }
                return sBuilder.toString();

            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting down in finally releases the connection after success and failure alike.
            if (httpClient != null
                    && httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        // Reached for any non-200 status and after every caught exception.
        return context.getResources().getString(R.string.text_get_share_fail);
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread after doInBackground; the result is only logged.
        Log.e("MyTestUtils", " result:" + s);
        super.onPostExecute(s);
    }
}
