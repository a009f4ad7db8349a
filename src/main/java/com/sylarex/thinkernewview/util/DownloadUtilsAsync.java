/*
 * Downloads a zipped backup from a cloud server by HTTP POST and unpacks every entry into the
 * app's private files directory, with a progress dialog shown meanwhile. onPreExecute shows the
 * dialog on the UI thread. doInBackground builds a form body from the login state, streams the
 * response into syn_cloud.zip, extracts it and returns a localized message. onProgressUpdate feeds
 * the dialog a percentage. onPostExecute toasts the message and calls the listener only when the
 * message equals one of the two success strings. The share flag picks the shared endpoint and adds
 * a target field, and OEM_TYPE picks the server URLs and decides whether a corp field is sent.
 */
package com.sylarex.thinkernewview.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The String arguments are not read by doInBackground; progress is a whole percent, and the result
 * is the message text that onPostExecute both shows and compares to decide success.
 */
public class DownloadUtilsAsync extends AsyncTask<String, Integer, String> {

    // OEM build this package was made for; selects the cloud server and request fields
    private static final int OEM_TYPE = 27;

    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Checked after each written chunk; once it is true the download loop stops early.
     */
    private boolean interceptFlag = false;
    private OnRemoteRestoreAsyncTaskFinish listener;

    /**
     * Resolved through getFileStreamPath, so the archive lands in the same directory as
     * databasePath.
     */
    private String filename;
    private String databasePath;
    private boolean shareFlag = false;
    private String shareusername;

    /**
     * Both constructors call initUrl, which overwrites these defaults.
     */
    private String downURL = "http://203.0.113.10:5656/app/pushZip.php";
    private String downURLs ="http://203.0.113.10:5656/app/pushSharedZip.php";

    /**
     * Restores the user's own backup: shareFlag stays false, so downURL is used and no target
     * field is sent.
     */
    public DownloadUtilsAsync(Context context) {
        this.context = context;
        initUrl();
        this.filename = "syn_cloud.zip";
        databasePath = context.getFilesDir().getAbsolutePath();
    }

    /**
     * When shareFlag is true, shareusername is URL-encoded into the target field and downURLs is
     * used.
     */
    public DownloadUtilsAsync(Context context,boolean shareFlag, String shareusername) {
        this.context = context;
        this.shareFlag = shareFlag;
        this.shareusername = shareusername;
        initUrl();
        this.filename = "syn_cloud.zip";
        databasePath = context.getFilesDir().getAbsolutePath();
    }

    /**
     * OEM_TYPE is the constant 27, so only that case runs and sets both URLs.
     */
    private void initUrl() {
        switch (OEM_TYPE) {
            case 0:
                downURL = "http://www.cloud-vendor.example/thinker/router/app/pushZip.php";
                downURLs = "http://www.cloud-vendor.example/thinker/router/app/pushSharedZip.php";
                break;
            case 1:
                downURL = "http://203.0.113.11:5656/multi/cloud/pushZip.php";
                downURLs = "http://203.0.113.11:5656/multi/cloud/pushSharedZip.php";
                break;
            case 27:
                downURL = "http://home.oem-partner.example/multi/cloud/pushZip.php";
                downURLs = "http://home.oem-partner.example/multi/cloud/pushSharedZip.php";
                break;
            case 32:
                downURL = "http://203.0.113.12:5656/thinker/pushZip.php";
                downURLs = "http://203.0.113.12:5656/cloud/pushSharedZip.php";
                break;
            case 34:
                downURL = "http://203.0.113.13:5656/multi/cloud/pushZip.php";
                downURLs = "http://203.0.113.13:5656/multi/cloud/pushSharedZip.php";
                break;
            case 37:
                downURL = "http://203.0.113.14:5656/multi/cloud/pushZip.php";
                downURLs = "http://203.0.113.14:5656/multi/cloud/pushSharedZip.php";
                break;
            case 41:
                downURL = "http://203.0.113.15:5656/multi/cloud/pushZip.php";
                downURLs = "http://203.0.113.15:5656/multi/cloud/pushSharedZip.php";
                break;
            case 42:
                downURL = "http://203.0.113.16:5656/multi/cloud/pushZip.php";
                downURLs = "http://203.0.113.16:5656/multi/cloud/pushSharedZip.php";
                break;
            case 45:
                downURL = "http://203.0.113.17:5656/multi/cloud/pushZip.php";
                downURLs = "http://203.0.113.17:5656/multi/cloud/pushSharedZip.php";
                break;
            case 51:
                downURL = "http://203.0.113.18:5656/multi/cloud/pushZip.php";
                downURLs = "http://203.0.113.18:5656/multi/cloud/pushSharedZip.php";
                break;
            default:
                downURL = "http://www.cloud-vendor.example/thinker/router/cloud/pushZip.php";
                downURLs = "http://www.cloud-vendor.example/thinker/router/cloud/pushSharedZip.php";
                break;
        }
    }

    /**
     * The listener receives 0, and only after a successful restore or share download.
     */
    public void setOnBackupRestoreTaskFinishListener(OnRemoteRestoreAsyncTaskFinish l) {
        listener = l;
    }

