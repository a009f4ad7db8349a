/*
 * Talks to a remote channel service in the background. The constructor's gettype picks one of five
 * endpoints, doInBackground POSTs to it and returns the body or "Fail", and onPostExecute turns
 * that body into a list of ChannelBeen for the ChannelHttpResult callback. All types except 1 and
 * 2 send form fields built by getSendParm from the logged-in user, session, device and slave id.
 * For type 5, setAddChannelData must run before execute so that setData holds the new channels'
 * JSON.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.R;
import com.sylarex.thinkernewview.data.ChannelBeen;
import com.sylarex.thinkernewview.data.CreateChannelData;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVATBChannelUtil extends AsyncTask<String, Integer, String> {

    private String url1 = "https://www.channel-service.example/thinker/channel/ch_fetch_catalog.php";
    private String url2 = "https://www.channel-service.example/thinker/channel/ch_fetch_list.php?n=";
    private String url3 = "https://www.channel-service.example/thinker/channel/ch_get.php";
    private String url4 = "https://www.channel-service.example/thinker/channel/ch_del.php";
    private String url5 = "https://www.channel-service.example/thinker/channel/ch_set.php";
    private ChannelHttpResult httpresult;
    private int gettype;
    private String devMd5;
    private String slaveId;
    private Context context;
    /**
     * JSON text of the channels to add; it is filled by setAddChannelData and sent only for
     * gettype 5.
     */
    private String setData;

    /**
     * @param gettype 1 获取频道包列表，2 获取频道包内所有频道 3 获取频道 4 删除频道 5 增加频道
     * @param devMd5
     * @param n
     * @param slaveId
     */
    public TVATBChannelUtil(Context context, int gettype, String devMd5, int n, String slaveId, ChannelHttpResult hresult) {
        this.httpresult = hresult;
        this.gettype = gettype;
        this.devMd5 = devMd5;
        this.slaveId = slaveId;
        this.context = context;
        // Only the list request carries the package number, appended as the query value, so n = 7
        // makes that URL end in n=7.
        if (gettype == 2) {
            url2 = url2 + n;
        }
    }

    @Override
    protected String doInBackground(String... arg0) {
        String result = "Fail";
        try {
            String content = null;
            String surl = "";
            switch (gettype) {
                case 1:
                    surl = url1;
                    break;
                case 2:
                    surl = url2;
                    break;
                case 3:
                    content = getSendParm();
                    surl = url3;
                    break;
                case 4:
                    content = getSendParm();
                    surl = url4;
                    break;
                // Any gettype other than 1 to 4 falls through to here, so it posts form fields to
                // the add endpoint.
                default:
                    content = getSendParm();
                    surl = url5;
                    break;
            }
            URL postUrl = new URL(surl);
            HttpURLConnection connection = (HttpURLConnection) postUrl
                    .openConnection();
            connection.setDoOutput(true);
            // Read from the connection. Default is true.
            connection.setDoInput(true);
            // 默认是 GET方式
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setReadTimeout(3000);
            connection.setConnectTimeout(3000);

            // Types 1 and 2 leave content null, so the body-writing block below is skipped and
            // they post nothing.
            connection.connect();
            // 在这里是用来发送post请求的参数
            if (!TextUtils.isEmpty(content)) {
                DataOutputStream writer = new DataOutputStream(connection.getOutputStream());
                writer.writeBytes(content);
                writer.flush();
                writer.close();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            // 断开连接
            connection.disconnect();
            // Lines are joined without separators. Any exception, including a 3-second connect or
            // read timeout, returns "Fail" instead.
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取发送参数
     *
     * @return string
     */
    private String getSendParm() {
        String username = GlobalVariable.mSmartService.mApi.getCurUsername();;
        String session = MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession());

        StringBuilder sb = new StringBuilder();
        // The fields go out as name=value pairs joined by &, and every value except the channel
        // JSON is appended without URL encoding.
        sb.append("username").append("=").append(username).append("&");
        sb.append("session").append("=").append(session).append("&");
        sb.append("corp").append("=").append(OemUtils.getOemCorp()).append("&");
        sb.append("").append("=").append(devMd5).append("&");
        sb.append("slave_id").append("=").append(slaveId);
        // Only the add request carries channel data, URL-encoded as UTF-8 so the JSON's braces,
        // quotes and spaces survive the form encoding.
        if (gettype == 5) {
            try {
                sb.append("&").append("channel").append("=").append(URLEncoder.encode(setData, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e("TVATBChannelUtil", " result：" + result);
        // With no callback nothing is reported at all, not even the failure toast.
        if (httpresult != null) {
            if (result.equals("Fail")) {
                ToastUtils.show(context, R.string.text_request_fial);
                // A failed request is the only case that passes 1 as the last argument; every
                // other path passes 0.
                httpresult.getChannelCallback(null, gettype, 1);
            } else {
                // An add request's body is not parsed; success is reported with a null list.
                if (gettype == 5) {
                    httpresult.getChannelCallback(null, gettype, 0);
                } else {
                    JSONArray arry;
                    try {
                        switch (gettype) {
                            case 1:
                                // The catalog field holds an array, which getString returns as
                                // JSON text to be parsed again. List requests get a bare array,
                                // and the remaining types read the channel field.
                                String json = new JSONObject(result).getString("catalog");
                                arry = new JSONArray(json);
                                break;
                            case 2:
                                arry = new JSONArray(result);
                                break;
                            default:
                                String json1 = new JSONObject(result).getString("channel");
                                arry = new JSONArray(json1);
                                break;
                        }
                        List<ChannelBeen> datas = new ArrayList<>();
                        if (arry.length() > 0) {
                            for (int i = 0; i < arry.length(); i++) {
                                ChannelBeen data = new ChannelBeen();
                                JSONObject json1 = arry.getJSONObject(i);
                                data.name = json1.getString("name");
                                // Catalog entries carry only a name, while channel entries also
                                // carry a channel number.
                                if (gettype != 1) {
                                    data.channel = json1.getInt("");
                                }
                                datas.add(data);
                            }
                        }
                        // An empty array yields an empty list rather than null.
                        httpresult.getChannelCallback(datas, gettype, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show(context, R.string.text_request_fial);
                        // A body that does not parse is reported with a null list but result 0, so
                        // callers must check the list as well as the flag.
                        httpresult.getChannelCallback(null, gettype, 0);
                    }

                }
            }
        }
        super.onPostExecute(result);
    }

    /**
     * 设置添加频道
     *
     * @param data
     */
    public void setAddChannelData(CreateChannelData data) {
        // Builds an object holding type, keyfile and a channel array with one number-and-name
        // entry per ChannelBeen. An entry whose put throws is left out, and the rest are kept.
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        for (ChannelBeen channelBeen : data.channelBeens) {
            JSONObject object2 = new JSONObject();
            try {
                object2.put("", channelBeen.channel);
                object2.put("name", channelBeen.name);
                jsonArray.put(object2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            object.put("type", data.type);
            object.put("keyfile", data.keyfile);
            object.put("channel", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setData = toUtf8(object.toString());
        Log.e("TVATBChannelUtil", " setData :" + setData);
    }

    /**
     * Encodes the text to UTF-8 bytes and decodes them again, which gives back the same characters
     * for well-formed text. Every Java platform must support UTF-8, so the catch branch is not
     * reached in practice.
     */
    public static String toUtf8(String sourceString) {
        String s = null;
        try {
            s = new String(sourceString.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    public interface ChannelHttpResult {
        void getChannelCallback(List<ChannelBeen> data, int gettype, int result);
    }
}
