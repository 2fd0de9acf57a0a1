// The app's own runnable that its shrinker placed in leego's recycler package (named from its use).
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.util.Log;

/**
 * 1: PlayerReporterState posts a counted lag's duration (ms) to the report worker, after the
 *    lag's download-speed report.
 * guess: nothing in the tree shows which report takes it, so it is only logged.
 */
public final class StartPositionRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public StartPositionRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // guess: no kind's work is shown in the tree; only logged.
        Log.i("StartPositionRunnable", "kind " + kind + " value " + value);
    }
}
