// Stand-in for CameraX core's shrunk ProcessingImageReader (core.u1; CameraX is served by no registry
// here), with the members the app's runnables use: the lock a, the close completer k, the future s of
// the processing step, the processor q that is closed with the reader, and e, the listener type that
// the app's adapters (core.v0) take for it, and b, its listener on the inner reader, whose outer
// reader (this$0) the app's runnable core.v1 kind 0 hands to the reader's own image-available
// listener. No camera runs here, so nothing makes one.
package androidx.camera.core;

import androidx.camera.core.impl.a1;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class u1 implements a1 {
    /** The reader's error listener as the app's adapters implement it. */
    public interface e {
    }

    /** The reader's capture processor: e() closes it. */
    public interface c {
        void e();
    }

    /** The reader's listener on its inner reader: this$0 is the reader it tells of new images. */
    public static class b {
        public final u1 this$0;

        public b(u1 reader) {
            this.this$0 = reader;
        }
    }

    public final Object a = new Object();
    public CallbackToFutureAdapter.Completer<Object> k;
    public final Future<Object> s = new CompletableFuture<>();
    public final c q;

    public u1(c processor) {
        this.q = processor;
    }
}
