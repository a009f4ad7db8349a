// Stand-in for the Alipay SDK's PayTask (not served by any registry). There is no Alipay here, so
// every payment answers unpaid: resultStatus "4000" (failed), never the success status "9000".
// Only a test's own setNextResult call can change the answer, and only for the next payment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** Runs on the caller's worker thread; answers with the result map the caller reads. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> given = takeNextResult();
        if (given != null) {
            return given;
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }

    /** For tests only: the next payV2 call answers with this map instead of the unpaid one. */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    private static synchronized Map<String, String> takeNextResult() {
        Map<String, String> result = nextResult;
        nextResult = null;
        return result;
    }
}
