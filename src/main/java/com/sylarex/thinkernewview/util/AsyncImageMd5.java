/*
 * Asks the server whether the image for a key has changed, by POSTing username, session, sn and
 * corp=0 to a hash endpoint. The reply body is taken as the server's hash. On the UI thread that
 * hash is compared with the one stored in picMd5 for the same key. If they differ, or no hash is
 * stored yet, an AsyncImageLoader is started to download the image and refresh the map.
 */
package com.sylarex.thinkernewview.util;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 自定义的AsyncTask，为了异步比对MD5，得出是否需要重新下载图片
 */
public class AsyncImageMd5 extends AsyncTask<String, Void, String> {

    private ImageView image;
    /**
     * Despite the name, this value is sent as sn, used as the picMd5 key and passed on as the
     * download key.
     */
    private String md5;
    private HashMap<String, String> picMd5;

    public AsyncImageMd5(ImageView image, String md5, HashMap<String, String> picMd5){
        this.image = image;
        this.md5 = md5;
        this.picMd5 = picMd5;
    }

    //后台异步执行比较md5
    @Override
    protected String doInBackground(String... params) {
        // Ends up as the reply body, or "fail" when any IOException occurs.
        String re;
        try {
            //根据sn和服务器存放的md5得到文件是否更新的标志
            URL url = new URL("http://images.example/gps/php/fetch_file_md5.php");
            StringBuffer params1 = new StringBuffer();
            String username = GlobalVariable.mSmartService.mApi.getCurUsername();
            String session = MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession());
            params1.append("username")
                    .append("=")
                    .append(URLEncoder.encode(username, "UTF-8"))
                    .append("&").append("session")
                    .append("=").append(session)
                    .append("&").append("sn").append("=").append(md5)
                    .append("&").append("corp").append("=").append(0);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(3000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            byte[] bypes = params1.toString().getBytes();
            conn.getOutputStream().write(bypes);
            conn.connect();
            // For an HTTP error status getInputStream throws, which lands in the catch and gives
            // "fail".
            InputStream is = conn.getInputStream();
            StringBuilder builder = new StringBuilder();
            // Decoded with the platform default charset.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            // Lines are joined without separators, so a one-line hash compares as the exact
            // string.
            for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
                builder.append(s);
            }
            is.close();
            re = builder.toString();
        } catch (IOException e) {
            re = "fail";
            e.printStackTrace();
        }

        return re;
    }

    //比对执行完，MD5不同时重新下载图片
    @Override
    protected void onPostExecute(String re) {
        //这里对re进行判断
        if (!re.equals("fail") && !re.equals("00000000000000000000000000000000")) {
            // get returns null for a key never downloaded, so the first check for a key always
            // triggers a download.
            boolean isUpdate = !re.equals(picMd5.get(md5));
            //需要更新文件
            if (isUpdate) {
                AsyncImageLoader asyncLoader = new AsyncImageLoader(image, picMd5);
                // Key first and URL second, matching the order AsyncImageLoader reads its
                // parameters.
                asyncLoader.execute(md5, "http://images.example/gps/php/download_file.php");
            }
        }
    }
}