    @Override
    protected void onPreExecute() {
        // Built here on the UI thread before doInBackground starts; onProgressUpdate and
        // onPostExecute both use it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(
                context.getResources().getString(R.string.text_remote_retore_progress));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        super.onPreExecute();
    }

    private final String Extension = "gl_db";// 提取文件类型
    // Scans the gl_db files in the database directory; nothing is deleted
    public void cleanFiles() {
        File[] files = new File(databasePath).listFiles();
        // End index of the first five characters of a file name: for databasePath "/data/files"
        // (11 chars) it is 11 + 5 + 1 = 17, so substring(12, 17) takes the name's first five
        // characters.
        int all_length = databasePath.length() + Extension.length() + 1;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()
                    && files[i].getPath()
                    .substring(databasePath.length() + 1, all_length).trim()
                    .equals(Extension)) {
                String s1 = files[i].getName();
                Pattern p = Pattern.compile("^gl_db.*");
                Matcher m = p.matcher(s1);
                m.matches();
            }
        }
    }

    /**
     * Close errors are swallowed so cleanup in a finally block cannot replace the outcome already
     * reached; closing a stream that is already closed is harmless.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }


    @Override
    protected String doInBackground(String... params){
        URL url;
        // getFileStreamPath resolves the name inside getFilesDir, the same directory as
        // databasePath.
        File zipFile = context.getFileStreamPath(filename);
        try {
            if (shareFlag) {
                url = new URL(downURLs);
            }
            else{
                url = new URL(downURL);
            }
            Log.e("DownLoad", " path:" + url.getPath());

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // A 10 s connect limit and a 3 s per-read limit; a timeout throws an IOException,
            // which ends in the failure message.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(3 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            StringBuffer data= new StringBuffer();
            // Without a login the task returns the failure text before any request is sent; the
            // body is username (URL-encoded) and session, joined as form fields with "&".
            if(GlobalVariable.mSmartService.mApi.hasLogin()){
                String username =GlobalVariable.mSmartService.mApi.getCurUsername();
                String session =MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession());
                data.append("username").append("=").append(URLEncoder.encode(username, "UTF-8")).append("&")
                        .append("session").append("=").append(session);
            }else {
                return context.getResources().getString(R.string.text_remote_restore_fail);
            }

            // Cases 0 and 32 leave out corp; with OEM_TYPE 27 the default branch always appends
            // it.
            switch (OEM_TYPE) {
                case 0:
                case 32:
                    break;
                default:
                    String corp = OemUtils.getOemCorp();
                    data.append("&").append("corp").append("=").append(corp);
                    break;
            }
            if (shareFlag) {
                data.append("&").append("target").append("=").append(URLEncoder.encode(shareusername, "UTF-8"));
            }
            byte[] bytes = data.toString().getBytes();

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                // The body is written before reading the response; getOutputStream opens the
                // connection, so the later connect() adds nothing.
                conn.getOutputStream().write(bytes);
                conn.connect();
                // Used only as the divisor for progress; it is -1 when the server sends no length.
                int fileSize = conn.getContentLength();
                inputStream = conn.getInputStream();
                final String zipPath =zipFile.getAbsolutePath();
                File zFile = new File(zipPath);
                fileOutputStream = new FileOutputStream(zFile);

                int current_size = 0;
                byte[] buffer = new byte[1024];
                int i = 0;
                // Each pass reads up to 1024 bytes and publishes the running percent, for example
                // 512 of 2048 bytes gives (512 / 2048) * 100 = 25.
                do {
                    i = inputStream.read(buffer);
                    current_size += i;
                    int progress =(int)(((float) current_size / (float) fileSize)*100);
                    publishProgress(progress);
                    if (i <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer,0, i);
                } while (!interceptFlag);

                // Closing explicitly lets a failed flush raise an IOException here; the finally
                // block then closes both streams again, quietly.
                fileOutputStream.close();
                inputStream.close();
            } finally {
                closeQuietly(fileOutputStream);
                closeQuietly(inputStream);
                conn.disconnect();
            }


            // The file can exist even after a partial download; ZipFile throws on a damaged
            // archive, and that is caught below.
            if (zipFile.exists()) {
                cleanFiles();
                ZipFile zFilea = null;
                try {
                    zFilea= new ZipFile(zipFile.getAbsoluteFile());
                    Enumeration<?> entries=zFilea.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                        String name =zipEntry.getName();
                        // Every entry is written flat into the files directory under its own name,
                        // replacing any existing file with that name.
                        File file = context.getFileStreamPath(name);
                        InputStream is = zFilea.getInputStream(zipEntry);
                        FileOutputStream os = null;
                        try {
                            os = new FileOutputStream(file);
                            byte[] b = new byte[1024];
                            int length;
                            while ((length = is.read(b)) != -1) {
                                os.write(b,0, length);
                            }
                            os.flush();
                            os.close();
                        } finally {
                            closeQuietly(os);
                            closeQuietly(is);
                        }
                    }
                    // onPostExecute matches the returned text against these two strings to decide
                    // whether to notify the listener.
                    if (shareFlag){
                        return context.getResources().getString(R.string.text_get_share_succ);
                    }else {
                        return context.getResources().getString(R.string.text_remote_restore_success);
                    }
                } catch (IOException e1) {
                    // Any error while reading or extracting the archive falls through to the
                    // failure message below.
                    e1.printStackTrace();
                } finally {
                    closeQuietly(zFilea);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the request, download or extraction failed, or when no archive file exists.
        if (shareFlag){
            return context.getResources().getString(R.string.text_get_share_fail);
        }else {
            return context.getResources().getString(R.string.text_remote_restore_fail);
        }
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the percent from doInBackground, shown on the horizontal dialog.
        progressDialog.setProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        ToastUtils.show(context,result);
        progressDialog.dismiss();
        // Success is recognized only by comparing message text, so the strings returned in
        // doInBackground and those checked here must stay the same resources.
        if(null != listener && (result.equals(context.getResources().getString(R.string.text_remote_restore_success))
                || result.equals(context.getResources().getString(R.string.text_get_share_succ)))){
            listener.onRemoteRestoreAsyncTaskFinish(0);
        }
        super.onPostExecute(result);
    }
}
