/*
 * Sends one payment request as an AsyncTask. doInBackground POSTs a multipart form with the remote
 * session, the current username, the static order id and the data string passed to the
 * constructor. onPostExecute then hands the response text to the HistorySysHttpResult callback on
 * the main thread. A 200 response yields the body lines joined with nothing between them; any
 * other status or exception yields the fallback string resource, so the callback always gets a
 * string.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.alipay.OrderInfoUtil2_0;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PayUtils extends AsyncTask<String, Integer, String> {

    private Context context;
    /**
     * Payload sent unchanged as the data form field.
     */
    private String data;
    private HistorySysHttpResult resultCallBack;

    /**
     * resultCallBack may be null, in which case the result is dropped.
     */
    public PayUtils(Context context, String data, HistorySysHttpResult resultCallBack) {
        this.resultCallBack = resultCallBack;
        this.context = context;
        this.data = data;
    }

    /**
     * The execute arguments are ignored; everything sent comes from the constructor and global
     * state.
     */
    @Override
    protected String doInBackground(String... params) {
        String surl = "https://www.vendor.example/thinker/payment/v2/mobile/alicharge.php";

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setCharset(Charset.forName("UTF-8"));
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE); // 浏览器兼容模式，可以解决乱码问题。

        try {

            // Session and username are read from global state when the task runs, not when it is
            // built. If any part throws, the exception is swallowed and the request goes out with
            // only the parts added before it.
            builder.addPart("session", new StringBody(MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession()),
                    ContentType.MULTIPART_FORM_DATA));
            builder.addPart("username", new StringBody(GlobalVariable.mSmartService.mApi.getCurUsername(), ContentType.MULTIPART_FORM_DATA));
            builder.addPart("order_id", new StringBody(OrderInfoUtil2_0.orderId));
            builder.addPart("data", new StringBody(data));

        } catch (Exception e) {
        }

        HttpEntity entity = builder.build();
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(surl);

        HttpParams params1 = client.getParams();
        params1.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        // 1000 ms to connect and 500 ms per read; a slow server ends in the exception path and the
        // fallback string.
        HttpConnectionParams.setConnectionTimeout(params1, 1000);
        HttpConnectionParams.setSoTimeout(params1, 500);

        post.setEntity(entity);
        try {
            HttpResponse response = client.execute(post);
            StatusLine status = response.getStatusLine();
            Log.e("PayUtils", "StatusCode : " + status.getStatusCode() + status);
            if (response.getStatusLine().getStatusCode() == 200) {
                StringBuilder retStrBuilder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity()
                        .getContent()));
                // readLine drops line breaks, so a body of several lines reaches the callback as
                // one joined line.
                String resetStrLine = reader.readLine();
                while (resetStrLine != null) {
                    retStrBuilder.append(resetStrLine);
                    resetStrLine = reader.readLine();
                }
                return retStrBuilder.toString();
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutdown happens after a 200 body has already been read into the returned string,
            // because the return expression is evaluated first.
            if (client != null && client.getConnectionManager() != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return context.getResources().getString(R.string.text_get_share_fail);
    }

    @Override
    protected void onPostExecute(String result) {

        if (resultCallBack != null) {
            resultCallBack.getIpCallback(result);
        }
        super.onPostExecute(result);
    }

    /**
     * Single callback that receives the task's result string.
     */
    public interface HistorySysHttpResult{
        public void getIpCallback(String result);
    }
}
