/*
 * Runs a cloud backup as an AsyncTask. onPreExecute shows a progress dialog that cannot be
 * cancelled. doInBackground checks the login, zips the matching files and posts the zip with the
 * account fields. onPostExecute closes the dialog, shows a toast and passes the result on. The
 * same context is used for the dialog, the files folder and the callback, and it is held for the
 * whole task. shareFlag decides both whether the target field is added and which endpoint is used.
 */
package com.sylarex.thinkernewview.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
 * Backs the configuration up to the cloud: the gl_db files of the app's files folder are zipped
 * into syn_cloud.zip and uploaded, either as the account's own backup or, with shareFlag, as a
 * share for the account named by target. It is the counterpart of DownloadUtilsAsync, which
 * fetches and unpacks the same zip. A context that implements OnRemoteBackupAsyncTaskFinish is
 * told the outcome (0 done, 1 failed).
 */
public class UploadUtilsAsync extends AsyncTask<String, Integer, Integer> {

    private static final String TAG = "UploadUtilsAsync";

    /**
     * Own-backup endpoint; the one below receives shares, chosen by shareFlag in doInBackground.
     */
    private static final String URL_UPLOAD = "https://home.oem-partner.example/multi/cloud/uploadZip.php";
    private static final String URL_UPLOAD_SHARED = "https://home.oem-partner.example/multi/cloud/uploadSharedZip.php";

    /**
     * The zip lands in the files folder under this fixed name, and each run overwrites it. The
     * name does not start with the gl_db prefix, so the zip is never packed into itself.
     */
    private static final String ZIP_NAME = "syn_cloud.zip";
    private static final String DB_FILE_PREFIX = "gl_db";
    /**
     * Text parts carry an explicit UTF-8 charset, so a non-ASCII username or target is sent as
     * UTF-8 bytes.
     */
    private static final ContentType TEXT_UTF8 = ContentType.create("multipart/form-data", Charset.forName("UTF-8"));

    private static final int RESULT_OK = 0;
    private static final int RESULT_FAIL = 1;

    private Context context;
    private boolean shareFlag;
    /**
     * Read only when shareFlag is true.
     */
    private String target;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; AsyncTask runs these two on the UI
     * thread, in that order.
     */
    private ProgressDialog progressDialog;

    public UploadUtilsAsync(Context context, boolean shareFlag, String target) {
        this.context = context;
        this.shareFlag = shareFlag;
        this.target = target;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getResources().getString(R.string.text_remote_backup_progress));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Fails before anything is zipped when there is no service or no login, so no zip is
        // written in that case.
        if (GlobalVariable.mSmartService == null || !GlobalVariable.mSmartService.mApi.hasLogin()) {
            return RESULT_FAIL;
        }
        // getFileStreamPath resolves inside getFilesDir, so the zip is written into the same
        // folder that zipDatabases lists.
        File zipFile = context.getFileStreamPath(ZIP_NAME);
        try {
            zipDatabases(context.getFilesDir(), zipFile);
        } catch (IOException e) {
            e.printStackTrace();
            return RESULT_FAIL;
        }
        HttpClient httpClient = new DefaultHttpClient();
        // A 10 s connect timeout, twice the one the log upload uses.
        httpClient.getParams().setParameter("http.connection.timeout", 10000);
        try {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setCharset(Charset.forName("UTF-8"));
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.addPart("username", new StringBody(GlobalVariable.mSmartService.mApi.getCurUsername(),
                    TEXT_UTF8));
            builder.addPart("session", new StringBody(MD5Generator.bytes2String(
                    GlobalVariable.mUserHandle.userGetRemoteSession()), TEXT_UTF8));
            builder.addPart("corp", new StringBody(OemUtils.getOemCorp(), TEXT_UTF8));
            // A share names its receiving account in the extra target part; an own backup sends no
            // such part.
            if (shareFlag) {
                builder.addPart("target", new StringBody(target, TEXT_UTF8));
            }
            builder.addPart("file", new FileBody(zipFile, ContentType.DEFAULT_BINARY, ZIP_NAME));
            HttpPost post = new HttpPost(shareFlag ? URL_UPLOAD_SHARED : URL_UPLOAD);
            post.setEntity(builder.build());
            HttpResponse response = httpClient.execute(post);
            // Logs the status at error level on every response, whatever the code.
            Log.e(TAG, "status:" + response.getStatusLine().getStatusCode());
            // Only status 200 is a success, and the response body is not read.
            return response.getStatusLine().getStatusCode() == 200 ? RESULT_OK : RESULT_FAIL;
        } catch (Exception e) {
            e.printStackTrace();
            return RESULT_FAIL;
        } finally {
            // Shuts the client down on every path, including the returns inside try.
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // onPreExecute always ran first, so the dialog is set here.
        progressDialog.dismiss();
        ToastUtils.show(context, result == RESULT_OK ? R.string.text_remote_backup_success
                : R.string.text_remote_backup_fail);
        // A context that does not implement the interface learns the outcome only from the toast.
        if (context instanceof OnRemoteBackupAsyncTaskFinish) {
            ((OnRemoteBackupAsyncTaskFinish) context).onRemoteBackupAsyncTaskFinish(result);
        }
    }

    /**
     * Writes every file of folder whose name starts with gl_db into zipFile, by name only.
     */
    private void zipDatabases(File folder, File zipFile) throws IOException {
        // Opening the stream creates or empties zipFile before the folder is listed, so the zip
        // shows up in the listing but the prefix check filters it out.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            File[] files = folder.listFiles();
            // listFiles gives null for a folder it cannot read, and then the zip is closed with no
            // entries.
            if (files != null) {
                byte[] buffer = new byte[4096];
                for (File file : files) {
                    // Skips folders and any name without the prefix. For example, gl_db and
                    // gl_db-journal are both packed, while syn_cloud.zip is not.
                    if (!file.isFile() || !file.getName().startsWith(DB_FILE_PREFIX)) {
                        continue;
                    }
                    // The entry name is the bare file name, so unpacking puts every file flat,
                    // with no folder path.
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    FileInputStream in = new FileInputStream(file);
                    try {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            zip.write(buffer, 0, len);
                        }
                    } finally {
                        // Each input is closed even when a write fails partway.
                        in.close();
                    }
                    zip.closeEntry();
                }
            }
        } finally {
            // Closing writes the zip's central directory; without it the archive would not be
            // readable.
            zip.close();
        }
    }
}
