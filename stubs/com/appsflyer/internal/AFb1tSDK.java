// Stand-in for the AppsFlyer SDK's shrunk internal AFb1tSDK (com.appsflyer.internal): the step that
// runs one of the SDK's queued jobs (b). No attribution service is here, so the job is only logged.
package com.appsflyer.internal;

import android.util.Log;

public class AFb1tSDK {

    public static void b(AFd1pSDK job) {
        Log.d("AppsFlyer", "job " + job + " runs no attribution work here");
    }
}
