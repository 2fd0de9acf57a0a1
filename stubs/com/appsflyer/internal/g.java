// Stand-in for the AppsFlyer SDK's shrunk internal task g (com.appsflyer.internal.g): a job that the
// app posts on the main looper at launch with the application context and a task code. No
// attribution service is here: the task makes sure the install id is kept (AppsFlyerLib's stand-in).
package com.appsflyer.internal;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

public class g implements Runnable {
    private final Context context;

    public g(Context context, int task) {
        this.context = context;
    }

    @Override
    public void run() {
        AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }
}
