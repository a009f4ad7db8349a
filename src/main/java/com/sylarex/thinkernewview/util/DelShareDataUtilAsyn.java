/*
 * Deletes a shared item on a server by sending a multipart POST on a background thread, then hands
 * the server's reply text to a caller-supplied callback on the UI thread. The constructor fixes
 * the endpoint URL and stores the target and callback. doInBackground builds the form from the
 * session and username held in global state, plus the target and corp values, then delShareData
 * posts it and reads the reply. The fields session, userName and corp are filled only during
 * doInBackground. Any failure is reported as a localized failure string, not as null.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;

/**
 * The String varargs given to execute are not read; the only per-request input is the target
 * passed to the constructor.
 */
public class DelShareDataUtilAsyn extends AsyncTask<String, Integer, String> {

    private Context context;
    private String url = null;
    private HttpResult httpresult;
    private String target;

    private String session;
    private String userName;
    private String corp;

    /**
     * The context is used only to load the failure string, and httpresult must be non-null because
     * onPostExecute calls it unconditionally.
     */
    public DelShareDataUtilAsyn(Context context, String target, HttpResult httpresult) {
        this.context = context;
        this.target = target;

        /* 服务器类型固定为 27 */
        switch (27) {
            case 0:
                url = "http://www.vendor.example/thinker/router/vendor/delShareFile.php";
                break;
            case 1:
                url = "http://203.0.113.1:5656/multi/cloud/delShareFile.php";
                break;
            // The switch selector is the constant 27, so this branch is always the one taken and
            // url always ends up as this address.
            case 27:
                url = "http://home.partner.example/multi/cloud/delShareFile.php";
                break;
            case 34:
                url = "http://203.0.113.2:5656/multi/cloud/delShareFile.php";
                break;
            case 37:
                url = "http://203.0.113.3:5656/multi/cloud/delShareFile.php";
                break;
            case 41:
                url = "http://203.0.113.4:5656/multi/cloud/delShareFile.php";
                break;
            case 42:
                url = "http://203.0.113.5:5656/multi/cloud/delShareFile.php";
                break;
            case 45:
                url = "http://203.0.113.6:5656/multi/cloud/delShareFile.php";
                break;
            default:
                url = "http://www.vendor.example/thinker/router/cloud/delShareFile.php";
                break;
        }
        this.httpresult = httpresult;
    }

    @Override
    protected String doInBackground(String... params) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // UTF-8 plus browser-compatible mode makes each text part carry UTF-8 bytes under plain
        // form headers.
        builder.setCharset(Charset.forName(HTTP.UTF_8));
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // The form fields are added only when both the username and the remote session exist;
        // otherwise an empty entity is still built and posted.
        if (GlobalVariable.mSmartService.mApi.getCurUsername() != null && GlobalVariable.mUserHandle.userGetRemoteSession() != null) {
            // The raw session bytes are turned into text by MD5Generator.bytes2String before they
            // are sent.
            session = MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession());
            userName = GlobalVariable.mSmartService.mApi.getCurUsername();
            builder.addPart("session", new StringBody(session, ContentType.MULTIPART_FORM_DATA));
            builder.addPart("username", new StringBody(userName, ContentType.MULTIPART_FORM_DATA));
            try {
                // This StringBody constructor declares UnsupportedEncodingException; if it is
                // thrown, it is printed and the request goes out without a target part.
                builder.addPart("target", new StringBody(target));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // Any exception while reading the corp value or adding its part skips only the
                // corp field, and the rest of the form is still sent.
                corp = OemUtils.getOemCorp();
                builder.addPart("corp", new StringBody(corp));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HttpEntity entity = builder.build();
        return delShareData(url, entity);
    }

    @Override
    protected void onPostExecute(String result) {
        // This runs on the main thread, and result is either the joined response body or the
        // failure text from delShareData.
        httpresult.httpresultCallback(result);
        super.onPostExecute(result);
    }

    public interface HttpResult {
        void httpresultCallback(String result);
    }

    /**
     * Returns the body text only for HTTP 200; any other status or any exception falls through to
     * the localized failure string.
     */
    private String delShareData(String url, HttpEntity entity) {

        HttpClient httpClient = new DefaultHttpClient();
        // Only a 5000 ms connection timeout is set, so a server that accepts the connection but is
        // slow to reply is not cut off by it.
        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        /** 设置连接超时 */
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        String shBack = null;
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(entity);
        try {
            final HttpResponse httpResponse = httpClient.execute(httpPost);
            final StatusLine status = httpResponse.getStatusLine();
            System.out.println("StatusCode : " + status.getStatusCode() + status);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder builder = new StringBuilder();
                // InputStreamReader without a charset decodes the reply with the platform default
                // charset.
                BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = null;
                // readLine strips line endings, so a reply of "ok\ndone" comes back as "okdone".
                for (line = bufferedReader2.readLine(); line != null; line = bufferedReader2.readLine()) {
                    builder.append(line);
                }
                shBack = builder.toString();
                return shBack;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs before either return, so the connection manager is shut down on success as
            // well as on failure.
            if (httpClient != null && httpClient.getConnectionManager() != null)
                httpClient.getConnectionManager().shutdown();
        }
        // Reached on a non-200 status or after any caught exception.
        return context.getResources().getString(R.string.text_delete_secene_fail);
    }

}
