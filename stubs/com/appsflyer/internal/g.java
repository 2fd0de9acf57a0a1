// Stand-in for the AppsFlyer SDK's shrunk internal task g (com.appsflyer.internal.g), a switch runnable
// that the app's shrunk code shares: task 2 is posted on the main looper at launch with the application
// context (no attribution service is here: the task makes sure the install id is kept, AppsFlyerLib's
// stand-in); task 3 is ThreadPoolRunner's worker-looper hop, which runs the runnable it wraps. Other
// codes show no work in the tree and only log.
package com.appsflyer.internal;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

public class g implements Runnable {
    private final Object argument;
    private final int task;

    public g(Object argument, int task) {
        this.argument = argument;
        this.task = task;
    }

    @Override
    public void run() {
        switch (task) {
            case 2:
                AppsFlyerLib.getInstance().getAppsFlyerUID((Context) argument);
                break;
            case 3:
                ((Runnable) argument).run();
                break;
            default:
                Log.d("AppsFlyer", "task " + task + " for " + argument);
                break;
        }
    }
}
