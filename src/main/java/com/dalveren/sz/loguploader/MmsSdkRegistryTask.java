package com.dalveren.sz.loguploader;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Runs its runnable on the thread it is subscribed on, then completes; ThreadRunner subscribes it
 * on the main thread. A throw from the runnable goes to the subscriber's error handler.
 */
public final class MmsSdkRegistryTask implements ObservableOnSubscribe<Object> {
    public final Runnable runnable;

    public MmsSdkRegistryTask(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        runnable.run();
        emitter.onComplete();
    }
}
