/*
 * Talks to the message server about push alerts and system messages: totals, paged lists, marking
 * messages read and the unread total. The constructor fills seven endpoint fields. The caller then
 * chooses the operation with settype and, for paged queries, the page with setpage, both before
 * execute. doInBackground builds a form body that starts with username, session and the OEM corp,
 * appends the operation-specific fields, picks the matching endpoint and posts the body. It
 * returns the raw response or "Fail". onPostExecute passes that string unchanged to
 * HistoryHttpResult on the UI thread, and like any AsyncTask an instance can be executed only
 * once.
 */
package com.sylarex.thinkernewview.util;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.mythinker.MD5Generator;
import com.sylarex.thinkernewview.data.GlobalVariable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class GetPushMsgUtil extends AsyncTask<String,Integer,String> {

    /**
     * Sent as the type field of the alert-total request; no code in this class changes it from
     * "1", and it is separate from gettype, which settype sets.
     */
    private String type="1";
    private int page;
    /**
     * Page size, sent as amount by both paged queries (operations 2 and 5).
     */
    private int count=20;
    private HistoryHttpResult httpresult;
    /**
     * Operation selector read by doInBackground; it starts at 0, which falls to the default branch
     * and requests the unread total.
     */
    private int gettype;
    /**
     * Endpoints by operation: url1 alert total, url2 alert page, url3 mark alerts read, url4
     * newest system message, url5 system message page, url6 mark system messages read, url7 unread
     * total.
     */
    private String url1=null;
    private String url2=null;
    private String url3=null;
    private String url4=null;
    private String url5=null;
    private String url6=null;
    private String url7=null;
    /**
     * Package-private; holds the value from OemUtils.getOemCorp() once doInBackground has run.
     */
    String crop;

    public GetPushMsgUtil(HistoryHttpResult httpresult){
        this.httpresult = httpresult;

        // 根据版本类型选择消息服务器地址
        switch (27){
            case 27:
                url1 = "http://home.partner.example/multi/msg/corp/fetch_alert_total.php";
                url2 = "http://home.partner.example/multi/msg/corp/fetch_alert.php";
                url3 = "http://home.partner.example/multi/msg/corp/set_alert.php";
                url4 = "http://home.partner.example/multi/msg/corp/fetch_newest_sys.php";
                url5 = "http://home.partner.example/multi/msg/corp/fetch_sys.php";
                url6 = "http://home.partner.example/multi/msg/corp/set_sys.php";
                url7 = "http://home.partner.example/multi/msg/corp/fetch_total_unread.php";
                break;
            case 42:
                url1 = "http://203.0.113.7:5656/multi/msg/corp/fetch_alert_total.php";
                url2 = "http://203.0.113.7:5656/multi/msg/corp/fetch_alert.php";
                url3 = "http://203.0.113.7:5656/multi/msg/corp/set_alert.php";
                url4 = "http://203.0.113.7:5656/multi/msg/corp/fetch_newest_sys.php";
                url5 = "http://203.0.113.7:5656/multi/msg/corp/fetch_sys.php";
                url6 = "http://203.0.113.7:5656/multi/msg/corp/set_sys.php";
                url7 = "http://203.0.113.7:5656/multi/msg/corp/fetch_total_unread.php";
                break;
            case 1:
                url1 = "http://203.0.113.2:5656/multi/msg/corp/fetch_alert_total.php";
                url2 = "http://203.0.113.2:5656/multi/msg/corp/fetch_alert.php";
                url3 = "http://203.0.113.2:5656/multi/msg/corp/set_alert.php";
                url4 = "http://203.0.113.2:5656/multi/msg/corp/fetch_newest_sys.php";
                url5 = "http://203.0.113.2:5656/multi/msg/corp/fetch_sys.php";
                url6 = "http://203.0.113.2:5656/multi/msg/corp/set_sys.php";
                url7 = "http://203.0.113.2:5656/multi/msg/corp/fetch_total_unread.php";
                break;
            case 37:
                url1 = "http://203.0.113.5:5656/multi/msg/corp/fetch_alert_total.php";
                url2 = "http://203.0.113.5:5656/multi/msg/corp/fetch_alert.php";
                url3 = "http://203.0.113.5:5656/multi/msg/corp/set_alert.php";
                url4 = "http://203.0.113.5:5656/multi/msg/corp/fetch_newest_sys.php";
                url5 = "http://203.0.113.5:5656/multi/msg/corp/fetch_sys.php";
                url6 = "http://203.0.113.5:5656/multi/msg/corp/set_sys.php";
                url7 = "http://203.0.113.5:5656/multi/msg/corp/fetch_total_unread.php";
                break;
            case 34:
                url1 = "http://203.0.113.4:5656/multi/msg/corp/fetch_alert_total.php";
                url2 = "http://203.0.113.4:5656/multi/msg/corp/fetch_alert.php";
                url3 = "http://203.0.113.4:5656/multi/msg/corp/set_alert.php";
                url4 = "http://203.0.113.4:5656/multi/msg/corp/fetch_newest_sys.php";
                url5 = "http://203.0.113.4:5656/multi/msg/corp/fetch_sys.php";
                url6 = "http://203.0.113.4:5656/multi/msg/corp/set_sys.php";
                url7 = "http://203.0.113.4:5656/multi/msg/corp/fetch_total_unread.php";
                break;
            case 0:
                url1 = "http://203.0.113.1:5656/thinker/router/msg/fetch_alert_total.php";
                url2 = "http://203.0.113.1:5656/thinker/router/msg/fetch_alert.php";
                url3 = "http://203.0.113.1:5656/thinker/router/msg/set_alert.php";
                url4 = "http://203.0.113.1:5656/thinker/router/msg/fetch_newest_sys.php";
                url5 = "http://203.0.113.1:5656/thinker/router/msg/fetch_sys.php";
                url6 = "http://203.0.113.1:5656/thinker/router/msg/set_sys.php";
                url7 = "http://203.0.113.1:5656/thinker/router/msg/fetch_total_unread.php";
                break;
            case 51:
                url1 = "http://203.0.113.9:5656/multi/msg/corp/fetch_alert_total.php";
                url2 = "http://203.0.113.9:5656/multi/msg/corp/fetch_alert.php";
                url3 = "http://203.0.113.9:5656/multi/msg/corp/set_alert.php";
                url4 = "http://203.0.113.9:5656/multi/msg/corp/fetch_newest_sys.php";
                url5 = "http://203.0.113.9:5656/multi/msg/corp/fetch_sys.php";
                url6 = "http://203.0.113.9:5656/multi/msg/corp/set_sys.php";
                url7 = "http://203.0.113.9:5656/multi/msg/corp/fetch_total_unread.php";
                break;
            case 41:
                url1 = "http://203.0.113.6:5656/multi/msg/corp/fetch_alert_total.php";
                url2 = "http://203.0.113.6:5656/multi/msg/corp/fetch_alert.php";
                url3 = "http://203.0.113.6:5656/multi/msg/corp/set_alert.php";
                url4 = "http://203.0.113.6:5656/multi/msg/corp/fetch_newest_sys.php";
                url5 = "http://203.0.113.6:5656/multi/msg/corp/fetch_sys.php";
                url6 = "http://203.0.113.6:5656/multi/msg/corp/set_sys.php";
                url7 = "http://203.0.113.6:5656/multi/msg/corp/fetch_total_unread.php";
                break;
            case 32:
                url1 = "http://203.0.113.3:5656/msg/fetch_alert_total.php";
                url2 = "http://203.0.113.3:5656/msg/fetch_alert.php";
                url3 = "http://203.0.113.3:5656/msg/set_alert.php";
                url4 = "http://203.0.113.3:5656/msg/fetch_newest_sys.php";
                url5 = "http://203.0.113.3:5656/msg/fetch_sys.php";
                url6 = "http://203.0.113.3:5656/msg/set_sys.php";
                url7 = "http://203.0.113.3:5656/msg/fetch_total_unread.php";
                break;
            case 45:
                url1 = "http://203.0.113.8:5656/multi/msg/corp/fetch_alert_total.php";
                url2 = "http://203.0.113.8:5656/multi/msg/corp/fetch_alert.php";
                url3 = "http://203.0.113.8:5656/multi/msg/corp/set_alert.php";
                url4 = "http://203.0.113.8:5656/multi/msg/corp/fetch_newest_sys.php";
                url5 = "http://203.0.113.8:5656/multi/msg/corp/fetch_sys.php";
                url6 = "http://203.0.113.8:5656/multi/msg/corp/set_sys.php";
                url7 = "http://203.0.113.8:5656/multi/msg/corp/fetch_total_unread.php";
                break;
            default:
                // This branch builds the host from the "IP" entry in GlobalVariable.settings,
                // using a built-in address when the entry is absent, and always uses port 5656.
                String url = "http://"+ GlobalVariable.settings.getString("IP", "203.0.113.1")+":5656";
                url1 = url+"/thinker/router/msg/corp/fetch_alert_total.php";
                url2 = url+"/thinker/router/msg/corp/fetch_alert.php";
                url3 = url+"/thinker/router/msg/corp/set_alert.php";
                url4 = url+"/thinker/router/msg/corp/fetch_newest_sys.php";
                url5 = url+"/thinker/router/msg/corp/fetch_sys.php";
                url6 = url+"/thinker/router/msg/corp/set_sys.php";
                url7 = url+"/thinker/router/msg/corp/fetch_total_unread.php";
                break;
        }

    }

    @Override
    protected String doInBackground(String... params) {

        InputStream is = null;
        HttpURLConnection conn = null;
        URL url;

        try {
            StringBuffer params1 = new StringBuffer();
            String username = GlobalVariable.mSmartService.mApi.getCurUsername();
            String session = MD5Generator.bytes2String(GlobalVariable.mUserHandle.userGetRemoteSession());
            // Only the username is URL-encoded; the session text and, below, the corp are appended
            // as returned.
            params1.append("username").append("=").append(URLEncoder.encode(username, "UTF-8")).append("&").append("session").append("=").append(session);
            crop = OemUtils.getOemCorp();
            params1.append("&").append("corp").append("=").append(crop);
            // Example: settype(2) with setpage(3) posts a body ending in &page=3&amount=20 to
            // url2; settype(1) adds &type=1 and posts to url1; operation 4 adds nothing beyond the
            // common fields.
            switch (gettype){
                case 1://获取推送消息总数
                    params1.append("&").append("type").append("=").append(type);
                    url = new URL(url1);
                    break;
                case 2://获取某页推送消息
                    params1.append("&").append("page").append("=").append(String.valueOf(page)).append("&").append("amount").append("=").append(String.valueOf(count));
                    url = new URL(url2);
                    Log.e("GetPushMsgUtil", " url2:"+ url2);
                    break;
                case 3://一键已阅
                    // Marks every alert read in one request: id 0 together with all=1 and
                    // isread=1.
                    params1.append("&").append("id").append("=").append(0).append("&").append("all").append("=").append("1").append("&").append("isread").append("=").append("1");
                    url = new URL(url3);
                    break;
                case 4://获取最新系统消息
                    url = new URL(url4);
                    break;
                case 5://获取某页系统消息
                    params1.append("&").append("page").append("=").append(String.valueOf(page)).append("&").append("amount").append("=").append(String.valueOf(count));
                    url = new URL(url5);
                    break;
                case 6://标记系统消息已阅读
                    // Same fields as case 3, sent to the system-message endpoint instead.
                    params1.append("&").append("id").append("=").append(0).append("&").append("all").append("=").append("1").append("&").append("isread").append("=").append("1");
                    url = new URL(url6);
                    break;
                // Any value other than 1 to 6, including the unset 0, requests the unread total
                // with only the common fields.
                default://获取未读消息总数
                    url = new URL(url7);
                    break;
            }
            // Only the path of the chosen URL is logged, so the host in use does not appear in
            // this line.
            Log.e("GetPushMsgUtil", " username:"+ username + " crop:"+ crop+ " url:"+ url.getPath());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10*1000);
            conn.setReadTimeout(3*1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // getOutputStream opens the connection and sends the body here; the following
            // connect() has no further effect.
            byte[] bypes = params1.toString().getBytes();
            conn.getOutputStream().write(bypes);// 输入参数
            conn.connect();
            is = conn.getInputStream();
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                line = reader.readLine();
            }
            is.close();
            return builder.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }


        // Reached after any caught exception, including HTTP error statuses, which make
        // getInputStream throw IOException.
        return "Fail";
    }

    @Override
    protected void onPostExecute(String s) {
        // There is no null check, so the callback passed to the constructor must be non-null or
        // this throws on the UI thread.
        httpresult.getPushCallback(s);
        super.onPostExecute(s);
    }

    public interface HistoryHttpResult{
        void getPushCallback(String s);
    }

    /**
     * 设置页码
     * @param page
     */
    public void setpage(int page){
        // Used only by the paged operations 2 and 5, and it must be called before execute to take
        // effect.
        this.page = page;
    }

    /**
     * 类型：1 获取推送消息总数
     * 类型：2 获取某页消息
     * @param type
     */
    public void settype(int type){
        // The comment above lists only types 1 and 2, but doInBackground handles 1 through 6 and
        // sends every other value to the unread-total endpoint.
        this.gettype = type;
    }

}
