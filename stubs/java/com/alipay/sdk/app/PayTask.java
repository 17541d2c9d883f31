// Stand-in for the Alipay mobile payment service: every payment ends unpaid (resultStatus 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Test hook: the resultStatus the next payments answer with (9000 paid, 8000 confirming). */
    public static String testResultStatus = "6001";
    public static String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Blocks like the real service; returns "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        String status = testResultStatus;
        return "resultStatus={" + status + "};memo={" + ("9000".equals(status) ? "" : "payment not made") + "};result={}";
    }
}
