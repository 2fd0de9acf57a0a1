// Stand-in for CameraX core's shrunk ProcessingImageReader (core.u1; CameraX is served by no registry
// here), with the members the app's runnables use: the lock a, the close completer k, the future s of
// the processing step, the processor q that is closed with the reader, and e, the listener type that
// the app's adapters (core.v0) take for it. No camera runs here, so nothing makes one.
package androidx.camera.core;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class u1 {
    /** The reader's error listener as the app's adapters implement it. */
    public interface e {
    }

    /** The reader's capture processor: e() closes it. */
    public interface c {
        void e();
    }

    public final Object a = new Object();
    public CallbackToFutureAdapter.Completer<Object> k;
    public final Future<Object> s = new CompletableFuture<>();
    public final c q;

    public u1(c processor) {
        this.q = processor;
    }
}
