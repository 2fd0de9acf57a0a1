// Stand-in for CameraX camera2 interop's shrunk Camera2CameraControl (camera2.interop.d; CameraX is
// served by no registry here). b(completer) is its task that ends a request to apply capture request
// options: no camera session runs here, so there is nothing to wait for and the request ends at once;
// h is its capture-result listener.
package androidx.camera.camera2.interop;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class d {
    /**
     * Its capture-result listener, which the camera control adds to its session: each request
     * already ended in b, so a result ends nothing and the listener stays for later results.
     */
    public final androidx.camera.camera2.internal.v.c h = result -> false;

    public void b(CallbackToFutureAdapter.Completer<?> completer) {
        if (completer != null) {
            completer.set(null);
        }
    }
}
