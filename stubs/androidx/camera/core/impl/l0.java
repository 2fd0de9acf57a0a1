// Stand-in for CameraX core's shrunk DeferrableSurface (core.impl.l0; CameraX is served by no registry
// here), with the members the app's resolver (camera.core.impl.k0 kind 0) uses: the lock a and the
// completer d of the surface's termination, told once the surface is closed and no longer used;
// b_2 is the failure of a surface that is already closed.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class l0 {
    public final Object a = new Object();
    public CallbackToFutureAdapter.Completer<Object> d;

    public static class b_2 extends Exception {
        public b_2() {
            super("The surface is already closed.");
        }
    }
}
