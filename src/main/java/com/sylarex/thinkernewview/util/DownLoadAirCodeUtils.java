/*
 * Downloads a database file named ir_<n>.db on a new thread by POSTing the number to a fixed URL,
 * and writes the reply into the app's database directory. The worker reports the result by sending
 * a success or failure message to mHandler, which calls the matching method of the callback given
 * to the constructor.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadAirCodeUtils {


    private final int MESSAGE_DOWNIRLIB_SUCCESS = 0x0002;
    private final int MESSAGE_DOWNIRLIB_FAIL = 0x0003;
    private Context context;
    private OnDownLoadAirCodeCallBack onDownLoadAirCodeCallBack;

    public DownLoadAirCodeUtils(Context context, OnDownLoadAirCodeCallBack onDownLoadAirCodeCallBack) {
        this.context = context;
        this.onDownLoadAirCodeCallBack = onDownLoadAirCodeCallBack;
    }

    /**
     * Each call starts a separate thread; calls for the same number run at the same time and write
     * the same file.
     */
    public void downAirCodeThread(int mRcCodeKeyFile) {
        DownloadFileRunnable downloadFileRunnable = new DownloadFileRunnable(mRcCodeKeyFile, "http://www.vendor.example/smart/down_new_aclib.php");
        Thread thread = new Thread(downloadFileRunnable);
        thread.start();
    }

    class DownloadFileRunnable implements Runnable {
        String filename = null;
        public String downURL;
        public boolean interceptFlag = false;
        int fileNum;

        public DownloadFileRunnable(int file, String url) {
            // For example, file 5 gives "ir_5.db".
            this.filename = String.format("ir_%d.db", file);
            this.downURL = url;
            this.fileNum = file;
        }

        public void run() {
            HttpURLConnection conn = null;
            try {
                File irlibDB = context.getDatabasePath(filename);
                URL url = new URL(downURL);
                conn = (HttpURLConnection) url.openConnection();
                // Connecting may take up to 10 s, while each read may block for at most 3 s before
                // failing.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(3000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                StringBuffer params = new StringBuffer();
                params.append("num").append("=").append(String.format("%d", fileNum)).append("&")
                        .append("md5").append("=").append("123456");
                byte[] bypes = params.toString().getBytes();
                conn.getOutputStream().write(bypes);
                conn.connect();

                // getInputStream throws IOException on an HTTP error status, so such replies take
                // the failure path.
                InputStream is = conn.getInputStream();
                try {
                    String apkFile = irlibDB.getAbsolutePath();
                    Log.e("DownloadFileRunnable", " apkFile:" + apkFile);
                    File ApkFile = new File(apkFile);
                    FileOutputStream fos = new FileOutputStream(ApkFile);
                    try {
                        int numread = 0;
                        byte buf[] = new byte[1024];

                        // The loop ends when read returns -1 at the end of the stream, writing
                        // each chunk of up to 1024 bytes as it arrives.
                        while ((numread = is.read(buf)) > 0) {
                            fos.write(buf, 0, numread);
                            // When this flag is set, the loop stops after the current chunk; the
                            // partial file is kept, and success is still reported.
                            if (interceptFlag) {
                                break;
                            }
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_FAIL);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_FAIL);
                return;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached only when the download and the file writes finished without an exception.
            mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_SUCCESS);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so the
     * object must be built on a thread with a Looper, and the callbacks run on that thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_DOWNIRLIB_SUCCESS:
                    // A null callback is allowed; the result is then simply dropped.
                    if (onDownLoadAirCodeCallBack != null) {
                        onDownLoadAirCodeCallBack.onDownLoadSuccess();
                    }
                    break;
                case MESSAGE_DOWNIRLIB_FAIL:
                    if (onDownLoadAirCodeCallBack != null) {
                        onDownLoadAirCodeCallBack.onDownLoadFial();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    public interface OnDownLoadAirCodeCallBack {
        void onDownLoadSuccess();

        void onDownLoadFial();
    }
}
