package com.facebook.appevents.ml;

import android.util.Log;

import com.dalveren.app.web.fix.WebViewClassLoaderFix;

/**
 * The app's switch runnable that the shrinker placed in this package. Kind 1 is posted, delayed,
 * by WebViewFixTask: it patches the launcher thread's handler, the fix the task otherwise runs at
 * once.
 */
public final class LauncherHandlerPatchTask implements Runnable {
    private final int kind;

    public LauncherHandlerPatchTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                WebViewClassLoaderFix.patchLauncherThreadHandler();
                return;
            default:
                Log.i("appevents.ml.a_2", "kind " + kind + " ran");
        }
    }
}
