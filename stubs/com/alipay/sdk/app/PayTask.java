package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask. No Alipay app or server is involved: pay answers
 * unpaid (resultStatus 6001, user cancelled) unless a test set the next result with
 * {@link #setNextResult}.
 */
public class PayTask {
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** Test's call: the next pay() answers with this resultStatus (e.g. "9000") and result text. */
    public static synchronized void setNextResult(String resultStatus, String result) {
        nextResult = "resultStatus={" + resultStatus + "};result={" + result + "};memo={}";
    }

    /** The result string "resultStatus={..};result={..};memo={..}". */
    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            String r = nextResult != null ? nextResult : "resultStatus={6001};result={};memo={用户中途取消}";
            nextResult = null;
            return r;
        }
    }
}
