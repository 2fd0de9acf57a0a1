/*
 * Wraps a Function0 callback in a Runnable, with the kind fixed at construction to choose where
 * run sends it.
 */
package com.dalveren.app.dre.container;

import com.dalveren.leego.PreloadManager;

import kotlin.jvm.functions.Function0;

// Hands the callback to DREChatCardManager (kind 0) or to PreloadManager (any other kind).
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Function0 callback;

    public CallbackRunnable(int kind, Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Negative kinds also take the default branch. The return after the kind-0 call stops it
        // from also reaching PreloadManager.
        switch (this.kind) {
            case 0:
                DREChatCardManager.runDeferredTask(this.callback);
                return;
            default:
                PreloadManager.runPreloadTask(this.callback);
        }
    }

}
