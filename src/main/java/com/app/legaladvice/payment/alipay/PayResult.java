/*
 * Picks the resultStatus and result entries out of the map the payment SDK returns. Either one is
 * null when its key is absent.
 */
package com.app.legaladvice.payment.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /** 9000 表示支付成功 */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
