/*
 * Copies two entries from a result map into read-only fields.
 */
package com.welverex.sns.bean;

import java.util.Map;

/**
 * 支付宝支付结果，由支付接口返回的Map构造
 */
public class PayResult {
    private String result;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, and a missing key also yields null for that field.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
