// Stand-in for CameraX core's shrunk DeferrableSurface (core.impl.l0; CameraX is served by no
// registry here): a surface handed to a capture session later. Its lock (a), the future of its
// termination (e), the counts of surfaces in use (l) and in total (k), and the step that ends it
// (f); its closed flag (c_4), its use count (b) and the completer of its termination (d, which the
// app's resolver core.impl.k0 kind 0 stores); b_2 is the error of a surface already closed. No
// camera device opens here, so no surface is ever provided.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

public class l0 {
    public static final AtomicInteger l = new AtomicInteger(0);
    public static final AtomicInteger k = new AtomicInteger(0);

    public final Object a = new Object();
    public final CompletableFuture<Void> e = new CompletableFuture<>();
    /** Whether the surface is closed. */
    public boolean c_4;
    /** How many users the surface has. */
    public int b;
    /** The completer of the termination, kept under the lock a. */
    public CallbackToFutureAdapter.Completer<Object> d;

    public l0() {
        k.incrementAndGet();
    }

    /** The surface is done with: its termination future completes. */
    public void f() {
        e.complete(null);
        CallbackToFutureAdapter.Completer<Object> completer;
        synchronized (a) {
            completer = d;
        }
        if (completer != null) {
            completer.set(null);
        }
    }

    /** The error of a surface that is already closed. */
    public static final class b_2 extends Exception {
        public b_2() {
            super("Surface is closed");
        }
    }
}
