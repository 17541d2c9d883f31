// Stand-in for the Alipay mobile payment service: every payment ends unpaid (resultStatus 6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks like the real service; returns "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        // Returns at once with this fixed result, unlike the real call, which goes to Alipay.
        return "resultStatus={6001};memo={payment not made};result={}";
    }
}
