/*
 * Keeps only resultStatus from the raw map; it is null when the key is absent.
 */
package com.dratefen.sdk.mvp.model;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
