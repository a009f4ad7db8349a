/*
 * Posts one file in the background as a multipart form, together with the signed-in account's
 * username, remote session and corp value, and hands a 0 or 1 outcome to an optional listener on
 * the UI thread. The constructor fixes the local path and the file name the server sees.
 * setListiner has to be called before the task finishes, because onPostExecute reads the field
 * only at that point.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Uploads the host network-test log written by NetWorkTestAty, so support can read it. The
 * listener gets 0 when the server took the file and 1 otherwise.
 */
public class UploadLogUtilsAsync extends AsyncTask<String, Void, Integer> {

    /**
     * Receives RESULT_OK or RESULT_FAIL on the UI thread once the upload ends.
     */
    public interface UpLoadListiner {
        void onUpLoadRe(int result);
    }

    private static final String URL_UPLOAD_LOG = "http://www.vendor.example/thinker/router/app/uploadTestLog.php";

    private static final int RESULT_OK = 0;
    private static final int RESULT_FAIL = 1;

    private String filePath;
    /**
     * Sent as the part's file name, so the name the server sees can differ from the local file's
     * name.
     */
    private String fileName;
    private UpLoadListiner listener;

    public UploadLogUtilsAsync(Context context, String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public void setListiner(UpLoadListiner listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        File file = new File(filePath);
        // A missing file fails at once, before any client is created or any network is used.
        if (!file.exists()) {
            return RESULT_FAIL;
        }
        HttpClient httpClient = new DefaultHttpClient();
        // Only the connect timeout is set, at 5000 ms.
        httpClient.getParams().setParameter("http.connection.timeout", 5000);
        try {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setCharset(Charset.forName("UTF-8"));
            // Browser-compatible mode writes each part's headers as a web form does, with only a
            // name and a file name.
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // If a global here is null, the NullPointerException is caught below and the task
            // returns RESULT_FAIL.
            builder.addPart("username", new StringBody(GlobalVariable.mSmartService.mApi.getCurUsername(),
                    ContentType.MULTIPART_FORM_DATA));
            builder.addPart("session", new StringBody(MD5Generator.bytes2String(
                    GlobalVariable.mUserHandle.userGetRemoteSession()), ContentType.MULTIPART_FORM_DATA));
            builder.addPart("corp", new StringBody(OemUtils.getOemCorp(), ContentType.MULTIPART_FORM_DATA));
            builder.addPart("file", new FileBody(file, ContentType.DEFAULT_BINARY, fileName));
            HttpPost post = new HttpPost(URL_UPLOAD_LOG);
            post.setEntity(builder.build());
            HttpResponse response = httpClient.execute(post);
            // Only status 200 counts as success; any other code fails, for example a redirect. The
            // response body is never read.
            return response.getStatusLine().getStatusCode() == 200 ? RESULT_OK : RESULT_FAIL;
        } catch (Exception e) {
            e.printStackTrace();
            return RESULT_FAIL;
        } finally {
            // Runs on every path once the client exists, including the returns inside try, so its
            // connections are released.
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // With no listener set, the result is dropped.
        if (listener != null) {
            listener.onUpLoadRe(result);
        }
    }
}
