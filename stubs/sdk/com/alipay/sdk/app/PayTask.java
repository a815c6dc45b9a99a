// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). There is no payment service behind
// it: pay makes no payment and answers with result status 4000 (the order was not paid), never
// 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers in the SDK's form "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={no payment service: the order is unpaid};result={}";
    }
}
