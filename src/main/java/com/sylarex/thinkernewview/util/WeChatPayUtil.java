package com.sylarex.thinkernewview.util;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the WeChat Pay order parameters of a top-up. It stands in for the vendor's WeChat
 * order service, which this build cannot reach: no order is made, and the answer is the
 * service's error form ({"retcode", "retmsg"}), so the payment screen reports the error and the
 * account stays unpaid.
 */
public class WeChatPayUtil extends AsyncTask<String, Void, byte[]> {

    public interface WeChatParamsHttpResult {
        void getParamsCallback(byte[] result);
    }

    /** retcode of a refused order request. */
    private static final int RETCODE_NO_ORDER = -1;

    private final String amount;
    private final WeChatParamsHttpResult callback;

    public WeChatPayUtil(Activity activity, String amount, WeChatParamsHttpResult callback) {
        this.amount = amount;
        this.callback = callback;
    }

    @Override
    protected byte[] doInBackground(String... params) {
        try {
            JSONObject answer = new JSONObject();
            answer.put("retcode", RETCODE_NO_ORDER);
            answer.put("retmsg", "WeChat Pay order service unavailable, " + amount + " not charged");
            return answer.toString().getBytes("UTF-8");
        } catch (JSONException e) {
            return null;
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(byte[] result) {
        if (callback != null) {
            callback.getParamsCallback(result);
        }
    }
}
