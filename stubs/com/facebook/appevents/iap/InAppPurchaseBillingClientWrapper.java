// Stand-in for the Facebook SDK's Play Billing wrapper (com.facebook.appevents.iap
// .InAppPurchaseBillingClientWrapper): there is no billing service here, so the wrapper never
// connects. a(wrapper, request) is the SDK's posted step that runs a request once the billing
// service is connected: it is dropped (logged), and no purchase is ever reported.
package com.facebook.appevents.iap;

import android.util.Log;

public class InAppPurchaseBillingClientWrapper {
    public static void a(InAppPurchaseBillingClientWrapper wrapper, Runnable request) {
        Log.d("InAppPurchase", "billing service not connected; request dropped");
    }
}
