/*
 * Singleton that holds an access token fetched asynchronously and opens FeedbackAty with the given
 * URL plus that token appended. A launch request with no token, or with a token older than
 * ACCREDIT_MAX_TIME seconds, stores the URL, sets a pending flag and starts a new fetch. The fetch
 * callback then saves the token and time and performs the pending launch. A fetch also starts as
 * soon as the instance is created.
 */
package com.sylarex.thinkernewview.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sylarex.thinkernewview.Activity.FeedbackAty;
import com.sylarex.thinkernewview.Interface.GetDianXinTokenResult;
import com.sylarex.thinkernewview.data.GlobalVariable;

public class DianXinOemUtils {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DianXinOemUtils instance = null;
    private Context context;
    private boolean startFeedBack;
    private String dianXinToken, url;
    private long lastGetTokenTime;
    /**
     * The value is in seconds (1800) and is compared with an age also converted to seconds.
     */
    public final long ACCREDIT_MAX_TIME = 30 * 60;

    private DianXinOemUtils(Context context) {
        // The context from the first getInstance call is kept for the singleton's lifetime and
        // used for every later startActivity.
        this.context = context;
        new AnsyGetToken(new DianXinGetTokenReult()).execute("");
    }

    /**
     * Once the instance exists, the context argument of later calls is ignored.
     */
    public static DianXinOemUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (DianXinOemUtils.class) {
                if (instance == null) {
                    instance = new DianXinOemUtils(context);
                }
            }
        }
        return instance;
    }

    public void startDianXinFeekBack(String url) {
        if (!TextUtils.isEmpty(dianXinToken)) {
            // Milliseconds are converted to whole seconds; for example, 1,900,000 ms gives 1900 s,
            // which is over 1800, so a refresh is started.
            long deltaTime = (System.currentTimeMillis() - lastGetTokenTime) / 1000;
            if (deltaTime > ACCREDIT_MAX_TIME) {
                //过期，需要更新
                this.url = url;
                // The URL is saved and the flag set so that the fetch callback can open the page
                // once a fresh token arrives.
                startFeedBack = true;
                new AnsyGetToken(new DianXinGetTokenReult()).execute("");
            } else {
                statActivity(url + dianXinToken);
            }
        } else {
            this.url = url;
            startFeedBack = true;
            new AnsyGetToken(new DianXinGetTokenReult()).execute("");
        }
    }

    private class DianXinGetTokenReult implements GetDianXinTokenResult {
        @Override
        public void getTokenBack(String token) {
            // An empty token is ignored, which leaves any pending launch waiting for a later
            // non-empty token.
            if (!TextUtils.isEmpty(token)) {
                dianXinToken = token;
                lastGetTokenTime = System.currentTimeMillis();
                if (startFeedBack) {
                    // The flag is cleared before launching, so another token callback does not
                    // open the page a second time.
                    startFeedBack = false;
                    statActivity(url + dianXinToken);
                }
            }
        }
    }

    private void statActivity(String url) {
        Intent intent = new Intent();
        intent.setClass(context, FeedbackAty.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 功能说明:判断凭证获取时间是否超过30分
     */
    public boolean ReadTime() {
        // Checks the global accreditTime in seconds, not lastGetTokenTime, and returns true when
        // at most 1800 s have passed, inclusive.
        long curTime = System.currentTimeMillis() / 1000;
        long delTime = curTime - GlobalVariable.accreditTime;
        return delTime <= 30 * 60;
    }
}
