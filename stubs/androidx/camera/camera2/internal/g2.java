// Stand-in for CameraX camera2's shrunk capture callback g2 (CameraX is served by no registry here):
// completes the completer it holds when its capture ends: done on completion, failed on a cancel or
// a failure.
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.g;
import androidx.camera.core.impl.i;
import androidx.camera.core.impl.p;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public class g2 extends g {
    private final CallbackToFutureAdapter.Completer<?> completer;

    public g2(CallbackToFutureAdapter.Completer<?> completer) {
        this.completer = completer;
    }

    @Override
    public void a() {
        completer.setException(new androidx.camera.core.m("Camera is closed"));
    }

    @Override
    public void b(p result) {
        completer.set(null);
    }

    @Override
    public void c(i failure) {
        completer.setException(new IllegalStateException("Capture request failed"));
    }
}
