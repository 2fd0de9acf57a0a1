package com.facebook.appevents.ml;

import android.util.Log;

import com.dalveren.sz.endpoint.endpointservice.schedule.config.MmsImageConfigManager;

/**
 * The app's switch runnable that the shrinker placed in this package. Kind 4 is queued once by
 * UrlGenerator.getEndpoint on the image config executor: it loads the MMS image config. Kind 1 is
 * queued after a feature toggle update; nothing shows its work, so it only logs (guess).
 */
public final class c implements Runnable {
    private final int kind;

    public c(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                MmsImageConfigManager.loadConfig();
                return;
            default:
                Log.i("appevents.ml.c", "kind " + kind + " ran");
        }
    }
}
