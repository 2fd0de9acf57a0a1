package androidx.camera.camera2.internal;

import com.dalveren.shopeexlog.config.XlogLogger;

import io.reactivex.functions.Consumer;

/**
 * The error consumer of ThreadRunner.runOnIoThread: a task that throws on the io thread is logged,
 * as androidx.camera.core.i logs one that throws on the main thread.
 */
public final class IoThreadErrorConsumer implements Consumer<Throwable> {
    @Override
    public final void accept(Throwable error) {
        XlogLogger.logWithTag("TaskManager", "postOnIoThread error " + error);
    }
}
