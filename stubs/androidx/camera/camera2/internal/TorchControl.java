// Stand-in for CameraX camera2's torch control (camera2.internal; CameraX is served by no registry
// here), as the camera control v holds it for the capture pipeline's torch step: a(completer, on)
// sets the torch state and completes the request. No camera runs here, so the state is only kept.
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class TorchControl {
    private volatile boolean torchOn;

    /** Sets the torch on or off and completes the request's completer. */
    public void a(CallbackToFutureAdapter.Completer<Object> completer, boolean on) {
        torchOn = on;
        if (completer != null) {
            completer.set(null);
        }
    }
}
