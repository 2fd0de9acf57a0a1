// The app's own runnable that its shrinker placed in leego's view package (named from its use).
package com.dalveren.leego.renderv3.vaf.virtualview.view;

import android.util.Log;

/**
 * 1: SignalingCallbackAdapter.onSignalingResult posts the signaling result of a file upload (with
 *    the file's upload result and source) to the uploader's work thread.
 * guess: nothing in the tree shows what the work thread does with it, so it is only logged.
 */
public final class PostedTask implements Runnable {
    public final Object target;
    public final Object result;
    public final Object file;
    public final Object source;
    public final int kind;

    public PostedTask(Object target, Object result, Object file, Object source, int kind) {
        this.target = target;
        this.result = result;
        this.file = file;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        // guess: no kind's work is shown in the tree; only logged.
        Log.i("PostedTask", "kind " + kind + " result " + result);
    }
}
