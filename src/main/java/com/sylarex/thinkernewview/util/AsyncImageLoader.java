/*
 * Downloads one image by POSTing username, session, sn=key and corp=0 to a given URL. The raw
 * bytes are hashed with MD5 and decoded into a bitmap. The bitmap is stored in
 * GlobalVariable.lruCacheUtils under the key. Back on the UI thread, the key-to-hash pair goes
 * into the shared picMd5 map. The bitmap is set on the ImageView only if the view's tag still
 * equals the key. AsyncImageMd5 starts this task when the server's hash differs from the one held
 * in the map.
 */
package com.sylarex.thinkernewview.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 自定义的AsyncTask，可以设置异步加载图片
 */
public class AsyncImageLoader extends AsyncTask<String, Void, Bitmap>{

    /**
     * Holds params[0], which is the key sent as sn, not the download path; it is the cache key and
     * the value compared with the view tag.
     */
    private String picUrl;
    private ImageView image;
    private HashMap<String, String> picMd5;
    /**
     * picKey and picMd5Value are written on the worker thread in getBitmap and read in
     * onPostExecute; they stay null when the server does not answer 200.
     */
    private String picKey;
    private String picMd5Value;

    public AsyncImageLoader(ImageView image, HashMap<String, String> picMd5){
        this.image = image;
        this.picMd5 = picMd5;
    }

    //后台异步加载图片
    @Override
    protected Bitmap doInBackground(String... params) {

        // 调用getBitmap函数并且传递URL
        Bitmap bitmap = null;
        try {
            // params[0] is the key and params[1] the URL to POST to.
            bitmap = getBitmap(params[0], params[1]);
        } catch (IOException e) {
            // On failure bitmap stays null, and that null is still passed to the cache call below.
            e.printStackTrace();
        }
        picUrl = params[0];
        //将最新下载的图片传递给缓存
        GlobalVariable.lruCacheUtils.addBitmapToMemoryCache(picUrl, bitmap);

        return bitmap;
    }

    //异步加载执行完，将加载的图片设置到imageview中
    @Override
    protected void onPostExecute(Bitmap result) {
        //在主线程中将key和图片流的MD5对应起来放入map中
        if (picMd5Value != null) {
            // The shared map is only changed here, on the UI thread.
            picMd5.put(picKey, picMd5Value);
        }
        // The tag check keeps a late result out of a view that now shows another key; the view's
        // tag must not be null.
        if (result != null && image.getTag().equals(picUrl)) {
            image.setImageBitmap(result);
        }
    }

    //从服务器获取图片并记录其MD5
    public Bitmap getBitmap(String key, String path) throws IOException {

        //服务器路径获取图片
        URL url = new URL(path);

        //图片服务器获取图片的入参数
        StringBuffer params = new StringBuffer();
        String username = GlobalVariable.mSmartService.mApi.getCurUsername();
        String session = MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession());
        params.append("username")
                .append("=")
                .append(URLEncoder.encode(username, "UTF-8"))
                .append("&").append("session")
                .append("=").append(session)
                .append("&").append("sn").append("=").append(key)
                .append("&").append("corp").append("=").append(0);

        //服务器获取图片
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        // 10 s to connect, 3 s for each read.
        conn.setReadTimeout(3000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // Writing the body through getOutputStream already opens the connection, so the following
        // connect() adds nothing.
        byte[] bypes = params.toString().getBytes();
        conn.getOutputStream().write(bypes);
        conn.connect();
        Bitmap bitmap = null;
        if (conn.getResponseCode() == 200) {
            //获取图片流
            InputStream is = conn.getInputStream();
            // The whole body is read into memory so the same bytes can be hashed and decoded.
            byte [] datas = toByteArray(is);
            //计算图片数据的MD5
            String md5 = MD5Generator.getBytesMD5(datas);
            //记录key和图片流的MD5，在主线程中放入map
            picKey = key;
            picMd5Value = md5;

            //将图片流转化为bitmap
            bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
            is.close();
        }
        return bitmap;
    }

    /**
     * Copies the stream in 4 KB chunks until read returns -1; the input stream is left open.
     */
    public static byte[] toByteArray(InputStream input) throws IOException
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        while (-1 != (n = input.read(buffer)))
        {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }
}
