package com.facebook.appevents;

import android.util.Log;

import com.dalveren.sz.endpoint.endpointservice.EndPointServiceManager;
import com.tencent.mmkv.MMKV;

/**
 * The app's switch runnable that the shrinker placed in this package: kind picks the work done on
 * target. Kind 2 clears the dynamic data store's persisted MMKV at logout (ShopeeApplication).
 * Kind 13 resumes the endpoint service's polling when the app comes to the foreground.
 * Kinds 3 (network diagnoser thread), 11 (S3 upload finished), 12 (OTP input, 300 ms after its view
 * is created) and 15 (player report) are posted elsewhere in the app, whose code shows no work for
 * them: they only log.
 */
public final class c implements Runnable {
    private final Object target;
    private final int kind;

    public c(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                ((MMKV) target).clearAll();
                break;
            case 13: {
                // The endpoint service back in the foreground: fetch if the data went stale while
                // it polled nothing, then poll again.
                EndPointServiceManager manager = (EndPointServiceManager) target;
                EndPointServiceManager.fetchIfStale(manager);
                manager.cancelScheduled();
                manager.schedulePeriodic();
                break;
            }
            default:
                Log.i("appevents.c", "kind " + kind + " has no work for " + target);
                break;
        }
    }
}
