// Stand-in for CameraX core's shrunk DeferrableSurface (l0; CameraX is served by no registry here): a
// surface with its lock a, use count b, closed flag c_4 and termination future e, and the counts of
// surfaces in use (l) and in all (k). No camera runs here: f, told once the surface has terminated,
// has nothing to release.
package androidx.camera.core.impl;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

public class l0 {
    public static final AtomicInteger l = new AtomicInteger(0);
    public static final AtomicInteger k = new AtomicInteger(0);

    public final Object a = new Object();
    public int b;
    public boolean c_4;
    public final CompletableFuture<Void> e = new CompletableFuture<>();

    public void f() {
    }
}
