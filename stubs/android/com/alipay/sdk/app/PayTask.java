// Stand-in for the Alipay SDK's PayTask: no Alipay app or server is here, so every order is
// left unpaid (resultStatus 6001, the user backed out) unless a test sets resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String lastOrderInfo;
    /** What payV2 answers; only a test's own call sets another. */
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * This returns at once with the set resultStatus and an empty result, ignoring showLoading.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        return result;
    }

    /** The order string that the last payV2 was handed. */
    public static String lastOrderInfo() {
        return lastOrderInfo;
    }
}
