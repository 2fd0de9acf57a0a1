// The app's own runnable that its shrinker placed in leego's package manager (named from its use).
package com.dalveren.leego.packagemanager;

import android.util.Log;

/**
 * 1: EndpointConfigRequester's result listener submits a fetched endpoint config (its domain hit
 *    and MMSImgData) to the endpoint executor.
 * guess: nothing in the tree shows where the data goes from there, so it is only logged.
 */
public final class ResultDispatchTask implements Runnable {
    public final Object target;
    public final int domainHit;
    public final Object data;
    public final int kind;

    public ResultDispatchTask(Object target, int domainHit, Object data, int kind) {
        this.target = target;
        this.domainHit = domainHit;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        // guess: no kind's work is shown in the tree; only logged.
        Log.i("ResultDispatchTask", "kind " + kind + " domainHit " + domainHit);
    }
}
